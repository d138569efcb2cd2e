/*
 * Shrinks and fades pages as they leave center: within one page, scale is 1 - |position| with a
 * floor of 0.65 and alpha has a floor of 0.3; for example, position 0.5 gives 0.5 for both.
 */
package app.drawer;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class ZoomPageTransformer implements ViewPager2.PageTransformer {
    @Override
    public void transformPage(View view, float position) {
        float alpha = 0.0f;

        if (position >= -1 && position <= 1) {
            //Modify the default slide transition to zoom out
            view.setScaleY(Math.max(0.65f, 1 - Math.abs(position)));
            view.setScaleX(Math.max(0.65f, 1 - Math.abs(position)));
            alpha = Math.max(0.3f, 1 - Math.abs(position));
        }
        // Pages more than one page away keep alpha 0 and are invisible.
        view.setAlpha(alpha);
    }
}
