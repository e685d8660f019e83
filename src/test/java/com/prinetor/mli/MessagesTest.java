/*
 * Checks the inbox list and the single-message screen: listing, opening, rating, replying to and
 * reporting a message, plus a load that fails. Messages come from the comment helper, in which leo
 * answers ana's comments insight through vote_insights.php with itype inbox, putting a message in
 * ana's inbox. Message state is read back through field from loadmsg.php, so the asserts see what
 * the backend stored as well as what the screen shows.
 */
package com.prinetor.mli;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

import backend.Backend;

public class MessagesTest extends AppTest {

    /** The register form takes a "+" in an email; every request must carry it as it is. */
    private static final String ANA = "ana+love@mail.example";

    /** leo comments on ana's insight and returns the id of his message. */
    private static String comment(String text) throws Exception {
        // The returned message id is taken to be one above the insight id; for example, insight 5
        // gives message 6. This relies on the backend numbering the message right after the
        // insight.
        account(ANA, "secret", "Female");
        account("leo@mail.example", "secret", "Male");
        Backend.account("leo@mail.example").username = "leo";
        assertEquals("success", call("requests.php", "email", ANA, "xtitle", "What do I tell him?",
                "xdetails", "Details", "sex", "Both", "itype", "Comments"));
        String insight = String.valueOf(Backend.account(ANA).insight.id);
        assertEquals("success", call("vote_insights.php", "email", "leo@mail.example", "votebutton", text,
                "itype", "inbox", "id", insight));
        return String.valueOf(Integer.parseInt(insight) + 1);
    }

    /**
     * Waits until the asynchronous load has set the list's adapter, then has Robolectric build its
     * rows so getChildAt and findViewById reach them.
     */
    private static ListView inbox(InboxActivity screen) throws Exception {
        ListView list = screen.getListView();
        waitFor(() -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void theInboxListsReceivedMessagesAndOpensThem() throws Exception {
        english(true);
        account("eva@mail.example", "secret", "Female");
        signedIn("eva@mail.example");
        InboxActivity empty = open(InboxActivity.class);
        // With no messages the list shows one row whose subject reads "No messages yet".
        inbox(empty);
        assertEquals("No messages yet", text(empty, R.id.subject));

        String id = comment("Tell him the truth");
        signedIn(ANA);
        InboxActivity screen = open(InboxActivity.class);
        ListView list = inbox(screen);
        assertEquals(1, list.getCount());
        assertEquals("leo", text(screen, R.id.from));
        // An unread row shows "New Message..." in place of its subject. Clicking it starts
        // MessagesActivity with the message id as the Message extra, and once the message is
        // opened the row reads "Seen".
        assertEquals("New Message...", text(screen, R.id.subject));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent open = started(MessagesActivity.class);
        assertEquals(id, open.getStringExtra("Message"));

        MessagesActivity message = open(MessagesActivity.class, open);
        waitFor(() -> text(message, R.id.insightTXT).equals("Tell him the truth"));
        assertEquals("leo", text(message, R.id.footer_username));
        assertTrue(shown(message, R.id.sendreply));
        assertEquals("Seen", text(open(InboxActivity.class), R.id.subject));
    }

    @Test
    public void aMessageIsRatedAnsweredAndReported() throws Exception {
        english(true);
        String id = comment("Tell him the truth");
        signedIn(ANA);
        MessagesActivity message = open(MessagesActivity.class, new Intent().putExtra("Message", id));
        waitFor(() -> shown(message, R.id.button1));

        // like and dislike exclude each other. Pressing dislike after like sets dislike to 1,
        // resets like to 0 and shows the pressed dislike image.
        click(message, R.id.button1);
        toastSays("Kept feeling");
        assertEquals("1", field(id, "like"));
        click(message, R.id.button2);
        waitFor(() -> "1".equals(field(id, "dislike")));
        assertEquals("0", field(id, "like"));
        assertEquals(R.drawable.dislikepressed, shadowOf(((ImageView) message.findViewById(R.id.button2)).getDrawable()).getCreatedFromResId());

        // A sent reply clears the text box and arrives in leo's inbox with the reply as its
        // subject.
        type(message, R.id.message, "Thank you!");
        click(message, R.id.sendreply);
        waitFor(() -> text(message, R.id.message).isEmpty());
        String leosInbox = call("fetch_messages.php", "account", "leo@mail.example");
        assertTrue(leosInbox, leosInbox.contains("\"subject\":\"Thank you!\""));

        // After confirmation, reporting hides the reply box and sets status to "reported". Opening
        // the message again shows the reported notice without rating buttons, and for leo it reads
        // as removed.
        click(message, R.id.button3);
        answer(DialogInterface.BUTTON_POSITIVE);
        toastSays("Message Reported, Thank you");
        assertFalse(shown(message, R.id.sendreply));
        assertEquals("reported", field(id, "status"));
        MessagesActivity again = open(MessagesActivity.class, new Intent().putExtra("Message", id));
        waitFor(() -> text(again, R.id.message).startsWith("Dear user you have reported this message"));
        assertFalse(shown(again, R.id.button1));

        signedIn("leo@mail.example");
        MessagesActivity notHis = open(MessagesActivity.class, new Intent().putExtra("Message", id));
        waitFor(() -> text(notHis, R.id.insightTXT).equals("Sorry this message was removed"));
    }

    /**
     * Loads message id as ana through loadmsg.php and returns the named field of the first entry
     * of the result array as a string, such as "1" for like. It throws if the reply lacks that
     * shape.
     */
    private static String field(String id, String name) throws Exception {
        String json = call("loadmsg.php", "account", ANA, "messageid", id);
        return new org.json.JSONObject(json).getJSONArray("result").getJSONObject(0).getString(name);
    }

    @Test
    public void aMessageThatDoesNotLoadOffersNoVote() throws Exception {
        english(true);
        signedIn("gone@mail.example"); // no longer known to the backend
        // The load fails for an unknown account, so neither rating button is ever shown.
        MessagesActivity message = open(MessagesActivity.class, new Intent().putExtra("Message", "7"));
        waited();
        assertEquals("Connectivity Error", toast());
        assertFalse(shown(message, R.id.button1));
        assertFalse(shown(message, R.id.button2));
    }
}
