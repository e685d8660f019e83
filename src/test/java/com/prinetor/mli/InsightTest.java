/*
 * Drives the main, create, edit, help and reward screens and checks both what they show and how
 * the Backend accounts change. Each test first builds accounts and insights, either by sending
 * requests through call or by setting Backend.Account fields directly. It then marks a user as
 * signed in and, where needed, writes the shared preferences the screens read. Screen data arrives
 * asynchronously, so asserts that depend on a reply sit inside waitFor, and screen timers are
 * moved on by idling the main looper. The karma and heart numbers asserted here follow from the
 * backend's values for a new account, such as 100 karma.
 */
package com.prinetor.mli;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;

public class InsightTest extends AppTest {

    /**
     * Creates an insight for email through requests.php and asserts the reply is exactly
     * "success". The details are always "Details of " plus the title, which is why later checks
     * expect that text. who and type are passed as given, such as "Both" and "Votes".
     */
    private static void insight(String email, String title, String who, String type) throws Exception {
        assertEquals("success", call("requests.php", "email", email, "xtitle", title, "xdetails", "Details of " + title,
                "sex", who, "itype", type, "lang", "eng"));
    }

    /**
     * Writes the withrequests flag into the checkingrequests preferences. Tests set it to true
     * before opening a screen that must show the user's own insight. commit writes synchronously,
     * so the flag is stored before the next activity reads it.
     */
    private static void withInsight(boolean with) {
        RuntimeEnvironment.getApplication().getSharedPreferences("checkingrequests", Context.MODE_PRIVATE).edit()
                .putBoolean("withrequests", with).commit();
    }

    /**
     * Opens the main screen and waits until its karma view equals the backend karma for email, a
     * sign that the account reply has been applied. After that, callers can assert on the other
     * views without racing the load. The expected value is read again on each poll, so a karma
     * change made in the meantime is also seen.
     */
    private static MainActivity main(String email) throws Exception {
        MainActivity main = open(MainActivity.class);
        waitFor(() -> text(main, R.id.karma).equals(String.valueOf(Backend.account(email).karma)));
        return main;
    }

    /** The account type as the main screen stores it. */
    private static void accountType(String type) {
        // membership is true only for "standard", and memberships holds the type string itself;
        // for example, "premium" gives false and "premium".
        RuntimeEnvironment.getApplication().getSharedPreferences("acc_type", Context.MODE_PRIVATE).edit()
                .putBoolean("membership", type.equals("standard")).putString("memberships", type).commit();
    }

    /**
     * Returns the resource id the view's drawable was created from, so a shown image can be
     * compared with an R.drawable constant.
     */
    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theMainScreenShowsTheAccountAndTheVotesOnTheInsight() throws Exception {
        english(true);
        account("leo@mail.example", "secret", "Male");
        account("ana@mail.example", "secret", "Female");
        Backend.Account leo = Backend.account("leo@mail.example");
        leo.username = "leo";
        leo.type = "premium";
        insight("leo@mail.example", "Is she into me?", "Both", "Votes");
        String id = String.valueOf(leo.insight.id);
        // ana casts four votes, two yes, one no and one idk. Yes is 2 of 4, 50%, and no is 1 of 4,
        // 25%, as the percent labels below expect; idk counts toward the total but has no label
        // checked.
        for (String vote : new String[] {"yes", "yes", "no", "idk"}) {
            assertEquals("success", call("vote_insights.php", "email", "ana@mail.example", "votebutton", vote, "itype", "vote", "id", id));
        }
        signedIn("leo@mail.example");
        withInsight(true);
        MainActivity main = main("leo@mail.example");
        // The expected texts keep the spaces the screen adds around the username and the account
        // type.
        assertEquals("  Welcome: leo ", text(main, R.id.username));
        assertEquals("0", text(main, R.id.hearts));
        assertEquals(" Premium ", text(main, R.id.accountTXT));
        assertEquals(R.drawable.acc_premium, image((ImageView) main.findViewById(R.id.ribbon)));
        assertEquals(R.drawable.man, image((ImageView) main.findViewById(R.id.UserIcon)));
        assertEquals("Is she into me?", text(main, R.id.progress_title));
        assertTrue(shown(main, R.id.activity_progress));
        assertEquals("Yes 50%", text(main, R.id.percent_yes));
        assertEquals("No 25%", text(main, R.id.percent_no));
        // The gauge moves to its level over time; idling the main looper for two seconds lets it
        // reach the yes share, 50, compared within 0.01.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(50, ((BatteryIndicatorGauge) main.findViewById(R.id.thermoYes)).level, 0.01);
        // The main screen stores the account type it received under acc_type, the same preference
        // that accountType writes.
        assertEquals("premium", main.getSharedPreferences("acc_type", Context.MODE_PRIVATE).getString("memberships", ""));
    }

