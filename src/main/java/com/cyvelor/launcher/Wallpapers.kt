/*
 * Lets the user preview a wallpaper and apply it. The screen first shows the current system
 * wallpaper behind a bottom sheet that holds a thumbnail grid. Tapping a thumbnail shows it as the
 * background and collapses the sheet; tapping the background expands the sheet again through
 * WallpaperActionListener. The apply button sets the chosen bitmap as the wallpaper on a
 * background thread and closes the screen.
 */
package com.cyvelor.launcher

import android.app.WallpaperManager
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.GridView
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.drawer.WallpaperAdapter
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.IOException

class Wallpapers : AppCompatActivity() {
    private lateinit var wallpaperbg: RelativeLayout
    /**
     * Null until a thumbnail is tapped, and the apply button checks for that.
     */
    private var selected_wallpaper: Drawable? = null
    /**
     * Public so WallpaperActionListener can expand the sheet; it is set in onCreate before any
     * listener that uses it.
     */
    var sheetBehavior: BottomSheetBehavior<GridView>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        // Six grid entries, all the same resource; the adapter gets this array as its data.
        val MyWallpapers = intArrayOf(
                R.drawable.small1,
                R.drawable.small1,
                R.drawable.small1,
                R.drawable.small1,
                R.drawable.small1,
                R.drawable.small1
        )
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wallpapers)
        val wallpaperManager = WallpaperManager.getInstance(applicationContext)
        val wallpaperDrawable = wallpaperManager.drawable
        // Until a thumbnail is chosen, the preview area shows the current system wallpaper.
        findViewById<View>(R.id.wallpapersbg).background = wallpaperDrawable
        val wallpaper_adapter = WallpaperAdapter(this@Wallpapers, MyWallpapers)
        wallpaperbg = findViewById(R.id.wallpapersbg)
        val wallpaper_btn = findViewById<Button>(R.id.wallpaperbtn)
        val wallpaper_grid = findViewById<GridView>(R.id.wallpaper_grid)
        val more_wallpapers_btn = findViewById<TextView>(R.id.more_wallpaper_btn)
        wallpaper_grid.adapter = wallpaper_adapter
        // The layout must make the grid a direct child of a CoordinatorLayout carrying a
        // BottomSheetBehavior; otherwise onCreate throws here.
        val sheet = wallpaper_grid.layoutParams
        if (sheet !is CoordinatorLayout.LayoutParams) {
            throw IllegalArgumentException("The view is not a child of CoordinatorLayout")
        }
        val behavior = sheet.behavior
        if (behavior !is BottomSheetBehavior<*>) {
            throw IllegalArgumentException("The view is not associated with BottomSheetBehavior")
        }
        sheetBehavior = behavior as BottomSheetBehavior<GridView>
        sheetBehavior!!.state = BottomSheetBehavior.STATE_EXPANDED
        // The sheet can only collapse, never hide, so it stays reachable.
        sheetBehavior!!.isHideable = false
        wallpaper_grid.onItemClickListener = AdapterView.OnItemClickListener { _, content, _, _ ->
            if (!wallpaper_adapter.hasError){
                // Each grid cell is assumed to be a ViewGroup whose first child is an ImageView;
                // the preview reuses that thumbnail's drawable.
                val selected = (content as ViewGroup).getChildAt(0)
                val wallpaper= (selected as ImageView).drawable
                selected_wallpaper = wallpaper
                wallpaperbg.background = wallpaper
                sheetBehavior!!.state = BottomSheetBehavior.STATE_COLLAPSED
            }else{
                // trimIndent strips the shared leading spaces, giving three lines with the
                // adapter's own error text last.
                val message = """
     Internet Error
     Connect to internet and try again.
     ${wallpaper_adapter.errorMessage}
     """.trimIndent()
                Toast.makeText(applicationContext, message, Toast.LENGTH_SHORT).show()
            }
        }
        wallpaperbg.setOnClickListener(WallpaperActionListener(OPEN_BOTTOMSHEET, this))
        more_wallpapers_btn.setOnClickListener(WallpaperActionListener(OPEN_WALLPAPER_GALLERY, this))
        wallpaper_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val wallpaperManager = WallpaperManager.getInstance(this@Wallpapers)
                if (selected_wallpaper == null){
                    Toast.makeText(applicationContext, "Error Setting wallpaper(select wallpaper first)", Toast.LENGTH_SHORT).show()
                }else {
                    // The selected drawable must be a BitmapDrawable, or this cast throws.
                    val bitmap = (selected_wallpaper as BitmapDrawable).bitmap
                    // setBitmap runs off the main thread, and each toast is posted back to the UI
                    // thread.
                    AsyncTask.execute {
                        try {
                            wallpaperManager.setBitmap(bitmap)
                            runOnUiThread { Toast.makeText(applicationContext, "set wallpaper success !", Toast.LENGTH_SHORT).show() }
                        } catch (e: IOException) {
                            e.printStackTrace()
                            runOnUiThread { Toast.makeText(applicationContext, "Error !" + e.message, Toast.LENGTH_SHORT).show() }
                        }
                    }
                    // The screen closes at once, without waiting for setBitmap; the toasts use the
                    // application context, so they can still show afterwards.
                    onBackPressed()
                }
            }
        })
    }

}
