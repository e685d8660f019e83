/*
 * Sign-in screen whose texts follow the stored language flag. The sign-in button runs onClick,
 * which checks both fields and only then calls login. login posts the trimmed email and password;
 * on a "success" reply it stores loggedin and the email in "myloginapp" and then opens
 * CheckingDataActivity. onResume reads the same loggedin flag, so a user already signed in is sent
 * on to MainActivity each time this screen comes to the front.
 */
package com.prinetor.mli;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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

/**
 * Sign-in screen: checks that both fields are filled, then posts them to the server; on success
 * it stores the login and opens CheckingDataActivity.
 */
public class LoginActivity extends Activity implements View.OnClickListener {

    private EditText editTextEmail;
    private EditText editTextPassword;
    private Button buttonLogin;
    private TextView buttonregister;
    private TextView buttonforgot;

    /**
     * A copy of the stored loggedin flag, refreshed on every onResume.
     */
    private boolean loggedIn = false;
    /**
     * true gives English texts and messages, false gives Spanish. It is read only in onCreate, so
     * a change made elsewhere shows only once the screen is created again.
     */
    private boolean idiom = false;

    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The title has to be removed before setContentView, since requestWindowFeature is refused
        // once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.app_login);
        // one queue serves this screen's requests; it stops with the screen
        requestQueue = Volley.newRequestQueue(this);

        editTextEmail = (EditText) findViewById(R.id.email);
        editTextPassword = (EditText) findViewById(R.id.password);
        buttonLogin = (Button) findViewById(R.id.buttonLogin);
        buttonregister = (TextView) findViewById(R.id.registerbtn);
        buttonforgot = (TextView) findViewById(R.id.forgot);
        // Only the sign-in button uses this activity as its listener; the register and forgot
        // links get their own listeners below.
        buttonLogin.setOnClickListener(this);

        SharedPreferences sharedLang = getSharedPreferences("language", MODE_PRIVATE);
        idiom = sharedLang.getBoolean("lang",false);

        if (idiom)
        {
            buttonLogin.setText("Sign In");
            buttonregister.setText("New Account");
            buttonforgot.setText("Forgot your password?");
            editTextEmail.setHint("Email");
            editTextPassword.setHint("Password");
        }
        else
        {
            buttonLogin.setText("Ingresar");
            buttonregister.setText("Registrarse");
            buttonforgot.setText("Recordar clave?");
            editTextEmail.setHint("Correo Electronico");
            editTextPassword.setHint("Contraseña");
        }

        // The asset font is loaded once and shared by all five views.
        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Kingthings_Exeter.ttf");
        buttonLogin.setTypeface(custom_font);
        buttonregister.setTypeface(custom_font);
        buttonforgot.setTypeface(custom_font);
        editTextEmail.setTypeface(custom_font);
        editTextPassword.setTypeface(custom_font);

        buttonregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(view.getContext(), RegisterActivity.class);
                startActivity(myIntent);
            }
        });

        buttonforgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(view.getContext(), ForgotpwdActivity.class);
                startActivity(myIntent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences settings = getSharedPreferences("myloginapp", MODE_PRIVATE);
        // The default is false, so a first launch with nothing stored stays on this screen.
        loggedIn = settings.getBoolean("loggedin", false);

        // This screen is not finished here, so it stays beneath MainActivity on the back stack.
        if (loggedIn)
        {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    private void login(){

        // Both values are trimmed and captured as finals for getParams and the reply listener. The
        // email stored on success is this trimmed text.
        final String email = editTextEmail.getText().toString().trim();
        final String password = editTextPassword.getText().toString().trim();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apps.example/mli_app/login.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // strip non-ASCII characters from the response
                        String result = response.replaceAll("[^\\x00-\\x7F]", "");

                        // The stripped reply is trimmed and compared ignoring case, so "
                        // Success\n" counts as success. Any other text, an empty reply included,
                        // shows the wrong-login message.
                        if(result.trim().equalsIgnoreCase("success")) {
                            SharedPreferences pref = getSharedPreferences("myloginapp", MODE_PRIVATE);
                            SharedPreferences.Editor editor = pref.edit();
                            editor.putBoolean("loggedin", true);
                            editor.putString("email", email);
                            // commit writes synchronously, so CheckingDataActivity, started next,
                            // already reads the new email.
                            editor.commit();
                            Intent intent = new Intent(LoginActivity.this, CheckingDataActivity.class);
                            startActivity(intent);
                        }
                        else if (idiom) {
                            Toast.makeText(LoginActivity.this, "Wrong email or password", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(LoginActivity.this, "Correo o contraseña incorrectos", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network failures and HTTP error statuses end up here rather than in
                        // onResponse.
                        if (idiom) {
                            Toast.makeText(LoginActivity.this, "Connection Error....", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(LoginActivity.this, "Error de conexión....", Toast.LENGTH_LONG).show();
                        }
                    }
                }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String,String> params = new HashMap<String, String>();
                params.put("email",email);
                params.put("password",password);
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {

        // These checks use the untrimmed text, so a field holding only spaces passes them and
        // login then sends it as an empty string.
        if(editTextEmail.getText().toString().equals(""))
        {
            if (idiom) {
                Toast.makeText(getApplicationContext(), "Please enter your email", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Por favor escriba su correo", Toast.LENGTH_SHORT).show();
            }
        }
        else if(editTextPassword.getText().toString().equals(""))
        {
            if (idiom) {
                Toast.makeText(getApplicationContext(), "Please enter a password", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), "Por favor escriba una contraseña", Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            login();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue ends its dispatch threads once this screen is gone.
        requestQueue.stop();
    }
}
