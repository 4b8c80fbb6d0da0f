/*
 * Runs on the executor and hands an image path to uploadImg, or a log directory to zipFile for
 * zipping and upload.
 */
package com.ixnobex.feature.feedback.network

class FileUploadTask internal constructor(
    private val isImg: Boolean,
    private val fileUrl: String?,
    private val feedbackId: String?
) : Runnable {
    override fun run() {
        if (isImg) FeedbackNetworkManager.uploadImg(fileUrl, feedbackId)
        else FeedbackNetworkManager.zipFile(fileUrl, feedbackId)
    }
}
