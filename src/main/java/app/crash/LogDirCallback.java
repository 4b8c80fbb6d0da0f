/*
 * Takes a string result from a nimlib request and, when it is non-null, makes sure the log folder
 * under the external files directory exists, then passes both to LogFiles.saveLog; the failure and
 * exception callbacks do nothing.
 */
package app.crash;

import com.netease.nimlib.sdk.RequestCallback;

import java.io.File;

import common.text.StringUtils;

public final class LogDirCallback implements RequestCallback<String> {

    public final LogFiles logFiles;

    public LogDirCallback(final LogFiles logFiles) {
        this.logFiles = logFiles;
    }

    @Override
    public void onSuccess(String s) {
        if (s != null) {
            final File dirPath = new File(StringUtils.join(new StringBuilder().append(LogFiles.logDirPath), File.separator, "log"));
            if (dirPath.exists()) {
                LogFiles.saveLog(logFiles, s, dirPath);
            } else {
                // mkdir creates only this last folder, and if it fails the result is dropped.
                if (dirPath.mkdir()) {
                    LogFiles.saveLog(logFiles, s, dirPath);
                }
            }
        }
    }

    @Override
    public void onFailed(int code) {

    }

    @Override
    public void onException(Throwable error) {

    }
}
