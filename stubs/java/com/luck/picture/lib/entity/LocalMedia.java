// Stand-in for PictureSelector 2.x (com.luck.picture.lib), written from the app's calls: the
// picked item read by UploadViewModel, MediaSendProxy and the pick callbacks.
package com.luck.picture.lib.entity;

/**
 * One picked file. The getters are what the app reads; the setters let whoever supplies the
 * pick (see {@code PictureSelector.Testing}) describe the file.
 */
public class LocalMedia {
    private String path;
    private String realPath;
    private String androidQToPath;
    private String compressPath;
    private boolean compressed;
    private String mimeType;
    private long size;

    public LocalMedia() {
    }

    /** The path or content uri the gallery listed the file under. */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /** The file's absolute path on disk. */
    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    /** On Android 10+, a readable copy of the file in the app's own storage, if one was made. */
    public String getAndroidQToPath() {
        return androidQToPath;
    }

    public void setAndroidQToPath(String androidQToPath) {
        this.androidQToPath = androidQToPath;
    }

    /** Path of the compressed copy, when {@link #isCompressed()}. */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressed(boolean compressed) {
        this.compressed = compressed;
    }

    /** For example "image/jpeg" or "video/mp4". */
    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    /** File size in bytes. */
    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
