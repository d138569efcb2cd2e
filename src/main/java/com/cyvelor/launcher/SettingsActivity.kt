package com.cyvelor.launcher

import androidx.appcompat.app.AppCompatActivity

/**
 * Launcher settings screen, opened from the home menu. Its title comes from the manifest; no
 * setting is read anywhere yet, so it holds none.
 */
class SettingsActivity : AppCompatActivity()
