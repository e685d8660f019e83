/*
 * Password-recovery screen: the user types an email, and onClick checks that it is not empty
 * before doforgot POSTs it to the server. A reply of "found" opens ThankyouActivity with the int
 * extra "message" set to 1. Any other reply sets a retry label on the button and shows a toast.
 * The "language" preference chooses English or Spanish texts once in onCreate. onResume sends an
 * already logged-in user to MainActivity, and Back opens LoginActivity.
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

public class ForgotpwdActivity extends Activity implements View.OnClickListener {

    private EditText editTextEmail;
    private Button buttonforgot;
    private TextView buttonregister;
    private TextView buttonLogin;

    private boolean loggedIn = false;
    /**
     * Read once in onCreate; doforgot and its callbacks use that value for labels and toasts.
     */
    private boolean idiom=false;

    /**
     * Created in onCreate and stopped in onDestroy; the only request it carries is the recovery
     * POST.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.app_resetpwd);
        // one queue serves this screen's requests; it stops with the screen
        requestQueue = Volley.newRequestQueue(this);

        editTextEmail = (EditText) findViewById(R.id.password_again);
        buttonforgot = (Button) findViewById(R.id.btn_forgot);
        buttonLogin = (TextView) findViewById(R.id.buttonLogin);
        buttonregister = (TextView) findViewById(R.id.registerbtn);
        buttonforgot.setOnClickListener(this);

        //from preferences
        SharedPreferences sharedLang = getSharedPreferences("language", MODE_PRIVATE);
        idiom = sharedLang.getBoolean("lang",false);

        // Sets the labels and hint in the chosen language; doforgot's callbacks reuse the same
        // labels when they reset the button.
        if (idiom)
        {
            buttonregister.setText("New Account");
            buttonLogin.setText("Sign In");
            buttonforgot.setText("Recovery Now");
            editTextEmail.setHint("Email");
        }
        else
        {
            buttonregister.setText("Registrarse");
            buttonLogin.setText("Ingresar");
            buttonforgot.setText("Recuperar Ahora");
            editTextEmail.setHint("Correo Electronico");
        }

        //fonts for the components
        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Kingthings_Exeter.ttf");
        buttonregister.setTypeface(custom_font);
        buttonLogin.setTypeface(custom_font);
        buttonforgot.setTypeface(custom_font);
        editTextEmail.setTypeface(custom_font);

        //Goto the RegisterActivity when Need Account is clicked
        buttonregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(view.getContext(), RegisterActivity.class);
                // finish() removes this screen right after the register screen starts, so the back
                // stack does not return here.
                startActivityForResult(myIntent, 0);
                finish();
            }
        });

        //Goto the LoginActivity when ALready Have Account is clicked
        buttonLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(view.getContext(), LoginActivity.class);
                startActivityForResult(myIntent, 0);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        SharedPreferences settings = getSharedPreferences("myloginapp", MODE_PRIVATE);
        // Checked on every resume, not only on creation, so a user who logged in elsewhere and
        // comes back is sent to MainActivity.
        loggedIn = settings.getBoolean("loggedin", false);

        if (loggedIn)
        {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Changes the button text to a verifying label while the request is pending; the callbacks
     * replace it with a success, retry or original label.
     */
    private void doforgot(){

        if (idiom)
        {
            buttonforgot.setText("Verifying....");
        }
        else
        {
            buttonforgot.setText("Verificando....");
        }

        // Trimmed before sending, so surrounding spaces never reach the server.
        final String email = editTextEmail.getText().toString().trim();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apps.app-host.example/mli_app/forgot.php" ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // strip non-ASCII characters from the response
                        String result = response.replaceAll("[^\\x00-\\x7F]", "");

                        // The reply is stripped of non-ASCII characters and trimmed, then compared
                        // case-insensitively with "found".
                        if(result.trim().equalsIgnoreCase("found")) {
                            int message = 1;
                            Intent intent = new Intent(ForgotpwdActivity.this, ThankyouActivity.class);
                            Bundle b = new Bundle();
                            b.putInt("message", message);
                            intent.putExtras(b);
                            startActivity(intent);
                        }
                        else {
                            // In English the toast shows the server's reply text; in Spanish it
                            // shows a fixed "not registered" message.
                            if (idiom) {
                                buttonforgot.setText("Try Again");
                                Toast.makeText(ForgotpwdActivity.this, result, Toast.LENGTH_LONG).show();
                            } else {
                                buttonforgot.setText("Intentar Nuevamente");
                                Toast.makeText(ForgotpwdActivity.this, "Email no registrado", Toast.LENGTH_LONG).show();
                            }


                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure puts back the button's original label rather than the
                        // retry label.
                        if (idiom) {
                            buttonforgot.setText("Recovery Now");
                            Toast.makeText(ForgotpwdActivity.this, "Connection Error....", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            buttonforgot.setText("Recuperar Ahora");
                            Toast.makeText(ForgotpwdActivity.this, "Error de conexión....", Toast.LENGTH_LONG).show();
                        }
                    }
                }){
            // Volley calls this to build the form body, which holds a single "email" field.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //Creating parameters
                Map<String,String> params = new HashMap<String, String>();

                //Adding parameters
                params.put("email",email);
                //returning parameters
                return params;
            }
        };

        requestQueue.add(stringRequest);
    }

    @Override
    public void onClick(View v) {


        // Only emptiness is checked here, with no format check, and the empty-field toast is in
        // English whatever the language setting.
        if(!editTextEmail.getText().toString().equals(""))
        {
            doforgot();
        }
        else
        {
            Toast.makeText(getApplicationContext(), "Email field empty", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onBackPressed()
    {
        // Back opens LoginActivity instead of closing this screen; Back_to_home takes the same
        // path.
        Intent inte = new Intent(this, LoginActivity.class);
        startActivity(inte);
    }

    public void Back_to_home(View v)
    {
        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers when the screen is destroyed.
        requestQueue.stop();
    }
}
