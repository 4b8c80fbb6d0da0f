/*
 * Resolves the external files directory once, on first use of the class; saveLog passes a string
 * and a folder path to Logger.setup and, if the folder exists, launches UploadLogsCoroutine for it
 * on the IO dispatcher in GlobalScope.
 */
package app.crash;

import com.galbeto.ralmenix.RalmenixApplication;

import java.io.File;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import app.log.Logger;

public final class LogFiles {
    public static final String logDirPath;

    public static final void saveLog(LogFiles logFiles, String s, final File dirPath) {
        Logger.setup(s, dirPath.getAbsolutePath());
        if (dirPath.exists()) {
            BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, cont) -> new UploadLogsCoroutine(dirPath).run(cont));
        }
    }

    static {
        final RalmenixApplication placeholder = RalmenixApplication.placeholder;
        // String.valueOf turns a null directory into the text "null".
        logDirPath = String.valueOf(RalmenixApplication.getInstance().getExternalFilesDir(null));
    }
}
