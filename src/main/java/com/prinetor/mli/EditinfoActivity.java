/*
 * Shows the signed-in user's profile (first name, last name, email, username, account id) and lets
 * the user edit it against a remote server. onCreate reads the language flag and login state from
 * shared preferences. When logged in, it shows a progress dialog and sends a GET whose JSON reply
 * showJSON writes into the fields. onClick checks the fields in order and calls update_info, which
 * POSTs the edited values. On "success" the new email is stored in preferences and refresh_info
 * reloads the profile with it. The request queue, progress dialog and sound player are fields
 * shared by these calls and released in onDestroy.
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
 * Serves as the click listener for the update button only; the change-password button gets its own
 * anonymous listener in onCreate.
 */
public class EditinfoActivity extends Activity implements View.OnClickListener{

    private EditText username;
    private EditText firstname;
    private EditText lastname;
    private EditText email;
    private Button buttoninsert;
    private Button changepwd;
    private EditText accountid;
    /**
     * Shown with cancelable set to false, so the user cannot close it; the response and error
     * callbacks are what dismiss it.
     */
    private ProgressDialog loading;
    private TextView copyright;

    private boolean loggedIn = false;
    /**
     * True selects English texts and "eng", false selects Spanish texts and "esp"; it is re-read
     * from the "language" preferences in onCreate, onClick and update_info.
     */
    private boolean idiom=false;

    /**
     * Holds at most one player at a time: managerOfSound releases the previous one before creating
     * the next, and onDestroy releases the last.
     */
    MediaPlayer mp = null;

    /**
     * Created in onCreate and stopped in onDestroy; every GET and POST on this screen goes through
     * it.
     */
    private RequestQueue requestQueue;

