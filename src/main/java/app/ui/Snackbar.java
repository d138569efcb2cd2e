/*
 * Builds a banner from a Builder's settings: the constructor lays out a vertical LinearLayout with
 * an optional bold title, the text and an optional action line. show() attaches it to the
 * activity's decor view at the top or bottom edge and starts the entry animation. It also posts
 * the exit animation, which takes the view off the window when it ends. The builder stays mutable,
 * and position, duration and the tap listener are read after construction, so changes to them
 * still take effect.
 */
package app.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.animation.CompositeAnimator;

/**
 * Banner shown over the activity's window at the top or bottom: title, text and an optional
 * action, on a background colour. It slides in, and slides out by itself after its duration.
 */
public class Snackbar {
    /**
     * Length of both the entry and the exit animation. show() adds it to the delay so the banner
     * stays fully shown for `duration` ms after the entry has finished.
     */
    private static final long ANIMATION_MS = 300L;

    public enum Position {TOP, BOTTOM}

    public interface ActionTapListener {
        void onActionTap(Snackbar snackbar);
    }

    /**
     * Kept after construction because show(), animate() and the action's click handler read their
     * settings from it later.
     */
    public final Builder builder;
    public final LinearLayout view;

    Snackbar(Builder builder) {
        this.builder = builder;
        Activity context = builder.context;
        // 12 dp turned into pixels and truncated; at density 2.0 this gives 24 px on every side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view = new LinearLayout(context);
        view.setOrientation(LinearLayout.VERTICAL);
        view.setPadding(padding, padding, padding, padding);
        // backgroundColor is a colour resource id, resolved here, so it must name an existing
        // colour resource before build() runs.
        view.setBackgroundColor(context.getResources().getColor(builder.backgroundColor));
        // Lines are added in the order title, text, action, so they stack top to bottom.
        if (builder.title != null) {
            TextView title = addText(builder.title);
            title.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // The text line is always present, even when it is empty.
        TextView text = addText(builder.text);
        // A size of zero or less keeps the TextView's default size; setTextSize(float) takes
        // scaled sp units.
        if (builder.textSize > 0) {
            text.setTextSize(builder.textSize);
        }
        if (builder.actionText != null) {
            TextView action = addText(builder.actionText);
            action.setTextColor(builder.actionColor);
            action.setTypeface(builder.typeface);
            // A child added without params gets full width in a vertical LinearLayout, so END
            // gravity pushes the action text to the right edge.
            action.setGravity(Gravity.END);
            // The listener is looked up at tap time, so one set after build() is still called. A
            // tap does not dismiss the banner.
            action.setOnClickListener(v -> {
                if (builder.actionTapListener != null) {
                    builder.actionTapListener.onActionTap(this);
                }
            });
        }
    }

    /**
     * Every line starts black; the constructor then recolours the action line.
     */
    private TextView addText(String value) {
        TextView textView = new TextView(builder.context);
        textView.setText(value);
        textView.setTextColor(Color.BLACK);
        view.addView(textView);
        return textView;
    }

    /**
     * Call this only once per banner: the same view would be added to the decor again, and addView
     * throws for a child that already has a parent.
     */
    public void show() {
        ViewGroup decor = (ViewGroup) builder.context.getWindow().getDecorView();
        int gravity = builder.position == Position.TOP ? Gravity.TOP : Gravity.BOTTOM;
        // The view stays hidden until the entry animation's onStart, so it never shows unmoved at
        // its final place before the slide begins.
        view.setVisibility(View.INVISIBLE);
        // The decor view is a FrameLayout, so the gravity in these params pins the banner to the
        // top or bottom edge over the content.
        decor.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        animate(true);
        // With the default 2000 ms, the exit starts 2300 ms after show() and the banner is removed
        // at about 2600 ms.
        view.postDelayed(() -> animate(false), ANIMATION_MS + builder.duration);
    }

    /** Fades the banner in or out while sliding it from or to its edge; the exit removes it. */
    private void animate(final boolean in) {
        // Sign of the slide: TOP moves the banner up, off the top edge, and BOTTOM moves it down.
        final float edge = builder.position == Position.TOP ? -1f : 1f;
        AnimatorSet set = new AnimatorSet();
        // Only alpha is animated by the set; the slide is applied in onProgress from the progress
        // that CompositeAnimator reports.
        set.playTogether(ObjectAnimator.ofFloat(view, "alpha", in ? 0f : 1f, in ? 1f : 0f));
        set.setDuration(ANIMATION_MS);
        new CompositeAnimator(set).playWithCallback(new CompositeAnimator.AnimationCallback() {
            @Override
            public void onStart() {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgress(float progress) {
                // Height is read each frame, and a banner not yet measured has height 0, so it
                // only fades. Entering at BOTTOM with height 100 and progress 0.25, the offset is
                // 75 px; leaving at TOP with progress 0.5, it is -50 px.
                view.setTranslationY(edge * view.getHeight() * (in ? 1f - progress : progress));
            }

            @Override
            public void onEnd() {
                // Only the exit removes the view, from the parent that show() gave it.
                if (!in) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
            }
        });
    }

    /**
     * Public fields are set directly; the others go through the chained setters. Title, sizes,
     * colours and texts are read once, in the constructor.
     */
    public static class Builder {
        public final Activity context;
        public String title;
        public float textSize;
        public String actionText;
        public int actionColor = Color.BLACK;
        public Typeface typeface = Typeface.DEFAULT;
        public ActionTapListener actionTapListener;
        Position position = Position.BOTTOM;
        String text = "";
        /**
         * Milliseconds between the end of the entry animation and the start of the exit.
         */
        long duration = 2000L;
        /**
         * A colour resource id, unlike actionColor, which is a colour value.
         */
        int backgroundColor;

        public Builder(Activity activity) {
            this.context = activity;
        }

        public Builder position(Position position) {
            this.position = position;
            return this;
        }

        public Builder text(String text) {
            this.text = text;
            return this;
        }

        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public Builder backgroundColor(int colorResource) {
            this.backgroundColor = colorResource;
            return this;
        }

        public Snackbar build() {
            return new Snackbar(this);
        }
    }
}
