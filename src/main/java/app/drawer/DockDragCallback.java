/*
 * Drag callback for the dock. Each move step swaps the dragged item with the target in the
 * adapter's apps list and reports the move so the row animates. It reaches the dock adapter
 * through the activity held by its factory, and swipes do nothing.
 */
package app.drawer;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.Snackbar;

import com.cyvelor.launcher.R;

import java.util.Collections;

public final class DockDragCallback extends ItemTouchHelper.SimpleCallback {
    public final DockTouchHelperFactory owner;

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // A hint snackbar is built and shown on every move step, not once per drag.
        Snackbar.Builder hint = new Snackbar.Builder(owner.activity);
        hint.position(Snackbar.Position.TOP);
        hint.title = hint.context.getString(R.string.app_name);
        hint.text("Drag icon left or right to adjust position");
        hint.duration(1500L);
        hint.backgroundColor(R.color.default_color);
        hint.build().show();
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        DockAdapter adapter = owner.activity.dockAdapter;

        // Swapping the list before notifyItemMoved keeps data and display in step; returning true
        // tells the helper the move was applied.
        Collections.swap(adapter.apps, from, to);

        adapter.notifyItemMoved(from, to);
        return true;
    }

    public DockDragCallback(DockTouchHelperFactory owner, int dragDirs, int swipeDirs) {
        super(dragDirs, swipeDirs);
        this.owner = owner;
    }

}
