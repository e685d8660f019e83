/*
 * Shows one insight at a time from the server and lets a logged-in user answer yes, no or idk,
 * then loads the next one. onCreate reads the language and login flags from shared preferences. If
 * the user is logged in, it labels the screen in English or Spanish and calls get_new_insight;
 * otherwise it opens LoginActivity. get_new_insight sends a GET with the stored email and passes
 * the ASCII-only body to showJSON, which fills the views and puts the insight id into the voteid
 * field. submit_vote posts that id with the chosen answer; on a "success" reply it hides the
 * profile views, fetches the next insight and plays a sound.
 */
package com.prinetor.mli;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BalancesActivity extends Activity {

    private boolean loggedIn = false;
    /**
     * True selects English text and false Spanish; it comes from key "lang" in the "language"
     * preferences and defaults to false.
     */
    private boolean idiom = false;
    /**
     * Reassigned each time a fetch or vote starts, so a handler always dismisses the most recently
     * shown dialog.
     */
    private ProgressDialog loading;
    private TextView insightTXT,yesTXT,noTXT,idkTXT;
    private ImageView USERicon,Cloud,Ribbon;
    private Button yesbtn,nobtn, idkbtn;
    private TextView utitle,username,ltitle,level,account;
    private TextView insight_TXT_title,atitle,cloudtxt;
    /**
     * Holds the id of the insight on screen; submit_vote reads it back, so showJSON must have
     * filled it for a vote to carry an id.
     */
    private EditText voteid;

    /**
     * Current sound player; managerOfSound releases it before making the next one, and onDestroy
     * releases the last one.
     */
    MediaPlayer mp = null;

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.insights);
        // one queue serves this screen's requests; it stops with the screen
        requestQueue = Volley.newRequestQueue(this);

        voteid      = (EditText)findViewById(R.id.voteid);
        insight_TXT_title = (TextView)findViewById(R.id.insighttitle);

        insightTXT  = (TextView)findViewById(R.id.insightTXT);
        yesTXT      = (TextView)findViewById(R.id.yesTXT);
        noTXT       = (TextView)findViewById(R.id.noTXT);
        idkTXT      = (TextView)findViewById(R.id.idkTXT);
        yesbtn      = (Button)findViewById(R.id.button1);
        nobtn       = (Button)findViewById(R.id.button2);
        idkbtn      = (Button)findViewById(R.id.button3);

        USERicon    = (ImageView)findViewById(R.id.avatar);
        utitle      = (TextView)findViewById(R.id.title_username);
        username    = (TextView)findViewById(R.id.footer_username);
        ltitle      = (TextView)findViewById(R.id.title_level);
        level       = (TextView)findViewById(R.id.level);
        account     = (TextView)findViewById(R.id.account);
        Cloud       = (ImageView)findViewById(R.id.cloud);
        cloudtxt    = (TextView)findViewById(R.id.cloud_txt);
        Ribbon      = (ImageView)findViewById(R.id.ribbon);

        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Kingthings_Exeter.ttf");

        insightTXT.setTypeface(custom_font);
        insight_TXT_title.setTypeface(custom_font);
        yesTXT.setTypeface(custom_font);
        noTXT.setTypeface(custom_font);
        idkTXT.setTypeface(custom_font);
        account.setTypeface(custom_font);

        USERicon.setImageResource(R.drawable.userwm);

        utitle.setTypeface(custom_font);
        username.setTypeface(custom_font);
        ltitle.setTypeface(custom_font);
        level.setTypeface(custom_font);
        cloudtxt.setTypeface(custom_font);

        /* IDIOMA DEL APP */
        SharedPreferences config_prefs  = getSharedPreferences("language", MODE_PRIVATE);
        idiom = config_prefs.getBoolean("lang", false);

        /* VERIFICACION - INICIO DE SESION */
        SharedPreferences sharedPreferences = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        loggedIn                            = sharedPreferences.getBoolean("loggedin", false);
        String xemail                       = sharedPreferences.getString("email","Not Available");

        // When the user is not logged in, LoginActivity is started but onCreate keeps running, so
        // the visibility changes and button listeners below are applied in both cases.
        if(loggedIn){
            if(idiom){

                insight_TXT_title.setText("Loading...");
                yesTXT.setText("YES");
                noTXT.setText("NO");
                idkTXT.setText(" NEXT  ");
                insightTXT.setText("Searching Insights....");
                utitle.setText("User:");
                ltitle.setText("Level");
                cloudtxt.setText("Hello, thank you for your help :)");

            }else{

                insight_TXT_title.setText("Cargando...");
                yesTXT.setText("SI");
                noTXT.setText("NO");
                idkTXT.setText("Siguiente");
                insightTXT.setText("Buscando Insights....");
                utitle.setText("Usuario:");
                ltitle.setText("Nivel");
                cloudtxt.setText("Hola, gracias por tu ayuda :)");
            }

            get_new_insight();

        }else{
            Intent intent           = new Intent(this, LoginActivity.class);
            startActivity(intent);
        }


        // The profile views stay hidden until showJSON has a row to display, and a successful vote
        // hides them again while the next insight loads.
        Cloud.setVisibility(View.INVISIBLE);
        cloudtxt.setVisibility(View.INVISIBLE);
        USERicon.setVisibility(View.INVISIBLE);
        Ribbon.setVisibility(View.INVISIBLE);
        account.setVisibility(View.INVISIBLE);

        // Each button sends its own answer word, "yes", "no" or "idk"; the idk button is labelled
        // NEXT or Siguiente.
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                submit_vote("yes");

            }
        });

        nobtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                submit_vote("no");
            }
        });

        idkbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                submit_vote("idk");
            }
        });


    } // ----- END ONCREATE





    // ========================== MY FUNCTIONS


    private void showJSON(String response){
        // The response is expected to look like {"result":[{...}]}, and only the first element is
        // read. A missing key or an empty array throws JSONException, which shows a toast and
        // returns before any view changes.
        String insight_title = "";
        String insight_details        = "";
        String insight_username = "";
        String insight_id       = "";
        String insight_status   = "";
        String user_level       = "";
        String user_account     = "";
        String user_sex         = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject row = result.getJSONObject(0);


            insight_title       = row.getString("title");
            insight_details        = row.getString("desc");
            insight_username    = row.getString("username");
            insight_status      = row.getString("status");
            insight_id          = row.getString("id");
            user_level          = row.getString("level");
            user_account        = row.getString("account_type");
            user_sex            = row.getString("sex");



        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(BalancesActivity.this, "Connectivity Error", Toast.LENGTH_LONG).show();
            return;
        }


        // After non-ASCII removal and trimming, a status of "empty" in any letter case means no
        // insight is available. It opens ThankyouActivity with message 4 instead of filling the
        // views.
        String status = insight_status.replaceAll("[^\\x00-\\x7F]", "");

        if(status.trim().equalsIgnoreCase("empty")){
            int message     = 4;
            Intent intent   = new Intent(this, ThankyouActivity.class);
            Bundle b        = new Bundle();
            b.putInt("message",message );

            intent.putExtras(b);

            startActivity(intent);

        }else{


            insightTXT.setText(insight_details);
            voteid.setText(insight_id);
            username.setText(insight_username);
            level.setText(user_level);
            account.setText(user_account);
            insight_TXT_title.setText(insight_title);

            Cloud.setVisibility(View.VISIBLE);
            cloudtxt.setVisibility(View.VISIBLE);
            USERicon.setVisibility(View.VISIBLE);
            Ribbon.setVisibility(View.VISIBLE);
            account.setVisibility(View.VISIBLE);

            // The sex field picks the avatar after trimming, ignoring case: " FE " gives the
            // female image, "ma" the male one, and any other value the default.
            if(user_sex.trim().equalsIgnoreCase("ma")){
                USERicon.setImageResource(R.drawable.man);
            }else if(user_sex.trim().equalsIgnoreCase("fe")){
                USERicon.setImageResource(R.drawable.female);
            }else{
                USERicon.setImageResource(R.drawable.userwm);
            }

            // For premium accounts the server text is replaced with "Premium" in black. Any other
            // value shows the free ribbon and a label in the current language, overwriting the
            // text set just above.
            if(user_account.trim().equalsIgnoreCase("premium")){
                account.setText("Premium");
                account.setTextColor(Color.parseColor("#000000"));
                Ribbon.setImageResource(R.drawable.acc_premium);

            }else{

                Ribbon.setImageResource(R.drawable.acc_free);
                if(idiom){
                    account.setText(" Free ");
                }else{
                    account.setText("Gractuita");
                }
            }

        }


        // Also runs after the "empty" branch; onResponse has already dismissed this same dialog
        // before calling showJSON.
        loading.dismiss();


    }








    /**
     * Shows a dialog that cannot be cancelled (last two arguments: not indeterminate, not
     * cancelable). It rereads the stored email and percent-encodes it with Uri.encode, so
     * characters such as @ and + keep their meaning in the query string.
     */
    private void get_new_insight(){

        if(idiom){
            loading = ProgressDialog.show(this, "Please wait...", "Searching Insights...", false,false);
        }else{
            loading = ProgressDialog.show(this, "Por Favor Espera...", "Estamos Buscando Insights...", false,false);
        }


        /* VERIFICACION - INICIO DE SESION */
        SharedPreferences sharedPreferences     = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        loggedIn                                = sharedPreferences.getBoolean("loggedin", false);
        String uname                            = sharedPreferences.getString("email","Not Available");

        String url = "https://apps.example/mli_app/random_insights.php?account="+Uri.encode(uname);

        // The constructor without a method argument makes a GET request.
        StringRequest stringRequest   = new StringRequest(url,    new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                loading.dismiss();
                // Every non-ASCII character is dropped from the whole body before parsing, so
                // accented text loses letters: "Canción" arrives as "Cancin".
                String clean_string = response.replaceAll("[^\\x00-\\x7F]", "");
                showJSON(clean_string);
            }

        },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network failure only the dialog and a toast change; the views keep
                        // whatever they showed before.
                        loading.dismiss();
                        Toast.makeText(BalancesActivity.this, "Connectivity Error", Toast.LENGTH_LONG).show();
                    }
                });

        requestQueue.add(stringRequest);
    }

    /**
     * The language and login values are read again from preferences at vote time. The vote id is
     * taken from voteid when the button is pressed and kept in a final local for getParams.
     */
    private void submit_vote(final String Vote){

        idiom   = getSharedPreferences("language", MODE_PRIVATE).getBoolean("lang", false);
        SharedPreferences sharedPreferences = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        loggedIn = sharedPreferences.getBoolean("loggedin", false);
        final String email= sharedPreferences.getString("email","Not Available");

        if(idiom){
            loading = ProgressDialog.show(this, "Please wait...", "Sending Vote...", false,false);
        }else{
            loading = ProgressDialog.show(this, "Por favor Espere...", "Enviando Voto...", false,false);
        }


        final String vote_id    = voteid.getText().toString().trim();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apps.example/mli_app/vote_insights.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String resultString = response.replaceAll("[^\\x00-\\x7F]", "");

                        // Only a body that reads "success" after stripping and trimming, in any
                        // letter case, counts as accepted. Every other reply is reported as a send
                        // error.
                        if(resultString.trim().equalsIgnoreCase("success")){

                            // Both languages show the same karma toast.
                            if(idiom){
                                Toast.makeText(BalancesActivity.this, "+ 1 Karma", Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(BalancesActivity.this, "+ 1 Karma", Toast.LENGTH_LONG).show();
                            }

                            loading.dismiss();
                            Cloud.setVisibility(View.INVISIBLE);
                            cloudtxt.setVisibility(View.INVISIBLE);
                            USERicon.setVisibility(View.INVISIBLE);
                            Ribbon.setVisibility(View.INVISIBLE);
                            account.setVisibility(View.INVISIBLE);
                            // get_new_insight opens its own dialog and stores it in loading, so
                            // the vote dialog must be dismissed first, as it is above.
                            get_new_insight();
                            managerOfSound("vote_done");

                        }else{
                            if(idiom){
                                Toast.makeText(BalancesActivity.this, "We have an error sending your vote", Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(BalancesActivity.this, "Tenemos un error al enviar tu voto", Toast.LENGTH_LONG).show();
                            }
                            loading.dismiss();

                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(BalancesActivity.this,"Connection Error....", Toast.LENGTH_LONG).show();
                    }
                })

        {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("email",email);
                params.put("votebutton",Vote);
                params.put("id",vote_id);

                if (idiom){
                    params.put("lang","eng");
                }else{
                    params.put("lang","esp");
                }

                return params;
            }

        };

        requestQueue.add(stringRequest);
    }






    // My Media Player

    protected void managerOfSound(String audio){

        // Only one player is kept: the previous one is reset and released before a new clip is
        // created.
        if(mp != null){
            mp.reset();
            mp.release();
        }

        // "dialog" plays the modal clip, "vote_done" the vote clip, and any other name the click
        // clip.
        if(audio == "dialog"){
            mp = MediaPlayer.create(this, R.raw.modal);
        }else if(audio == "vote_done"){
            mp = MediaPlayer.create(this, R.raw.vote_done);
        }else{
            mp = MediaPlayer.create(this, R.raw.click);
        }

        mp.start();

    }

    /**
     * Plays the dialog sound and then opens QuizDialog on this activity.
     */
    public void Back_to_home(View v){
        managerOfSound("dialog");
        QuizDialog quizDialog = new QuizDialog(this);
        quizDialog.show();

    }

    /**
     * The back key opens QuizDialog instead of closing the screen, and plays no sound.
     */
    @Override
    public void onBackPressed() {
        QuizDialog quizDialog = new QuizDialog(this);
        quizDialog.show();
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads along with the screen, and the last
        // player is released.
        requestQueue.stop();
        if (mp != null) {
            mp.release();
        }
    }
}
