/*
 * Drives MainActivity as a user would. Each test gets a fresh activity with LauncherStart's four
 * apps installed, storage permissions granted and the main looper idled. Tests click, long-press
 * or dispatch touches, then check the intents the shadow activity recorded, dialogs from
 * ShadowDialog and the adapters' app lists. started() takes the next recorded intent off a queue,
 * so each check uses up one start and null means nothing started. The CompositeAnimator and
 * ZoomPageTransformer tests at the end need only a context.
 */
package com.cyvelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.drawer.AppDrawerFragment;
import app.drawer.AppInfo;
import app.drawer.ZoomPageTransformer;
import app.ui.animation.CompositeAnimator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    MainActivity activity;
    ViewPager2 pager;

    @Before
    public void start() {
        LauncherStart.installApps();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup() runs create, start, resume and visible, so views are laid out and view holders
        // can be found.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the work the activity posted while starting before the pager is looked up.
        idle();
        pager = activity.findViewById(R.id.home_viewpager);
    }

    static void idle() {
        // idle() runs only tasks that are due now; delayed tasks such as a banner's exit need
        // idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view under root that shows this text, or null. */
    static TextView find(View root, String text) {
        // Searches depth-first in child order and matches the whole text only. The first match
        // wins, and text must not be null.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    View decor() {
        return activity.getWindow().getDecorView();
    }

    /**
     * Removes and returns the oldest intent not yet taken, or null when none is left.
     */
    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    AppDrawerFragment openDrawer() {
        activity.findViewById(R.id.all_apps_btn).performClick();
        idle();
        // ViewPager2's FragmentStateAdapter tags each page's fragment "f" plus its item id, which
        // defaults to the position, so "f1" is the drawer page.
        return (AppDrawerFragment) activity.getSupportFragmentManager().findFragmentByTag("f1");
    }

    View drawerCell(AppDrawerFragment drawer, int position) {
        RecyclerView list = drawer.requireView().findViewById(R.id.AppDrawerRecyclerView);
        // findViewHolderForAdapterPosition gives null for a cell that is not laid out, so position
        // must be a cell on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Removes an app that LauncherStart installed, as an uninstall does. */
    void uninstall(String packageName) {
        // Removes both the activity and the package, so lookups by either no longer find the app.
        shadowOf(activity.getPackageManager()).removeActivity(new ComponentName(packageName, packageName + ".Main"));
        shadowOf(activity.getPackageManager()).removePackage(packageName);
    }

    static List<String> labels(List<AppInfo> apps) {
        List<String> labels = new ArrayList<>();
        for (AppInfo app : apps) {
            labels.add(app.label.toString());
        }
        return labels;
    }

    @Test
    public void homeShowsPagerAndDockOfKeptPackages() {
        // Two pages: home at 0 and the drawer at 1.
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("f0").getView());
        assertNotNull(activity.findViewById(R.id.all_apps_btn).getAnimation());
        // Notes is installed but left out of the dock.
        assertEquals(List.of("Camera", "gmail", "WhatsApp"), labels(activity.dockAdapter.apps));
    }

    @Test
    public void drawerOpensAndCloses() {
        AppDrawerFragment drawer = openDrawer();
        assertEquals(1, pager.getCurrentItem());
        drawer.requireView().findViewById(R.id.minimizeBtn).performClick();
        assertEquals(0, pager.getCurrentItem());
        openDrawer();
        // Back on the drawer page returns to home.
        activity.onBackPressed();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void drawerListsAppsByLabelAndSearches() throws InterruptedException {
        AppDrawerFragment drawer = openDrawer();
        // Includes the launcher's own entry, and the order ignores case: "gmail" sorts between
        // "Camera" and "Launcher".
        assertEquals(List.of("Camera", "gmail", "Launcher", "Notes", "WhatsApp"), labels(drawer.adapter.displayedApps));
        View cell = drawerCell(drawer, 1);
        assertEquals("gmail", ((TextView) cell.findViewById(R.id.tv_label)).getText().toString());
        assertNotNull(((android.widget.ImageView) cell.findViewById(R.id.iv_icon)).getDrawable());

        SearchView search = drawer.requireView().findViewById(R.id.app_search);
        // The query has leading spaces and is in capitals, so matching Camera shows that the
        // filter trims the query and ignores case.
        search.setQuery("  CAM", false);
        // Filtering is done off the main thread, so WallpapersTest.await polls until the count
        // changes; clearing the query brings back all five.
        WallpapersTest.await(() -> drawer.adapter.getItemCount() == 1);
        assertEquals(List.of("Camera"), labels(drawer.adapter.displayedApps));
        search.setQuery("", false);
        WallpapersTest.await(() -> drawer.adapter.getItemCount() == 5);
    }

    @Test
    public void tapInDrawerLaunchesAppAndClosesDrawer() {
        // Cell 0 is Camera, the first by label.
        drawerCell(openDrawer(), 0).performClick();
        assertEquals("com.android.camera2", started().getComponent().getPackageName());
        assertEquals(0, pager.getCurrentItem());

        // an app uninstalled since the list was loaded starts nothing
        uninstall("com.android.camera2");
        drawerCell(openDrawer(), 0).performClick();
        assertNull(started());
    }

    /** Long-presses the drawer cell at position and presses a button of its options dialog. */
    void press(int position, int button) {
        // The long-press opens an options dialog; idling lets it show before getLatestDialog looks
        // for it.
        drawerCell(openDrawer(), position).performLongClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    @Test
    public void optionsUninstallAndInfo() {
        // Cell 4 is WhatsApp in label order. The negative button uninstalls, the neutral one opens
        // app details and the positive one adds to the dock.
        press(4, AlertDialog.BUTTON_NEGATIVE);
        Intent uninstall = started();
        // ACTION_DELETE with a package: URI is the system's uninstall request.
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:com.whatsapp", uninstall.getDataString());

        press(4, AlertDialog.BUTTON_NEUTRAL);
        Intent details = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.whatsapp", details.getDataString());

        // with no activity for the details page, the list of all apps opens instead
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName manage = new ComponentName("com.android.settings", "com.android.settings.Manage");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(manage);
        IntentFilter filter = new IntentFilter(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
        // Implicit intents passed to startActivity resolve only to filters with CATEGORY_DEFAULT.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(manage, filter);
        press(4, AlertDialog.BUTTON_NEUTRAL);
        assertEquals(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS, started().getAction());
    }

    @Test
    public void addToDockPutsAppFirstWithBannerAndGuide() {
        // Cell 3 is Notes; the positive button adds it to the dock.
        press(3, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Notes", activity.dockAdapter.apps.get(0).label.toString());
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(find(decor(), "adding Notes to Chromium launcher dock"));
        ViewGroup decor = (ViewGroup) decor();
        // The guide overlay is expected as the decor's last child, added after the banner.
        GuideView guide = (GuideView) decor.getChildAt(decor.getChildCount() - 1);
        assertNotNull(find(guide, "Notes"));
        assertNotNull(find(guide, "Notes added to dock"));
        long now = SystemClock.uptimeMillis();
        // DOWN then UP at (5, 5). The overlay reacts to the UP and takes itself off the window, so
        // its parent becomes null.
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        assertNull(guide.getParent());
    }

    @Test
    public void dockTapAndDragLaunchTheAppAtThatPlace() {
        // Setup laid the dock out, so its first two holders exist.
        RecyclerView dock = activity.findViewById(R.id.recyclerViewDock);
        RecyclerView.ViewHolder first = dock.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = dock.findViewHolderForAdapterPosition(1);
        first.itemView.performClick();
        assertEquals("com.android.camera2", started().getComponent().getPackageName());

        // long-press the first icon, then drag it past the second one
        float y = first.itemView.getY() + first.itemView.getHeight() / 2f;
        float x = first.itemView.getX() + first.itemView.getWidth() / 2f;
        // The distance between the left edges of neighbouring cells, used as the length of one
        // drag slot.
        float step = second.itemView.getX() - first.itemView.getX();
        long down = SystemClock.uptimeMillis();
        dock.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the press for a second, longer than the default long-press timeout, so the dock
        // starts the drag before any move.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Five moves of a quarter slot each end 1.25 slots right of the start, past the second
        // cell's left edge. The 100 ms idles let drag callbacks run between moves.
        for (int i = 1; i <= 5; i++) {
            long now = SystemClock.uptimeMillis();
            dock.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x + step * i / 4, y, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        dock.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + step * 5 / 4, y, 0));
        // Camera and gmail have swapped places, and WhatsApp stays last.
        assertEquals(List.of("gmail", "Camera", "WhatsApp"), labels(activity.dockAdapter.apps));
        assertNotNull(find(decor(), "Drag icon left or right to adjust position"));
        dock.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("com.google.android.gm", started().getComponent().getPackageName());

        // an app uninstalled since the dock was built starts nothing
        uninstall("com.google.android.gm");
        dock.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertNull(started());
    }

    @Test
    public void dockEditFlipsBetweenOneAndTwoRows() {
        RecyclerView dock = activity.findViewById(R.id.recyclerViewDock);
        activity.findViewById(R.id.dockEditBtn).performClick();
        // Each press of the edit button toggles the grid between two spans and one.
        assertEquals(2, ((GridLayoutManager) dock.getLayoutManager()).getSpanCount());
        activity.findViewById(R.id.dockEditBtn).performClick();
        assertEquals(1, ((GridLayoutManager) dock.getLayoutManager()).getSpanCount());
    }

    @Test
    public void defaultLauncherBannerOpensDefaultAppsAndGoesAway() {
        // A fresh activity isn't the default HOME, so the banner with this action is showing.
        find(decor(), "Set as default").performClick();
        assertEquals("android.settings.MANAGE_DEFAULT_APPS_SETTINGS", started().getAction());
        // Idles long enough for the banner's exit to run and remove it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(find(decor(), "Set as default"));
    }

    @Test
    public void noBannerWhenThisIsTheDefaultHome() {
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // Records this launcher as the preferred HOME handler before a second activity starts and
        // checks again.
        activity.getPackageManager().addPreferredActivity(home, 0, null,
                new ComponentName(activity, MainActivity.class));
        Activity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertNull(find(second.getWindow().getDecorView(), "Set as default"));
    }

    View home() {
        return activity.getSupportFragmentManager().findFragmentByTag("f0").requireView();
    }

    @Test
    public void homeShortcutsStartVoiceAndWebSearch() {
        home().findViewById(R.id.micBtn).performClick();
        // The same string as Intent.ACTION_VOICE_COMMAND.
        assertEquals("android.intent.action.VOICE_COMMAND", started().getAction());
        home().findViewById(R.id.GoogleWidget).performClick();
        assertEquals("android.intent.action.WEB_SEARCH", started().getAction());
        // with no app to handle them, nothing starts and nothing crashes
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        home().findViewById(R.id.micBtn).performClick();
        home().findViewById(R.id.GoogleWidget).performClick();
        assertNull(started());
    }

    /** Long-presses the home background, taps a button of its menu and returns what it started. */
    Intent menu(int button) {
        home().findViewById(R.id.homeRelativeLayout).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(button).performClick();
        // Each menu button closes the dialog as well as starting its screen.
        assertFalse(dialog.isShowing());
        return started();
    }

    @Test
    public void homeMenuOpensWallpapersAndSettings() {
        assertEquals(Wallpapers.class.getName(), menu(R.id.wallpaperBtn).getComponent().getClassName());
        assertEquals(SettingsActivity.class.getName(), menu(R.id.launcherSettingBtn).getComponent().getClassName());
        assertEquals(Settings.ACTION_SETTINGS, menu(R.id.systemSettingBtn).getAction());
    }

    @Test
    public void settingsScreenOpens() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The title comes from the activity's label in the manifest.
        assertEquals("Launcher settings", settings.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void compositeAnimatorReportsStartProgressAndEnd() {
        List<String> calls = new ArrayList<>();
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(new View(activity), "alpha", 0f, 1f));
        new CompositeAnimator(set).playWithCallback(new CompositeAnimator.AnimationCallback() {
            public void onStart() {
                calls.add("start");
            }

            public void onProgress(float progress) {
                calls.add("progress");
            }

            public void onEnd() {
                calls.add("end");
            }
        });
        // One second of looper time covers the animator's default 300 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Start comes first and end comes last; progress must appear at least once, however often.
        assertEquals("start", calls.get(0));
        assertTrue(calls.contains("progress"));
        assertEquals("end", calls.get(calls.size() - 1));
    }

    @Test
    public void zoomShrinksNearPagesAndHidesFarOnes() {
        View page = new View(activity);
        new ZoomPageTransformer().transformPage(page, 0.5f);
        // A page half a page off centre is scaled to 0.65 and half transparent; at 1.5 pages it is
        // fully transparent.
        assertEquals(0.65f, page.getScaleX(), 0.001f);
        assertEquals(0.5f, page.getAlpha(), 0.001f);
        new ZoomPageTransformer().transformPage(page, 1.5f);
        assertEquals(0f, page.getAlpha(), 0.001f);
    }
}
