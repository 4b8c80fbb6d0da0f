/*
 * Delayed retry for fetching the upload URL: bumps getUploadPathRetryTime, so getUploadPath stops
 * after two retries.
 */
package com.ixnobex.feature.feedback.network

class UploadPathRetryTask internal constructor(
    private val isImg: Boolean,
    private val feedbackId: String?
) : Runnable {

    override fun run() {
        FeedbackNetworkManager.getUploadPathRetryTime++
        FeedbackNetworkManager.getUploadPath(isImg, feedbackId)
    }
}
