/*
 * A screen for editing the signed-in user's existing request. It loads the request's title and
 * details, along with the user's profile, from a backend over HTTP, fills the form and posts the
 * edited values back. onCreate reads the language, login and request flags from SharedPreferences.
 * If the user is logged in, it shows a progress dialog and calls check_insight_info, whose
 * response goes to showJSON. The send button goes through onClick, which checks the input and then
 * calls update_request; a "success" reply triggers refresh_content, which runs the same fetch and
 * display path again. Logout asks for confirmation, clears the stored login and opens the login
 * screen.
 */
package com.prinetor.mli;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

/**
 * Implements View.OnClickListener so that clicks on the send button, registered with this activity
 * as listener, arrive in onClick below; every other button gets its own anonymous listener.
 */
public class EditRequestActivity extends Activity implements View.OnClickListener{
    private TextView username,accountTXT, hearts,karmas, logoutTXT,loginTXT,settingsTXT,buttonterms,buttonback,textRadios;
    private ImageView buttonlogout, UserIcon,buttonsettings,Ribbon,sun,heart,bubble1,bubble2,insighticon,sunbatt,add1,add2;
    private Button buttoninsert,editbtn;
    private InsightBattery insightbattery;
    private ProgressDialog loading;
    private RadioButton  radioSexButton,votation,comments, insightType;
    private EditText titlehelp, details;
    private RadioGroup radioSexGroup  , insightTypegroup;

    /**
     * idiom is the "lang" preference: true selects the English texts, and false, which is also the
     * default when nothing is stored, selects the Spanish ones. loggedIn and withrequests copy
     * their preferences on each read.
     */
    private boolean loggedIn = false, idiom = false, withrequests = false;

    /**
     * Holds at most one player at a time: managerOfSound releases the previous player before
     * creating a new one, and onDestroy releases the last one.
     */
    MediaPlayer mp = null;

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds the content,
        // so these calls must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.create_request);
        // one queue serves this screen's requests; it stops with the screen
        requestQueue = Volley.newRequestQueue(this);

        username    = (TextView) findViewById(R.id.username);
        buttonlogout= (ImageView) findViewById(R.id.logoutbutton);
        UserIcon    =(ImageView) findViewById(R.id.UserIcon);
        buttonsettings= (ImageView) findViewById(R.id.settingsbutton);
        settingsTXT   = (TextView) findViewById(R.id.settingsTXT);
        logoutTXT     = (TextView) findViewById(R.id.logoutTXT);
        loginTXT      = (TextView) findViewById(R.id.loginTXT);
        Ribbon        =(ImageView) findViewById(R.id.ribbon);
        accountTXT    = (TextView) findViewById(R.id.accountTXT);
        hearts=(TextView) findViewById(R.id.hearts);
        karmas=(TextView) findViewById(R.id.karma);
        sun          =(ImageView) findViewById(R.id.sun);
        heart     =(ImageView) findViewById(R.id.heart);
        bubble1      =(ImageView) findViewById(R.id.imageView5);
        bubble2      =(ImageView) findViewById(R.id.imageView6);
        add1         =(ImageView) findViewById(R.id.add1);
        add2         =(ImageView) findViewById(R.id.add2);
        votation=(RadioButton) findViewById(R.id.radio_vote);
        comments=(RadioButton) findViewById(R.id.radio_comments);
        // The voting and comments radio buttons remain in the layout but are hidden from this
        // screen.
        votation.setVisibility(View.INVISIBLE);
        comments.setVisibility(View.INVISIBLE);

        insighticon     =(ImageView) findViewById(R.id.batteryI);
        insightbattery = (InsightBattery) findViewById(R.id.insightbatt);
        sunbatt       = (ImageView) findViewById(R.id.sunbatt);
        titlehelp    = (EditText) findViewById(R.id.titlehelp);
        details       = (EditText) findViewById(R.id.details);
        textRadios   = (TextView) findViewById(R.id.textradios);
        buttonback = (TextView) findViewById(R.id.backbutton);
        buttonterms= (TextView) findViewById(R.id.terms);
        buttoninsert = (Button) findViewById(R.id.sendrequest);