    @Test
    public void aTestIsBoughtWithKarmaOrTheStoreIsOffered() throws Exception {
        english(true);
        account("leo@mail.example", "secret", "Male");
        signedIn("leo@mail.example");
        MainActivity main = main("leo@mail.example");
        // Confirming button 4 starts QuestionActivity with Quiz set to 4 and lowers leo's karma
        // from the new-account value to 45.
        click(main, R.id.qtitlebtn4);
        answer(DialogInterface.BUTTON_POSITIVE);
        Intent quiz = started(QuestionActivity.class);
        assertEquals(4, quiz.getIntExtra("Quiz", 0));
        assertEquals(45, Backend.account("leo@mail.example").karma);

        // A fresh main screen is opened so it reads the lowered karma. With 45 karma the test on
        // button 5 is not bought: confirming opens the store, and karma stays 45.
        MainActivity poorer = main("leo@mail.example");
        click(poorer, R.id.qtitlebtn5);
        answer(DialogInterface.BUTTON_POSITIVE);
        started(ShopActivity.class);
        assertEquals(45, Backend.account("leo@mail.example").karma);
    }

    /**
     * Fills in and sends the create form. Passing 0 for who or type leaves that radio group
     * unchecked, so the validation cases can leave out one choice at a time. It returns without
     * waiting; the caller then checks a toast or follows the next screen.
     */
    private static CreateHelpActivity create(String title, String details, int who, int type) {
        CreateHelpActivity screen = open(CreateHelpActivity.class);
        type(screen, R.id.titlehelp, title);
        type(screen, R.id.details, details);
        if (who != 0) ((RadioButton) screen.findViewById(who)).setChecked(true);
        if (type != 0) ((RadioButton) screen.findViewById(type)).setChecked(true);
        click(screen, R.id.sendrequest);
        return screen;
    }

    @Test
    public void creatingAnInsightChecksTheFormSpendsAHeartAndShowsItOnTheMainScreen() throws Exception {
        english(true);
        account("leo@mail.example", "secret", "Male");
        signedIn("leo@mail.example");
        // The four incomplete forms cover title, details, help option and help type in turn. Each
        // gives its own toast, and none creates an insight, as the null check confirms.
        create("", "Details", R.id.radio_female, R.id.radio_vote);
        assertEquals("Please enter your title", toast());
        create("Title", "", R.id.radio_female, R.id.radio_vote);
        assertEquals("Please write your details", toast());
        create("Title", "Details", 0, R.id.radio_vote);
        assertEquals("Please choose any help option", toast());
        create("Title", "Details", R.id.radio_female, 0);
        assertEquals("Please choose help type", toast());
        assertNull(Backend.account("leo@mail.example").insight);

        // A comments request is stored with type "inbox" and who "Female", and it brings leo's
        // hearts to 0.
        create("Does she like me?", "We met at school", R.id.radio_female, R.id.radio_comments);
        ThankyouActivity thanks = follow(ThankyouActivity.class);
        assertTrue(text(thanks, R.id.dinamicTXT).startsWith("Thank you for creating a new Help Request"));
        Backend.Account leo = Backend.account("leo@mail.example");
        assertEquals(0, leo.hearts);
        assertEquals("inbox", leo.insight.type);
        assertEquals("Female", leo.insight.who);
        // Dismissing the thanks screen goes through CheckingDataActivity back to the main screen.
        // That screen shows the inbox panel with the new title and hides the request-help button.
        click(thanks, R.id.alrightbtn);
        follow(CheckingDataActivity.class);
        MainActivity main = follow(MainActivity.class);
        waitFor(() -> text(main, R.id.inbox_title).equals("Does she like me?"));
        assertTrue(shown(main, R.id.activity_inbox));
        assertFalse(shown(main, R.id.request_help));

        // With no hearts left, a second request shows the support-library AlertDialog, and
        // confirming it opens the store.
        create("Another", "One more", R.id.radio_female, R.id.radio_vote);
        waitFor(() -> dialog() instanceof android.support.v7.app.AlertDialog && dialog().isShowing());
        answer(DialogInterface.BUTTON_POSITIVE);
        started(ShopActivity.class);

        // With a heart restored but an insight already present, the request ends in an error
        // toast. The first insight keeps its title and the heart is not spent.
        leo.hearts = 1;
        create("Another", "One more", R.id.radio_female, R.id.radio_vote);
        toastSays("Sorry, we have some issues with your insight, please try again later.");
        assertEquals("Does she like me?", leo.insight.title);
        assertEquals(1, leo.hearts);
    }

