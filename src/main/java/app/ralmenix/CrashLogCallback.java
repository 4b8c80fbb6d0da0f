package app.ralmenix;

import app.prefs2.CommonPrefs;

import com.tencent.bugly.crashreport.CrashReport;

import kotlin.text.StringsKt;

/**
 * Adds no extra data of its own and returns whatever the superclass provides.
 */
public final class CrashLogCallback extends CrashReport.CrashHandleCallback {
    @Override
    public byte[] onCrashHandleStart2GetExtraDatas(int crashType, String errorType, String errorMessage, String errorStack) {
        // The match is case-sensitive. It sets a pref flag so the log can be uploaded on a later
        // run.
        if (errorMessage != null && StringsKt.contains(errorMessage, "Cache is not ready. Please login first!", false)) {
            CommonPrefs.getPrefs().putBoolean("need_upload_nim_log", true);
        }
        byte[] onCrashHandleStart2GetExtraDatas = super.onCrashHandleStart2GetExtraDatas(crashType, errorType, errorMessage, errorStack);
        return onCrashHandleStart2GetExtraDatas;
    }
}
