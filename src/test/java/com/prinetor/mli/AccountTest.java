/*
 * Robolectric tests that drive the real account screens against the Backend through AppTest's
 * helpers. They cover signing up and signing in, the profile, password and notification screens,
 * and how those screens behave when signed out, offline, or signed in with an email the Backend
 * does not know. Each test sets the language flag first, because the expected toast texts depend
 * on it, and accounts are seeded over HTTP before a screen opens.
 */
package com.prinetor.mli;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RadioButton;

import org.junit.Test;

import backend.Backend;

public class AccountTest extends AppTest {

    /**
     * Fills the register form by view id as the layout names them. Fixed name texts go into
     * current_password and password, the email into password_again, and the password twice into
     * regpassword and regpassword2. No sex radio is checked, so callers check one when the form
     * should pass.
     */
    private static RegisterActivity form(String email, String password, String again) {
        RegisterActivity screen = open(RegisterActivity.class);
        type(screen, R.id.current_password, "Ana");
        type(screen, R.id.password, "Diaz");
        type(screen, R.id.password_again, email);
        type(screen, R.id.regpassword, password);
        type(screen, R.id.regpassword2, again);
        return screen;
    }

    private static void check(android.app.Activity screen, int radio) {
        ((RadioButton) screen.findViewById(radio)).setChecked(true);
    }

    @Test
    public void registerOpensThankYouAndRefusesTheSameEmailTwice() throws Exception {
        english(true);
        RegisterActivity screen = form("ana@mail.example", "secret", "secret");
        // The form passes only with a sex chosen; the Backend records the female choice as "fe",
        // as asserted below.
        check(screen, R.id.radioFemale);
        click(screen, R.id.registerbtn);
        ThankyouActivity thanks = follow(ThankyouActivity.class);
        assertTrue(text(thanks, R.id.dinamicTXT).startsWith("Thank you for openning an account"));
        assertEquals("fe", Backend.account("ana@mail.example").sex);
        assertTrue(screen.getSharedPreferences("myloginapp", Context.MODE_PRIVATE).getBoolean("loggedin", false));
        assertEquals("ana@mail.example", screen.getSharedPreferences("myloginapp", Context.MODE_PRIVATE).getString("email", ""));
        click(thanks, R.id.alrightbtn);
        // The thank-you button leads to sign-in. The second form reuses the same email, which must
        // be refused without replacing the stored password.
        started(LoginActivity.class);

        RegisterActivity again = form("ana@mail.example", "other", "other");
        check(again, R.id.radioMale);
        click(again, R.id.registerbtn);
        toastSays("Email already in use in other account");
        assertEquals("secret", Backend.account("ana@mail.example").password);
    }

    @Test
    public void registerChecksTheFormFirst() throws Exception {
        english(false);
        RegisterActivity screen = form("ana@mail.example", "secret", "secret");
        // Each form below breaks one rule: an empty name, a malformed email, unequal passwords,
        // and finally no sex chosen. Each toast names only that rule.
        type(screen, R.id.current_password, "");
        click(screen, R.id.registerbtn);
        assertEquals("Por favor escriba su nombre", toast());
        screen = form("ana@mail", "secret", "secret");
        click(screen, R.id.registerbtn);
        assertEquals("Correo Electronico Invalido", toast());
        screen = form("ana@mail.example", "secret", "secreto");
        click(screen, R.id.registerbtn);
        assertEquals("Contraseñas no concuerdan", toast());
        screen = form("ana@mail.example", "secret", "secret");
        click(screen, R.id.registerbtn);
        assertEquals("Por favor escoja su genero", toast());
        // Gives any stray request time to answer before checking that no screen started and no
        // account was created.
        Thread.sleep(300);
        noneStarted();
        assertNull(Backend.account("ana@mail.example"));
    }

    @Test
    public void signInChecksThePasswordAndLogoutForgetsTheLogin() throws Exception {
        english(true);
        account("leo@mail.example", "secret", "Male");
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.email, "leo@mail.example");
        type(login, R.id.password, "wrong");
        click(login, R.id.buttonLogin);
        toastSays("Wrong email or password");
        assertFalse(login.getSharedPreferences("myloginapp", Context.MODE_PRIVATE).getBoolean("loggedin", false));

