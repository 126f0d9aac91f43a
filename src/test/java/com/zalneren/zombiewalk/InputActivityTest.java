/*
 * Checks that InputActivity shows the soft keyboard 100 ms after its text field takes focus and
 * hides it once focus moves to another view. The main looper is advanced by hand, so the delay is
 * measured to the millisecond.
 */
package com.zalneren.zombiewalk;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InputActivityTest {

    @Test
    public void focusMovesTheKeyboardAfter100ms() {
        InputActivity activity = Robolectric.setupActivity(InputActivity.class);
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The field is taken as the first child of the content frame, so the activity must add it
        // there.
        EditText field = (EditText) content.getChildAt(0);
        ShadowInputMethodManager keyboard = Shadows.shadowOf(
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE));

        field.requestFocus();
        // Hidden at 99 ms and shown at 100 ms pins the delay to exactly 100 ms.
        ShadowLooper.idleMainLooper(99, TimeUnit.MILLISECONDS);
        assertFalse(keyboard.isSoftInputVisible());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertTrue(keyboard.isSoftInputVisible());

        View other = new Button(activity);
        content.addView(other);
        other.requestFocus();
        // After focus leaves the field and 100 ms pass, the keyboard must be hidden again.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertFalse(keyboard.isSoftInputVisible());
    }
}
