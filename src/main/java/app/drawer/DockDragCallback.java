package app.drawer;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.R;

import java.util.Collections;

/**
 * Drag-to-reorder for dock icons. Swiping is turned off, so onSwiped stays empty.
 */
public final class DockDragCallback extends ItemTouchHelper.SimpleCallback {
    public final DockTouchHelperFactory owner;

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        a.b.a.a_2.a_3 hint = new a.b.a.a_2.a_3(owner.activity);
        hint.d(a.b.a.a_2.c_2.TOP);
        hint.h = hint.s.getString(R.string.app_name);
        hint.e("Drag icon left or right to adjust position");
        hint.c(1500L);
        hint.a(com.cyvelor.launcher.R.color.default_color);
        hint.b().a();
        // Swap the backing list before notifying, so that the data and the shown order agree after
        // each step of a drag.
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        DockAdapter adapter = owner.activity.dockAdapter;

        Collections.swap(adapter.apps, from, to);
        adapter = owner.activity.dockAdapter;

        adapter.notifyItemMoved(from, to);
        // Returning true confirms the move, so the drag continues from the new position.
        return true;
    }

    public DockDragCallback(DockTouchHelperFactory owner, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.owner = owner;
    }

}
