/*
 * Stand-in for the Xiaomi game-center SDK (a sign-in and billing service, not rebuilt here):
 * only the members the game calls. getAppInfo and setLoginResult
 * are for tests.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;

public class MiCommplatform {
    private static MiCommplatform instance;
    private static int loginCode = -1;
    private static MiAccountInfo loginAccount;

    private final MiAppInfo appInfo;

    private MiCommplatform(MiAppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public static void Init(Context context, MiAppInfo appInfo) {
        instance = new MiCommplatform(appInfo);
    }

    public static MiCommplatform getInstance() {
        return instance;
    }

    public MiAppInfo getAppInfo() {
        return appInfo;
    }

    /** Sets what the next logins answer; only a test calls it. Unset, a login fails with -1. */
    public static void setLoginResult(int code, MiAccountInfo account) {
        loginCode = code;
        loginAccount = account;
    }

    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        listener.finishLoginProcess(loginCode, loginAccount);
    }
}
