package com.evrirel.taxefi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrirel.taxefi.views.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start example. Start the backend stand-in first (it listens on http://127.0.0.1:8080/):
 *   mvn -q compile exec:java -Dexec.mainClass=com.evrirel.taxefi.backend.Backend
 * then, in a second shell: mvn -q -o test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void launchTheApp() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Splash only starts the next screen, so the test reads the Intent it started and builds
        // that activity with the same Intent, keeping its extras.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(type, next).setup().get();
        for (int i = 0; i < 50; i++) { // let any replies from the stand-in arrive
            // Idling runs the callbacks posted to the main thread, and the sleep gives background
            // threads time to post theirs: 50 rounds of 20 ms is about one second.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Splash started " + type.getSimpleName() + ", which shows:");
        print(screen.getWindow().getDecorView());
    }

    /** Every visible text, or the hint of an empty field, one per line. */
    private static void print(View view) {
        // Returning here also skips every child, since a hidden group hides its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText and Button extend TextView, so their text or hint is printed here as well.
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