        type(login, R.id.password, "secret");
        click(login, R.id.buttonLogin);
        // A correct sign-in passes through CheckingDataActivity to MainActivity. The test then
        // waits for the karma text 100, which shows the main screen has loaded the new account.
        follow(CheckingDataActivity.class);
        MainActivity main = follow(MainActivity.class);
        waitFor(() -> text(main, R.id.karma).equals("100"));
        assertTrue(login.getSharedPreferences("myloginapp", Context.MODE_PRIVATE).getBoolean("loggedin", false));

        click(main, R.id.logoutbutton);
        // Reading loggedin with default true and email with default null makes the checks fail if
        // logout only removed the keys instead of writing false and an empty string.
        answer(DialogInterface.BUTTON_POSITIVE);
        started(LoginActivity.class);
        assertFalse(main.getSharedPreferences("myloginapp", Context.MODE_PRIVATE).getBoolean("loggedin", true));
        assertEquals("", main.getSharedPreferences("myloginapp", Context.MODE_PRIVATE).getString("email", null));
    }

    @Test
    public void forgotPasswordKnowsRegisteredEmailsOnly() throws Exception {
        english(true);
        account("leo@mail.example", "secret", "Male");
        ForgotpwdActivity screen = open(ForgotpwdActivity.class);
        // An empty email is refused on the device, so the toast is read at once without waiting
        // for the network.
        click(screen, R.id.btn_forgot);
        assertEquals("Email field empty", toast());
        type(screen, R.id.password_again, "nobody@mail.example");
        click(screen, R.id.btn_forgot);
        toastSays("Email not registered");
        type(screen, R.id.password_again, "leo@mail.example");
        click(screen, R.id.btn_forgot);
        Intent thanks = started(ThankyouActivity.class);
        // The thank-you screen picks its text from the int extra "message"; 1 selects the
        // email-sent text, checked by opening that screen with the same intent.
        assertEquals(1, thanks.getIntExtra("message", 0));
        assertTrue(text(open(ThankyouActivity.class, thanks), R.id.dinamicTXT).startsWith("We have sent you an email"));
    }

    @Test
    public void accountInfoLoadsSavesAndRefusesAnotherAccountsEmailOrUsername() throws Exception {
        english(true);
        account("leo@mail.example", "secret", "Male");
        account("ana@mail.example", "secret", "Female");
        Backend.account("ana@mail.example").username = "ana";
        Backend.account("leo@mail.example").firstname = "Leon";
        signedIn("leo@mail.example");
        EditinfoActivity screen = open(EditinfoActivity.class);
        // The profile loads asynchronously. The email field filling in marks that the reply has
        // arrived, after which the first name shown must be the Backend's.
        waitFor(() -> text(screen, R.id.password_again).equals("leo@mail.example"));
        assertEquals("Leon", text(screen, R.id.current_password));
        // A username, then an email, taken by the other account must each be refused before a
        // valid change is saved.
        type(screen, R.id.username, "ana");
        click(screen, R.id.updatebtn);
        toastSays("Username already in use");
        type(screen, R.id.username, "leo");
        type(screen, R.id.password_again, "ana@mail.example");
        click(screen, R.id.updatebtn);
        toastSays("Email already in use");
        type(screen, R.id.password_again, "leo@mail.example");
        type(screen, R.id.current_password, "Leo");
        click(screen, R.id.updatebtn);
        toastSays("Thank you for keep your info updated :)");
        assertEquals("leo", Backend.account("leo@mail.example").username);
        assertEquals("Leo", Backend.account("leo@mail.example").firstname);
    }

    @Test
    public void passwordChangeNeedsTheCurrentPassword() throws Exception {
        english(true);
        account("leo@mail.example", "secret", "Male");
        signedIn("leo@mail.example");
        ChangepwdActivity screen = open(ChangepwdActivity.class);
        // Waits until the account id view shows a value, the sign that the screen's load has
        // finished.
        waitFor(() -> !text(screen, R.id.accountid).isEmpty());
        type(screen, R.id.current_password, "wrong");
        type(screen, R.id.password, "newer");
        type(screen, R.id.password_again, "newer");
        click(screen, R.id.updatebtn);
        toastSays("Current password incorrect");
        type(screen, R.id.current_password, "secret");
        click(screen, R.id.updatebtn);
        toastSays("Your password was updated successfully");
        // Checks the change at the Backend directly: the old password now fails and the new one
        // succeeds.
        assertEquals("failure", call("login.php", "email", "leo@mail.example", "password", "secret"));
        assertEquals("success", call("login.php", "email", "leo@mail.example", "password", "newer"));
    }

    @Test
    public void notificationSettingsLoadAndSaveTheThreeFlags() throws Exception {
        english(false);
        account("leo@mail.example", "secret", "Male");
        // Only push3 is off in the Backend, so the loaded radios must read yes, yes, no before the
        // test flips flags 1 and 3.
        Backend.account("leo@mail.example").push3 = false;
        signedIn("leo@mail.example");
        SettingsinAppActivity screen = open(SettingsinAppActivity.class);
        waitFor(() -> ((RadioButton) screen.findViewById(R.id.no3)).isChecked());
        assertTrue(((RadioButton) screen.findViewById(R.id.yes1)).isChecked());
        assertTrue(((RadioButton) screen.findViewById(R.id.yes2)).isChecked());
        check(screen, R.id.no1);
        check(screen, R.id.yes3);
        click(screen, R.id.btnapply);
        toastSays("Cambios guardados");
        Backend.Account leo = Backend.account("leo@mail.example");
        assertFalse(leo.push1);
        assertTrue(leo.push2);
        assertTrue(leo.push3);
    }

    @Test
    public void accountScreensOpenedSignedOutOnlySendToSignIn() throws Exception {
        // With no stored login, both screens start LoginActivity. settle then runs the looper for
        // a second, so late replies are handled within this test.
        open(ChangepwdActivity.class);
        started(LoginActivity.class);
        open(EditinfoActivity.class);
        started(LoginActivity.class);
        settle();
    }

    @Test
    public void accountScreensLetGoOfTheirWaitWhenTheNetworkIsDown() throws Exception {
        english(true);
        signedIn("leo@mail.example");
        // Keeps the old port so finally can restore it and later tests reach the Backend again.
        // While port 1 is set, every request from these screens fails.
        String proxy = System.getProperty("https.proxyPort");
        System.setProperty("https.proxyPort", "1"); // nothing listens there
        try {
            open(ChangepwdActivity.class);
            // waited passes only once each screen's wait dialog is dismissed, which must happen on
            // a failed request too.
            waited();
            open(EditinfoActivity.class);
            waited();
        } finally {
            System.setProperty("https.proxyPort", proxy);
        }
    }

    @Test
    public void aReplyOtherThanSuccessSavesNothing() throws Exception {
        english(true);
        signedIn("gone@mail.example"); // no longer known to the backend
        // Both screens must report a reply other than success as a connection error.
        ChangepwdActivity password = open(ChangepwdActivity.class);
        waited();
        type(password, R.id.current_password, "secret");
        type(password, R.id.password, "newer");
        type(password, R.id.password_again, "newer");
        click(password, R.id.updatebtn);
        waited();
        assertEquals("Connection Error....", toast());

        EditinfoActivity info = open(EditinfoActivity.class);
        waited();
        type(info, R.id.current_password, "Leo");
        type(info, R.id.password, "Diaz");
        type(info, R.id.password_again, "new@mail.example");
        type(info, R.id.username, "leo");
        click(info, R.id.updatebtn);
        waited();
        assertEquals("Connection Error....", toast());
        // The failed profile update must leave the stored login email as it was, not the new one
        // typed in.
        assertEquals("gone@mail.example", info.getSharedPreferences("myloginapp", Context.MODE_PRIVATE).getString("email", ""));
    }
}
