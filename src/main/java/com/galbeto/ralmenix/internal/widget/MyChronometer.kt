package com.galbeto.ralmenix.internal.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Chronometer

/**
 * Call timer: a Chronometer counted from base (SystemClock.elapsedRealtime clock).
 */
class MyChronometer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : Chronometer(context, attrs, defStyleAttr) {

    fun startTiming() {
        start()
    }

    /** Stops the display; base is kept, so the caller can resume from a saved offset. */
    fun pause() {
        stop()
    }

    interface OnTickListener {
        fun onTick(it: MyChronometer)
    }
}
