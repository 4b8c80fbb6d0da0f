package com.ixnobex.feature.feedback.network;

/**
 * Where feedback goes: the host, the feedback submit api, the local log path to upload with it,
 * and the api that hands out upload urls for files.
 */
public final class UploadParams {
    private final String host;
    private final String api;
    private final String path;
    private final String upLoadFileApi;

    private UploadParams(Builder builder) {
        this.host = builder.host;
        this.api = builder.api;
        this.path = builder.path;
        this.upLoadFileApi = builder.upLoadFileApi;
    }

    public String getHost() {
        return host;
    }

    public String getApi() {
        return api;
    }

    public String getPath() {
        return path;
    }

    public String getUpLoadFileApi() {
        return upLoadFileApi;
    }

    public static final class Builder {
        private String host;
        private String api;
        private String path;
        private String upLoadFileApi;

        public Builder host(String host) {
            this.host = host;
            return this;
        }

        public Builder api(String api) {
            this.api = api;
            return this;
        }

        public Builder path(String path) {
            this.path = path;
            return this;
        }

        public Builder upLoadFileApi(String upLoadFileApi) {
            this.upLoadFileApi = upLoadFileApi;
            return this;
        }

        public UploadParams build() {
            return new UploadParams(this);
        }
    }
}
