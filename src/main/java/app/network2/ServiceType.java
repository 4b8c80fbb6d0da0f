/*
 * Backend service kinds; ApiUrls keys base addresses by these values.
 */
package app.network2;

// 服务器类型
public enum ServiceType {
    Activation,
    Statistics,
    Billing,
    Assets,
    Account,
    Content,
    Upload,
    SubFcmToken,
    RemoteConfig,
    IpAddress
}
