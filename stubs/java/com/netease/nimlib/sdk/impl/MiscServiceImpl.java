// Stand-in for the NetEase NIM SDK, written from the app's calls.
package com.netease.nimlib.sdk.impl;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.misc.MiscService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Writes the SDK log folder into storage root/nim_log.zip (replacing an earlier zip). */
public final class MiscServiceImpl implements MiscService {
    @Override
    public AbortableFuture<String> zipLogs() {
        File root = NimCore.storageRoot();
        File logDir = NimCore.logDir();
        if (root == null || logDir == null) {
            return ResultFuture.exception(new IllegalStateException("NIMClient.init has not been called"));
        }
        NimCore.log("zip logs");
        File zip = new File(root, "nim_log.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            addFolder(out, logDir, logDir.getName() + "/");
        } catch (IOException e) {
            zip.delete();
            return ResultFuture.exception(e);
        }
        return ResultFuture.success(zip.getAbsolutePath());
    }

    private static void addFolder(ZipOutputStream out, File folder, String prefix) throws IOException {
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                addFolder(out, child, prefix + child.getName() + "/");
                continue;
            }
            out.putNextEntry(new ZipEntry(prefix + child.getName()));
            try (InputStream in = new FileInputStream(child)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
            }
            out.closeEntry();
        }
    }
}
