/*
 * Drives the static bridge of ZombieWalkActivity after a real launch and reads back, in order,
 * what the game was told from log lines under the tag "game". Login results are set on the SDK
 * before ShowLoginDialog, and its listener is answered at once, so each login's calls are complete
 * when it returns.
 */
package com.zalneren.zombiewalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.zalneren.zombiefight.mi.Start;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZombieWalkActivityTest {
    private Activity activity;

    @Before
    public void launch() throws Exception {
        activity = Start.launch();
    }

    /** What the game stand-in was told, in order; clears the log. */
    private static List<String> game() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("game")) {
            calls.add(item.msg);
        }
        // Clearing after each read makes every call return only what was logged since the previous
        // one.
        ShadowLog.clear();
        return calls;
    }

    private static List<String> login(int code, MiAccountInfo account) {
        MiCommplatform.setLoginResult(code, account);
        ZombieWalkActivity.ShowLoginDialog(0, 0, AuthConfig.AUTH_PLATFORM_XIAOMI);
        return game();
    }

    @Test
    public void loginTellsTheGameTheAccount() {
        // Each login first tells the game -1 with nulls, then the outcome; a success gives 1, the
        // uid and nickname joined by '#', the session id and the platform name.
        assertEquals(List.of("LoginAuth(-1, null, null, xiaomi)", "LoginAuth(1, 12345#Bob, s1, xiaomi)"),
                login(0, new MiAccountInfo(12345, "s1", "Bob")));
        assertEquals(AuthConfig.AUTH_PLATFORM_XIAOMI, AuthConfig.AUTH_PLATFORM_TARGET);
    }

    @Test
    public void failedLoginsTellTheGameWhy() {
        String first = "LoginAuth(-1, null, null, xiaomi)";
        assertEquals(List.of(first, "LoginAuth(-1, 用户已登录, null, xiaomi)"), login(-103, null));
        // Each failure code maps to its own message in the second call, while code 0 with an
        // account that has no session id sends no second call at all.
        assertEquals(List.of(first, "LoginAuth(-1, 正在登录，稍等..., null, xiaomi)"), login(-18006, null));
        assertEquals(List.of(first, "LoginAuth(-1, 登陆失败, null, xiaomi)"), login(-1, null));
        assertEquals(List.of(first), login(0, new MiAccountInfo(12345, null, "Bob")));
    }

    @Test
    public void onlyLogoutZeroReachesTheGame() {
        // Drains the launch's log lines first so only the logout calls are compared.
        game();
        ZombieWalkActivity.LogoutGame(1);
        assertEquals(List.of(), game());
        ZombieWalkActivity.LogoutGame(0);
        assertEquals(List.of("LogoutAuth()"), game());
    }

    @Test
    public void forumOpensInABrowser() {
        ZombieWalkActivity.ShowAppBBS();
        Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(ZombieWalkActivity.BBS_URL, intent.getDataString());
    }
}
