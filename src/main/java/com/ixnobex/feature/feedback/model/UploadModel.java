package com.ixnobex.feature.feedback.model;

/**
 * One picked feedback image: its local path, whether its upload has not failed, and the name it
 * was uploaded under (null until the upload succeeds).
 */
public final class UploadModel {
    private final String path;
    private boolean isSuccess;
    private String netPath;

    public UploadModel(String path, boolean isSuccess, String netPath) {
        this.path = path;
        this.isSuccess = isSuccess;
        this.netPath = netPath;
    }

    public String getPath() {
        return path;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean success) {
        this.isSuccess = success;
    }

    public String getNetPath() {
        return netPath;
    }

    public void setNetPath(String netPath) {
        this.netPath = netPath;
    }
}
