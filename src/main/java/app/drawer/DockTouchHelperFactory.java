/*
 * Kotlin Function0 that, when invoked, builds an ItemTouchHelper for the dock whose callback drags
 * in all four directions and ignores swipes. It holds the activity so the callback can reach the
 * dock adapter.
 */
package app.drawer;

import androidx.recyclerview.widget.ItemTouchHelper;

import com.cyvelor.launcher.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DockTouchHelperFactory extends Lambda<ItemTouchHelper> implements Function0<ItemTouchHelper> {
    public final MainActivity activity;

    @Override
    public ItemTouchHelper invoke() {
        // drag in every direction, no swiping
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new DockDragCallback(this,
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END, 0);
        return new ItemTouchHelper(simpleItemTouchCallback);
    }

    public DockTouchHelperFactory(MainActivity activity) {
        // Arity 0 for the Kotlin lambda base class.
        super(0);
        this.activity = activity;
    }

}
