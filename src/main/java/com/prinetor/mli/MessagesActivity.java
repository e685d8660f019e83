/*
 * Shows one inbox message fetched from the backend and lets a logged-in user like or dislike it,
 * report it, or send a reply to it. onCreate reads the message id from the launching intent,
 * applies English or Spanish labels from a stored language flag, and calls load_msg, whose GET
 * response is cleaned and passed to showJSON to fill the views. The loaded id is kept in the
 * voteid field, which submit_feedback and send_reply read back as the id they POST; flagmsg uses
 * MsgId instead. All requests share one Volley queue and the loading dialog field, and going back
 * may show an interstitial ad before InboxActivity opens.
 */
package com.prinetor.mli;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessagesActivity extends Activity {

    //Declare Variables
    private EditText voteid,message;
    /**
     * insightTXT shows the message body or a loading or removed notice, username shows the
     * sender's name, and the three TXT views label the vote and report controls.
     */
    private TextView username,sender_id,insightTXT,yesTXT,noTXT,idkTXT;
    private Button sendreply,next;
    /**
     * yesbtn, nobtn and idkbtn are the like, dislike and report controls; the first two switch
     * between pressed and unpressed drawables to show the current vote.
     */
    private ImageView yesbtn, nobtn, idkbtn, langicon, USERicon;
    // Progress Dialog
    private ProgressDialog loading;
    /**
     * Re-read from the myloginapp preferences each time a request is built; only onCreate branches
     * on it.
     */
    private boolean loggedIn = false;
    /**
     * idiom is true for English and false for Spanish; it picks every label, toast and the lang
     * value sent to the backend. memberships mirrors the acc_type flag whenever a reply or vote is
     * sent.
     */
    private boolean idiom=false, memberships=false;
    /**
     * Player for the current sound effect; managerOfSound releases the previous one before
     * creating the next, and onDestroy releases the last one.
     */
    MediaPlayer mp = null;
    /**
     * Set from the stored membership flag; it decides whether mInterstitialAd is created, and
     * onBackPressed checks it so the ad object is only touched when it exists.
     */
    private boolean isAd = false;
    /**
     * Created only when isAd is true, so it stays null otherwise.
     */
    InterstitialAd mInterstitialAd;
    /**
     * Id of the message this screen shows, taken once from the intent; load_msg and flagmsg both
     * use it.
     */
    String MsgId = "";
    /**
     * Language code, eng or esp, set by load_msg just before it builds the request URL.
     */
    String sendlang = "";
    /**
     * Every request method adds to this queue, so it must be created before load_msg is first
     * called from onCreate.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android does not allow window features to be
        // requested once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.app_messages);
        // one queue serves this screen's requests; it stops with the screen
        requestQueue = Volley.newRequestQueue(this);

        //Message id passed in by the caller
        Bundle extras = getIntent().getExtras();
        // The launching intent must carry extras with a Message entry; if the key is absent the
        // value is null and is concatenated into the load URL as the text null.
        String InboxId = extras.getString("Message");
        MsgId = InboxId;

        //Variables Named
        voteid = (EditText) findViewById(R.id.voteid);
        sender_id = (TextView) findViewById(R.id.sender_id);
        insightTXT = (TextView) findViewById(R.id.insightTXT);
        yesTXT = (TextView) findViewById(R.id.yesTXT);
        noTXT = (TextView) findViewById(R.id.noTXT);
        idkTXT = (TextView) findViewById(R.id.idkTXT);
        message = (EditText) findViewById(R.id.message);
        sendreply = (Button) findViewById(R.id.sendreply);
        next = (Button) findViewById(R.id.next);
        yesbtn = (ImageView) findViewById(R.id.button1);
        nobtn = (ImageView) findViewById(R.id.button2);
        idkbtn = (ImageView) findViewById(R.id.button3);
        USERicon = (ImageView) findViewById(R.id.avatar);
        username = (TextView) findViewById(R.id.footer_username);
        langicon = (ImageView) findViewById(R.id.lang);

        // Loaded from the app's assets once and applied to all eight text views below.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Kingthings_Exeter.ttf");

        insightTXT.setTypeface(custom_font);
        yesTXT.setTypeface(custom_font);
        noTXT.setTypeface(custom_font);
        idkTXT.setTypeface(custom_font);
        username.setTypeface(custom_font);
        message.setTypeface(custom_font);
        sendreply.setTypeface(custom_font);
        next.setTypeface(custom_font);


        // Generic avatar until showJSON picks one from the sender's sex code.
        USERicon.setImageResource(R.drawable.userwm);

        //Load Variables
        SharedPreferences language;
        language = getSharedPreferences("language", Context.MODE_PRIVATE);
        // The lang flag defaults to false, so a user who never chose a language gets Spanish.
        idiom = language.getBoolean("lang", false);

        // Get login values
        SharedPreferences loginPreferences = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        // A missing loggedin flag counts as logged out.
        loggedIn = loginPreferences.getBoolean("loggedin", false);
        String uname = loginPreferences.getString("email", "Not Available");
        // Only a logged-in user triggers the first load; otherwise LoginActivity is started but
        // this activity is not finished, so the listeners below are still wired.
        if (loggedIn) {
            if(idiom)
            {
                yesTXT.setText("Like");
                noTXT.setText("Dislike");
                idkTXT.setText(" Report  ");
                insightTXT.setText("Loading Message...");
                sendreply.setText("Send");
                next.setText(" X ");
                message.setHint("Write a message here to send");
            }
            else
            {
                yesTXT.setText("Me gusta");
                noTXT.setText("No me gusta");
                idkTXT.setText("Reportar");
                insightTXT.setText("Cargando cuerpo del mensaje....");
                sendreply.setText("Enviar");
                next.setText(" X ");
                message.setHint("Escribe un mensaje para enviarle");
            }

            // The views stay hidden until showJSON decides which ones to reveal for the message's
            // status.
            load_msg(MsgId);
        } else {
            Intent intent = new Intent(MessagesActivity.this, LoginActivity.class);
            startActivity(intent);
        }
        // Hidden on both paths; for a logged-in user load_msg hides them too, and showJSON shows
        // them again only for a normal message.
        USERicon.setVisibility(View.INVISIBLE);
        langicon.setVisibility(View.INVISIBLE);
        username.setVisibility(View.INVISIBLE);
        message.setVisibility(View.INVISIBLE);
        sendreply.setVisibility(View.INVISIBLE);
        next.setVisibility(View.INVISIBLE);
        // One animation instance is shared by the like and dislike taps.
        final Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.splash);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                managerOfSound("feelings");
                // Sends the vote; submit_feedback marks the like image pressed before the backend
                // answers.
                submit_feedback("like");
                yesbtn.startAnimation(animAlpha);
            }
        });
        nobtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                managerOfSound("feelings");
                submit_feedback("dislike");
                nobtn.startAnimation(animAlpha);
            }
        });
        idkbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                managerOfSound("click");
                // Opens a confirmation dialog; nothing is sent unless the user confirms.
                report_msg();

            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads using MsgId, which nothing in this class reassigns, so the same message
                // id is requested again.
                load_msg(MsgId);
            }
        });


        //Add admob interstitial
        SharedPreferences membership;
        membership = getSharedPreferences("acc_type", Context.MODE_PRIVATE);
        // Default false means no ad objects are made and back navigation goes straight to the
        // inbox.
        isAd = membership.getBoolean("membership", false);
        if(isAd) {
            mInterstitialAd = new InterstitialAd(MessagesActivity.this);
            mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // A fresh ad starts loading and back navigation runs again; that second pass
                    // opens InboxActivity unless the new ad has already finished loading, in which
                    // case it is shown first.
                    requestNewInterstitial();
                    onBackPressed();
                }
            });
            // Starts loading the first ad so one may be ready by the time the user goes back.
            requestNewInterstitial();
        }

        // Report the screen to analytics
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // Sets the screen name on the tracker and sends a single UX event each time this screen is
        // created.
        Tracker tracker = analytics.newTracker("UA-XXXXXXXX-X");
        tracker.setScreenName("Open Messages Activity");
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("UX")
                .setAction("click")
                .setLabel("submit")
                .build());


        sendreply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Validation runs before the click sound; an empty field only shows a toast and
                 // sends nothing.
                 check_comments();
                managerOfSound("click");
            }
        });

    }



    /**
     * Builds a yes/no dialog in the chosen language; No only closes it, and only Yes calls flagmsg
     * with the current MsgId.
     */
    private void report_msg()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        if(idiom)
        {
            alertDialogBuilder.setMessage("Report message as inappropriate?");
            alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                }
            });
            //Confirming reports the current message
            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    flagmsg(MsgId);
                }
            });
        }
        else
        {
            alertDialogBuilder.setMessage("Reportar como inapropiado?");
            alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface arg0, int arg1) {

                }
            });
            //Confirming reports the current message
            alertDialogBuilder.setPositiveButton("Si", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    flagmsg(MsgId);
                }
            });
        }

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }






    /**
     * Reports a message by POSTing email, type inbox, the id and the language code to
     * compliances.php, with a progress dialog until the server answers. The stored email falls
     * back to Not Available when missing, and that value is sent as is.
     */
    private void flagmsg(final String inboxid) {
        // Get Saved values
        SharedPreferences loginPreferences = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        loggedIn = loginPreferences.getBoolean("loggedin", false);
        final String email = loginPreferences.getString("email", "Not Available");
        if(idiom)
        {
            // Both boolean arguments are false, so the dialog is not cancelable: back or outside
            // taps cannot close it, only the response callbacks do.
            loading = ProgressDialog.show(this, "Please wait...", "Reporting...", false, false);
        }
        else
        {
            loading = ProgressDialog.show(this, "Por Favor Espere...", "Reportando...", false, false);
        }

        // The POST body comes from getParams below; a successful report is signalled by a body
        // that reads success after cleaning.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apps.mli-backend.example/mli_app/compliances.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //limpiar la respuesta
                        String resultString = response.replaceAll("[^\\x00-\\x7F]", "");
                        // These visibility changes happen before the result check, so the vote
                        // buttons are hidden and the message field shown whether the server
                        // reports success or failure.
                        yesbtn.setVisibility(View.INVISIBLE);
                        nobtn.setVisibility(View.INVISIBLE);
                        idkbtn.setVisibility(View.INVISIBLE);
                        message.setVisibility(View.VISIBLE);
                        //Checking response
                        if ((resultString.trim()).equalsIgnoreCase("success")) {
                            loading.dismiss();
                            managerOfSound("vote_done");
                            if(idiom)
                            {
                                Toast.makeText(MessagesActivity.this, "Message Reported, Thank you", Toast.LENGTH_LONG).show();
                                message.setText("Dear user you reported this message as inappropriate, we are investigating this issue, thank you");
                            }
                            else
                            {
                                Toast.makeText(MessagesActivity.this, "Mensaje Reportado, Gracias por su colaboracion", Toast.LENGTH_LONG).show();
                                message.setText("Querido usuario, usted reporto este mensaje como inapropiado, estamos investigando el contenido, Muchas gracias");
                            }
                            // Disabling the field and hiding sendreply means the notice text
                            // cannot be edited or sent as a reply.
                            message.setEnabled(false);
                            sendreply.setVisibility(View.INVISIBLE);
                        }
                        else {
                            //Something went wrong
                            if(idiom)
                            {
                                Toast.makeText(MessagesActivity.this, "We have an error sending your compliance, try later", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                Toast.makeText(MessagesActivity.this, "Tenemos un error al reportar este mensaje, intentalo luego", Toast.LENGTH_LONG).show();
                            }
                            //dismissing the progressdialog
                            loading.dismiss();
                        }
                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //dismissing the progressdialog and showing error
                        loading.dismiss();
                        // A network or HTTP error gives an English-only toast whatever idiom
                        // holds.
                        Toast.makeText(MessagesActivity.this, "Connection Error....", Toast.LENGTH_LONG).show();
                    }
                }

        ) {
            //adding parameters to the request
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when the request is sent and form-encodes the map as the POST
                // body; email and inboxid are captured from the enclosing call, while idiom is
                // read at send time.
                Map<String, String> params = new HashMap<String, String>();
                String type = "inbox";
                params.put("email", email);
                params.put("type", type);
                params.put("id", inboxid);
                if(idiom)
                {
                    params.put("lang", "eng");
                }
                else
                {
                    params.put("lang", "esp");
                }
                return params;
            }
        };

        //Adding the string request to the queue
        requestQueue.add(stringRequest);
    }



    /**
     * Only an exactly empty field is rejected; a field of spaces passes here and send_reply trims
     * it to an empty message.
     */
    private void check_comments() {
        if (message.getText().toString().equals("")) {
            //Do something here to let user know the field is needed
            if(idiom)
            {
                Toast.makeText(getApplicationContext(), "Comments or Message cannot be empty", Toast.LENGTH_SHORT).show();
            }
            else
            {
                Toast.makeText(getApplicationContext(), "Su mensaje no puede estar vacio", Toast.LENGTH_SHORT).show();
            }
        }
        else {
            send_reply();
        }
    }

    /**
     * POSTs the reply text under the key votebutton, with itype inbox and the id held in voteid,
     * to vote_insights.php. The id is whatever showJSON last wrote into voteid, which is 0 after a
     * removed message.
     */
    private void send_reply() {
        // Get Saved values
        SharedPreferences loginPreferences = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        loggedIn = loginPreferences.getBoolean("loggedin", false);
        final String email = loginPreferences.getString("email", "Not Available");
        SharedPreferences membership;
        membership = getSharedPreferences("acc_type", Context.MODE_PRIVATE);
        memberships = membership.getBoolean("membership", false);
        String mtype = membership.getString("memberships", "Not Available");

        if(idiom)
        {
            loading = ProgressDialog.show(this, "Please wait...", "Sending Comments...", false, false);
        }
        else
        {
            loading = ProgressDialog.show(this, "Por favor Espere...", "Enviando sus comentarios...", false, false);
        }

        // Text and id are read once here, before the request is queued, so edits made while it is
        // in flight are not sent.
        final String votebutton = message.getText().toString().trim();
        final String vote_id = voteid.getText().toString().trim();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apps.mli-backend.example/mli_app/vote_insights.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //limpiar la respuesta
                        String resultString = response.replaceAll("[^\\x00-\\x7F]", "");
                        //Checking response
                        if ((resultString.trim()).equalsIgnoreCase("success")) {
                            //Check for success status
                            loading.dismiss();
                            // On success the field is cleared for the next reply; the dialog was
                            // dismissed just above, while the failure path dismisses it after the
                            // toast.
                            message.setText("");
                            managerOfSound("vote_done");
                        }
                        else {
                            //Something went wrong
                            if(idiom)
                            {
                                Toast.makeText(MessagesActivity.this, "We have an error sending your message", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                Toast.makeText(MessagesActivity.this, "Tenemos un error al enviar tu mensaje", Toast.LENGTH_LONG).show();
                            }
                            //dismissing the progressdialog
                            loading.dismiss();
                        }
                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        //dismissing the progressdialog and showing error
                        loading.dismiss();
                        Toast.makeText(MessagesActivity.this, "Connection Error....", Toast.LENGTH_LONG).show();
                    }
                }

        ) {
            //adding parameters to the request
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Unlike flagmsg, the type key here is itype and the text travels under
                // votebutton.
                Map<String, String> params = new HashMap<String, String>();
                String helptype = "inbox";
                params.put("email", email);
                params.put("votebutton", votebutton);
                params.put("itype", helptype);
                params.put("id", vote_id);
                if(idiom)
                {
                    params.put("lang", "eng");
                }
                else
                {
                    params.put("lang", "esp");
                }
                return params;
            }
        };

        //Adding the string request to the queue
        requestQueue.add(stringRequest);


    }










    /**
     * Expects an object whose result array holds at least one row with the keys read below; only
     * row 0 is used. Non-JSON text, an empty array or a missing key throws JSONException, which
     * dismisses the dialog, toasts and returns without touching the views, so they stay hidden as
     * load_msg left them.
     */
    private void showJSON(String response){
        String msg_id = "";
        String msg_body = "";
        String msg_like = "";
        String msg_dislike = "";
        String msg_status = "";
        String sender_username = "";
        String sender_sex = "";
        String sender_lang = "";
        String sender_uid =  "";
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject row = result.getJSONObject(0);
            msg_id = row.getString("id");
            msg_body = row.getString("message");
            String msg_date = row.getString("dateinfo");
            msg_status = row.getString("status");
            sender_uid = row.getString("sender_id");
            sender_username = row.getString("sender_username");
            sender_sex = row.getString("sender_sex");
            sender_lang = row.getString("sender_lang");
            msg_like = row.getString("like");
            msg_dislike = row.getString("dislike");
        } catch (JSONException e) {
            e.printStackTrace();
            loading.dismiss();
            Toast.makeText(MessagesActivity.this, "Connectivity Error", Toast.LENGTH_LONG).show();
            return;
        }
        //Atributos del mensaje
        if(msg_status.trim().equalsIgnoreCase("removed"))
        {
            if(idiom)
            {
                insightTXT.setText("Sorry this message was removed");
                // Id 0 replaces the previous message id in voteid.
                voteid.setText("0");
                username.setText("User not available");
            }
            else
            {
                insightTXT.setText("Lo sentimos este mensaje ha sido elimininado");
                voteid.setText("0");
                username.setText("Usuario no disponible");
            }
            yesTXT.setVisibility(View.INVISIBLE);
            yesbtn.setVisibility(View.INVISIBLE);
            nobtn.setVisibility(View.INVISIBLE);
            noTXT.setVisibility(View.INVISIBLE);
            idkbtn.setVisibility(View.INVISIBLE);
            idkTXT.setVisibility(View.INVISIBLE);

        }
        else if(msg_status.trim().equalsIgnoreCase("reported"))
        {
            // A message the user already reported shows a notice like the one flagmsg writes after
            // a successful report, in a disabled field, and keeps the vote controls hidden.
            message.setVisibility(View.VISIBLE);
            if(idiom)
            {
                Toast.makeText(this, "Message Reported, Thank you", Toast.LENGTH_LONG).show();
                message.setText("Dear user you have reported this message as inappropriate, we are investigating this issue, thank you for your help to mantain a safe network.");
            }
            else
            {
                Toast.makeText(this, "Mensaje Reportado, Gracias por su colaboracion", Toast.LENGTH_LONG).show();
                message.setText("Querido usuario, usted reporto este mensaje como inapropiado, estamos investigando el contenido, Muchas gracias por su ayuda y por mantener una red limpia y segura.");
            }
            message.setEnabled(false);
            yesTXT.setVisibility(View.INVISIBLE);
            yesbtn.setVisibility(View.INVISIBLE);
            nobtn.setVisibility(View.INVISIBLE);
            noTXT.setVisibility(View.INVISIBLE);
            idkbtn.setVisibility(View.INVISIBLE);
            idkTXT.setVisibility(View.INVISIBLE);


        }
        else
        {
            yesTXT.setVisibility(View.VISIBLE);
            yesbtn.setVisibility(View.VISIBLE);
            nobtn.setVisibility(View.VISIBLE);
            noTXT.setVisibility(View.VISIBLE);
            idkbtn.setVisibility(View.VISIBLE);
            idkTXT.setVisibility(View.VISIBLE);





            Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.float_anim);
            USERicon.setVisibility(View.VISIBLE);
            username.setVisibility(View.VISIBLE);
            langicon.setVisibility(View.VISIBLE);
            message.setVisibility(View.VISIBLE);
            sendreply.setVisibility(View.VISIBLE);
            insightTXT.setText(msg_body);
            // voteid now holds the id that submit_feedback and send_reply will send.
            voteid.setText(msg_id);
            sender_id.setText(sender_uid);
            username.setText(sender_username);
            // Sex codes ma and fe choose the avatar; anything else, including empty, keeps the
            // generic one.
            if( (sender_sex.trim()).equalsIgnoreCase("ma") )
            {
                USERicon.setImageResource(R.drawable.man);
            }
            else if ((sender_sex.trim()).equalsIgnoreCase("fe"))
            {
                USERicon.setImageResource(R.drawable.female);
            }
            else
            {
                USERicon.setImageResource(R.drawable.userwm);
            }
            // Only eng selects the English flag icon; every other value falls to the Spanish icon.
            if( (sender_lang.trim()).equalsIgnoreCase("eng") )
            {
                langicon.setImageResource(R.drawable.english);
            }
            else
            {
                langicon.setImageResource(R.drawable.spanish);
            }
            // Like takes precedence: when like is 1 only yesbtn is set, when only dislike is 1
            // only nobtn is set, and when neither is 1 both revert to unpressed.
            if( (msg_like.trim()).equalsIgnoreCase("1") )
            {
                yesbtn.setImageResource(R.drawable.likepressed);
            }
            else if((msg_dislike.trim()).equalsIgnoreCase("1"))
            {
                nobtn.setImageResource(R.drawable.dislikepressed);
            }
            else
            {
                yesbtn.setImageResource(R.drawable.like);
                nobtn.setImageResource(R.drawable.dislike);
            }


        }

        // Reached for all three status layouts, after the views have been set.
        loading.dismiss();
    }

    /**
     * Shows a progress dialog, hides every interactive view and GETs the message from loadmsg.php;
     * the response is stripped of non-ASCII characters and handed to showJSON, while a Volley
     * error only toasts and leaves the views hidden.
     */
    private void load_msg(String msgid) {
        if(idiom)
        {
            loading = ProgressDialog.show(this, "Please wait...", "Loading Message...", false, false);
            sendlang = "eng";
        }
        else
        {
            loading = ProgressDialog.show(this, "Por Favor Espera...", "Cargando Mensaje...", false, false);
            sendlang = "esp";
        }
        message.setText("");
        yesTXT.setVisibility(View.INVISIBLE);
        yesbtn.setVisibility(View.INVISIBLE);
        nobtn.setVisibility(View.INVISIBLE);
        noTXT.setVisibility(View.INVISIBLE);
        idkbtn.setVisibility(View.INVISIBLE);
        idkTXT.setVisibility(View.INVISIBLE);
        message.setVisibility(View.INVISIBLE);
        sendreply.setVisibility(View.INVISIBLE);
        next.setVisibility(View.INVISIBLE);
        username.setVisibility(View.INVISIBLE);
        langicon.setVisibility(View.INVISIBLE);
        USERicon.setVisibility(View.INVISIBLE);
        // Get Saved values
        SharedPreferences loginPreferences = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        loggedIn = loginPreferences.getBoolean("loggedin", false);
        String uname = loginPreferences.getString("email", "Not Available");
        // sendlang is always eng or esp at this point, so the strip leaves it unchanged.
        String clean_lang = sendlang.replaceAll("[^\\x00-\\x7F]", "");
        String url = "https://apps.mli-backend.example/mli_app/loadmsg.php?account=" + Uri.encode(uname) + "&messageid=" + msgid + "&language=" + clean_lang;
        // Request the message as a string from the provided URL.
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed here before parsing; showJSON dismisses it again at its end or
                        // on a parse error.
                        loading.dismiss();
                        // limpiar la respuesta
                        String clean_string = response.replaceAll("[^\\x00-\\x7F]", "");
                        // Show the parsed message
                        showJSON(clean_string);
                    }

                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(MessagesActivity.this,
                                "Connectivity Error", Toast.LENGTH_LONG).show();
                    }

                });

        // Add the request to the RequestQueue.
        requestQueue.add(stringRequest);
    }


    /**
     * Records a like or dislike for the message whose id is in voteid, POSTing email, feedback, id
     * and lang. It rereads the language flag first, so toasts follow the stored choice even if it
     * changed since onCreate. No progress dialog is shown, so the buttons stay usable while the
     * request runs.
     */
    private void submit_feedback(final String Vote) {
        SharedPreferences language;
        language = getSharedPreferences("language", Context.MODE_PRIVATE);
        idiom = language.getBoolean("lang", false);

        // Get Saved values
        SharedPreferences loginPreferences = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        loggedIn = loginPreferences.getBoolean("loggedin", false);
        final String email = loginPreferences.getString("email", "Not Available");
        SharedPreferences membership;
        membership = getSharedPreferences("acc_type", Context.MODE_PRIVATE);
        memberships = membership.getBoolean("membership", false);
        String mtype = membership.getString("memberships", "Not Available");

        final String vote_id = voteid.getText().toString().trim();

        // The images change before the request is sent and stay as set whatever the server
        // answers; any value other than like marks dislike.
        if((Vote.trim()).equalsIgnoreCase("like"))
        {
            yesbtn.setImageResource(R.drawable.likepressed);
            nobtn.setImageResource(R.drawable.dislike);
        }
        else
        {
            yesbtn.setImageResource(R.drawable.like);
            nobtn.setImageResource(R.drawable.dislikepressed);
        }
        // The fields travel in the POST body built by getParams below, and success is judged on
        // the cleaned, trimmed body as in the other requests.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apps.mli-backend.example/mli_app/msgfeedback.php?account=",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        //limpiar la respuesta
                        String resultString = response.replaceAll("[^\\x00-\\x7F]", "");
                        //Checking response
                        if ((resultString.trim()).equalsIgnoreCase("success")) {
                            //Check for success status
                            if(idiom)
                            {
                                Toast.makeText(MessagesActivity.this, "Kept feeling", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                Toast.makeText(MessagesActivity.this, "Sentimiento Guardado", Toast.LENGTH_LONG).show();
                            }
                        }
                        else {
                            //Something went wrong
                            if(idiom)
                            {
                                Toast.makeText(MessagesActivity.this, "We have an error sending your feedback of this message", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                Toast.makeText(MessagesActivity.this, "Tenemos un error al enviar tu valoracion de este mensaje", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(MessagesActivity.this, "Connection Error....", Toast.LENGTH_LONG).show();
                    }
                }

        ) {
            //adding parameters to the request
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("email", email);
                params.put("feedback", Vote);
                params.put("id", vote_id);
                if(idiom)
                {
                    params.put("lang", "eng");
                }
                else
                {
                    params.put("lang", "esp");
                }
                return params;
            }
        };

        //Adding the string request to the queue
        requestQueue.add(stringRequest);
    }


    /**
     * Plays one short sound per call, releasing the previous player first so at most one
     * MediaPlayer is held. feelings and vote_done pick their own clips; any other label, such as
     * click or modal, plays the click clip.
     */
    protected void managerOfSound(String audio) {
        if (mp != null) {
            // The old player is reset to idle and then released, freeing its native resources
            // before a new one replaces it.
            mp.reset();
            mp.release();
        }
        if (audio == "feelings") {
            mp = MediaPlayer.create(this, R.raw.feelings);
        } else if (audio == "vote_done") {
            mp = MediaPlayer.create(this, R.raw.vote_done);
        } else {
            mp = MediaPlayer.create(this, R.raw.click);
        }
        // MediaPlayer.create returns an already prepared player, so start can follow directly.
        mp.start();
    }

    /**
     * Builds a request marked for a test device and starts loading; the ad object must exist,
     * which holds only when isAd is true.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
    @Override
    public void onBackPressed() {
        // The superclass is not called, so back never finishes this activity; InboxActivity is
        // started on top of it instead. With ads on and one loaded, the ad is shown first and its
        // onAdClosed re-enters this method.
        if (isAd) {
            //Show the ad
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                //Load inbox activity
                Intent intent = new Intent(this, InboxActivity.class);
                startActivity(intent);
                managerOfSound("modal");
            }
        } else {
            //Load inbox activity
            Intent intent = new Intent(this, InboxActivity.class);
            startActivity(intent);
            managerOfSound("modal");
        }
    }
    /**
     * Public with a single View parameter, the form Android requires for a handler named in a
     * layout's onClick attribute; it runs the same back logic.
     */
    public void Back_to_home(View v){
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatch threads, so queued requests are not sent after the
        // screen is gone; the last sound player is then freed.
        requestQueue.stop();
        if (mp != null) {
            mp.release();
        }
    }
}
