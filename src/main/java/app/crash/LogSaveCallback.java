/*
 * Like LogDirCallback but lighter: for a non-null result it passes the string and the log folder
 * path to Logger.setup, without creating the folder or starting an upload; failures are ignored.
 */
package app.crash;

import com.netease.nimlib.sdk.RequestCallback;

import java.io.File;

import app.log.Logger;
import common.text.StringUtils;

public final class LogSaveCallback implements RequestCallback<String> {
    @Override
    public void onSuccess(String s) {
        if (s != null) {
            final File dirPath = new File(StringUtils.join(new StringBuilder().append(LogFiles.logDirPath), File.separator, "log"));
            Logger.setup(s, dirPath.getAbsolutePath());
        }
    }

    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onException(Throwable error) {

    }
}
