/*
 * Callback for an image upload, given a success flag and a result string.
 */
package com.ixnobex.feature.feedback.network;

public interface IFeedbackUploadImg {
    void onUpload(boolean success, String result);
}
