/*
 * Stores one text string in a file named phone_area, under a prefix taken from the "info" entry of
 * CacheMap.instance, and reads it back. saveAsync hands a non-empty string to PhoneAreaSaveTask on
 * ThreadUtils, and that task builds the same path and calls writeToFile. readPhoneArea builds the
 * path and calls readFile. Both synchronize on the interned literal "phone_area", so a read and a
 * write in this process never run over the file at the same time. Failures are logged rather than
 * thrown, and reads return an empty string instead.
 */
package app.area.cache;

import android.text.TextUtils;

import c.h.a.core.CacheMap;
import c.h.a.core.security.GaloLog;
import kotlin.io.TextStreamsKt;
import support.io.CloseUtils;
import pay.helper.JsonUtils;
import app.thread.ThreadUtils;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.HashMap;
import java.util.List;

public final class PhoneAreaCache {
    public static final Companion companion = new Companion();

    public static final class Companion {
        public final String readPhoneArea() {
            synchronized ("phone_area") {
                StringBuilder sb = new StringBuilder();
                HashMap values = CacheMap.instance;
                // When CacheMap.instance is null the prefix is empty, so the path is just the
                // relative name phone_area.
                String path = sb.append(values == null ? "" : (String) values.get("info")).append("phone_area").toString();

                return companion.readFile(path);
            }
        }


        /**
         * Replaces the file's content with data: a String is written as is, and any other object
         * is written as JSON from JsonUtils. A null or empty path or null data writes nothing.
         * Exceptions are logged, and the writer is closed in finally on both paths.
         */
        public static final void writeToFile(Companion companion, String path, Object data) {
            if (!(path == null || path.length() == 0)) {
                if (data == null) {
                    return;
                }

                FileWriter fw = null;
                try {
                    try {
                        fw = new FileWriter(path);

                        if (data instanceof String) {
                            fw.write((String) data);
                        } else {
                            String jsonString = JsonUtils.toJson(data);
                            fw.write(jsonString);
                        }
                    } catch (Exception e) {
                        GaloLog.logError(e);
                    }
                } finally {
                    CloseUtils.closeQuietly(fw);
                }
            }
        }

        /**
         * Lines from readLines are joined with no separator, so line breaks are dropped: a file
         * holding "ab\ncd" reads back as "abcd". A missing file, an empty path or an exception
         * yields an empty string.
         */
        public final String readFile(String path) {
            if (path == null || path.length() == 0) {
                return "";
            }
            FileReader fileReader = null;
            try {
                File file = new File(path);
                if (!file.exists()) {
                    return "";
                }
                fileReader = new FileReader(path);

                List<String> lines = TextStreamsKt.readLines(fileReader);

                StringBuilder resultBuilder = new StringBuilder();
                for (String line : lines) {
                    resultBuilder.append(line);
                }
                return resultBuilder.toString();
            } catch (Exception e) {
                GaloLog.logError(e);
            } finally {
                CloseUtils.closeQuietly(fileReader);
            }

            return "";
        }

        public Companion() {
        }
    }

    /**
     * Null or empty input is ignored. The write runs off the calling thread, so this returns
     * before the file is written.
     */
    public static final void saveAsync(String str) {
        if (!TextUtils.isEmpty(str)) {
            ThreadUtils.execute(new PhoneAreaSaveTask(str));
        }
    }

}
