/*
 * Robolectric tests that drive the main, settings and sign-in screens against the in-memory
 * Backend, checking the texts, dialogs, popups and started activities that each control produces.
 * Six of the seven tests call english(...) first, and expected strings follow that stored
 * language: the store dialog reads in Spanish when english() is never called and in English after
 * english(true). The tests that need a loaded main screen go through main(), so later clicks act
 * on a screen whose karma already matches the backend. Help bubbles are read through bubble(), and
 * dialogs through dialog().
 */
package com.prinetor.mli;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

public class ScreensTest extends AppTest {

    /**
     * Creates the backend account before marking it signed in and opening the screen. It then
     * passes waitFor a check that the karma view shows the backend account's karma, and returns
     * the activity after that. A fresh Backend.Account starts at 100 karma, so a new account is
     * expected to show "100".
     */
    private static MainActivity main(String email) throws Exception {
        account(email, "secret", "Male");
        signedIn(email);
        MainActivity main = open(MainActivity.class);
        waitFor(() -> text(main, R.id.karma).equals(String.valueOf(Backend.account(email).karma)));
        return main;
    }

    /**
     * Takes the latest PopupWindow recorded by Robolectric's shadow of the application and asserts
     * it is still showing. It then reads the content view as a TextView, so a bubble with any
     * other content view fails the cast.
     */
    private static String bubble() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return ((TextView) popup.getContentView()).getText().toString();
    }

    @Test
    public void questionMarksAndTheInsightBatteryShowTheirHelpBubbles() throws Exception {
        english(true);
        MainActivity main = main("leo@mail.example");
        // qask1 counts as fully shown only if its visible on-screen rectangle is as wide as the
        // view itself, so a horizontally clipped button fails here.
        View ask = main.findViewById(R.id.qask1);
        Rect seen = new Rect();
        assertTrue(ask.getGlobalVisibleRect(seen));
        assertEquals(ask.getWidth(), seen.width());
        click(main, R.id.qask2);
        assertEquals("Do you want to know if you are in the famous called friend zone? then this test is for you", bubble());
        click(main, R.id.insightbatt);
        assertEquals("You have enough Karma to display your insight", bubble());
        // After the first click gave the enough-karma message, the bubble is expected to switch to
        // the stopped message once the karma view reads 0.
        type(main, R.id.karma, "0");
        click(main, R.id.insightbatt);
        assertEquals("Your insight was stopped, Reasson: No enough Karma :(", bubble());
    }

    @Test
    public void plusAsksToOpenTheStoreAndYesOpensIt() throws Exception {
        MainActivity main = main("leo@mail.example");
        click(main, R.id.add2);
        Dialog store = dialog();
        assertTrue(store instanceof WarningModalActivity);
        // This test never calls english(), so the question is expected in Spanish;
        // settingsButtonsOpenTheirScreens expects the English wording of the same dialog.
        assertEquals("Deseas abrir la tienda en linea?", text(store, R.id.custom_dialog));
        // Declining must both dismiss the dialog and start nothing. add1 then gets a fresh dialog,
        // and its yes button leads to ShopActivity.
        store.findViewById(R.id.btn_no).performClick();
        assertFalse(store.isShowing());
        noneStarted();
        click(main, R.id.add1);
        dialog().findViewById(R.id.btn_yes).performClick();
        ShopActivity shop = follow(ShopActivity.class);
        assertEquals("Comprar Karma", text(shop, R.id.title1));
    }

    @Test
    public void closingTheAppFromTheMainScreenFinishesIt() throws Exception {
        english(true);
        MainActivity main = main("leo@mail.example");
        // Each back press raises a question that answer() resolves. The negative button keeps the
        // activity alive. The positive one finishes it and starts CloseappActivity, which is
        // itself expected to be finishing.
        main.onBackPressed();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());
        main.onBackPressed();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        assertTrue(follow(CloseappActivity.class).isFinishing());
    }

    @Test
    public void howItWorksAndTheTermsShowTheirSixTextsInTheChosenLanguage() throws Exception {
        english(true);
        MainActivity main = main("leo@mail.example");
        click(main, R.id.how_it_works);
        Dialog help = dialog();
        assertTrue(help instanceof DialogActivity);
        assertTrue(text(help, R.id.text1).startsWith("Each insight have a minimun of 10 seconds"));
        assertTrue(text(help, R.id.text6).startsWith("Our algorithm is randomly"));
        TextView text2 = help.findViewById(R.id.text2);
        // The laid-out height of text2 must fit inside the view's height minus its top and bottom
        // padding, so the text is not cut off.
        assertTrue(text2.getLayout().getHeight()
                <= text2.getHeight() - text2.getTotalPaddingTop() - text2.getTotalPaddingBottom());
        help.findViewById(R.id.close).performClick();
        assertFalse(help.isShowing());

        // Spanish is stored before CreateHelpActivity opens, so its terms dialog is expected in
        // Spanish, while the already closed help dialog is still read below.
        english(false);
        CreateHelpActivity create = open(CreateHelpActivity.class);
        click(create, R.id.terms);
        Dialog terms = dialog();
        assertTrue(terms instanceof TermsActivity);
        assertTrue(text(terms, R.id.text1).startsWith("Cada vez que un usuario vea o responda tu insight"));
        assertTrue(text(terms, R.id.text6).startsWith("Al postear tu insight"));
        // Texts two to five are only checked for being non-empty, in both the terms dialog and the
        // earlier help dialog.
        for (int id : new int[] {R.id.text2, R.id.text3, R.id.text4, R.id.text5}) {
            assertFalse(text(terms, id).isEmpty());
            assertFalse(text(help, id).isEmpty());
        }
    }

    @Test
    public void settingsButtonsOpenTheirScreens() throws Exception {
        english(true);
        signedIn("leo@mail.example");
        SettingsActivity settings = open(SettingsActivity.class);
        assertEquals("APP Settings", text(settings, R.id.title));
        click(settings, R.id.btnlang);
        started(LangActivity.class);
        click(settings, R.id.btnaccount);
        started(EditinfoActivity.class);
        // R.id.settings leads to SettingsinAppActivity. btnterms is expected to show the
        // online-store warning dialog rather than start an activity.
        click(settings, R.id.settings);
        started(SettingsinAppActivity.class);
        click(settings, R.id.btnbuy);
        started(ShopActivity.class);
        click(settings, R.id.rewards);
        started(BalancesActivity.class);
        click(settings, R.id.btnterms);
        assertTrue(dialog() instanceof WarningModalActivity);
        assertEquals("Do you want to open the online store?", text(dialog(), R.id.custom_dialog));
        click(settings, R.id.close);
        started(MainActivity.class);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void theBuyButtonFollowsTheStoredMembership() {
        english(true);
        // Each open() builds a new SettingsActivity, so each one reads the acc_type preferences as
        // stored at that moment. With nothing stored, the buy and account buttons are invisible.
        assertEquals(View.INVISIBLE, open(SettingsActivity.class).findViewById(R.id.btnbuy).getVisibility());
        assertEquals(View.INVISIBLE, open(SettingsActivity.class).findViewById(R.id.btnaccount).getVisibility());
        // commit() writes synchronously, so the next screen reads membership false with
        // memberships "premium" and labels btnbuy "Upgrade Account". Switching membership to true
        // relabels it "Disable Ads".
        RuntimeEnvironment.getApplication().getSharedPreferences("acc_type", Context.MODE_PRIVATE).edit()
                .putBoolean("membership", false).putString("memberships", "premium").commit();
        assertEquals("Upgrade Account", text(open(SettingsActivity.class), R.id.btnbuy));
        RuntimeEnvironment.getApplication().getSharedPreferences("acc_type", Context.MODE_PRIVATE).edit()
                .putBoolean("membership", true).commit();
        assertEquals("Disable Ads", text(open(SettingsActivity.class), R.id.btnbuy));
    }

    @Test
    public void signInRefusesAnEmptyFieldWithoutAsking() throws Exception {
        english(true);
        account("leo@mail.example", "secret", "Male");
        LoginActivity login = open(LoginActivity.class);
        // With only the password filled, the email check fails first. The email is then filled and
        // the password cleared to reach the password check.
        type(login, R.id.password, "secret");
        click(login, R.id.buttonLogin);
        assertEquals("Please enter your email", toast());
        type(login, R.id.email, "leo@mail.example");
        type(login, R.id.password, "");
        click(login, R.id.buttonLogin);
        assertEquals("Please enter a password", toast());
        // Half a second lets any delayed work run before checking three things: no activity
        // started, no newer toast replaced the password message, and loggedin in myloginapp is
        // still false.
        Thread.sleep(500);
        noneStarted();
        assertEquals("Please enter a password", toast());
        assertFalse(login.getSharedPreferences("myloginapp", Context.MODE_PRIVATE).getBoolean("loggedin", false));
    }
}
