package sdk.base.support.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File copies and deletes of the feedback module: the log directory into the zip folder, a picked
 * image's stream into the app's cache.
 */
public final class StreamFileCopier {
    private StreamFileCopier() {
    }

    /**
     * Copies the file or the directory's contents at srcPath into the directory destPath, which is
     * created when missing.
     */
    public static boolean copy(String srcPath, String destPath) throws IOException {
        File src = new File(srcPath);
        File dest = new File(destPath);
        if (!src.exists()) {
            return false;
        }
        if (!dest.exists() && !dest.mkdirs()) {
            return false;
        }
        if (src.isDirectory()) {
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (child.isDirectory()) {
                        copy(child.getAbsolutePath(), new File(dest, child.getName()).getAbsolutePath());
                    } else {
                        copyFile(child, new File(dest, child.getName()));
                    }
                }
            }
            return true;
        }
        return copyFile(src, new File(dest, src.getName()));
    }

    /** Writes the stream into the file and closes the stream; false when writing fails. */
    public static boolean copy(InputStream input, File dest) {
        try (InputStream in = input; OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean copyFile(File src, File dest) throws IOException {
        return copy(new FileInputStream(src), dest);
    }

    /** Deletes the file or the directory with all it holds. */
    public static boolean delete(String path) {
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return !file.exists() || file.delete();
    }
}
