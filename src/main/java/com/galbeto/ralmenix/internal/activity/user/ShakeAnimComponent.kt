/*
 * Shakes a view by rotating it back and forth in a repeating pattern while its lifecycle owner is
 * resumed. onCreate builds a seven-step rotation sequence and hooks it to an endless ticker.
 * onResume starts the ticker, onPause pauses it and onDestroy cancels both. ON_CREATE must arrive
 * first, or the ticker runs with no listener.
 */
package com.galbeto.ralmenix.internal.activity.user

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class ShakeAnimComponent(private val shakeView: View) : LifecycleObserver {

    private val animatorSet: AnimatorSet by lazy {
        AnimatorSet()
    }

    private val valueAnimator: ValueAnimator by lazy {
        // The ticker counts 0 to 33 over 890 ms, the same length as the whole sequence
        // (30+100+130+130+170+160+170). So it starts the sequence once per cycle, near the cycle's
        // end.
        ValueAnimator.ofInt(0, 33).apply {
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            duration = 890
        }
    }

    /**
     * This is set to true at the start of each cycle and to false once the sequence starts, so the
     * several frames that report 31 to 33 start it only once.
     */
    private var sequenceReady = true

    private fun createRotation(from: Float, to: Float, duration: Long): ObjectAnimator {
        return ObjectAnimator.ofFloat(shakeView, "rotation", from, to).apply {
            setDuration(duration)
            interpolator = AccelerateDecelerateInterpolator()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun onCreate() {
        val list = arrayListOf<android.animation.Animator>(
            createRotation(0f, 0f, 30),
            createRotation(0f, 10f, 100),
            createRotation(10f, -18f, 130),
            createRotation(-18f, 11f, 130),
            createRotation(11f, -17f, 170),
            createRotation(-17f, 0f, 160),
            createRotation(0f, 0f, 170),
        )
        animatorSet.playSequentially(list)

        valueAnimator.addUpdateListener {
            val value = it.animatedValue as Int
            // Both 0 and 1 re-arm the flag, in case no frame lands exactly on 0.
            if (value == 0 || value == 1) {
                sequenceReady = true
            }
            if (value > 30) {
                if (sequenceReady) {
                    animatorSet.start()
                    sequenceReady = false
                }
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        animatorSet.cancel()
        valueAnimator.removeAllUpdateListeners()
        valueAnimator.cancel()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        valueAnimator.pause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        valueAnimator.start()
    }
}