        // The asset font is loaded once and shared by every text view below.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Kingthings_Exeter.ttf");
        buttonback.setTypeface(custom_font);
        buttonterms.setTypeface(custom_font);
        buttoninsert.setTypeface(custom_font);
        textRadios.setTypeface(custom_font);
        accountTXT.setTypeface(custom_font);
        hearts.setTypeface(custom_font);
        karmas.setTypeface(custom_font);
        settingsTXT.setTypeface(custom_font);
        logoutTXT.setTypeface(custom_font);
        loginTXT.setTypeface(custom_font);
        username.setTypeface(custom_font);
        titlehelp.setTypeface(custom_font);
        details.setTypeface(custom_font);

        // Uses the same view id as buttoninsert, so both fields refer to the same Button; its
        // clicks go to this activity's onClick.
        editbtn = (Button)findViewById(R.id.sendrequest);
        editbtn.setOnClickListener(this);




        SharedPreferences getlang  = getSharedPreferences("language", Context.MODE_PRIVATE);
        idiom         = getlang.getBoolean("lang", false);


        SharedPreferences  login               = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        loggedIn   = login.getBoolean("loggedin", false);
        String email        = login.getString("email", "Not Available");

        SharedPreferences  requests       = getSharedPreferences("checkingrequests", Context.MODE_PRIVATE);
        withrequests   = requests.getBoolean("withrequests", false);
        // The battery icon, battery view and sun image are shown only when the "withrequests"
        // preference is set.
        if(withrequests){
            insighticon.setVisibility(View.VISIBLE);
            insightbattery.setVisibility(View.VISIBLE);
            sunbatt.setVisibility(View.VISIBLE);
        }else{
            insighticon.setVisibility(View.INVISIBLE);
            insightbattery.setVisibility(View.INVISIBLE);
            sunbatt.setVisibility(View.INVISIBLE);
        }


        // check_insight_info queues its request before the loading dialog is created a few lines
        // later. Volley delivers responses on the main thread, and onCreate also runs there, so
        // the listeners run only after onCreate returns, by which point loading has been assigned.
        if(loggedIn){
            check_insight_info();
            // English branch; the terms and back labels keep the text from the layout, while the
            // Spanish branch overwrites them.
            if(idiom){
                loginTXT.setVisibility(View.INVISIBLE);
                logoutTXT.setText("Logout");
                settingsTXT.setText("Settings");
                titlehelp.setHint("Insert your question or title here...");
                details.setHint("Write your story or details about your feelings try to be short and concrete");
                textRadios.setText("Create help only from:");
                buttoninsert.setText("Update");
                loading = ProgressDialog.show(this,"Please wait...","Checking Insight Info...",false,false);
            }else{

                buttonterms.setText("Términos de uso");
                buttonback.setText("Regresar");
                loginTXT.setVisibility(View.INVISIBLE);
                logoutTXT.setText("Salir");
                settingsTXT.setText("Ajustes");
                titlehelp.setHint("Ingresa una pregunta o titulo para tu Insight....");
                details.setHint("Escribe una historia detallada sobre lo que necesitas, trata de ser corto y concreto");
                textRadios.setText("Recibir ayuda solo de:");
                buttoninsert.setText("Actualizar");
                loading = ProgressDialog.show(this,"Espera por favor...","Consultando Insight...",false,false);

            }

        }else{
            // Without a login, no fetch is made and no progress dialog is created; the login
            // screen is opened instead.
            Intent intent2 = new Intent(this, LoginActivity.class);
            startActivity(intent2);
        }

