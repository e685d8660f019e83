/*
 * Lets a logged-in user change their password. onCreate reads the language and login flags. If the
 * user is logged in, it sets the hints, shows a dialog and fetches the user record for the stored
 * email; showJSON writes the returned id into accountid. onClick plays a click, checks the three
 * fields and calls update_info, which posts the current password, the new one and that id. A
 * "success" reply plays a sound and calls refresh_info to fetch the record again; "notmatch"
 * reports a wrong current password. The back key opens EditinfoActivity.
 */
package com.prinetor.mli;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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

public class ChangepwdActivity extends Activity implements View.OnClickListener {
    /**
     * accountid receives the server id from showJSON and is the id update_info sends; the user
     * does not fill it in.
     */
    private EditText currentpwd,newpwd,repeatpwd, accountid;
    private Button buttoninsert;
    /**
     * Read again from preferences in each request method, not only in onCreate.
     */
    private boolean loggedIn=false;
    private boolean idiom = false;
    private ProgressDialog loading;
    MediaPlayer mp = null;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.app_change_pwd);
        // one queue serves this screen's requests; it stops with the screen
        requestQueue = Volley.newRequestQueue(this);

        currentpwd  = (EditText) findViewById(R.id.current_password);
        newpwd      = (EditText) findViewById(R.id.password);
        repeatpwd   = (EditText) findViewById(R.id.password_again);
        accountid   = (EditText) findViewById(R.id.accountid);
        buttoninsert= (Button)   findViewById(R.id.updatebtn);

        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Kingthings_Exeter.ttf");

        currentpwd.setTypeface(custom_font);
        newpwd.setTypeface(custom_font);
        buttoninsert.setTypeface(custom_font);
        repeatpwd.setTypeface(custom_font);

        buttoninsert.setOnClickListener(this);

        /* IDIOMA DEL APP */
        SharedPreferences config_prefs  = getSharedPreferences("language", MODE_PRIVATE);
        idiom                           = config_prefs.getBoolean("lang", false);

        /* VERIFICACION - INICIO DE SESION */
        SharedPreferences sharedPreferences = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        loggedIn                            = sharedPreferences.getBoolean("loggedin", false);
        String uname= sharedPreferences.getString("email","Not Available");

        // Without a login, the return skips the fetch, so no dialog is created here.
        if(loggedIn){

            if (idiom)
            {
                currentpwd.setHint("Type your current password");
                newpwd.setHint("Type your new password");
                repeatpwd.setHint("Repeat your new password");
                buttoninsert.setText("Update Password");
                // The dialog cannot be cancelled and stays up until the fetch response or error
                // handler dismisses it.
                loading = ProgressDialog.show(this,"Please wait...","Fetching Info...",false,false);

            }else{
                currentpwd.setHint("Escriba su actual contraseña");
                newpwd.setHint("Escriba su nueva contraseña");
                repeatpwd.setHint("Repita su nueva contraseña");
                buttoninsert.setText("Actualizar Ahora");
                loading = ProgressDialog.show(this,"Espera por favor...","Obteniendo Informacion...",false,false);
            }

        }else {
            Intent intent           = new Intent(this, LoginActivity.class);
            startActivity(intent);
            return;
        }


        // Uri.encode percent-escapes the email so characters such as @ and + keep their meaning in
        // the query.
        String    url          = "https://apps.example/mli_app/fetch_user_info.php?account=" +Uri.encode(uname);
        StringRequest stringRequest   = new StringRequest(url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                String clean_string         = response.replaceAll("[^\\x00-\\x7F]", "");
                showJSON(clean_string);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // String.valueOf turns a null error message into the text "null" rather
                        // than passing null to the toast.
                        Toast.makeText(ChangepwdActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
                    }
                });

        requestQueue.add(stringRequest);

    }

    // My Media Player

    protected void managerOfSound(String audio){

        // Releases the previous player first, so at most one is held at a time.
        if(mp != null){
            mp.reset();
            mp.release();
        }


        // "updated" plays the vote-done clip and any other name the click clip.
        if(audio == "updated"){
            mp = MediaPlayer.create(this, R.raw.vote_done);
        }else{
            mp = MediaPlayer.create(this, R.raw.click);
        }

        mp.start();

    }




    /**
     * Reads only the first element of "result". Five keys must all be present or JSONException is
     * thrown. On any parse failure user_id stays at its initial value and is still written to
     * accountid, replacing the previous id.
     */
    private void showJSON(String response){


        String user_id          = "";



        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");

            JSONObject row = result.getJSONObject(0);

            // These fields must be present even though only the id is used
            row.getString("firstname");
            row.getString("lastname");
            row.getString("email");
            row.getString("username");
            user_id = row.getString("id");


        } catch (JSONException e) {
            e.printStackTrace();
        }


        accountid.setText(user_id);

    }



    /**
     * Repeats the onCreate fetch but shows no dialog of its own. Its success handler dismisses the
     * loading field, which is the update dialog, and its error handler only shows a toast.
     */
    private void refresh_info(){

        /* VERIFICACION - INICIO DE SESION */
        SharedPreferences sharedPreferences     = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        loggedIn                                = sharedPreferences.getBoolean("loggedin", false);
        String uname                            = sharedPreferences.getString("email","Not Available");
        String    url          = "https://apps.example/mli_app/fetch_user_info.php?account=" +Uri.encode(uname);
        StringRequest stringRequest   = new StringRequest(url,new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                String clean_string         = response.replaceAll("[^\\x00-\\x7F]", "");
                showJSON(clean_string);
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(ChangepwdActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
                    }
                });

        requestQueue.add(stringRequest);

    }

    private void update_info(){

        // The language is reread so the toasts and the lang parameter follow the current setting.
        idiom = getSharedPreferences("language", MODE_PRIVATE).getBoolean("lang", false);

        /* VERIFICACION - INICIO DE SESION */
        SharedPreferences sharedPreferences = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
        loggedIn                            = sharedPreferences.getBoolean("loggedin", false);
        final String xemail                 = sharedPreferences.getString("email","Not Available");

        if(idiom){
            loading = ProgressDialog.show(this, "Please wait...", "Updating...", false,false);
        }else{
            loading = ProgressDialog.show(this, "Por favor Espere...", "Actualizando...", false,false);
        }

        // Values are trimmed before sending, so "  abc " is sent as "abc".
        final String xpassword     = currentpwd.getText().toString().trim();
        final String xnewpwd       = newpwd.getText().toString().trim();
        final String xid           = accountid.getText().toString().trim();


        // Volley sends these fields form-encoded in a POST; the reply is plain text rather than
        // JSON.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apps.example/mli_app/update_user_pwd.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String resultString        = response.replaceAll("[^\\x00-\\x7F]", "");
                        // The reply is compared after stripping non-ASCII and trimming, in any
                        // letter case. "notmatch" means the current password was wrong, "success"
                        // means it was changed, and anything else gets the same toast as a network
                        // failure.
                        if(resultString.trim().equalsIgnoreCase("notmatch")){

                            if (idiom){
                                Toast.makeText(ChangepwdActivity.this,"Current password incorrect",Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(ChangepwdActivity.this,"Contraseña actual, incorrecta",Toast.LENGTH_LONG).show();
                            }

                            loading.dismiss();
                        }else if(resultString.trim().equalsIgnoreCase("success")){

                            if(idiom){
                                Toast.makeText(ChangepwdActivity.this,"Your password was updated successfully",Toast.LENGTH_LONG).show();
                            }else{
                                Toast.makeText(ChangepwdActivity.this,"Contraseña actualizada Correctamente",Toast.LENGTH_LONG).show();
                            }

                            // After success it plays the update sound, then requests the user
                            // record again and closes the update dialog.
                            managerOfSound("updated");
                            refresh_info();
                            loading.dismiss();
                        }else{
                            loading.dismiss();
                            Toast.makeText(ChangepwdActivity.this,"Connection Error....", Toast.LENGTH_LONG).show();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(ChangepwdActivity.this,"Connection Error....", Toast.LENGTH_LONG).show();
                    }
                })

        {


            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // getParams runs when Volley builds the body, so it reads the final locals
                // captured above.
                Map<String,String> params = new HashMap<String, String>();

                params.put("newpwd",xnewpwd);
                params.put("password",xpassword);
                params.put("id",xid);


                // "eng" or "esp" is sent according to the idiom value when the body is built.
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

    @Override
    public void onClick(View v) {
        managerOfSound("click");
        idiom   = getSharedPreferences("language", MODE_PRIVATE).getBoolean("lang", false);

        if(currentpwd.getText().toString().equals("")){

            if (idiom){
                Toast.makeText(getApplicationContext(),"Please enter a password",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(),"Por favor escriba una contraseña",Toast.LENGTH_SHORT).show();
            }

        }
        else if(newpwd.getText().toString().equals("")){

            if(idiom){
                Toast.makeText(getApplicationContext(),"Please enter your new password",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(),"Por favor escriba su nueva contraseña",Toast.LENGTH_SHORT).show();
            }

        }
        else if(!newpwd.getText().toString().equals(repeatpwd.getText().toString())){
            if (idiom){
                Toast.makeText(getApplicationContext(),"Passwords doesn't match",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(getApplicationContext(),"Contraseñas no concuerdan",Toast.LENGTH_SHORT).show();
            }

        }
        else{
            update_info();
        }


    }



    @Override
    public void onBackPressed() {
        // Starts EditinfoActivity as a new screen; nothing here closes this one.
        Intent intent = new Intent(this, EditinfoActivity.class);
        startActivity(intent);
    }

    public void Back_to_home(View v){
        // Lets a layout button reuse the back-key behaviour.
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads along with the screen.
        requestQueue.stop();
    }
}
