/*
 * Network configuration assembled through the nested Builder. The Builder collects the app name,
 * response decoding, log reporting, crash reporter, common-parameter provider, cache parameter
 * filter, extra OkHttp interceptors and debug settings. build then copies them into a new
 * AppNetConfig that callers read through getters. build refuses a missing ParamProvider and, when
 * decoding stays on without a decoder, supplies Logger.getDefaultCrypto().
 */
package com.ixnobex.feature.network.publish.config;

import android.text.TextUtils;

import core.modules.feature.common.util.Logger;
import core.modules.feature.data.base.BaseDao;

import java.util.List;

import okhttp3.Interceptor;

public class AppNetConfig {
    // 应用名称
    public String appIdentity;
    // 是否需要解码，默认true，若业务不需要解密，设置false，默认 true
    public boolean decodeRespEnable;
    // 是否打开日志上报，默认 false
    public boolean logReportEnable;
    // 日志上报时间
    public int logIntervalTime;
    // 日志上报百分比
    public int logReportPercent;
    // 日志上报-API域名
    public String logReportHost;
    // 日志上报-API
    public String logReportApi;
    // 日志使用的崩溃统计工具，应根据应用选择对应的实现
    public CrashReporter crashReporter;
    // 公用的参数提供功能
    public ParamProvider paramProvider;
    // 数据解码的功能
    public BaseDao dataCrypto;
    // 缓存的参数名称白名单名单
    public List<String> cacheFilterParams;
    // 业务扩展的interceptor
    public List<Interceptor> commonInterceptors;
    // debug 模式，默认 关闭
    public boolean enableDebug;
    // debug 模式的桶ID，默认-1
    public int debugBucketID = -1;

    /**
     * Called directly, this leaves decodeRespEnable false and dataCrypto null. The Builder instead
     * defaults decoding on and supplies a decoder in build.
     */
    public AppNetConfig() {

    }

    public String getAppIdentity() {
        return appIdentity;
    }

    public boolean isDecodeRespEnable() {
        return decodeRespEnable;
    }

    public String getLogReportHost() {
        return logReportHost;
    }

    public String getLogReportApi() {
        return logReportApi;
    }

    public CrashReporter getCrashReporter() {
        return crashReporter;
    }

    public ParamProvider getParamProvider() {
        return paramProvider;
    }

    public boolean isLogReportEnable() {
        return logReportEnable;
    }

    public int getLogIntervalTime() {
        return logIntervalTime;
    }

    public int getLogReportPercent() {
        return logReportPercent;
    }

    public BaseDao getDataCrypto() {
        return dataCrypto;
    }

    public List<String> getCacheFilterParams() {
        return cacheFilterParams;
    }

    public List<Interceptor> getCommonInterceptors() {
        return this.commonInterceptors;
    }

    public boolean isEnableDebug() {
        return enableDebug;
    }

    public int getDebugBucketID() {
        return debugBucketID;
    }

    /**
     * Setters return this for chaining. Their order matters, because configDecoder and
     * configDecodeResp both write decodeRespEnable.
     */
    public static final class Builder {

        public String appIdentity;
        /**
         * Decoding starts enabled, so build supplies the default decoder unless
         * configDecodeResp(false) is called.
         */
        public boolean decodeRespEnable = true;
        public boolean logReportEnable = false;
        public int logIntervalTime;
        public int logReportPercent;
        public String logReportHost;
        public String logReportApi;
        public ParamProvider paramProvider;
        public CrashReporter crashReporter;
        public BaseDao dataCrypto;
        public List<String> cacheFilterParams;
        public List<Interceptor> commonInterceptors;
        public boolean enableDebug;
        /**
         * Stays -1 when debugBucketID is never called.
         */
        public int debugBucketID = -1;

        public Builder(String appIdentity) {
            this.appIdentity = appIdentity;
        }

        /**
         * 设置数据是否需要解码，默认需要解码
         *
         * @param decodeRespEnable 是否解码
         * @return Builder
         */
        public Builder configDecodeResp(boolean decodeRespEnable) {
            this.decodeRespEnable = decodeRespEnable;
            return this;
        }