        buttonback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Returns by starting MainActivity with a new intent rather than by finishing this
                // activity.
                Intent intent = new Intent(EditRequestActivity.this, MainActivity.class);
                startActivity(intent);

            }
        });

        buttonterms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                managerOfSound("click");
                // The terms screen is built with this activity as its context and opened with
                // show().
                TermsActivity termsDialog = new TermsActivity(EditRequestActivity.this);

                termsDialog.show();
            }
        });

        buttonsettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(EditRequestActivity.this, SettingsActivity.class);
                startActivity(intent);
                managerOfSound("click");
            }
        });

        buttonlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                managerOfSound("click");
                // Plays the click sound first, then asks for confirmation before anything is
                // cleared.
                logout();
            }
        });

        add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // add1 and add2 behave the same way: each opens a new warning dialog and plays the
                // slide sound.
                WarningModalActivity warningDialog = new WarningModalActivity(EditRequestActivity.this);

                warningDialog.show();
                managerOfSound("slide");
            }
        });

        add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                WarningModalActivity warningDialog = new WarningModalActivity(EditRequestActivity.this);

                warningDialog.show();
                managerOfSound("slide");
            }
        });



    }
    /**
     * Plays one short sound by name. It resets and releases any previous player first, so
     * overlapping calls never hold two players. Names other than "click", "vote_done" and "slide"
     * fall back to the click sound.
     */
    protected void managerOfSound(String audio) {

        if(mp != null) {

            mp.reset();
            mp.release();
        }

        if(audio == "click"){
            mp = MediaPlayer.create(this, R.raw.click);

        }else if (audio == "vote_done"){

            mp = MediaPlayer.create(this, R.raw.vote_done);

        }else if(audio == "slide"){
            mp = MediaPlayer.create(this, R.raw.slider);
        }else{
            mp = MediaPlayer.create(this, R.raw.click);
        }


        // The new player stays in mp until the next call or until onDestroy releases it.
        mp.start();

    }
    /**
     * Fetches the request and profile of the stored account with a GET and hands the text of the
     * response to showJSON. It expects the loading dialog to be open, because both the error path
     * and showJSON dismiss it.
     */
    private void check_insight_info() {

        SharedPreferences  login               = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        loggedIn         = login.getBoolean("loggedin", false);
        String uname         = login.getString("email", "Not Available");
        String url              = "https://apps.backend.example/mli_app/fetch_request_info.php?account="+Uri.encode(uname);

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        // Removes every character above 0x7F before parsing; for example, a title
                        // "Día" arrives as "Da". Accented text therefore loses those letters in
                        // the edit fields.
                        String clean_string = response.replaceAll("[^\\x00-\\x7F]", "");
                        showJSON(clean_string);
                    }
                }

                ,new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error, the dialog is closed so the screen is not left
                // blocked, and a toast is shown; the form stays empty.
                loading.dismiss();
                Toast.makeText(EditRequestActivity.this,"Connnectivity Error",Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(stringRequest);


    }

    /**
     * Parses a body of the form {"result":[{...}]} and fills the header, icon, battery, form
     * fields and counters from the first row only. It also stores the "membership" flag in the
     * "acc_type" preferences. Any parse failure dismisses the dialog and returns before any view
     * is touched.
     */
    private void showJSON(String response){
        String help_title="";
        String help_details="";
        String user_karma="";
        String user_hearts="";
        String user_acc_type="";
        String USERname="";
        String USERicon="";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // An empty result array, a missing key or a body that is not JSON throws JSONException
            // and ends in the catch block below.
            JSONObject row = result.getJSONObject(0);

            help_title  = row.getString("title");
            help_details  = row.getString("details");
            String user_id       = row.getString("id");
            String customer_id       = row.getString("customer_id");
            USERname       = row.getString("customer_username");
            USERicon   =row.getString("customer_sex");
            user_karma    =row.getString("customer_karma");
            user_hearts   =row.getString("customer_hearts");
            user_acc_type = row.getString("customer_acc");



        } catch (JSONException e) {
            // The dialog is dismissed here as well; otherwise it could not be cancelled, because
            // it was created as non-cancelable.
            e.printStackTrace();
            loading.dismiss();
            Toast.makeText(EditRequestActivity.this,"Connnectivity Error",Toast.LENGTH_LONG).show();
            return;
        }

        // The account type picks the ribbon, the label and the label colour. The membership
        // preference ends up false for platinum and premium and true for any other value.
        if(idiom){

            username.setText("Welcome: " + USERname + " ");
            // Values are trimmed and compared without case, so " PLATINUM " also matches.
            if(user_acc_type.trim().equalsIgnoreCase("platinum")){
                Ribbon.setImageResource(R.drawable.acc_platinium);
                accountTXT.setText(" Platinum ");
                accountTXT.setTextColor(Color.parseColor("#07026a"));
                SharedPreferences getting_membership  = getSharedPreferences("acc_type", Context.MODE_PRIVATE);
                SharedPreferences.Editor checkmem = getting_membership.edit();
                checkmem.putBoolean("membership", false);
                // commit writes synchronously, so other screens read the new flag as soon as this
                // returns.
                checkmem.commit();

            }else if(user_acc_type.trim().equalsIgnoreCase("premium")){
                accountTXT.setText(" Premium ");
                accountTXT.setTextColor(Color.parseColor("#000000"));
                Ribbon.setImageResource(R.drawable.acc_premium);
                SharedPreferences getting_membership  = getSharedPreferences("acc_type", Context.MODE_PRIVATE);
                SharedPreferences.Editor checkmem = getting_membership.edit();
                checkmem.putBoolean("membership", false);
                checkmem.commit();
            }else{
                // Any type other than platinum or premium, including an empty string, is shown as
                // the standard account.
                Ribbon.setImageResource(R.drawable.acc_free);
                accountTXT.setText(" Standard ");
                accountTXT.setTextColor(Color.parseColor("#FFFFFF"));
                SharedPreferences getting_membership  = getSharedPreferences("acc_type", Context.MODE_PRIVATE);
                SharedPreferences.Editor checkmem = getting_membership.edit();
                checkmem.putBoolean("membership", true);
                checkmem.commit();
            }

        }else{
            // Spanish branch: the same three cases and the same preference values, with translated
            // labels.
            username.setText("Bienvenido: " + USERname+ " ");
            if(user_acc_type.trim().equalsIgnoreCase("platinum")) {
                Ribbon.setImageResource(R.drawable.acc_platinium);
                accountTXT.setText(" Platino ");
                accountTXT.setTextColor(Color.parseColor("#07026a"));
                SharedPreferences getting_membership  = getSharedPreferences("acc_type", Context.MODE_PRIVATE);
                SharedPreferences.Editor checkmem = getting_membership.edit();
                checkmem.putBoolean("membership", false);
                checkmem.commit();
            }else if(user_acc_type.trim().equalsIgnoreCase("premium")){
                accountTXT.setText(" Premier ");
                accountTXT.setTextColor(Color.parseColor("#000000"));
                Ribbon.setImageResource(R.drawable.acc_premium);
                SharedPreferences getting_membership  = getSharedPreferences("acc_type", Context.MODE_PRIVATE);
                SharedPreferences.Editor checkmem = getting_membership.edit();
                checkmem.putBoolean("membership", false);
                checkmem.commit();
            }else{
                Ribbon.setImageResource(R.drawable.acc_free);
                accountTXT.setText(" Estándar ");
                accountTXT.setTextColor(Color.parseColor("#FFFFFF"));
                SharedPreferences getting_membership  = getSharedPreferences("acc_type", Context.MODE_PRIVATE);
                SharedPreferences.Editor checkmem = getting_membership.edit();
                checkmem.putBoolean("membership", true);
                checkmem.commit();
            }
        }
        // The trimmed, case-insensitive field selects the icon: "ma" gives R.drawable.man, "fe"
        // gives R.drawable.female, and anything else gives userwm.
        if(USERicon.trim().equalsIgnoreCase("ma")) {
            UserIcon.setImageResource(R.drawable.man);
        }else if(USERicon.trim().equalsIgnoreCase("fe")){
            UserIcon.setImageResource(R.drawable.female);
        }else{
            UserIcon.setImageResource(R.drawable.userwm);
        }

        // Battery level follows the karma, capped at 100
        int getkarmas= Integer.parseInt(user_karma.toString());
        int batteryforinsight;
        // Karma above 100 is capped, so 250 shows 100 and 40 shows 40; the counter text below
        // still shows the uncapped value.
        if(getkarmas >100){ batteryforinsight=100;}else{batteryforinsight = getkarmas;}
        insightbattery.setValue(batteryforinsight, 1000L, 100L);

        // The current title and details are put into the editable fields, so the user edits the
        // existing request instead of starting from blank.
        titlehelp.setText(help_title);
        details.setText(help_details);

        hearts.setText(user_hearts);
        karmas.setText(user_karma);


        // The dialog is closed only after every view has been filled.
        loading.dismiss();
    }



    /**
     * Runs the same fetch as check_insight_info after a successful update. Unlike there, it
     * dismisses the loading dialog as soon as a response arrives, because update_request's dialog
     * is still open on the success path; showJSON then dismisses it again.
     */
    private void refresh_content() {

        SharedPreferences  login               = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        loggedIn         = login.getBoolean("loggedin", false);
        String uname         = login.getString("email", "Not Available");
        String url              = "https://apps.backend.example/mli_app/fetch_request_info.php?account="+Uri.encode(uname);

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {


                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        String clean_string = response.replaceAll("[^\\x00-\\x7F]", "");
                        showJSON(clean_string);
                    }
                }

                ,new Response.ErrorListener(){
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(EditRequestActivity.this,"Connectivity Error",Toast.LENGTH_LONG).show();
            }
        });
        requestQueue.add(stringRequest);

    }
    /**
     * Posts the edited title, details and chosen help option for the stored email, in the current
     * language. Only a reply of "success" counts as success. onClick calls it only after title,
     * details and a radio choice have been validated.
     */
    private void update_request() {


        // Error Message Language Translation:
        SharedPreferences  ImportingLanguage  = getSharedPreferences("language", Context.MODE_PRIVATE);
        // The language is read again, so the dialog and toasts match a setting changed since
        // onCreate.
        idiom = ImportingLanguage.getBoolean("lang", false);


        // Getting user email:
        SharedPreferences  login               = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        loggedIn   = login.getBoolean("loggedin", false);
        final String email        = login.getString("email", "Not Available");
        if(idiom){
            // The dialog opened here is closed by the failure branch, by the error listener, or on
            // success by refresh_content's listener.
            loading = ProgressDialog.show(this,"Please wait...","Updating...",false,false);

        }else{
            loading = ProgressDialog.show(this,"Por favor Espere...","Actualizando...",false,false);
        }



        // Getting type of Help Group
        radioSexGroup = (RadioGroup) findViewById(R.id.radioSex);
        // Relies on onClick having already confirmed that a button is checked; with none checked,
        // selectedId would be -1, findViewById would return null and reading its text would fail.
        int selectedId = radioSexGroup.getCheckedRadioButtonId();
        radioSexButton = (RadioButton) findViewById(selectedId);
        // These values are final so that the anonymous getParams below can capture them; they are
        // fixed at the moment of the call.
        final String xtitle        = titlehelp.getText().toString().trim();
        final String xdetails   = details.getText().toString().trim();
        // The value sent as "sex" is the trimmed visible label of the selected radio button, so it
        // depends on the layout's text.
        final String sex       = radioSexButton.getText().toString().trim();


        // Sending data to the server:
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://apps.backend.example/mli_app/edit_request_info.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // clearing string
                        String resultString = response.replaceAll("[^\\x00-\\x7F]", "");
                        // Checking if update is success:
                        if (resultString.trim().equalsIgnoreCase("success")) {
                            managerOfSound("vote_done");
                            if (idiom) {

                                Toast.makeText(EditRequestActivity.this, "Insight was updated", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(EditRequestActivity.this, "Insight Actualizada", Toast.LENGTH_LONG).show();
                            }

                            // Reloads the stored data so the form shows what the server now holds;
                            // this is also where the loading dialog gets closed.
                            refresh_content();
                        } else {
                            if (idiom) {

                                Toast.makeText(EditRequestActivity.this, "We have an error updating your insight", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(EditRequestActivity.this, "Error all Actualizar, intente de nuevo", Toast.LENGTH_LONG).show();

                            }
                            //Dismiss the loading:
                            loading.dismiss();


                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport or HTTP error closes the dialog and shows a toast in English
                        // regardless of language.
                        loading.dismiss();
                        Toast.makeText(EditRequestActivity.this,"Connection Error....",Toast.LENGTH_LONG).show();
                    }
                }){
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<>();
                params.put("email",email);
                params.put("xtitle",xtitle);
                params.put("xdetails",xdetails);
                params.put("sex",sex);
                // The server receives "eng" for the English setting and "esp" otherwise.
                if(idiom){
                    params.put("lang","eng");
                }else{
                    params.put("lang","esp");
                }

                return params;
            }
        };

        requestQueue.add(stringRequest);


    }
    /**
     * Builds a Yes/No confirmation in the current language; only the positive button leads to
     * do_logout, while No just closes the dialog.
     */
    private void logout() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        if(idiom){
            alertDialogBuilder.setMessage("Are you sure you want to logout?");
            alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface arg0, int arg1){

                }
            });

            alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    do_logout();
                }
            });

        }else{
            alertDialogBuilder.setMessage("Quieres Cerrar Sesion?");
            alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface arg0, int arg1){

                }
            });

            alertDialogBuilder.setPositiveButton("Si",new DialogInterface.OnClickListener(){

                @Override
                public void onClick(DialogInterface dialog, int which) {

                    do_logout();
                }
            });

        }



        // The dialog is created and shown here; the actual logout happens later, in the button
        // callback.
        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    } // END OF LOGOUT FUNCTION
    /**
     * Clears the stored login and request state, then opens the login screen.
     */
    public  void  do_logout(){
        SharedPreferences  shrd               = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor       = shrd.edit();
        editor.putBoolean("loggedin", false);
        // The email is cleared to an empty string, not removed, so later reads get "" rather than
        // the "Not Available" default.
        editor.putString("email", "");


        SharedPreferences  requests       = getSharedPreferences("checkingrequests", Context.MODE_PRIVATE);
        SharedPreferences.Editor wrequests       = requests.edit();
        wrequests.putBoolean("withrequests", false);
        // Resets the request flag and clears the stored help id, so the battery views are hidden
        // on the next screen that checks them.
        wrequests.putString("helpid", "");

        // Both editors are committed synchronously only after all their edits are made, before the
        // login screen starts reading them.
        editor.commit();
        wrequests.commit();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View arg0){
        radioSexGroup = (RadioGroup) findViewById(R.id.radioSex);
        int selectedId = radioSexGroup.getCheckedRadioButtonId();
        radioSexButton = (RadioButton) findViewById(selectedId);
        SharedPreferences  getlang  = getSharedPreferences("language", Context.MODE_PRIVATE);
        idiom         = getlang.getBoolean("lang", false);

        // A title made only of spaces also counts as empty, because it is trimmed first.
        if(titlehelp.getText().toString().trim().equals("")){
            if(idiom){
                Toast.makeText(getApplicationContext(), "Please enter your title", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), "Por favor ingrese un título", Toast.LENGTH_SHORT).show();
            }

        }else{

            if(details.getText().toString().trim().equals("")){
                if(idiom){
                    Toast.makeText(getApplicationContext(), "Please write your details", Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(getApplicationContext(), "Por favor escriba los detalles", Toast.LENGTH_SHORT).show();
                }


            }else{

                // getCheckedRadioButtonId returns -1 when no button in the group is checked.
                if(radioSexGroup.getCheckedRadioButtonId()==-1) {
                    if(idiom){
                        Toast.makeText(getApplicationContext(), "Please choose any help option", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(getApplicationContext(), "Seleccione de quien desea recibir ayuda", Toast.LENGTH_SHORT).show();
                    }

                }else{
                    // The click sound plays before the update dialog appears.
                    managerOfSound("click");
                    update_request();


                }

            }


        }





    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
        if (mp != null) {
            mp.release();
        }
    }
}
