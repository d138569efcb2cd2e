/*
 * Sets up the home screen in onCreate: a ViewPager2 of home pages, an all-apps button, and a
 * one-row dock RecyclerView with an ItemTouchHelper. After creation it checks storage permissions
 * and shows a snackbar when no preferred HOME activity belongs to this package. Closing the
 * drawer, launching an app and pressing back all jump the pager to page 0. addAppToDock inserts
 * into the shared dockAdapter list, so onCreate must have run first.
 */
package com.cyvelor.launcher

import app.drawer.AppAdapter
import app.drawer.AppInfo
import app.drawer.DockAdapter
import app.drawer.DockTouchHelperFactory
import app.drawer.DockToggleListener
import app.drawer.HomePagerAdapter
import app.drawer.OpenDrawerListener
import app.drawer.ZoomPageTransformer
import app.ui.Snackbar

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageButton
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import smartdevelop.ir.eram.showcaseviewlib.GuideView
import smartdevelop.ir.eram.showcaseviewlib.config.DismissType
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity

import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

import java.util.ArrayList

class MainActivity : AppCompatActivity(), AppAdapter.AppDrawerListener {
    class PermissionListener : MultiplePermissionsListener {
        override fun onPermissionsChecked(report: MultiplePermissionsReport) {

        }

        override fun onPermissionRationaleShouldBeShown(
            permissions: MutableList<PermissionRequest>?,
            token: PermissionToken?
        ) {

        }

    }

    private lateinit var homeViewPager: ViewPager2
    @JvmField var dockTwoRows: Boolean = false
    private var snackBar: Snackbar? = null

    lateinit var dockAdapter: DockAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        homeViewPager = findViewById(R.id.home_viewpager)

        // make page swipes less sensitive by raising the pager's touch slop sevenfold
        (ViewPager2::class.java.getDeclaredField("mRecyclerView").apply { isAccessible = true }
            .get(homeViewPager) as RecyclerView).apply {
            // Reads the current slop from the pager's inner RecyclerView and writes it back
            // multiplied, so 16 px becomes 112 px. Because it scales whatever is stored, running
            // it twice would give 49 times the original. getDeclaredField throws if either private
            // field name is absent.
            RecyclerView::class.java.getDeclaredField("mTouchSlop").apply {
                isAccessible = true
            }.run { set(this@apply, (get(this@apply) as Int) * 7) }
        }


        homeViewPager.adapter =
            HomePagerAdapter(
                this
            )

        homeViewPager.setPageTransformer(ZoomPageTransformer())

        // Clearing translucency, drawing the bar backgrounds, using layout-fullscreen and setting
        // a transparent colour together let content extend under a see-through status bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
        window.statusBarColor = Color.TRANSPARENT

        findViewById<ImageButton>(R.id.all_apps_btn).setOnClickListener(OpenDrawerListener(this))

        // getIdentifier returns 0 when the platform has no such dimen, which leaves height at 0
        // and skips the dock margin below.
        val resId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        var height = 0
        if (resId > 0) {
            height = resources.getDimensionPixelSize(resId)
        }


        if (height > 0) {
            val dockLayout = findViewById<RelativeLayout>(R.id.dock_layout)
            val layoutParams = dockLayout.layoutParams as RelativeLayout.LayoutParams
            // A quarter of the bar height lifts the dock, so a 48 px bar gives a 12 px bottom
            // margin. Assigning layoutParams again applies the change.
            val margin = height / 4
            layoutParams.bottomMargin = margin
            dockLayout.layoutParams = layoutParams
        }

        findViewById<ImageButton>(R.id.dockEditBtn).setOnClickListener(
            DockToggleListener(
                this
            )
        )

        val animation1: Animation = AnimationUtils.loadAnimation(this, R.anim.rotate)
        // fillAfter holds the button at the rotation's final state instead of letting it snap back
        // when the animation ends.
        animation1.fillAfter = true
        findViewById<ImageButton>(R.id.all_apps_btn).startAnimation(animation1)

        dockAdapter = DockAdapter(
            this
        )

        findViewById<RecyclerView>(R.id.recyclerViewDock).run {
            adapter = dockAdapter
            // One span with HORIZONTAL orientation lays the dock out as a single row that scrolls
            // sideways.
            layoutManager = GridLayoutManager(this@MainActivity, 1, GridLayoutManager.HORIZONTAL, false)
        }

