/*
 * Base class for the Robolectric tests. It resets the Backend before each test, writes the
 * preferences that screens read at start, opens screens, and drives the main looper, since Volley
 * delivers replies there and they run only when a test idles it. The waiting helpers poll through
 * waitFor, which idles every 10 ms and fails after 15 s. started consumes the queue of
 * started-activity intents, so each intent is returned at most once.
 */
package com.prinetor.mli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.concurrent.Callable;

import backend.Backend;

/**
 * What the tests share: the host's part (media info for MediaPlayer, the backend stand-in, reset
 * for each test), the stored preferences the screens read, and waiting for Volley's replies.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

    @Before
    public void host() throws Exception {
        // Every media source reports a 100 ms duration with no preparation delay, so screens that
        // play media can prepare and finish under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(100, 0));
        Backend.reset();
    }

    /**
     * commit writes synchronously, so the value is in place before a screen opened next reads it.
     */
    static void english(boolean english) {
        RuntimeEnvironment.getApplication().getSharedPreferences("language", Context.MODE_PRIVATE).edit()
                .putBoolean("lang", english).commit();
    }

    static void signedIn(String email) {
        RuntimeEnvironment.getApplication().getSharedPreferences("myloginapp", Context.MODE_PRIVATE).edit()
                .putBoolean("loggedin", true).putString("email", email).commit();
    }

    /** Calls the backend as the app does, for a test's own setup. */
    static String call(String endpoint, String... fields) throws Exception {
        // fields alternate name and value. call("login.php", "email", e, "password", p) sends
        // email=e&password=p with each value URL-encoded; an odd count throws at fields[i + 1].
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("https://apps.example/mli_app/" + endpoint).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        // The \A delimiter makes the whole body one token; an empty body returns "".
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }

    static void account(String email, String password, String sex) throws Exception {
        // Fails the test unless the register endpoint replies exactly success.
        assertEquals("success", call("register.php", "email", email, "password", password,
                "firstname", "First", "lastname", "Last", "sex", sex, "lang", "eng"));
    }

    static <T extends Activity> T open(Class<T> screen) {
        // setup runs create, start, postCreate, resume and visible, so the screen's onResume logic
        // has already run.
        return Robolectric.buildActivity(screen).setup().get();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Runs the main looper until the condition holds: Volley hands its replies to it. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // fail throws, which is the only way out of the loop besides the condition holding.
            if (System.currentTimeMillis() > end) {
                fail("waited in vain");
            }
            Thread.sleep(10);
        }
    }

    /** Runs the main looper for a second, long enough for any reply of the backend stand-in. */
    static void settle() throws Exception {
        // Idles every 10 ms for a full second regardless of state, unlike waitFor, which stops as
        // soon as its condition holds.
        for (long end = System.currentTimeMillis() + 1000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the latest dialog, the screen's wait, is dismissed. */
    static void waited() throws Exception {
        // The dialog is captured now, so a dialog shown later cannot replace the one being waited
        // for.
        Dialog wait = dialog();
        waitFor(() -> !wait.isShowing());
    }

    /** The next screen started of that class, waiting for it; screens started before it are passed over. */
    static Intent started(Class<? extends Activity> screen) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            // Pulls started intents one by one until one names the class. Non-matching intents
            // pulled on the way are dropped, and before each retry waitFor idles the looper so
            // newly started screens join the queue.
            for (Intent intent; found[0] == null
                    && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (intent.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = intent;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static <T extends Activity> T follow(Class<T> screen) throws Exception {
        // Builds the screen from the very intent that started it, so its extras reach onCreate.
        return open(screen, started(screen));
    }

    static void noneStarted() {
        // Only one idle runs, so a start caused by a reply still in flight would not be seen;
        // callers wait before calling this.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static void toastSays(String text) throws Exception {
        waitFor(() -> text.equals(toast()));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Answers the latest yes / no question. */
    static void answer(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        // Idles so the click's effects, such as a started screen, are processed before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
