/*
 * Notification-preference screen for the logged-in account. onCreate localises the labels, shows a
 * blocking progress dialog and sends a GET for the account's stored settings. showJSON then turns
 * the reply into yes/no radio selections and puts the account id in a text view. Tapping apply
 * reads the three checked radio buttons and sends them, together with that id, in a POST through
 * applychanges. The id shown in the view is the state shared between the load and the save, so a
 * save only carries an id after a successful load.
 */
package com.prinetor.mli;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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

public class SettingsinAppActivity extends Activity implements OnClickListener
{

    private TextView textradios1, textradios2, textradios3, copyright
            , title, userid;
    private Button buttonapply;
    private boolean loggedIn = false;
    private boolean idiom = false;
    /**
     * Created in onCreate with cancelable false, so the screen is blocked until one of the GET
     * callbacks dismisses it.
     */
    private ProgressDialog loading;
    private RadioGroup radioGroup1, radioGroup2, radioGroup3;
    private RadioButton firstGroup, secondGroup, thirdgroup, yes1, yes2, yes3, no1, no2, no3;
    private ImageView Sound;


    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.app_settings);
        // one queue serves this screen's requests; it stops with the screen
        requestQueue = Volley.newRequestQueue(this);

        textradios1 = (TextView) findViewById(R.id.textradios1);
        textradios2 = (TextView) findViewById(R.id.textradios2);
        textradios3 = (TextView) findViewById(R.id.textradios3);
        copyright = (TextView) findViewById(R.id.copyright);
        title = (TextView) findViewById(R.id.title);
        userid = (TextView) findViewById(R.id.textView7);
        buttonapply = (Button) findViewById(R.id.btnapply);
        yes1 = (RadioButton) findViewById(R.id.yes1);
        yes2 = (RadioButton) findViewById(R.id.yes2);
        yes3 = (RadioButton) findViewById(R.id.yes3);
        no1 = (RadioButton) findViewById(R.id.no1);
        no2 = (RadioButton) findViewById(R.id.no2);
        no3 = (RadioButton) findViewById(R.id.no3);
        Sound = (ImageView) findViewById(R.id.sound);

        SharedPreferences getlang= getSharedPreferences("language",MODE_PRIVATE);
        idiom = getlang.getBoolean("lang",false);
        // True gives English labels, false gives Spanish. The radio labels set here
        // ("yes"/"si"/"no") are also the values later posted, so the same choice is sent as "yes"
        // in English and "si" in Spanish.
        if(idiom == true)
        {
            title.setText("Manage your notifications");
            yes1.setText("yes");
            yes2.setText("yes");
            yes3.setText("yes");
            no1.setText("no");
            no2.setText("no");
            no3.setText("no");
            textradios1.setText(" People requesting help ");
            textradios2.setText(" Messages and Votes ");
            textradios3.setText(" News and updates ");
            buttonapply.setText(" Apply Changes ");
            // The trailing false, false arguments make the dialog indeterminate and not cancelable
            // by the user.
            loading = ProgressDialog.show(this, "Please wait...", "Getting Preferences...",false,false);

        }
        else
        {
            title.setText("Administra tus notificaciones");
            yes1.setText("si");
            yes2.setText("si");
            yes3.setText("si");
            no1.setText("no");
            no2.setText("no");
            no3.setText("no");
            textradios1.setText(" Nuevas Insights      ");
            textradios2.setText(" Mensajes y Votos ");
            textradios3.setText(" Noticias y Eventos");
            buttonapply.setText(" Aplicar Cambios ");
            loading = ProgressDialog.show(this, "Espera por favor...","Obteniendo Preferencias...",false,false);
        }
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Kingthings_Exeter.ttf");
        yes1.setTypeface(custom_font);
        yes2.setTypeface(custom_font);
        yes3.setTypeface(custom_font);
        no1.setTypeface(custom_font);
        no2.setTypeface(custom_font);
        no3.setTypeface(custom_font);
        textradios1.setTypeface(custom_font);
        textradios2.setTypeface(custom_font);
        textradios3.setTypeface(custom_font);
        title.setTypeface(custom_font);
        buttonapply.setTypeface(custom_font);
        copyright.setTypeface(custom_font);
        // The activity itself is the click listener, so onClick below handles only this button.
        buttonapply.setOnClickListener(SettingsinAppActivity.this);

        SharedPreferences sharedPreferences2 = getSharedPreferences("myloginapp", MODE_PRIVATE);
        loggedIn = sharedPreferences2.getBoolean("loggedin", false);
        // The account email is encoded into the query string. With no stored email, the default
        // "Not Available" is sent as the account.
        String uname = sharedPreferences2.getString("email", "Not Available");

        String url = "https://apps.lovesettings.example/mli_app/push_settings.php?account=" + Uri.encode(uname);

        StringRequest stringrequest = new StringRequest(url,
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        // Dismissed in both the success and error callbacks, so the blocking
                        // dialog closes whatever the outcome.
                        loading.dismiss();
                        // Every character outside 0x00–0x7F is removed before parsing. For
                        // example, a body starting with a byte-order mark parses as plain JSON
                        // once it is stripped.
                        String clean_string = response.replaceAll("[^\\x00-\\x7F]", "");
                        showJSON(clean_string);

                    }
                },
                new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        loading.dismiss();
                        Toast.makeText(SettingsinAppActivity.this,"Internet Error",Toast.LENGTH_LONG).show();

                    }
                });
        requestQueue.add(stringrequest);
    }


    /**
     * Expects an object of the form {"result":[{...}]} and reads only its first row. For the three
     * push fields, a value of "1" checks the yes button and any other value checks the no button.
     * Any missing key, empty array or malformed body ends in a toast and an early return, with no
     * radio checked and the id left unset.
     */
    private void showJSON(String response)
    {
        String push_1 = "";
        String push_2 = "";
        String push_3 = "";
        String user_id = "";
        JSONObject jsonObject = null;
        try
        {
            jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            JSONObject row = result.getJSONObject(0);
            push_1 = row.getString("push_for_new_insights");
            push_2 = row.getString("push_for_notifications");
            push_3 = row.getString("push_for_updates");
            user_id = row.getString("id");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            Toast.makeText(SettingsinAppActivity.this,"Internet Error",Toast.LENGTH_LONG).show();
            return;
        }


        RadioGroup new_insights_radios1 = (RadioGroup) findViewById(R.id.new_insights_radios1);
        RadioGroup notifications = (RadioGroup) findViewById(R.id.notifications);
        RadioGroup mli_news = (RadioGroup) findViewById(R.id.mli_news);

        // For example, push_for_new_insights "1" checks yes1 and "0" checks no1. Since exactly one
        // of the two is checked, every group has a selection once this succeeds.
        if (push_1.equalsIgnoreCase("1"))
        {
            yes1.setChecked(true);
        } else
        {
            no1.setChecked(true);
        }
        if (push_2.equalsIgnoreCase("1"))
        {
            yes2.setChecked(true);
        } else
        {
            no2.setChecked(true);
        }
        if (push_3.equalsIgnoreCase("1"))
        {
            yes3.setChecked(true);
        } else
        {
            no3.setChecked(true);
        }
        // The id is kept only in this view. applychanges reads it back from here, so a save made
        // before a successful load sends an empty id.
        userid.setText(user_id);
    }

    /**
     * Changes the button text to a busy label and posts the three values as form parameters. Each
     * outcome restores the normal label: a success toast only when the ASCII-stripped, trimmed
     * body equals "success" in any case, an error toast for any other body, and a connection-error
     * toast when the request fails.
     */
    private void applychanges(String Group1, String Group2, String Group3)
    {
        if(idiom == true)
        {
            buttonapply.setText("Applying....");
        }
        else
        {
            buttonapply.setText("Aplicando....");
        }
        final String insights = Group1;
        final String alerts = Group2;
        final String events = Group3;
        // Read now and captured in a final variable, so getParams, which Volley calls later while
        // building the body, sends this value.
        final String usrid = userid.getText().toString().trim();

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "https://apps.lovesettings.example/mli_app/push_settings.php?account=",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        String result_string = response.replaceAll("[^\\x00-\\x7F]", "");
                        if (result_string.trim().equalsIgnoreCase("success"))
                        {
                            if(idiom==true)
                            {
                                buttonapply.setText("Apply Changes");
                                Toast.makeText(SettingsinAppActivity.this,"Changes Saved", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                buttonapply.setText("Aplicar Cambios");
                                Toast.makeText(SettingsinAppActivity.this,"Cambios guardados", Toast.LENGTH_LONG).show();
                            }
                        }
                        else
                        {
                            if(idiom==true)
                            {
                                buttonapply.setText("Apply Changes");
                                Toast.makeText(SettingsinAppActivity.this,"We have an error, applying your changes", Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                buttonapply.setText("Aplicar Cambios");
                                Toast.makeText(SettingsinAppActivity.this,"Tenemos un error al aplicar sus cambios", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError volleyError)
                    {
                        if(idiom==true)
                        {
                            buttonapply.setText("Apply Changes");
                            Toast.makeText(SettingsinAppActivity.this,"Connection Error", Toast.LENGTH_LONG).show();
                        }
                        else
                        {
                            buttonapply.setText("Aplicar Cambios");
                            Toast.makeText(SettingsinAppActivity.this,"Error de conexión", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            // Volley calls getParams to build the POST body. The language flag adds "eng" or
            // "esp", so the values can be read in the matching language.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("push_1", insights);
                params.put("push_2", alerts);
                params.put("push_3", events);
                params.put("id", usrid);
                if(idiom==true)
                {params.put("lang", "eng");}
                else
                {params.put("lang", "esp");}
                return params;
            }
        };
        requestQueue.add(stringRequest);

    }


    /**
     * Relies on each group having a checked button, which a successful showJSON ensures. The label
     * text of each checked button becomes the value sent.
     */
    @Override
    public void onClick(View view)
    {
        RadioGroup new_insights_radios1 = (RadioGroup) findViewById(R.id.new_insights_radios1);
        RadioGroup notifications = (RadioGroup) findViewById(R.id.notifications);
        RadioGroup mli_news = (RadioGroup) findViewById(R.id.mli_news);
        String radiovalue1= ((RadioButton)findViewById(new_insights_radios1.getCheckedRadioButtonId())).getText().toString();
        String radiovalue2= ((RadioButton)findViewById(notifications.getCheckedRadioButtonId())).getText().toString();
        String radiovalue3= ((RadioButton)findViewById(mli_news.getCheckedRadioButtonId())).getText().toString();
        applychanges(radiovalue1,radiovalue2,radiovalue3);
    }

    /**
     * super is not called: Back starts SettingsActivity on top of this screen instead of closing
     * it.
     */
    @Override
    public void onBackPressed()
    {

        Intent intent = new Intent(this,SettingsActivity.class);
        startActivity(intent);

    }

    public void Back_to_home(View V)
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
