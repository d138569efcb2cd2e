/*
 * Starts an AnimatorSet and, when a callback is supplied, forwards the start, end and per-frame
 * fraction of the set's first child animation to it. The listeners are attached to that child
 * before start() and removed from it once it ends.
 */
package app.ui.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator

class CompositeAnimator(val compositeAnim: AnimatorSet) {

    interface AnimationCallback {
        fun onStart()
        fun onEnd()
        fun onProgress(progress: Float)
    }

    /**
     * With a non-null callback, childAnimations must be non-empty and its first entry must be an
     * ObjectAnimator, or the index or the cast throws. Progress then tracks only that child, not
     * the whole set.
     */
    fun playWithCallback(callback: AnimationCallback?) {
        callback?.let { call ->
            val time = (compositeAnim.childAnimations[0] as ObjectAnimator).also {
                it.addListener(CallbackListener(call, it))
            }
            time.addUpdateListener(ProgressListener(call))
        }
        compositeAnim.start()
    }



    class ProgressListener(private val callback: AnimationCallback) :
        ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            val value = animation.animatedFraction
            callback.onProgress(value)
        }
    }

    class CallbackListener(
        private val callback: AnimationCallback,
        private val objectAnimator: ObjectAnimator
    ) : Animator.AnimatorListener {
        override fun onAnimationStart(animation: Animator) {
            callback.onStart()
        }

        override fun onAnimationEnd(animation: Animator) {
            callback.onEnd()
            objectAnimator.removeAllListeners()
            objectAnimator.removeAllUpdateListeners()
        }

        override fun onAnimationCancel(animation: Animator) {

        }

        override fun onAnimationRepeat(animation: Animator) {

        }
    }
}
