/*
 * Stand-in for the guide-overlay library's GuideView, which no registry here serves. Written from
 * its callers alone: a dimmed overlay with a title and a text beside a target view, taken off the
 * window by a touch as its dismiss type says.
 */
package smartdevelop.ir.eram.showcaseviewlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import smartdevelop.ir.eram.showcaseviewlib.config.DismissType;
import smartdevelop.ir.eram.showcaseviewlib.config.Gravity;

public class GuideView extends FrameLayout {

    /** Told when the overlay is dismissed. */
    public interface GuideListener {
        void onDismiss(View view);
    }

    public DismissType dismissType;
    public Gravity gravity;
    private final View target;
    private final GuideListener listener;
    private final LinearLayout content;
    private final TextView title;
    private final TextView text;

    public GuideView(Context context, View target, GuideListener listener) {
        super(context);
        this.target = target;
        this.listener = listener;
        // The whole overlay is dimmed evenly here, while the library's GuideView leaves a cut-out
        // around the target.
        setBackgroundColor(0xB0000000);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        title = new TextView(context);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        text = new TextView(context);
        title.setTextColor(Color.BLACK);
        text.setTextColor(Color.DKGRAY);
        content.addView(title);
        content.addView(text);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String value) {
        title.setText(value);
    }

    public void setContentText(String value) {
        text.setText(value);
    }

    public void setTitleTextSize(int size) {
        title.setTextSize(size);
    }

    public void setContentTextSize(int size) {
        text.setTextSize(size);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        boolean below = gravity == Gravity.auto && at[1] + target.getHeight() / 2 < getHeight() / 2;
        content.setY(below ? at[1] + target.getHeight() : at[1] - content.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the anywhere type dismisses in this stub; the library also dismisses for its other
        // types, such as a touch outside the message.
        if (dismissType == DismissType.anywhere && event.getAction() == MotionEvent.ACTION_UP) {
            ((ViewGroup) getParent()).removeView(this);
            if (listener != null) {
                listener.onDismiss(this);
            }
        }
        return true;
    }
}
