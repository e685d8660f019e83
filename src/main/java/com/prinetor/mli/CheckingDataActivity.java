/*
 * Runs once when opened: it reads the stored language flag and email, shows a wait the user cannot
 * cancel, and asks the server about the account's insight. On a reply it records whether an
 * insight id came back. On a reply or an error it closes the wait, opens MainActivity and
 * finishes, so this screen never stays on the back stack.
 */
package com.prinetor.mli;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server whether the account has a live insight, stores the answer in "checkingrequests"
 * (withrequests and helpid) and opens MainActivity.
 */
public class CheckingDataActivity extends Activity {

    private ProgressDialog loading;
    private boolean idiom = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // true selects the English texts; false, also when the flag was never stored, selects the
        // Spanish ones.
        idiom = getSharedPreferences("language", MODE_PRIVATE).getBoolean("lang", false);
        // With no stored email the literal "Not Available" is sent as the account. Uri.encode
        // escapes characters such as @ and spaces for the query.
        String uname = getSharedPreferences("myloginapp", MODE_PRIVATE).getString("email", "Not Available");

        if (idiom) {
            loading = ProgressDialog.show(this, "Please wait...", "Checking Account...", false, false);
        } else {
            loading = ProgressDialog.show(this, "Espera por favor...", "Consultando Cuenta...", false, false);
        }

        String url = "https://apps.insightserver.example/mli_app/fetch_request_info.php?account=" + Uri.encode(uname);
        StringRequest stringRequest = new StringRequest(url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Every non-ASCII character is removed before parsing, so accented letters
                        // inside values are lost as well.
                        String clean_string = response.replaceAll("[^\\x00-\\x7F]", "");
                        showJSON(clean_string);
                        open_main();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (idiom) {
                            Toast.makeText(CheckingDataActivity.this, "Connection Error....", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(CheckingDataActivity.this, "Error de conexión....", Toast.LENGTH_LONG).show();
                        }
                        // A failed request writes nothing, so checkingrequests keeps whatever an
                        // earlier check stored.
                        open_main();
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    private void showJSON(String response) {
        String help_id = "";
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // Expects {"result":[{"id":...}]}. A missing key, an empty array or text that is not
            // JSON throws JSONException, which leaves help_id empty.
            help_id = result.getJSONObject(0).getString("id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SharedPreferences checkingrequests = getSharedPreferences("checkingrequests", MODE_PRIVATE);
        SharedPreferences.Editor editor = checkingrequests.edit();
        // Example: an id of " 42 " stores withrequests true and helpid "42". An empty or blank id
        // stores false and "".
        editor.putBoolean("withrequests", !help_id.trim().equals(""));
        editor.putString("helpid", help_id.trim());
        editor.commit();
    }

    private void open_main() {
        loading.dismiss();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
