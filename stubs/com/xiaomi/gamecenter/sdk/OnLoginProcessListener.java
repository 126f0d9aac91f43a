/*
 * Stand-in for the Xiaomi game-center SDK (a sign-in and billing service, not rebuilt here):
 * only the members the game calls.
 */
package com.xiaomi.gamecenter.sdk;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;

public interface OnLoginProcessListener {
    void finishLoginProcess(int code, MiAccountInfo accountInfo);
}
