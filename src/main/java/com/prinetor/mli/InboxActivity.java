/*
 * Fetches the stored account's messages from a web endpoint and shows them as a tappable list.
 * onCreate reads the saved email and language flag, shows a progress dialog the user cannot
 * cancel, and queues a Volley string request; the success and error listeners both close the
 * dialog. On success the body loses its non-ASCII characters and goes to showJSON. showJSON turns
 * each message into a map of display labels, binds the maps to list rows, and opens
 * MessagesActivity with the id of the tapped row. When the language flag is true the dialog and
 * row labels are in English; when it is false they are in Spanish.
 */
package com.prinetor.mli;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxActivity extends ListActivity {
    
    /**
     * The URL ends in "account=", so the encoded email is appended directly as that query value.
     */
    private static final String INBOX_URL = "https://apps.example/mli_app/fetch_messages.php?account=";
    /**
     * Set again on each tap to the id view of the tapped row.
     */
    private TextView hiddenid;
    private ProgressDialog loading;
    private ProgressDialog pDialog;
    private boolean idiom = false;
    private boolean loggedIn = false;
    private boolean withrequests = false;
    MediaPlayer mp = null;
    
    JSONArray inbox = null;

    /**
     * These keys name the fields read from each message object; TAG_ID, TAG_FROM, TAG_SUBJECT and
     * TAG_DATE also key the row maps that the adapter reads.
     */
    private static final String TAG_ID = "id";
    private static final String TAG_FROM = "from";
    private static final String TAG_SUBJECT = "subject";
    private static final String TAG_DATE = "date";
    private static final String TAG_MESSAGES = "messages";
    private static final String TAG_READ = "read";
    private static final String TAG_EMAIL = "email";
    
    /**
     * Backing data for the list, with one map per message, appended in showJSON.
     */
    ArrayList<HashMap<String, String>> inboxList;
    
    /**
     * These carry over between loop iterations, but every path through the loop sets both before a
     * row is built, so no label leaks from the previous message.
     */
    String msg_alert = "";
    String msg_sender = "";


    private RequestQueue requestQueue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.inbox_list);
        // one queue serves this screen's requests; it stops with the screen
        requestQueue = Volley.newRequestQueue(this);
            
        inboxList = new ArrayList<HashMap<String, String>>();
        // When no email is stored, the literal "Not Available" is sent as the account.
        SharedPreferences prefs = getSharedPreferences("myloginapp", MODE_PRIVATE);
        loggedIn = prefs.getBoolean("loggedin", false);
        String uname = prefs.getString("email", "Not Available");
        
        SharedPreferences lang = getSharedPreferences("language", MODE_PRIVATE);
        // LangActivity stores true for English and false for Spanish.
        idiom = lang.getBoolean("lang", false);
        
        if(idiom){
            // The last two arguments make the dialog non-indeterminate and non-cancelable, so only
            // the request listeners close it.
            loading = ProgressDialog.show(InboxActivity.this,"Please wait...","Getting Information...",false,false);
        }else{
            loading = ProgressDialog.show(InboxActivity.this,"Espera Por Favor...","Obteniendo Mensajes...",false,false);
        }
        
        SharedPreferences requests = getSharedPreferences("checkingrequests", MODE_PRIVATE);
        withrequests = requests.getBoolean("withrequests",false);
        
        StringRequest stringRequest = new StringRequest(INBOX_URL + Uri.encode(uname),
            new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    loading.dismiss();
                    // Removes every character outside 0x00–0x7F before parsing, e.g. "José"
                    // becomes "Jos".
                    String clean_string = response.replaceAll("[^\\x00-\\x7F]", "");
                    showJSON(clean_string);
                }
            },
            new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loading.dismiss();
                    // This message is in English whatever the language flag, and the request is
                    // not retried.
                    Toast.makeText(InboxActivity.this, "Connectivity Error", Toast.LENGTH_LONG).show();
                }
            }
        );
        
        requestQueue.add(stringRequest);
    }
    
    private void showJSON(String response){
            
            try {
                // Expects an object holding a "messages" array.
                JSONObject jsonObj = new JSONObject(response);
                JSONArray inbox = jsonObj.getJSONArray(TAG_MESSAGES);
                // On an empty array this throws JSONException, which jumps to the catch and leaves
                // the list with no rows.
                inbox.getJSONObject(0);
                
                for (int i = 0; i < inbox.length(); i++) {
                    JSONObject c2 = inbox.getJSONObject(i);
                    
                    // getString throws when a key is absent, which stops the loop; rows added
                    // before that point stay in the list.
                    String id = c2.getString(TAG_ID);
                    String from = c2.getString(TAG_FROM);
                    // The subject field must be present, but the row shows the status label in its
                    // place.
                    c2.getString(TAG_SUBJECT);
                    String date = c2.getString(TAG_DATE);
                    String read = c2.getString(TAG_READ);
                    
                    // An id of "0", even with surrounding spaces, marks a placeholder entry for an
                    // empty inbox, and both labels are replaced with the no-messages text.
                    if (id.trim().equalsIgnoreCase("0")) {
                        if (idiom == true) {
                           msg_alert = "No messages yet";
                           msg_sender = "No user answer";
                        } else {
                            msg_alert = "No hay mensajes aun";
                            msg_sender = "Ningun usuario respondio";
                         }
                    }else {
                        // A read value of "opened", in any case, shows as seen; any other value
                        // shows as new.
                        if (read.equalsIgnoreCase("opened")) {
                            if (idiom == true) {
                                msg_alert = "Seen";
                            } else {
                                msg_alert = "Visto";
                            }
                        } else {
                            if (idiom == true) {
                                msg_alert = "New Message...";
                            } else {
                                msg_alert = "Nuevo Mensaje...";
                            }
                        }
                    }
                    if (id.trim().equalsIgnoreCase("0")) {
                        // the placeholder keeps its "no user answer" sender
                    } else if (from.equalsIgnoreCase("")) {
                        if (idiom == true) {
                            msg_sender = "Anonymous User";
                        } else {
                            msg_sender = "Usuario Anónimo";
                        }
                    } else {
                        msg_sender = from;
                    }
                    
                    // tmp hash map for single message
                    HashMap<String, String> inboxs = new HashMap<String, String>();
                    
                    // adding each child node to HashMap key => value
                    inboxs.put(TAG_ID, id);
                    inboxs.put(TAG_FROM, msg_sender);
                    inboxs.put(TAG_SUBJECT, msg_alert);
                    inboxs.put(TAG_DATE, date);
                    
                    // adding message to inbox list
                    inboxList.add(inboxs);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            
            runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                          // Keys and view ids pair up by position: from→R.id.from,
                          // subject→R.id.subject, date→R.id.date, id→R.id.id; the id view carries
                          // the message id that a tap reads back.
                          ListAdapter adapter = new SimpleAdapter(
                           InboxActivity.this, inboxList, R.layout.inbox_list_item,
                                                                   new String[]{ TAG_FROM, TAG_SUBJECT,
                                                                                TAG_DATE, TAG_ID }, new int[]{
                                                                                   R.id.from, R.id.subject,
                                                                                   R.id.date, R.id.id });
                          setListAdapter(adapter);
                          }
                          });
            
            ListView lv = getListView();
            // Typing on the list filters rows through the adapter's filter.
            lv.setTextFilterEnabled(true);
            
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    
                    // position counts from the top of the adapter, while getChildAt counts only
                    // the visible rows, e.g. position 12 with first visible 10 gives child 2.
                    int nFirstPos = getListView().getFirstVisiblePosition();
                    int nWantedPos = position - nFirstPos;
                    if (nWantedPos < 0 || nWantedPos > getListView().getChildCount()
                            || getListView().getChildAt(nWantedPos) != null) {
                    
                        // The message id is read from the row's view, not from inboxList.
                        hiddenid = (TextView) getListView().getChildAt(nWantedPos)
                        .findViewById(R.id.id);
                        
                        String this_id = String.valueOf(hiddenid.getText());
                        
                        Intent i = new Intent(InboxActivity.this,
                                              MessagesActivity.class);
                        Bundle grouid = new Bundle();
                        // The tapped message id travels under the key "Message".
                        grouid.putString("Message", this_id);
                        i.putExtras(grouid);
                        startActivity(i);
                    }
                    
                }
            });
    }


    /**
     * Resets and releases any earlier player before creating a new one, so this screen holds at
     * most one player.
     */
    protected void managerOfSound(String audio) {
        
        if (mp != null) {
            mp.reset();
            mp.release();
        }
        
        if(audio == "dialog"){
            mp = MediaPlayer.create(InboxActivity.this, R.raw.modal);
        }else if (audio == "vote_done"){
            mp = MediaPlayer.create(InboxActivity.this, R.raw.vote_done);
        }else{
            mp = MediaPlayer.create(InboxActivity.this, R.raw.click);
        }
        
        mp.start();
    }
    
    
    @Override
    public void onBackPressed(){
        // Opens MainActivity instead of the default back behaviour; super is not called, so this
        // screen is not finished here.
        Intent i = new Intent(InboxActivity.this,MainActivity.class);
        startActivity(i);   
    }
    
    /**
     * Has the public (View) signature used by XML onClick handlers.
     */
    public void Back_to_home(View view){
        this.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends dispatch of any request still pending when the screen closes.
        requestQueue.stop();
    }
}