        // attach the touch helper to the dock, detaching it from any view it was attached to before
        val value: ItemTouchHelper = lazy(DockTouchHelperFactory(this)).value
        val recyclerViewDock = findViewById<RecyclerView>(R.id.recyclerViewDock)
        // Reading value on a fresh lazy runs the factory at once, so the helper exists before it
        // is attached.
        value.attachToRecyclerView(recyclerViewDock)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // The permission result goes to PermissionListener, whose callbacks take no action, so
        // startup continues whatever the user chooses.
        Dexter.withContext(this).withPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ).withListener(MainActivity.PermissionListener()).check()

        val intentFilter = IntentFilter("android.intent.action.MAIN")
        intentFilter.addCategory("android.intent.category.HOME")
        val filters: ArrayList<IntentFilter?> = ArrayList<IntentFilter?>()
        filters.add(intentFilter)
        val packageName: String = getPackageName()
        val preferredActivities: ArrayList<ComponentName> = ArrayList<ComponentName>()
        // Fills preferredActivities with the components preferred for MAIN/HOME. The loop stops at
        // the first one in this package, and an empty list leaves isDefault false, so the prompt
        // also appears when no home app is preferred at all.
        packageManager.getPreferredActivities(filters, preferredActivities, null)
        val iterator = preferredActivities.iterator()
        var isDefault = false
        while (true) {
            if (!iterator.hasNext()) {
                break
            } else if (packageName == iterator.next().packageName) {
                isDefault = true
                break
            }
        }

        if (!isDefault) {
            val builder = Snackbar.Builder(this)
            builder.position(Snackbar.Position.BOTTOM)
            builder.title = builder.context.getString(R.string.app_name)
            builder.text("Chromium launcher has not been set as your default launcher")
            builder.textSize = 12f
            builder.duration(3000)
            builder.actionText = "Set as default"
            builder.actionColor = Color.BLACK
            builder.typeface = Typeface.DEFAULT_BOLD
            builder.actionTapListener = object : Snackbar.ActionTapListener {

                override fun onActionTap(snackbar: Snackbar) {
                    // The settings screen opens only on API 24 and above; below that, the tap has
                    // no effect.
                    if (Build.VERSION.SDK_INT >= 24) {
                        val intent: Intent =
                            Intent("android.settings.MANAGE_DEFAULT_APPS_SETTINGS")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    }
                }
            }
            builder.backgroundColor(R.color.default_color)
            snackBar = builder.build()

            snackBar?.show()


        }

    }

    /**
     * Smooth-scrolls the pager to page 0; onAppLaunched and onBackPressed lead to the same page.
     */
    override fun closeDrawer() {
        findViewById<ViewPager2>(R.id.home_viewpager).setCurrentItem(0, true)
    }

    override fun onAppLaunched() {
        closeDrawer()
    }

    /**
     * super is never called, so back never finishes this activity and only returns the pager to
     * page 0.
     */
    override fun onBackPressed() {
        findViewById<ViewPager2>(R.id.home_viewpager).setCurrentItem(0, true)
    }

    override fun addAppToDock(appInfo: AppInfo) {
        Snackbar.Builder(this)
            .position(Snackbar.Position.TOP)
            .text("adding ${appInfo.label} to Chromium launcher dock")
            .duration(2000)
            .backgroundColor(R.color.default_color)
            .build()
            .show()
        // Only the dock insert depends on this view lookup; the snackbar above and the guide view
        // below are shown either way.
        if (findViewById<RecyclerView>(R.id.recyclerViewDock) != null) {
            // Scrolling to 0 first keeps the front of the dock in view for the new entry. No
            // duplicate check is made here, so adding the same app twice inserts it twice.
            findViewById<RecyclerView>(R.id.recyclerViewDock).scrollToPosition(0)
            dockAdapter.apps.add(0, appInfo)
            dockAdapter.notifyDataSetChanged()
            findViewById<RecyclerView>(R.id.recyclerViewDock).startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake))

        }

        val title: String = appInfo.label.toString()
        var text: String = "${appInfo.label} added to dock"
        val fancyShowCaseView: GuideView = GuideView(
            this,
            findViewById(R.id.recyclerViewDock),
            null
        )
        fancyShowCaseView.dismissType = DismissType.anywhere
        fancyShowCaseView.gravity = Gravity.auto
        fancyShowCaseView.setTitle(title)
        fancyShowCaseView.setContentText(text)
        fancyShowCaseView.setTitleTextSize(14)

        fancyShowCaseView.setContentTextSize(12)
        // The overlay fills the decor view, status bar area included.
        fancyShowCaseView.setLayoutParams(ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        fancyShowCaseView.setClickable(false)

        // The guide view's context is cast to Activity to reach its window, so it must be built
        // with an Activity, as it is here.
        val contentView: ViewGroup = (fancyShowCaseView.getContext() as Activity).window.decorView as ViewGroup
        contentView.addView(fancyShowCaseView)

        val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
        alphaAnimation.setDuration(400)
        alphaAnimation.setFillAfter(true)
        fancyShowCaseView.startAnimation(alphaAnimation)

        // Rebinds the dock again after the overlay is attached, even when the dock view was
        // missing and nothing was inserted.
        dockAdapter.notifyDataSetChanged()
    }
}
