// Stand-in for the NetEase NIM UIKit module, written from the app's calls.
package com.netease.nim.uikit.common.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Copies attachment files. */
public final class AttachmentStore {
    private AttachmentStore() {
    }

    /**
     * Copies the file at {@code srcPath} to {@code dstPath}, creating the target folder and
     * replacing an existing target.
     *
     * @return the number of bytes copied, or -1 when the source is missing or the copy fails
     */
    public static long copy(String srcPath, String dstPath) {
        if (srcPath == null || dstPath == null) {
            return -1;
        }
        File src = new File(srcPath);
        if (!src.isFile()) {
            return -1;
        }
        File dst = new File(dstPath);
        if (src.getAbsoluteFile().equals(dst.getAbsoluteFile())) {
            return src.length();
        }
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long total = 0;
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                total += read;
            }
        } catch (IOException e) {
            dst.delete();
            return -1;
        }
        return total;
    }
}
