/*
 * Tests the Wallpapers screen under native graphics, so thumbnails are real bitmaps whose pixels
 * can be read. WallpaperServer serves six pictures whose centre colours are COLOURS, in grid
 * order. await mixes real sleeps with looper time because pictures load and wallpapers are set off
 * the main thread. near() allows small colour drift from decoding and scaling. Tests without a
 * server see the loading fail, and @After stops any server a test started.
 */
package com.cyvelor.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.sun.net.httpserver.HttpServer;

import example.wallpapers.WallpaperServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpapersTest {
    /**
     * RGB values without alpha, one per grid position; colour() masks off alpha so the two
     * compare.
     */
    static final int[] COLOURS = {0x1E88E5, 0x43A047, 0x8E24AA, 0xFB8C00, 0x00897B, 0x3949AB};
    HttpServer server;
    Wallpapers activity;
    GridView grid;

    @After
    public void stopServer() {
        if (server != null) {
            // A delay of 0 stops the server at once instead of waiting for open exchanges.
            server.stop(0);
        }
    }

    void open() {
        activity = Robolectric.buildActivity(Wallpapers.class).setup().get();
        grid = activity.findViewById(R.id.wallpaper_grid);
    }

    /** Lets the loader threads and the main looper run until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 300 rounds, each a real 20 ms sleep plus 200 ms of looper time: about 6 s of
        // wall time and 60 s of looper clock. The final assert fails the test instead of hanging.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The colour in the middle of a cell's picture, or -1 while it has none. */
    static int colour(View cell) {
        Drawable drawable = ((ImageView) cell.findViewById(R.id.item_wall_thumb)).getDrawable();
        if (!(drawable instanceof BitmapDrawable)) {
            return -1;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The mask drops alpha and leaves 0xRRGGBB.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
    }

    static boolean near(int a, int b) {
        for (int shift = 0; shift < 24; shift += 8) {
            // Each 8-bit channel may differ by up to 6. For example, 0x1E88E5 and 0x1F86E5 differ
            // by 1, 2 and 0, so they are near.
            if (Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF)) > 6) {
                return false;
            }
        }
        return true;
    }

    /** Opens the screen with the server up, waits for every picture and picks the third. */
    View pickThird() throws Exception {
        server = WallpaperServer.start();
        open();
        await(() -> {
            for (int i = 0; i < 6; i++) {
                // A cell is null until the grid lays it out, and -1 until its picture arrives;
                // either case keeps the wait going.
                if (grid.getChildAt(i) == null || !near(colour(grid.getChildAt(i)), COLOURS[i])) {
                    return false;
                }
            }
            return true;
        });
        View third = grid.getChildAt(2);
        // The click handler runs during performItemClick; idling runs whatever it posted.
        grid.performItemClick(third, 2, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return third;
    }

    @Test
    public void pickedWallpaperIsPreviewedAndSet() throws Exception {
        View third = pickThird();
        // The preview uses the very drawable shown in the cell.
        assertSame(((ImageView) third.findViewById(R.id.item_wall_thumb)).getDrawable(),
                activity.findViewById(R.id.wallpapersbg).getBackground());
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.getSheetBehavior().getState());

        // a recycled row shows the picture of the position it is handed for
        View row = grid.getAdapter().getView(1, grid.getChildAt(0), grid);
        await(() -> near(colour(row), COLOURS[1]));

        activity.findViewById(R.id.wallpaperbtn).performClick();
        WallpaperManager wallpapers = WallpaperManager.getInstance(activity);
        // The wallpaper is set off the main thread, and the result arrives as a toast.
        await(() -> "set wallpaper success !".equals(ShadowToast.getTextOfLatestToast()));
        // The corner pixel of the stored wallpaper is compared, as COLOURS[2] fills the picture.
        assertTrue(near(COLOURS[2], shadowOf(wallpapers).getBitmap(WallpaperManager.FLAG_SYSTEM).getPixel(0, 0) & 0xFFFFFF));
        assertTrue(activity.isFinishing());
    }

    /** A wallpaper service whose every write fails. */
    @Implements(WallpaperManager.class)
    public static class FailingWallpaperManager extends ShadowWallpaperManager {
        @Implementation
        protected void setBitmap(Bitmap bitmap) throws IOException {
            throw new IOException("No space left on device");
        }
    }

    @Test
    @Config(shadows = FailingWallpaperManager.class)
    public void failedSetToastsTheError() throws Exception {
        pickThird();
        activity.findViewById(R.id.wallpaperbtn).performClick();
        // The screen's error toast is "Error !" followed by the exception's message.
        await(() -> "Error !No space left on device".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void settingWithNothingPickedShowsError() {
        open();
        activity.findViewById(R.id.wallpaperbtn).performClick();
        assertEquals("Error Setting wallpaper(select wallpaper first)", ShadowToast.getTextOfLatestToast());
        // Nothing was written to the wallpaper service.
        assertNull(shadowOf(WallpaperManager.getInstance(activity)).getBitmap(WallpaperManager.FLAG_SYSTEM));
    }

    @Test
    public void failedLoadToastsInternetErrorOnTap() throws Exception {
        open();
        app.drawer.WallpaperAdapter adapter = (app.drawer.WallpaperAdapter) grid.getAdapter();
        // No server was started, so loading fails and the adapter reports an error.
        await(adapter::getHasError);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Internet Error"));
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(adapter.getErrorMessage()));
    }

    @Test
    public void backgroundExpandsSheetAndMoreOpensChooser() {
        open();
        // Collapsed first, so the expansion from the tap can be seen.
        activity.getSheetBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
        activity.findViewById(R.id.wallpapersbg).performClick();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.getSheetBehavior().getState());
        activity.findViewById(R.id.more_wallpaper_btn).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SET_WALLPAPER intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_SET_WALLPAPER,
                chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
    }
}
