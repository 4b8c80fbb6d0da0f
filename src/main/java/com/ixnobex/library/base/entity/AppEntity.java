package com.ixnobex.library.base.entity;

/**
 * The app's package facts: label, package name, version name and version code.
 */
public class AppEntity {
    private String appName;
    private String appPkg;
    private String appVer;
    private int appCode;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public String getAppVer() {
        return appVer;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setAppCode(int appCode) {
        this.appCode = appCode;
    }
}
