/*
 * Delayed retry of a failed PUT: bumps putfileRetryTime, which putFile checks, then re-sends to
 * the same URL.
 */
package com.ixnobex.feature.feedback.network

class PutFileRetryTask internal constructor(
    private val isImg: Boolean,
    private val uploadPath: String?,
    private val feedbackId: String
) : Runnable {

    override fun run() {
        FeedbackNetworkManager.putfileRetryTime++
        FeedbackNetworkManager.putFile(isImg, uploadPath, feedbackId)
    }
}
