/*
 * Stand-in for the Xiaomi game-center SDK (a sign-in and billing service, not rebuilt here):
 * only the members the game calls. The getters let a test see
 * what Init was given.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiAppInfo {
    private String appId;
    private String appKey;
    private ScreenOrientation orientation;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setOrientation(ScreenOrientation orientation) {
        this.orientation = orientation;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public ScreenOrientation getOrientation() {
        return orientation;
    }
}
