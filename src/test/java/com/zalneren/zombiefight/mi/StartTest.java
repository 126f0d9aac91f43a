/*
 * Launches the app through its launcher intent and checks what the launch leaves behind: the
 * activity class, its resumed state, the static activity reference the game side keeps, and the
 * app info handed to the SDK's Init.
 */
package com.zalneren.zombiefight.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.ScreenOrientation;
import com.zalneren.zombiewalk.ZombieWalkActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherStartsTheGame() throws Exception {
        // Seeds an instance with null app info, and each Init replaces the instance, so the
        // app-info checks below pass only if the launch calls Init again with its own app info.
        MiCommplatform.Init(null, null);
        Activity activity = Start.launch();

        assertEquals(MainActivity.class, activity.getClass());
        assertTrue(activity.isResumed());
        assertSame(activity, ZombieWalkActivity.sActivity);
        MiAppInfo info = MiCommplatform.getInstance().getAppInfo();
        assertEquals("YOUR_APP_ID", info.getAppId());
        assertEquals("YOUR_APP_KEY", info.getAppKey());
        assertEquals(ScreenOrientation.horizontal, info.getOrientation());
    }
}
