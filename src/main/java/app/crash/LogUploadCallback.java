/*
 * Wraps an OkHttp upload callback: each outcome is logged under the "uploadLog" tag, deletes the
 * local log file that was sent, and then reaches the optional delegate.
 */
package app.crash;

import java.io.File;
import java.io.IOException;

import app.log.Logger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class LogUploadCallback implements Callback {
    @Override
    public void onFailure(Call call, IOException e) {
        Logger.log("uploadLog", "upload fail " + e.getMessage(), new Object[0]);
        file.delete();
        Callback callback = delegate;
        if (callback != null) {
            callback.onFailure(call, e);
        }
    }

    public final File file;
    public final Callback delegate;

    public LogUploadCallback(final File file, final Callback delegate) {
        this.file = file;
        this.delegate = delegate;
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Logger.log("uploadLog", "upload file " + response, new Object[0]);
        file.delete();
        Callback callback = delegate;
        if (callback != null) {
            callback.onResponse(call, response);
        } else {
            // Without a delegate nothing else owns the response, so it is closed here to free its
            // connection; a delegate must close it itself.
            response.close();
        }
    }
}
