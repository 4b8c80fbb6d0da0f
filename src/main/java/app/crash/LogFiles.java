package app.crash;

import com.galbeto.ralmenix.RalmenixApplication;

import java.io.File;

import l.a.f1;
import l.a.r0;
import logging.Logger;
import t.q.f;

public final class LogFiles {
    public static final String logDirPath;

    public static final void saveLog(LogFiles logFiles, String s, final File dirPath) {
        Logger.setup(s, dirPath.getAbsolutePath());
        if (dirPath.exists()) {
            f.b(f1.a, r0.b_4, null, new UploadLogsCoroutine(dirPath, null), 2, null);
        }
    }

    static {
        final RalmenixApplication placeholder = RalmenixApplication.placeholder;
        // Needs the application instance at class load. A null external files dir becomes the text
        // "null" here.
        logDirPath = String.valueOf(RalmenixApplication.getInstance().getExternalFilesDir(null));
    }
}
