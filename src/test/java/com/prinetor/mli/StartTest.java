/*
 * Robolectric tests of the start flow. SplashScreen starts LangActivity unless English is stored,
 * LangActivity stores the choice and relabels itself, and its done button opens MainActivity,
 * which starts LoginActivity while nobody is signed in.
 */
package com.prinetor.mli;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void splashOpensLanguageSelectionUntilALanguageIsStored() throws Exception {
        open(SplashScreen.class);
        started(LangActivity.class);
        // Storing Spanish still leads to the language screen, so only English skips it.
        english(false);
        open(SplashScreen.class);
        started(LangActivity.class);
    }

    @Test
    public void splashOpensTheMainScreenOnceEnglishIsStored() throws Exception {
        english(true);
        open(SplashScreen.class);
        started(MainActivity.class);
    }

    @Test
    public void choosingALanguageStoresItRelabelsAndDoneOpensTheMainScreen() throws Exception {
        LangActivity screen = open(LangActivity.class);
        assertFalse(shown(screen, R.id.btndone));
        screen.lang_esp(null);
        assertEquals("SELECCIONE SU IDIOMA", text(screen, R.id.title));
        assertEquals("HECHO", text(screen, R.id.btndone));
        // Each getBoolean default is the opposite of the expected value, so the check fails if the
        // lang key was never written.
        assertFalse(screen.getSharedPreferences("language", Context.MODE_PRIVATE).getBoolean("lang", true));
        screen.lang_eng(null);
        assertEquals("SELECT YOUR LANGUAGE", text(screen, R.id.title));
        assertTrue(screen.getSharedPreferences("language", Context.MODE_PRIVATE).getBoolean("lang", false));
        click(screen, R.id.btndone);
        MainActivity main = follow(MainActivity.class);
        // nobody is signed in yet
        started(LoginActivity.class);
        assertEquals("  Welcome guest, please log in.  ", text(main, R.id.username));
    }

    @Test
    public void aSplashLeftWithHomeOpensNothing() throws Exception {
        english(true);
        // The splash is set up and paused at once. Nothing may start within 3.5 seconds, so its
        // delayed start is expected to be skipped once it is paused.
        org.robolectric.Robolectric.buildActivity(SplashScreen.class).setup().pause();
        Thread.sleep(3500);
        noneStarted();
    }
}
