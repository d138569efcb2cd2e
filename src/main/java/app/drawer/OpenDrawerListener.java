/*
 * Click handler that moves the home pager to page 1 with a smooth scroll animation.
 */
package app.drawer;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.cyvelor.launcher.MainActivity;
import com.cyvelor.launcher.R;

public final class OpenDrawerListener implements View.OnClickListener {

    public final MainActivity activity;

    public OpenDrawerListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        ViewPager2 pager = activity.findViewById(R.id.home_viewpager);
        // Index 1 is the drawer fragment's slot in the pager adapter.
        pager.setCurrentItem(1, true);
    }
}
