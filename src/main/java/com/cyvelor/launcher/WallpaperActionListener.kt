/*
 * Routes clicks from the wallpaper screen by a fixed action code: one code expands its bottom
 * sheet, the other opens a system chooser for wallpaper pickers. Any other code does nothing.
 */
package com.cyvelor.launcher

import android.content.Intent
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

const val OPEN_BOTTOMSHEET = 0
const val OPEN_WALLPAPER_GALLERY = 1

    class WallpaperActionListener(private val action: Int,private val host:Any) : View.OnClickListener{
        override fun onClick(view: View) {
            when(action){
                OPEN_BOTTOMSHEET -> {
                    // The host must be a Wallpapers instance whose sheetBehavior is already set,
                    // or the cast or the !! throws; Wallpapers assigns it before registering this
                    // listener.
                    val hostbs = (host as Wallpapers).sheetBehavior!!
                    hostbs.setState(BottomSheetBehavior.STATE_EXPANDED)
                }
                OPEN_WALLPAPER_GALLERY -> {
                    val intent = Intent(Intent.ACTION_SET_WALLPAPER)
                    (host as Wallpapers).startActivity(Intent.createChooser(intent,"Select Wallpaper"))
                }
            }
        }
    }
