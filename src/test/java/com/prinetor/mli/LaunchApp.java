package com.prinetor.mli;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import backend.Backend;

/**
 * The start (not part of the default test run; `mvn -q test -Dtest=LaunchApp`): Robolectric hosts
 * the app. It does the host's part (media info for MediaPlayer, the backend stand-in), launches the
 * activity that the manifest names as launcher, and follows the screens that each screen starts,
 * printing each one's class and visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // Robolectric's MediaPlayer needs media info for each data source. This gives every source
        // a 100 ms length and no preparation delay, so screens that play sound do not fail.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Backend.start();
        Application app = RuntimeEnvironment.getApplication();
        // Starts from the manifest's launcher activity. The loop ends when a screen starts nothing
        // more within the wait below.
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        while (next != null) {
            Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, next).setup().get();
            System.out.println("== " + screen.getSimpleName());
            print(activity.getWindow().getDecorView());
            // the splash opens the next screen from its timer, after 3 seconds
            next = null;
            // Waits up to five seconds of real time, which leaves margin over the splash timer.
            // The main looper is idled every 50 ms so posted work runs, and the wait stops at the
            // first started activity.
            for (long end = System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; ) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                next = shadowOf(app).getNextStartedActivity();
            }
        }
    }

    /**
     * A hidden view is skipped together with all its children. Empty texts are not printed.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