    @Test
    public void theInsightIsEditedAndRemoved() throws Exception {
        english(true);
        account("leo@mail.example", "secret", "Male");
        insight("leo@mail.example", "Old title", "Both", "Votes");
        signedIn("leo@mail.example");
        withInsight(true);
        // The edit screen loads the current insight into the form; waiting for the title makes
        // sure the load is done before the details are read.
        EditRequestActivity edit = open(EditRequestActivity.class);
        waitFor(() -> text(edit, R.id.titlehelp).equals("Old title"));
        assertEquals("Details of Old title", text(edit, R.id.details));
        type(edit, R.id.titlehelp, "New title");
        ((RadioButton) edit.findViewById(R.id.radio_female)).setChecked(true);
        // Sending stores both the new title and the newly checked who value in the backend.
        click(edit, R.id.sendrequest);
        toastSays("Insight was updated");
        assertEquals("New title", Backend.account("leo@mail.example").insight.title);
        assertEquals("Female", Backend.account("leo@mail.example").insight.who);

        MainActivity main = main("leo@mail.example");
        assertEquals("New title", text(main, R.id.progress_title));
        // Removal asks for confirmation. After it, the insight is gone and the app passes through
        // CheckingDataActivity to a new main screen. That screen shows karma 100, the request-help
        // button and the no-insight text in place of the progress panel.
        click(main, R.id.removehelp);
        answer(DialogInterface.BUTTON_POSITIVE);
        toastSays("Insight Removed");
        assertNull(Backend.account("leo@mail.example").insight);
        follow(CheckingDataActivity.class);
        MainActivity after = follow(MainActivity.class);
        waitFor(() -> text(after, R.id.karma).equals("100"));
        assertTrue(shown(after, R.id.request_help));
        assertFalse(shown(after, R.id.activity_progress));
        assertEquals("You don't have any insight created.", text(after, R.id.noprogress_title));
    }

