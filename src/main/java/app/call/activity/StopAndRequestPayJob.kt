/*
 * After a five-second wait, pauses video playback and the call timer, saves the timer offset and
 * launches the recharge coroutine in the activity's lifecycle scope.
 */
package app.call.activity

import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import app.ralmenix.ViewIds
import com.galbeto.ralmenix.internal.widget.MyChronometer
import com.galbeto.ralmenix.thirdlib.nimsdk.activity.ServerCallActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun stopAndRequestPay(activity: ServerCallActivity) {
    delay(5000)
    activity.playComponent.player?.pausePlayback()
    // Stores base minus now; for example, a base 30000 ms before now gives -30000.
    activity.chronometerBase = (activity.findCachedView(ViewIds.vVideoTimer) as MyChronometer).base - SystemClock.elapsedRealtime()
    (activity.findCachedView(ViewIds.vVideoTimer) as MyChronometer).pause()
    @Suppress("UNCHECKED_CAST")
    activity.lifecycleScope.launch(block = RechargeDialogCoroutine(activity, null) as suspend CoroutineScope.() -> Unit)
}
