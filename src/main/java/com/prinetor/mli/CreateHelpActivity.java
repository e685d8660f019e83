/*
 * Shows a form where a logged-in user writes a help request (a title, details, who may answer, and
 * whether answers come as votes or comments) and posts it to a server. onCreate reads login,
 * language and pending-request flags from SharedPreferences. It then either sends the user to
 * LoginActivity or opens a blocking progress dialog and fetches account data. check_insight_info
 * hands the reply to showJSON, which fills the header, stores a membership flag and closes the
 * dialog. The send button runs onClick, which checks the inputs before requesthelp posts them and
 * routes on the reply text. One Volley queue and one MediaPlayer field are shared by every path
 * and released in onDestroy.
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

public class CreateHelpActivity extends Activity implements View.OnClickListener {
    /**
     * The two inputs are read trimmed, so text made only of spaces counts as empty both in
     * validation and in the posted form.
     */
    private EditText titlehelp,details;
    /**
     * Assigned only in the logged-in branch of onCreate and dismissed by showJSON or by the fetch
     * error listener.
     */
    private ProgressDialog loading;
    private Button buttoninsert;
    private TextView buttonback, buttonterms,textRadios,settingsTXT,logoutTXT,loginTXT,accountTXT,username,hearts,karmas;
    /**
     * radioSexButton and insightType hold the checked buttons and are set in onClick; requesthelp
     * reads their labels, so it relies on onClick having set them first.
     */
    private RadioButton radioSexButton,insightType,votation,comments;
    private RadioGroup radioSexGroup,insightTypegroup;
    private ImageView add1,add2,buttonsettings,buttonlogout,UserIcon,Ribbon,heart,sun,bubble1,bubble2,sunbatt,insighticon;
    /**
     * Custom power-bar view from the layout; showJSON fills it through setValue with a value in
     * the range up to 100.
     */
    private InsightBattery insightbattery;
    /**
     * Re-read from the "myloginapp" preferences in onCreate, check_insight_info and requesthelp,
     * so it follows the stored value rather than a single snapshot.
     */
    private boolean loggedIn=false;
    /**
     * Read in onCreate and again on every send click, and used by every dialog, toast and label
     * choice in this class.
     */
    private boolean idiom=false;
    /**
     * Loaded from the "checkingrequests" preferences; it only decides whether the battery icon,
     * bar and sun image are visible.
     */
    private boolean withrequests=false;
    /**
     * At most one player is alive at a time: managerOfSound releases the previous one before
     * creating the next, and onDestroy releases the last.
     */
    MediaPlayer mp=null;

    /**
     * Created once in onCreate and used by both network calls, so stopping it in onDestroy halts
     * any request still waiting.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws; the fullscreen
        // flag hides the status bar for this window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.create_request);
        // one queue serves this screen's requests; it stops with the screen
        requestQueue = Volley.newRequestQueue(this);
        // Every view comes from the create_request layout, and each cast must match the widget
        // type declared there, or it fails with a ClassCastException.
        username=(TextView)findViewById(R.id.username);
        buttonlogout=(ImageView)findViewById(R.id.logoutbutton);
        UserIcon=(ImageView)findViewById(R.id.UserIcon);
        buttonsettings=(ImageView)findViewById(R.id.settingsbutton);
        settingsTXT=(TextView)findViewById(R.id.settingsTXT);
        logoutTXT=(TextView)findViewById(R.id.logoutTXT);
        loginTXT=(TextView)findViewById(R.id.loginTXT);
        Ribbon=(ImageView)findViewById(R.id.ribbon);
        accountTXT=(TextView)findViewById(R.id.accountTXT);

        hearts=(TextView)findViewById(R.id.hearts);
        karmas=(TextView)findViewById(R.id.karma);

        sun=(ImageView)findViewById(R.id.sun);
        heart=(ImageView)findViewById(R.id.heart);
        bubble1=(ImageView)findViewById(R.id.imageView5);
        bubble2=(ImageView)findViewById(R.id.imageView6);
        add1=(ImageView)findViewById(R.id.add1);
        add2=(ImageView)findViewById(R.id.add2);
        votation=(RadioButton)findViewById(R.id.radio_vote);
        comments=(RadioButton)findViewById(R.id.radio_comments);

        insightbattery=(InsightBattery)findViewById(R.id.insightbatt);
        insighticon=(ImageView) findViewById(R.id.batteryI);
        sunbatt=(ImageView)findViewById(R.id.sunbatt);


        titlehelp=(EditText)findViewById(R.id.titlehelp);
        details=(EditText)findViewById(R.id.details);
        textRadios=(TextView)findViewById(R.id.textradios);
        buttonback = (TextView) findViewById(R.id.backbutton);
        buttonterms = (TextView) findViewById(R.id.terms);
        buttoninsert = (Button) findViewById(R.id.sendrequest);

        //Fonts change
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Kingthings_Exeter.ttf");
        // The asset font is loaded once and applied to every label, button, input and radio button
        // that shows text, including the ones relabelled below.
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
        titlehelp.setTypeface(custom_font);
        details.setTypeface(custom_font);
        votation.setTypeface(custom_font);
        comments.setTypeface(custom_font);
        SharedPreferences withinfo = getSharedPreferences("checkingrequests", Context.MODE_PRIVATE);
        withrequests = withinfo.getBoolean("withrequests", false);
        // The flag is written elsewhere and cleared by do_logout; with it false the three battery
        // views stay invisible but still take up layout space.
        if(withrequests){
            insighticon.setVisibility(View.VISIBLE);
            insightbattery.setVisibility(View.VISIBLE);
            sunbatt.setVisibility(View.VISIBLE);

        }else{
            insighticon.setVisibility(View.INVISIBLE);
            insightbattery.setVisibility(View.INVISIBLE);
            sunbatt.setVisibility(View.INVISIBLE);
        }
        //Validate logged user
        SharedPreferences myloginapp= getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        loggedIn= myloginapp.getBoolean("loggedin",false);//validate if it is login, with false option as "not logged in"
        SharedPreferences lang= getSharedPreferences("language", Context.MODE_PRIVATE);
        idiom= lang.getBoolean("lang",false);//true = English - false = Spanish
        if(loggedIn){
            // The fetch is started before the progress dialog is assigned a few lines below.
            // Volley delivers its callbacks on the main thread only after onCreate returns, so
            // loading is set by the time showJSON or the error listener dismisses it.
            check_insight_info();// refresh battery, avatar, insight power and account information
            if(idiom){
                loginTXT.setVisibility(View.INVISIBLE); //logged in, hide the login label
                logoutTXT.setText("Logout");
                settingsTXT.setText("Settings");
                //User Interfaces English
                titlehelp.setHint("Insert your question or title here...");
                details.setHint("Write your story or details about your feelings try to be short and concrete");
                textRadios.setText("Receive help only from:");
                buttoninsert.setText("Create Insight");
                // Arguments are indeterminate false and cancelable false, so the user cannot close
                // this dialog; only the fetch callbacks dismiss it.
                loading= ProgressDialog.show(this, "Please wait...","Checking Account...",false,false);
                buttonback.setText("Back");
                buttonterms.setText("Terms of Use");
                // These two labels are later read back by requesthelp as the insight type, so the
                // server receives "Votes" or "Comments" in English and "Votación" or "Comentarios"
                // in Spanish.
                votation.setText("Votes");
                comments.setText("Comments");

            }else{
                loginTXT.setVisibility(View.INVISIBLE); //logged in, hide the login label
                logoutTXT.setText("Salir");
                settingsTXT.setText("Ajustes");
                //User Interfaces Spanish
                titlehelp.setHint("Ingresa una pregunta o titulo para tu Insight....");
                details.setHint("Escribe una historia detallada sobre lo que necesitas, trata de ser corto y concreto");
                textRadios.setText("Recibir ayuda solo de:");
                buttoninsert.setText("Crear Insight");
                loading= ProgressDialog.show(this, "Espera por favor...","Consultando Cuenta...",false,false);
                buttonback.setText("Regresar");
                buttonterms.setText("Términos de Uso");
                votation.setText("Votación");
                comments.setText("Comentarios");

            }

        }else{
            // The login screen is started without finishing this activity. The labels keep their
            // layout defaults, and the listeners below are still attached.
            Intent intent= new Intent(CreateHelpActivity.this,LoginActivity.class);
            startActivity(intent);
        }

        // The activity itself is the listener, so a send press runs the validation in onClick.
        buttoninsert.setOnClickListener(this); // Button Send Insight
        buttonback.setOnClickListener(new View.OnClickListener() { // back button
            @Override
            public void onClick(View view) {
                // Goes through the shared dialog helper instead of finishing the activity
                // directly.
                Show_Dialog();
            }
        });
        buttonterms.setOnClickListener(new View.OnClickListener() { //Terms of use dialog
            @Override
            public void onClick(View view) {
                managerOfSound("click");
                // The terms class is built with this activity as its owner and shown like a dialog
                // on top of the form.
                TermsActivity terms_dialog= new TermsActivity(CreateHelpActivity.this);
                terms_dialog.show();
            }
        });

        // The sound is played after startActivity, so it may still be playing as the settings
        // screen opens.
        buttonsettings.setOnClickListener(new View.OnClickListener() { //access to the app settings
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(CreateHelpActivity.this, SettingsActivity.class);
                startActivity(intent);//go to this activity
                managerOfSound("click");
            }
        });
        buttonlogout.setOnClickListener(new View.OnClickListener() { //user logout button
            @Override
            public void onClick(View view) {
                managerOfSound("click");
                // Only opens a confirmation; nothing is cleared until the user accepts.
                logout();
            }
        });
        //a click on either ad shows the warning dialog
        add1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WarningModalActivity warning_dialog= new WarningModalActivity(CreateHelpActivity.this);
                warning_dialog.show();
                managerOfSound("slide");
            }
        });
        add2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same behaviour as the first ad, so both ads lead to the same warning dialog and
                // slide sound.
                WarningModalActivity warning_dialog= new WarningModalActivity(CreateHelpActivity.this);
                warning_dialog.show();
                managerOfSound("slide");
            }
        });



    }

    /**
     * Maps a sound key to a raw resource: "click", "vote_done" and "slide" have their own sounds,
     * and any other key falls back to the click sound.
     */
    protected void managerOfSound(String audio) {// this function reproduce the click sounds during the app.
        if (mp!= null){mp.reset();mp.release();}//if it is not empty release de sound to play a new one.
        if(audio=="click"){mp = MediaPlayer.create(this, R.raw.click); }
        else if(audio=="vote_done"){mp = MediaPlayer.create(this, R.raw.vote_done);}
        else if(audio=="slide"){mp = MediaPlayer.create(this, R.raw.slider); }
        else{mp = MediaPlayer.create(this, R.raw.click); }
        // Playback runs asynchronously; the player is kept in mp so the next call or onDestroy can
        // free it.
        mp.start();//sound
    }

    /**
     * Looks up the account by the stored email. If none is stored, the literal "Not Available" is
     * sent as the account.
     */
    private void check_insight_info() {
        SharedPreferences myloginapp= getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        loggedIn= myloginapp.getBoolean("loggedin",false);
        final String username= myloginapp.getString("email", "Not Available");
        // Uri.encode percent-encodes the email, so characters such as @ or + reach the server as
        // one query value instead of breaking the URL.
        String url = "https://apps.insightserver.example/mli_app/fetch_request_info.php?account="+Uri.encode(username);
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String clean_string = response.replaceAll("[^\\x00-\\x7F]", "");
                        showJSON(clean_string);//show user info
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Closing the blocking dialog here keeps a failed fetch from leaving the
                        // screen stuck behind it.
                        loading.dismiss();
                        Toast.makeText(CreateHelpActivity.this, "Connnectivity Error",Toast.LENGTH_LONG).show();
                    }
                });
        requestQueue.add(stringRequest);
    }

    /**
     * Expects an object whose "result" array holds at least one row, and only the first row is
     * read. A missing key, an empty array or malformed text throws JSONException before any view
     * changes.
     */
    private void showJSON(String response){
        String user_karma="";
        String user_hearts="";
        String user_acc_type="";
        String USERicon="";
        String USERname="";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject row = result.getJSONObject(0);
            USERname = row.getString("customer_username"); //username
            USERicon = row.getString("customer_sex"); //avatar
            user_karma = row.getString("customer_karma"); //karma
            user_hearts = row.getString("customer_hearts");//num of hearts
            user_acc_type = row.getString("customer_acc");// type of account.
        }
        catch (JSONException e) {
            // On a parse failure the header keeps its layout defaults, and no membership flag is
            // written.
            e.printStackTrace();
            loading.dismiss();
            Toast.makeText(CreateHelpActivity.this, "Connnectivity Error",Toast.LENGTH_LONG).show();
            return;
        }
        if(idiom){
            username.setText("Welcome: "+ USERname);
            // Matching trims and ignores case, so " PREMIUM " counts as premium. Any value that is
            // not platinum or premium, including an empty one, falls to the standard branch.
            if(user_acc_type.trim().equalsIgnoreCase("platinum")) {
                Ribbon.setImageResource(R.drawable.acc_platinium);
                accountTXT.setText(" Platinum ");
                accountTXT.setTextColor(Color.parseColor("#07026a"));
                SharedPreferences acc_type= getSharedPreferences("acc_type", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = acc_type.edit();
                // The "acc_type" membership flag is false for platinum and premium and true only
                // for the standard branch; commit writes it synchronously before the method goes
                // on.
                editor.putBoolean("membership" ,false);
                editor.commit();
            }else if(user_acc_type.trim().equalsIgnoreCase("premium")) {
                accountTXT.setText(" Premium ");
                accountTXT.setTextColor(Color.parseColor("#000000"));
                Ribbon.setImageResource(R.drawable.acc_premium);
                SharedPreferences acc_type = getSharedPreferences("acc_type", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = acc_type.edit();
                editor.putBoolean("membership", false);
                editor.commit();
            }else{
                Ribbon.setImageResource(R.drawable.acc_free);
                accountTXT.setText(" Standard ");
                accountTXT.setTextColor(Color.parseColor("#FFFFFF"));
                SharedPreferences acc_type= getSharedPreferences("acc_type", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = acc_type.edit();
                editor.putBoolean("membership" ,true);
                editor.commit();
            }
        }else{
            username.setText("Bienvenido: "+ USERname);
            // Mirrors the English branch with Spanish labels; the ribbons, colours and stored flag
            // are identical.
            if(user_acc_type.trim().equalsIgnoreCase("platinum")) {
                Ribbon.setImageResource(R.drawable.acc_platinium);// same as above
                accountTXT.setText(" Platino ");
                accountTXT.setTextColor(Color.parseColor("#07026a"));
                SharedPreferences acc_type= getSharedPreferences("acc_type", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = acc_type.edit();
                editor.putBoolean("membership" ,false);
                editor.commit();
            }else if(user_acc_type.trim().equalsIgnoreCase("premium")) {
                accountTXT.setText(" Premier ");
                accountTXT.setTextColor(Color.parseColor("#000000"));
                Ribbon.setImageResource(R.drawable.acc_premium);
                SharedPreferences acc_type = getSharedPreferences("acc_type", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = acc_type.edit();
                editor.putBoolean("membership", false);
                editor.commit();
            }else{
                Ribbon.setImageResource(R.drawable.acc_free);
                accountTXT.setText(" Estándar ");
                accountTXT.setTextColor(Color.parseColor("#FFFFFF"));
                SharedPreferences acc_type= getSharedPreferences("acc_type", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = acc_type.edit();
                editor.putBoolean("membership" ,true);
                editor.commit();
            }
        }
        // The avatar code chooses the image: "ma" and "fe" get their own drawables, and anything
        // else shows the sign-in image.
        if(USERicon.trim().equalsIgnoreCase("ma")){
            UserIcon.setImageResource(R.drawable.man);
        }else if(USERicon.trim().equalsIgnoreCase("fe")){
            UserIcon.setImageResource(R.drawable.female);
        }else {
            UserIcon.setImageResource(R.drawable.signin);
        }
        // Karma must be a whole number string. The bar value is capped at 100: karma 250 gives
        // 100, karma 40 gives 40, and values up to 100, negatives included, pass through
        // unchanged.
        int getkarmas=Integer.parseInt(user_karma.toString());
        int batteryforinsight;
        if(getkarmas>100){
            batteryforinsight=100;
        }else{
            batteryforinsight=getkarmas;
        }
        insightbattery.setValue(batteryforinsight, 1000L, 100L); //insight power bar, capped at 100
        // Hearts and karma are shown as the raw strings from the server, so the karma text can
        // exceed the capped bar value.
        hearts.setText(user_hearts); //number of hearts
        karmas.setText(user_karma); //karma points
        // The dialog closes only after every view is filled, so the user never sees a half-updated
        // header.
        loading.dismiss();

    }
    /**
     * Builds the POST from the current form and stored email. The values are copied into final
     * locals because Volley calls getParams later, when it sends the request.
     */
    private void requesthelp(){
        SharedPreferences myloginapp= getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        loggedIn= myloginapp.getBoolean("loggedin",false);//validate the account
        final String email= myloginapp.getString("email", "Not Available"); //get email
        // The group is looked up again, but the checked button was already validated in onClick,
        // so findViewById here receives a real id rather than -1.
        radioSexGroup=(RadioGroup)findViewById(R.id.radioSex);
        int selectedId = radioSexGroup.getCheckedRadioButtonId();
        radioSexButton = (RadioButton)findViewById(selectedId);
        final String xtitle=titlehelp.getText().toString().trim();// inputs
        final String xdetails=details.getText().toString().trim();
        // Both values are the checked buttons' displayed labels, so what the server gets depends
        // on the layout text and on the language chosen in onCreate.
        final String sex=radioSexButton.getText().toString().trim();
        final String itype=insightType.getText().toString().trim();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apps.insightserver.example/mli_app/requests.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String inresponse) {
                        // Non-ASCII characters are stripped and the text is trimmed before
                        // matching. "blocked" shows a toast, "no_hearts" offers the shop, and
                        // every other reply counts as success.
                        String response = inresponse.replaceAll("[^\\x00-\\x7F]", "");
                        if(response.trim().equalsIgnoreCase("blocked")){
                            if(idiom){
                                Toast.makeText(CreateHelpActivity.this,"Sorry, we have some issues with your insight, please try again later.",Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(CreateHelpActivity.this,"Lo sentimos tenemos algunas dificultades al tratar de registrar tu insight",Toast.LENGTH_LONG).show();
                            }
                        }else{
                            if(response.trim().equalsIgnoreCase("no_hearts")){
                                managerOfSound("click");
                                no_hearts();
                            }else{
                                managerOfSound("vote_done");
                                // The thank-you screen receives the integer 3 under the "message"
                                // key in its extras bundle.
                                int message = 3;
                                Intent intent = new Intent(CreateHelpActivity.this, ThankyouActivity.class);
                                Bundle b = new Bundle();
                                b.putInt("message",message);
                                intent.putExtras(b);
                                startActivity(intent);
                            }
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The text stays in English whatever the language setting, and the form
                        // keeps its content so the user can send again.
                        Toast.makeText(CreateHelpActivity.this, "Connection Error....",Toast.LENGTH_LONG).show();

                    }
                }){
            //add params to encode using POST
            @Override
            protected Map<String,String> getParams() throws AuthFailureError {
                // StringRequest form-encodes this map into the POST body.
                Map <String,String> params = new HashMap<String,String>();
                //app version sent to the server
                String appversion="mli.1.0";
                params.put("email",email);//values of the inputs.
                params.put("xtitle",xtitle);
                params.put("xdetails",xdetails);
                params.put("sex",sex);
                params.put("itype",itype);
                // The version string is used as both the field name and the field value.
                params.put(appversion,appversion);
                // The server receives "eng" when the English flag is set and "esp" otherwise.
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

    @Override
    public void onClick(View v) {
        // getCheckedRadioButtonId returns -1 when nothing is checked; findViewById(-1) then gives
        // null, which is why requesthelp is reached only after both groups pass the -1 checks
        // below.
        radioSexGroup=(RadioGroup)findViewById(R.id.radioSex);
        int selectedId = radioSexGroup.getCheckedRadioButtonId();
        radioSexButton = (RadioButton)findViewById(selectedId);

        insightTypegroup=(RadioGroup)findViewById(R.id.insightType);// type of insights to receive (For comments or for Votation)
        int selectedtype = insightTypegroup.getCheckedRadioButtonId();
        insightType = (RadioButton)findViewById(selectedtype);
        // Re-reading the language here lets the toasts follow a setting changed while this screen
        // stayed open.
        SharedPreferences lang= getSharedPreferences("language", Context.MODE_PRIVATE);
        idiom= lang.getBoolean("lang",false);
        //verify the inputs are not empty
        if(titlehelp.getText().toString().trim().equals("")) {
            if(idiom){
                Toast.makeText(getApplicationContext(), "Please enter your title", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), "Por favor ingrese un título", Toast.LENGTH_SHORT).show();
            }
        } else if(details.getText().toString().trim().equals("")) {
            if(idiom){
                Toast.makeText(getApplicationContext(), "Please write your details", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), "Por favor escriba los detalles", Toast.LENGTH_SHORT).show();
            }
        } else if (radioSexGroup.getCheckedRadioButtonId() == -1){
            if(idiom){
                Toast.makeText(getApplicationContext(), "Please choose any help option", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), "Seleccione de quien desea recibir ayuda", Toast.LENGTH_SHORT).show();
            }
        }else if (insightTypegroup.getCheckedRadioButtonId() == -1){
            if(idiom){
                Toast.makeText(getApplicationContext(), "Please choose help type", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(), "Selecciona que tipo de ayuda deseas recibir", Toast.LENGTH_SHORT).show();
            }
        }else{
            // The click sound plays before the request is queued; the reply later plays either the
            // success sound or the click sound.
            managerOfSound("click");
            requesthelp();
        }

    }


    public void Show_Dialog() { // shows the back dialog
        // Back presses open this dialog each time, and what happens next depends on that dialog.
        QuizDialog quizDialog = new QuizDialog(CreateHelpActivity.this);
        quizDialog.show();
    }

    private void logout() { //logout confirmation
        // The builder variable shares the class name; Java resolves the name as the type in
        // declarations and as this variable in expressions, so the create() call below uses the
        // builder.
        AlertDialog.Builder AlertDialog = new AlertDialog.Builder(CreateHelpActivity.this);
        if(idiom){
            AlertDialog.setMessage("Are you sure you want to logout?");
            // The negative button has an empty handler, so choosing it just closes the dialog.
            AlertDialog.setNegativeButton("No",  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) {
                }
            });
            AlertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) { do_logout();}
            });
        }else{
            AlertDialog.setMessage("Quieres Cerrar Sesion?");
            AlertDialog.setNegativeButton("No",  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) {
                }
            });
            AlertDialog.setPositiveButton("Si", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) { do_logout();}
            });
        }
        AlertDialog alertDialog = AlertDialog.create();
        alertDialog.show();
    }

    /**
     * Clears the login flag, email, pending-request flag and help id, then opens the login screen
     * without finishing this activity.
     */
    public void do_logout(){ //Remove the login preferences, to login again.
        SharedPreferences myloginapp = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = myloginapp.edit();
        editor.putBoolean("loggedin", false);
        editor.putString("email", "");
        //clear the pending request info
        SharedPreferences withinfo = getSharedPreferences("checkingrequests", Context.MODE_PRIVATE);
        SharedPreferences.Editor editorEmail = withinfo.edit();
        editorEmail.putBoolean("withrequests", false);
        editorEmail.putString("helpid", "");
        // Both editors are committed synchronously before LoginActivity starts, so that screen
        // reads the cleared values.
        editor.commit();
        editorEmail.commit();
        Intent intent = new Intent(CreateHelpActivity.this,LoginActivity.class);
        startActivity(intent);//go to log in activity
    }

    /**
     * Shown only when the server answers "no_hearts"; accepting opens the shop, declining just
     * closes the dialog.
     */
    private void no_hearts() { //offer to buy hearts when the user has not enough
        AlertDialog.Builder AlertDialog = new AlertDialog.Builder(CreateHelpActivity.this);
        if(idiom){
            AlertDialog.setMessage("You don't have enough hearts, do you want buy?");
            AlertDialog.setNegativeButton("No",  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) {
                }
            });
            AlertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) {shop();
                }
            });
        }else{
            AlertDialog.setMessage("No tienes suficientes corazones, deseas comprar mas?");
            AlertDialog.setNegativeButton("No",  new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) {
                }
            });
            AlertDialog.setPositiveButton("Si", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog,int which) {shop();
                }
            });
        }
        AlertDialog alertDialog = AlertDialog.create();
        alertDialog.show();

    }

    /**
     * This activity stays on the back stack, so returning from the shop shows the form with its
     * inputs intact.
     */
    private void shop(){ //go to ShopActivity
        Intent intent = new Intent(CreateHelpActivity.this, ShopActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatchers, so requests still queued are not processed
        // after the screen is gone.
        requestQueue.stop();
        if (mp != null) {
            // Frees the last player created by managerOfSound; it is null only if no sound was
            // ever played.
            mp.release();
        }
    }
}
