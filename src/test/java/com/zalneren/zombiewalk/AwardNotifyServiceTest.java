/*
 * Tests the award notification service under Robolectric. Its binder stores the name, token and
 * pause flag in the "NotifyService" preferences. An award file written to the data directory turns
 * into a notification. The sound default is set only when the text differs from the last one
 * shown, even on a new service instance. Each test creates services through start, which records
 * their controllers so that destroy can tear every one down after the test.
 */
package com.zalneren.zombiewalk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.zalneren.zombiefight.mi.MainActivity;
import com.zalneren.zombiefight.mi.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AwardNotifyServiceTest {
    private final List<ServiceController<AwardNotifyService>> started = new ArrayList<>();

    private AwardNotifyService start() {
        ServiceController<AwardNotifyService> controller = Robolectric.buildService(AwardNotifyService.class).create();
        started.add(controller);
        return controller.get();
    }

    private static IAwardNotifyService bind(AwardNotifyService service) {
        // Goes through the binder that onBind returns, wrapped by the AIDL stub as a client would
        // see it, rather than calling service methods directly.
        return IAwardNotifyService.Stub.asInterface(
                service.onBind(new Intent(RuntimeEnvironment.getApplication(), AwardNotifyService.class)));
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @After
    public void destroy() {
        for (ServiceController<AwardNotifyService> controller : started) {
            controller.destroy();
        }
    }

    @Test
    public void binderKeepsStateInPreferences() throws Exception {
        IAwardNotifyService binder = bind(start());
        binder.setToken("Bob", "t1");
        binder.setPaused(true);
        assertTrue(binder.isPaused());
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("NotifyService", 0);
        assertEquals("Bob", sp.getString("Name", null));
        assertEquals("t1", sp.getString("Token", null));
        assertTrue(sp.getBoolean("Paused", false));
        binder.setPaused(false);
        assertFalse(binder.isPaused());
    }

    @Test
    public void awardFromTheServerShowsAMinuteAfterStart() throws Exception {
        AwardNotifyService service = start();
        // The JSON keys title, content and id feed the notification, and id 7 is the notification
        // id looked up below.
        try (FileWriter award = new FileWriter(new File(service.getApplicationInfo().dataDir, "award.json"))) {
            award.write("{\"title\":\"Award\",\"content\":\"You won 5 gems\",\"id\":7}");
        }
        bind(service).setToken("Bob", "t1");

        Notification notification = null;
        // Polls every 100 ms for at most 750 tries, about 75 seconds, which covers the minute
        // after start named in the test; the wait uses real sleeping, so this test is slow.
        for (int i = 0; i < 750 && notification == null; i++) {
            Thread.sleep(100);
            notification = Shadows.shadowOf(notifications()).getNotification(7);
        }
        assertNotNull(notification);
        assertEquals("You won 5 gems", notification.tickerText.toString());
        assertEquals("You won 5 gems", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Award", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // Masks out the other flags so only auto-cancel is checked.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        assertEquals(R.drawable.ic_launcher, notification.icon);
        // Tapping the notification must open MainActivity.
        Intent tap = Shadows.shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
    }

    @Test
    public void soundOnlyForNewTextAcrossRestarts() {
        AwardNotifyService service = start();
        service.showNotification(1, R.drawable.ic_launcher, "c", "t", "c");
        // Same id and text: the first show plays the sound, the repeat is silent, and changed text
        // plays it again.
        assertEquals(Notification.DEFAULT_SOUND, Shadows.shadowOf(notifications()).getNotification(1).defaults);
        service.showNotification(1, R.drawable.ic_launcher, "c", "t", "c");
        assertEquals(0, Shadows.shadowOf(notifications()).getNotification(1).defaults);
        service.showNotification(1, R.drawable.ic_launcher, "c2", "t", "c2");
        assertEquals(Notification.DEFAULT_SOUND, Shadows.shadowOf(notifications()).getNotification(1).defaults);

        // A fresh service instance showing "c2", the last text shown, stays silent, so the last
        // text outlives the instance that showed it.
        start().showNotification(2, R.drawable.ic_launcher, "c2", "t", "c2");
        assertEquals(0, Shadows.shadowOf(notifications()).getNotification(2).defaults);
    }
}