        /**
         * 设置日志上报
         * 上报地址不能为空
         *
         * @param logIntervalTime 间隔上报时间
         * @param percent         上报的百分比
         * @param logReportHost   上报使用的Url地址
         * @return Builder
         */
        public Builder configLogReport(int logIntervalTime, int percent, String logReportHost, String logReportApi) {
            // Both host and API must be non-empty. If either is missing, the method throws before
            // any field changes, so log reporting stays off.
            if (TextUtils.isEmpty(logReportHost) || TextUtils.isEmpty(logReportApi)) {
                throw new NullPointerException("The logReportHost or logReportApi can't be null!");
            }
            // Log reporting is switched on only through this method. Interval and percent are
            // stored as given, with no range checks.
            this.logReportEnable = true;
            this.logIntervalTime = logIntervalTime;
            this.logReportPercent = percent;
            this.logReportHost = logReportHost;
            this.logReportApi = logReportApi;
            return this;
        }

        /**
         * 设置错误上报实现
         *
         * @param crashReporter 错误上报实现
         * @return Builder
         */
        public Builder configCrashReporter(CrashReporter crashReporter) {
            this.crashReporter = crashReporter;
            return this;
        }

        /**
         * 设置公共参数必须要设置，必须要实现
         *
         * @param paramProvider 公共参数提供者
         * @return Builder
         */
        public Builder configParamProvider(ParamProvider paramProvider) {
            this.paramProvider = paramProvider;
            return this;
        }

        /**
         * 提供通用数据解码模块
         *
         * @param dataCrypto 解码实现
         * @return Builder
         */
        public Builder configDecoder(BaseDao dataCrypto) {
            // A null decoder is ignored, leaving decodeRespEnable and any earlier decoder
            // untouched.
            if (dataCrypto == null) {
                return this;
            }
            // Supplying a decoder forces decoding on. configDecodeResp(false) followed by
            // configDecoder(d) ends with decoding enabled, while the reverse order keeps d but
            // turns decoding off.
            this.decodeRespEnable = true;
            this.dataCrypto = dataCrypto;
            return this;
        }

        public Builder configCacheFilterParams(List<String> cacheFilterParams) {
            this.cacheFilterParams = cacheFilterParams;
            return this;
        }

        public Builder customInterceptors(List<Interceptor> commonInterceptors) {
            this.commonInterceptors = commonInterceptors;
            return this;
        }

        public Builder enableDebug(boolean enable) {
            this.enableDebug = enable;
            return this;
        }

        public Builder debugBucketID(int debugBucketID) {
            this.debugBucketID = debugBucketID;
            return this;
        }

        public AppNetConfig build() {
            // ParamProvider is the one required setting; without it build throws and nothing is
            // created.
            if (paramProvider == null) {
                throw new IllegalArgumentException("ParamProvider is null");
            }
            AppNetConfig config = new AppNetConfig();
            config.appIdentity = appIdentity;
            config.decodeRespEnable = decodeRespEnable;
            config.logReportEnable = logReportEnable;
            config.logIntervalTime = logIntervalTime;
            config.logReportPercent = logReportPercent;
            config.logReportHost = logReportHost;
            config.logReportApi = logReportApi;
            config.paramProvider = paramProvider;
            config.crashReporter = crashReporter;
            config.dataCrypto = dataCrypto;
            // The lists are assigned, not copied, so the config and the builder hold the same list
            // objects.
            config.cacheFilterParams = this.cacheFilterParams;
            config.commonInterceptors = commonInterceptors;
            config.enableDebug = enableDebug;
            // Suppose a Builder is given only a ParamProvider: decoding is still on and no decoder
            // is set, so the default crypto from Logger is used. With decoding off, dataCrypto may
            // stay null.
            if (config.decodeRespEnable && config.dataCrypto == null) {
                config.dataCrypto = Logger.getDefaultCrypto();
            }
            // 默认不设置桶ID
            config.debugBucketID = debugBucketID;
            return config;
        }
    }
}
