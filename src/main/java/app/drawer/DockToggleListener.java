package app.drawer;

import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvelor.launcher.MainActivity;
import com.cyvelor.launcher.R;

public final class DockToggleListener implements View.OnClickListener {

    public final MainActivity activity;

    public DockToggleListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View v) {
        RecyclerView dockList = activity.findViewById(R.id.recyclerViewDock);
        dockList.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.shake));

        // switch the dock between one and two rows
        GridLayoutManager layoutManager;
        // Each click flips dockTwoRows and alternates the dock between a two-row and a one-row
        // horizontal grid. The shake plays either way.
        if (!activity.dockTwoRows) {
            activity.dockTwoRows = true;
            layoutManager = new GridLayoutManager(activity, 2, RecyclerView.HORIZONTAL, false);
        }else{
            activity.dockTwoRows = false;
            layoutManager = new GridLayoutManager(activity, 1, RecyclerView.HORIZONTAL, false);
        }

        // Setting a new layout manager makes the dock lay out all its items again.
        dockList.setLayoutManager(layoutManager);
    }
}