    /**
     * Reads the text of the latest toast's custom view through its R.id.text child, such as " + 1
     * ". It returns "" when no toast was shown or the toast has no custom view, so it can be
     * polled before the reward arrives.
     */
    private static String karmaToast() {
        View view = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return view == null ? "" : ((TextView) view.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void helpingOthersVotesOnTheirInsightsOnlyAndEarnsKarmaByAccountType() throws Exception {
        english(true);
        account("leo@mail.example", "secret", "Male");
        account("ana@mail.example", "secret", "Female");
        // Both users have an insight, but the help screen shows ana's; leo's own insight never
        // gets a vote here.
        insight("ana@mail.example", "Should I call him?", "Both", "Votes");
        insight("leo@mail.example", "My own question", "Both", "Votes");
        Backend.Account ana = Backend.account("ana@mail.example");
        signedIn("leo@mail.example");
        accountType("standard");
        InsightsActivity help = open(InsightsActivity.class);
        waitFor(() -> text(help, R.id.cloud_txt).equals("Should I call him?"));
        assertEquals("Details of Should I call him?", text(help, R.id.insightTXT));
        // ana's karma reads 99 once her insight is shown, and it falls to 98 after leo's vote.
        assertEquals(99, ana.karma);
        // The vote buttons appear only after a timer; idling the main looper for 11 seconds shows
        // them.
        assertFalse(shown(help, R.id.button1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertTrue(shown(help, R.id.button1));
        // A yes vote from a standard account adds one yes to ana's insight and gives leo 1 karma,
        // taking him from 100 to 101.
        click(help, R.id.button1);
        waitFor(() -> ana.insight.yes == 1);
        waitFor(() -> " + 1 ".equals(karmaToast()));
        assertEquals(101, Backend.account("leo@mail.example").karma);
        waitFor(() -> ana.karma == 98);
        assertEquals("Should I call him?", text(help, R.id.cloud_txt));

        // Setting both the backend type and the stored preference to premium raises the reward to
        // 3, taking leo from 101 to 104. The looper is idled another 11 seconds before the next
        // click.
        Backend.account("leo@mail.example").type = "premium";
        accountType("premium");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        click(help, R.id.button2);
        waitFor(() -> ana.insight.no == 1);
        waitFor(() -> " + 3 ".equals(karmaToast()));
        assertEquals(104, Backend.account("leo@mail.example").karma);
        // ana's insight counts both votes while leo's stays at 0.
        assertEquals(2, ana.insight.votes);
        assertEquals(0, Backend.account("leo@mail.example").insight.votes);
    }

    @Test
    public void aCommentOnACommentsInsightReachesItsOwner() throws Exception {
        // The screens run in Spanish here, so the toast checked below is the Spanish text.
        english(false);
        account("leo@mail.example", "secret", "Male");
        account("ana@mail.example", "secret", "Female");
        // A comments insight aimed at "Male" readers, which leo is.
        insight("ana@mail.example", "What do I tell him?", "Male", "Comentarios");
        signedIn("leo@mail.example");
        accountType("standard");
        InsightsActivity help = open(InsightsActivity.class);
        waitFor(() -> text(help, R.id.cloud_txt).equals("What do I tell him?"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        // For a comments insight the reply box is shown in place of the vote buttons.
        assertTrue(shown(help, R.id.sendreply));
        assertFalse(shown(help, R.id.button1));
        // An empty reply gives the empty-message toast. A typed reply reaches ana's inbox as a
        // message whose subject is the reply text, and it earns leo 1 karma.
        click(help, R.id.sendreply);
        assertEquals("Su mensaje no puede estar vacio", toast());
        type(help, R.id.message, "Tell him the truth");
        click(help, R.id.sendreply);
        waitFor(() -> " + 1 ".equals(karmaToast()));
        String inbox = call("fetch_messages.php", "account", "ana@mail.example");
        assertTrue(inbox, inbox.contains("\"subject\":\"Tell him the truth\""));
        assertEquals(101, Backend.account("leo@mail.example").karma);
    }

    @Test
    public void withNoInsightLeftHelpingOthersSaysThankYou() throws Exception {
        english(true);
        account("leo@mail.example", "secret", "Male");
        account("ana@mail.example", "secret", "Female");
        // Neither insight is offered to leo: ana's is for women only and eva has 0 karma. So the
        // help screen goes straight to the thanks screen with message 4.
        insight("ana@mail.example", "Only for women", "Female", "Votes");
        account("eva@mail.example", "secret", "Female");
        insight("eva@mail.example", "Out of karma", "Both", "Votes");
        Backend.account("eva@mail.example").karma = 0;
        signedIn("leo@mail.example");
        open(InsightsActivity.class);
        Intent thanks = started(ThankyouActivity.class);
        assertEquals(4, thanks.getIntExtra("message", 0));
    }

    @Test
    public void rewardsVotesOnAnotherUsersInsight() throws Exception {
        english(true);
        account("leo@mail.example", "secret", "Male");
        account("ana@mail.example", "secret", "Female");
        insight("ana@mail.example", "Should I call him?", "Both", "Votes");
        Backend.account("ana@mail.example").username = "ana";
        signedIn("leo@mail.example");
        // The rewards screen shows another user's insight with her username and the female avatar.
        // A yes vote adds to her yes count and gives leo 1 karma.
        BalancesActivity rewards = open(BalancesActivity.class);
        waitFor(() -> text(rewards, R.id.insighttitle).equals("Should I call him?"));
        assertEquals("ana", text(rewards, R.id.footer_username));
        assertEquals(R.drawable.female, image((ImageView) rewards.findViewById(R.id.avatar)));
        click(rewards, R.id.button1);
        toastSays("+ 1 Karma");
        assertEquals(1, Backend.account("ana@mail.example").insight.yes);
        assertEquals(101, Backend.account("leo@mail.example").karma);
    }

    @Test
    public void anAccountTheBackendDoesNotKnowIsToldSoAndNoScreenWaitsForever() throws Exception {
        english(true);
        signedIn("gone@mail.example");
        open(MainActivity.class);
        waited();
        assertEquals("Connectivity Error", toast());
        open(CreateHelpActivity.class);
        waited();
        assertEquals("Connnectivity Error", toast());
        open(EditRequestActivity.class);
        waited();
        assertEquals("Connnectivity Error", toast());
    }
}
