/*
 * Carries the url_put and filename values returned inside the BaseRequestEntity of
 * getUploadTempPath, with plain accessors.
 */
package com.ixnobex.feature.feedback.model;

public final class CheckUploadEntity {
    public String url_put;
    public String filename;

    public final String getFilename() {
        return this.filename;
    }

    public final String getUrl_put() {
        return this.url_put;
    }

    public final void setFilename(String filename) {
        this.filename = filename;
    }

    public final void setUrl_put(String urlPut) {
        this.url_put = urlPut;
    }
}
