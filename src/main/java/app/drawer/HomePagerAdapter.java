package app.drawer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class HomePagerAdapter extends FragmentStateAdapter {

    /**
     * Position 0 is home and position 1 is the drawer. OpenDrawerListener depends on this order.
     */
    public final Fragment[] fragments = new Fragment[] {
            new HomeFragment(), new AppDrawerFragment()
    };


    public HomePagerAdapter(FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    @Override
    public Fragment createFragment(int position) {
        // A new instance each time, as the pager asks again for a page that it has destroyed.
        fragments[position] = position == 0 ? new HomeFragment() : new AppDrawerFragment();
        return fragments[position];
    }

    @Override
    public int getItemCount() {
        return fragments.length;
    }

    @Override
    public long getItemId(int position) {
        // Each ID equals its position, which holds because the page set never changes.
        return position;
    }
}
