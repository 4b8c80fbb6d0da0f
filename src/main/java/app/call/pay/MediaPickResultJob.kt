/*
 * Reports an inbox_sendpic event, then sends only the LocalMedia items among pics through the
 * media proxy.
 */
package app.call.pay

import analytics.EventTracker
import com.luck.picture.lib.entity.LocalMedia

class MediaPickResultJob(private val mediaProxy: MediaSendProxy, private val pics:List<Any>) {

    suspend fun send() {
        EventTracker("inbox_sendpic").report()
        mediaProxy.sendImageFile(pics.filterIsInstance<LocalMedia>())
    }
}
