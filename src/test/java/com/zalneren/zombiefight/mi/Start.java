package com.zalneren.zombiefight.mi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does the host's part and no more. It launches the game as the launcher does, with the
 * manifest's launcher intent, and prints what the host shows. Run it with
 * {@code mvn -q test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** Resolves the launcher intent of this package and brings its activity up to resumed. */
    public static Activity launch() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> activity =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    @Test
    public void main() throws ClassNotFoundException {
        ShadowLog.stream = System.out;
        Activity activity = launch();
        System.out.println("Resumed: " + activity.getComponentName().flattenToShortString());
    }
}