    protected void onCreate(Bundle savedInstanceState)

    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.app_myinfo);
        // one queue serves this screen's requests; it stops with the screen
        requestQueue = Volley.newRequestQueue(this);

        username = (EditText)findViewById(R.id.username);
        firstname = (EditText)findViewById(R.id.current_password);
        lastname = (EditText)findViewById(R.id.password);
        email = (EditText)findViewById(R.id.password_again);
        accountid = (EditText)findViewById(R.id.accountid);
        copyright = (TextView)findViewById(R.id.copyright);

        buttoninsert = (Button)findViewById(R.id.updatebtn);
        changepwd = (Button) findViewById(R.id.updatepwd);

        // font stuff

        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Kingthings_Exeter.ttf");
        username.setTypeface(custom_font);
        firstname.setTypeface(custom_font);
        buttoninsert.setTypeface(custom_font);
        lastname.setTypeface(custom_font);
        email.setTypeface(custom_font);
        changepwd.setTypeface(custom_font);
        copyright.setTypeface(custom_font);

        //listening to button event
        buttoninsert.setOnClickListener(this);

        //from preferences

        SharedPreferences sharedLang = getSharedPreferences("language", MODE_PRIVATE);
        idiom = sharedLang.getBoolean("lang",false);

        SharedPreferences settings = getSharedPreferences("myloginapp", MODE_PRIVATE);
        loggedIn = settings.getBoolean("loggedin", false);
        // When no email is stored, the default "Not Available" is still sent as the account
        // parameter of the fetch.
        String uname = settings.getString("email", "Not Available");

        // Only a logged-in user gets localized labels and the fetch; otherwise LoginActivity is
        // started and onCreate returns before the change-password listener and the fetch are set
        // up.
        if (loggedIn)
        {
            if (idiom) {
                firstname.setHint("Firstname");
                lastname.setHint("Lastname");
                // Email and username use setText rather than setHint, so these labels stay in the
                // fields as real content until showJSON replaces them.
                email.setText("Email address");
                username.setText("Unique Username");
                buttoninsert.setText("Update Info");
                changepwd.setText("Change password?");
                loading = ProgressDialog.show(this, "Please wait...", "Fetching Info...", false, false);
            } else {
                firstname.setHint("Nombre(s)");
                lastname.setHint("Apellido(s)");
                email.setText("Correo Electronico");
                username.setText("Nombre de usuario");
                buttoninsert.setText("Actualizar Info");
                changepwd.setText("Cambiar contraseña?");
                loading = ProgressDialog.show(this, "Espera por favor...", "Obteniendo Informacion...", false, false);
            }
        }
        else
        {
            Intent inte = new Intent(this, LoginActivity.class);
            startActivity(inte);
            return;
        }

        changepwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Plays the click sound before opening the password screen.
                managerOfSound("click");
                Intent myIntent = new Intent(EditinfoActivity.this, ChangepwdActivity.class);
                startActivity(myIntent);
            }
        });

        //fetching the info of the stored account

        String url = "https://apps.app-host.example/mli_app/fetch_user_info.php?account="+Uri.encode(uname);

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        loading.dismiss();
                        // strip non-ASCII characters from the Json string
                        String result = response.replaceAll("[^\\x00-\\x7F]", "");

                        // Non-ASCII characters are removed before parsing, so a stored last name
                        // "Núñez" reaches the field as "Nez".
                        showJSON(result);
                    }} ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // String.valueOf guards against a null error message; in that case the
                        // toast reads "null".
                        Toast.makeText(EditinfoActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
                    }
                });
        requestQueue.add(stringRequest);

    }

    @Override
    public void onBackPressed()
    {
        // Back does not close the screen; it shows a QuizDialog, and Back_to_home takes the same
        // path.
        QuizDialog quizDialog = new QuizDialog(this);
        quizDialog.show();
    }

    public void Back_to_home(View v)
    {
        onBackPressed();
    }

    /**
     * Plays a short sound for an event; the previous player is reset and released first so players
     * do not pile up.
     */
    protected void managerOfSound(String audio){
        if(mp!=null){
            mp.reset();
            mp.release();
        }

        // The success path of update_info passes "updated" to get the completion sound; every
        // other call here passes "click" and falls to the else branch.
        if(audio == "updated")
        {
            mp = MediaPlayer.create(EditinfoActivity.this,R.raw.vote_done);
        }
        else //default is the "click"
        {
            mp = MediaPlayer.create(EditinfoActivity.this,R.raw.click);
        }

        mp.start();
    }

    /**
     * Expects an object whose "result" array holds the user at index 0 with keys firstname,
     * lastname, email, username and id.
     */
    private void showJSON(String json)
    // consume the json string and fill the firstname,lastname,etc.
    {
        String user_firstname="", user_lastname="", user_email="", user_username="";
        String user_id="";
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray result = jsonObject.getJSONArray("result");
            // An empty "result" array or a missing key throws JSONException, which leads to the
            // error toast and an early return.
            JSONObject user = result.getJSONObject(0);

            user_firstname = user.getString("firstname");
            user_lastname = user.getString("lastname");
            user_email = user.getString("email");
            user_username = user.getString("username");
            user_id = user.getString("id");

        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(EditinfoActivity.this,"Connection Error....",Toast.LENGTH_LONG).show();
            return;
        }

        // Fields are written only after all five values were read, so a failed parse leaves the
        // form exactly as it was.
        firstname.setText(user_firstname);
        lastname.setText(user_lastname);
        email.setText(user_email);
        username.setText(user_username);
        accountid.setText(user_id);
    }

    /**
     * Repeats the profile GET with the email currently stored in preferences; after a successful
     * update that is the new address written by update_info.
     */
    private void refresh_info()
    {
        SharedPreferences settings = getSharedPreferences("myloginapp", MODE_PRIVATE);
        loggedIn = settings.getBoolean("loggedin", false);
        String uname = settings.getString("email", "Not Available");

        String url = "https://apps.app-host.example/mli_app/fetch_user_info.php?account="+Uri.encode(uname);

        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        loading.dismiss();
                        // strip non-ASCII characters from the Json string
                        String result = response.replaceAll("[^\\x00-\\x7F]", "");

                        showJSON(result);
                    }} ,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only shows a toast; by this point update_info has already dismissed the
                        // dialog right after queuing this request.
                        Toast.makeText(EditinfoActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
                    }
                });
        requestQueue.add(stringRequest);
    }

    /**
     * Reads the language and stored email again, shows the progress dialog, and POSTs the trimmed
     * field values; the reply decides between the duplicate messages, success and the generic
     * error.
     */
    private void update_info()
    {

        SharedPreferences sharedLang = getSharedPreferences("language", MODE_PRIVATE);
        idiom = sharedLang.getBoolean("lang",false);

        SharedPreferences settings = getSharedPreferences("myloginapp", MODE_PRIVATE);
        loggedIn = settings.getBoolean("loggedin", false);
        String uname = settings.getString("email", "Not Available");
        if (idiom) {
            loading = ProgressDialog.show(EditinfoActivity.this, "Please wait...", "Updating...", false, false);
        } else {
            loading = ProgressDialog.show(EditinfoActivity.this, "Por favor Espere...", "Actualizando...", false, false);
        }

        final String xfirstname = firstname.getText().toString().trim();
        final String xlastname = lastname.getText().toString().trim();
        final String xemail = email.getText().toString().trim();
        final String xusername = username.getText().toString().trim();
        final String xid = accountid.getText().toString().trim();

        // The account query parameter is empty; the user's data, including the id taken from
        // accountid, travels in the form body built by getParams.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apps.app-host.example/mli_app/update_user_info.php?account=" ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // strip non-ASCII characters from the response
                        String result = response.replaceAll("[^\\x00-\\x7F]", "");

                        // The reply is trimmed and compared case-insensitively with
                        // "duplicated_email", "duplicated_username" and "success"; any other text
                        // is reported as a connection error.
                        if(result.trim().equalsIgnoreCase("duplicated_email")) {
                            if (idiom) {
                                Toast.makeText(EditinfoActivity.this, "Email already in use", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(EditinfoActivity.this, "Correo Electronico ya esta en uso", Toast.LENGTH_LONG).show();
                            }
                            loading.dismiss();
                        }
                        else if (result.trim().equalsIgnoreCase("duplicated_username")) {
                            if (idiom) {
                                Toast.makeText(EditinfoActivity.this, "Username already in use", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(EditinfoActivity.this, "Nombre de usuario ya esta en uso", Toast.LENGTH_LONG).show();
                            }
                            loading.dismiss();
                        }
                        else if (result.trim().equalsIgnoreCase("success")) {

                            SharedPreferences sharedPreferences = getSharedPreferences("myloginapp", Context.MODE_PRIVATE);
                            //Creating editor to store values to shared preferences
                            SharedPreferences.Editor editor = sharedPreferences.edit();

                            //Putting values to editor for storing the values
                            editor.putBoolean("loggedin", true);
                            // The new email replaces the stored one. commit writes it
                            // synchronously, which matters because refresh_info reads it from
                            // preferences right after.
                            editor.putString("email", xemail);
                            // commit the changes
                            editor.commit();
                            if (idiom) {
                                Toast.makeText(EditinfoActivity.this, "Thank you for keep your info updated :)", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(EditinfoActivity.this, "Gracias por mantener su información actualizada :)", Toast.LENGTH_LONG).show();
                            }

                            // Plays the completion sound instead of the click.
                            managerOfSound("updated");

                            // reload the info from the server
                            refresh_info();
                            // Dismissed right after refresh_info queues its request, not when that
                            // reload completes.
                            loading.dismiss();
                        }
                        else {
                            loading.dismiss();
                            Toast.makeText(EditinfoActivity.this,"Connection Error....",Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Toast.makeText(EditinfoActivity.this,"Connection Error....",Toast.LENGTH_LONG).show();
                    }
                }){
            // Volley calls this to build the URL-encoded form body; "lang" is "eng" when idiom is
            // true and "esp" otherwise.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //Creating parameters
                Map<String,String> params = new HashMap<String, String>();

                //Adding parameters
                params.put("firstname",xfirstname);
                params.put("lastname",xlastname);
                params.put("email",xemail);
                params.put("username",xusername);
                params.put("id",xid);
                if(idiom)
                {
                    params.put("lang","eng");
                }
                else
                {
                    params.put("lang","esp");
                }
                //returning parameters
                return params;
            }
        };

        //Adding the string request to the queue
        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {

        // The checks run in order and the first failing one shows a localized toast and stops;
        // update_info runs only when all of them pass.
        managerOfSound("click");

        SharedPreferences sharedLang = getSharedPreferences("language", MODE_PRIVATE);
        idiom = sharedLang.getBoolean("lang",false);

        String patern = "^['\\w'-_\\.+]*['\\w'-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";

        if(firstname.getText().toString().equals(""))
        {
            if (idiom)
            {
                Toast.makeText(getApplicationContext(), "Please enter your firstname", Toast.LENGTH_SHORT).show();

            }
            else
            {
                Toast.makeText(getApplicationContext(), "Por favor ingrese su nombre", Toast.LENGTH_SHORT).show();

            }

        }
        else if(lastname.getText().toString().equals(""))
        {
            if (idiom)
            {
                Toast.makeText(getApplicationContext(), "Please write your lastname", Toast.LENGTH_SHORT).show();

            }
            else
            {
                Toast.makeText(getApplicationContext(), "Por favor escriba su apellido", Toast.LENGTH_SHORT).show();

            }
        }
        else if(email.getText().toString().equals("") )
        {
            if (idiom)
            {
                Toast.makeText(getApplicationContext(), "Please write your Email", Toast.LENGTH_SHORT).show();

            }
            else
            {
                Toast.makeText(getApplicationContext(), "Por favor escriba su Correo Electronico", Toast.LENGTH_SHORT).show();

            }
        }
        else if(!email.getText().toString().matches(patern))
            {
                if (idiom)
                {
                    Toast.makeText(getApplicationContext(), "Email Invalid", Toast.LENGTH_SHORT).show();

                }
                else
                {
                    Toast.makeText(getApplicationContext(), "Correo Electronico Invalido", Toast.LENGTH_SHORT).show();

                }
            }
        else if(username.getText().toString().equals("") )
        {
            if (idiom)
            {
                Toast.makeText(getApplicationContext(), "Please write a username", Toast.LENGTH_SHORT).show();

            }
            else
            {
                Toast.makeText(getApplicationContext(), "Por favor escriba un nombre de usuario", Toast.LENGTH_SHORT).show();

            }
        }
        else
        {
            // Reached only when first name, last name, a well-formed email and a username are all
            // present.
            update_info();
        }





    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers, then releases the sound player if one was created.
        requestQueue.stop();
        if (mp != null) {
            mp.release();
        }
    }
}
