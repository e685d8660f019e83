/*
 * Shows a registration form whose labels follow a stored language flag: true gives English, false
 * or absent gives Spanish. onClick checks the fields in a fixed order and shows the first failure
 * as a toast. Only when all checks pass does register() post the form through Volley. A "success"
 * reply stores a logged-in flag and the email, then opens ThankyouActivity. Other replies and
 * network errors restore the button text and show an error toast. The OneSignal user id arrives
 * asynchronously in a callback and is sent as the device value.
 */
package com.prinetor.mli;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.onesignal.OneSignal;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends Activity implements View.OnClickListener {

	private TextView buttonLogin;
	private TextView buttonforgot;
	private TextView genderTXT;
	private Button buttonregister;

	private EditText editTextEmail;
	private EditText editTextPassword;
	private EditText editTextPasswordagain;
	private EditText editfirstname;
	private EditText editlastname;	
	private RadioGroup radioSexGroup;
	private RadioButton radioSexButton;
	private boolean loggedIn = false;
	/**
	 * Selects English texts and the "eng" lang parameter when true, Spanish and "esp" when false.
	 * It is reloaded from preferences in onCreate, onClick and register.
	 */
	private boolean idiom = false;
	/**
	 * Starts empty and is filled by the OneSignal callback. A form sent before that callback fires
	 * carries an empty device value.
	 */
	String onsignal_AndroidID="";

	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView. Android rejects window features
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.app_register);
		// one queue serves this screen's requests; it stops with the screen
		requestQueue = Volley.newRequestQueue(this);

		//OneSignal Init
		OneSignal.startInit(this).init();
		// The handler may run after this method returns. It stores the user id, and the
		// registration id is only logged when it is non-null.
		OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler(){
			@Override
			public void idsAvailable(String userId, String registrationId) {
				Log.d("debug", "User:" + userId);
				onsignal_AndroidID=userId;
				if (registrationId != null)
					Log.d("debug", "registrationId:" + registrationId);
				onsignal_AndroidID=userId;
			}
		});

		editTextEmail = (EditText) findViewById(R.id.password_again);
		editTextPassword = (EditText) findViewById(R.id.regpassword);
		editTextPasswordagain = (EditText) findViewById(R.id.regpassword2);
		editfirstname = (EditText) findViewById(R.id.current_password);
		editlastname = (EditText) findViewById(R.id.password);
		buttonLogin = (TextView) findViewById(R.id.buttonLogin);
		buttonregister = (Button) findViewById(R.id.registerbtn);
		buttonforgot = (TextView) findViewById(R.id.forgot);
		genderTXT = (TextView) findViewById(R.id.textradios);

		// A missing "lang" key reads as false, so Spanish is the default.
		SharedPreferences prefs = getSharedPreferences("language", Context.MODE_PRIVATE);
		idiom = prefs.getBoolean("lang", false);

		if(idiom){
			buttonforgot.setText("Forgot your password?");
			buttonLogin.setText("Sign In");
			buttonregister.setText("Register");
			editTextEmail.setHint("Email");
			editTextPassword.setHint("Password");
			editTextPasswordagain.setHint("Password Again");
			editfirstname.setHint("Firstname");
			editlastname.setHint("Lastname");
			genderTXT.setText("Choose Gender:");
		}
		else{
			buttonforgot.setText("Recordar clave?");
			buttonLogin.setText("Ingresar");
			buttonregister.setText("Registrar");
			editTextEmail.setHint("Correo Electronico");
			editTextPassword.setHint("Contraseña");
			editTextPasswordagain.setHint("Repetir Contraseña");
			editfirstname.setHint("Nombre(s)");
			editlastname.setHint("Apellido(s)");
			genderTXT.setText("Escoja Genero:");
		}

		// The same asset font is applied to all nine text views below.
		Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Kingthings_Exeter.ttf");

		buttonforgot.setTypeface(custom_font);
		buttonregister.setTypeface(custom_font);
		buttonLogin.setTypeface(custom_font);
		genderTXT.setTypeface(custom_font);
		editTextEmail.setTypeface(custom_font);
		editTextPassword.setTypeface(custom_font);
		editTextPasswordagain.setTypeface(custom_font);
		editfirstname.setTypeface(custom_font);
		editlastname.setTypeface(custom_font);

		buttonregister.setOnClickListener(this);

		// The login and forgot links both finish this activity after starting their target.
		// Pressing back from there therefore does not return to this form.
		buttonLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent myIntent = new Intent(view.getContext(), LoginActivity.class);
				startActivityForResult(myIntent, 0);
				finish();
			}
		});

		buttonforgot.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent myIntent = new Intent(view.getContext(), ForgotpwdActivity.class);
				startActivityForResult(myIntent, 0);
				finish();
			}
		});
	}

	/**
	 * Called only from onClick after every check passes, including a checked gender. With no
	 * checked button, selectedId would be -1 and radioSexButton would be null.
	 */
	private void register() {

		if(idiom){
			// The button text serves as a progress indicator. Both failure paths reset it, but the
			// success path leaves it as is.
			buttonregister.setText("Registering....");
		}
		else{
			buttonregister.setText("Registrandose....");
		}

		radioSexGroup = (RadioGroup) findViewById(R.id.radioSex);

		int selectedId = radioSexGroup.getCheckedRadioButtonId();

		radioSexButton = (RadioButton) findViewById(selectedId);

		// Values are trimmed before sending; onClick checks the trimmed names, so no name is sent empty.
		final String email = editTextEmail.getText().toString().trim();
		final String password = editTextPassword.getText().toString().trim();
		final String firstname = editfirstname.getText().toString().trim();
		final String lastname = editlastname.getText().toString().trim();
		// Gender is sent as the visible label of the checked button, so the value depends on the
		// layout text.
		final String sex = radioSexButton.getText().toString().trim();		
		final String passwordagain = editTextPasswordagain.getText().toString().trim();
		// This copies the device id at send time. A later callback does not change a request that
		// is already built.
		final String device = onsignal_AndroidID;

		SharedPreferences prefs = getSharedPreferences("language", Context.MODE_PRIVATE);
		idiom = prefs.getBoolean("lang", false);

		StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apps.example/mli_app/register.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String resultString =response.replaceAll("[^\\x00-\\x7F]", "");
						// "duplicated" and any reply other than "success" are failures.
						if(resultString.trim().equalsIgnoreCase("duplicated")){

							if(idiom){
								buttonregister.setText("Register");
								Toast.makeText(RegisterActivity.this, "Email already in use in other account",Toast.LENGTH_LONG).show();
							}
							else{
								buttonregister.setText("Registrar");
								Toast.makeText(RegisterActivity.this, "El correo ya se encuentra registrado en otra cuenta",Toast.LENGTH_LONG).show();
							}	
						}
						else if(!resultString.trim().equalsIgnoreCase("success")){
							if(idiom){
								buttonregister.setText("Register");
								Toast.makeText(RegisterActivity.this, "Connection Error",Toast.LENGTH_LONG).show();
							}
							else{
								buttonregister.setText("Registrar");
								Toast.makeText(RegisterActivity.this, "Error de conexión",Toast.LENGTH_LONG).show();
							}
						}
						else{
							// commit writes synchronously, so the logged-in flag and email are on
							// disk before ThankyouActivity starts. Unlike the links, this path
							// does not finish the activity.
							SharedPreferences pref = getSharedPreferences("myloginapp", MODE_PRIVATE);
							SharedPreferences.Editor editor = pref.edit();
							editor.putBoolean("loggedin", true);
							editor.putString("email", email);
							editor.commit();
							// The integer 2 is passed under the extra key "message" for
							// ThankyouActivity to read.
							int message=2;
							Intent intent = new Intent(RegisterActivity.this,ThankyouActivity.class);
							Bundle b = new Bundle(); 
							b.putInt("message", message); 
							intent.putExtras(b);
							startActivity(intent);
						}
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network failures, timeouts and HTTP error statuses all show the same
						// connection-error text as an unexpected reply.
						if(idiom){
							buttonregister.setText("Register");
							Toast.makeText(RegisterActivity.this, "Connection Error",Toast.LENGTH_LONG).show();
						}
						else{
							buttonregister.setText("Registrar");
							Toast.makeText(RegisterActivity.this, "Error de conexión",Toast.LENGTH_LONG).show();
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				String appversion="mli.1.0";
				params.put("email",email);
				params.put("password",password);
				params.put("passwordagain",passwordagain);
				params.put("firstname",firstname);
				params.put("lastname",lastname);
				params.put("sex", sex); 		
				params.put(appversion, appversion);
				params.put("device",device);
				if(idiom){
					params.put("lang","eng");
				}
				else {
					params.put("lang","esp");
				}	
				return params;
			}
		};


		requestQueue.add(stringRequest);
	}

	/**
	 * Matches the whole string case-insensitively. Before the @, letters, digits, underscores,
	 * dots and hyphens are allowed. After it come one or more label-plus-dot groups and a final
	 * part of two to four letters, so a five-letter ending fails.
	 */
	public static boolean isEmailValid(String Email){
		boolean check=false;

		String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$";
		CharSequence inputStr = Email;

		Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
		Matcher matcher = pattern.matcher(inputStr);
		if (matcher.matches()) {
			check=true;    
		}

		return check;  
	}		

	@Override
	public void onClick(View v) {

		// The group is looked up again on every click, and the checked button is resolved from its
		// current id.
		radioSexGroup = (RadioGroup) findViewById(R.id.radioSex);
		int selectedId = radioSexGroup.getCheckedRadioButtonId();
		radioSexButton = (RadioButton) findViewById(selectedId);

		SharedPreferences prefs = getSharedPreferences("language", Context.MODE_PRIVATE);
		idiom = prefs.getBoolean("lang", false);

		// The email is read untrimmed here, while register sends it trimmed. A trailing space
		// fails the pattern below because the pattern must end in a word character.
		String email = editTextEmail.getText().toString();
		// The part before the @ needs at least one character and may include apostrophes, plus
		// signs, dots, hyphens and underscores, but it cannot end in a plus sign. Domain labels
		// allow only word characters, and the last part needs at least two of them.
		String patern = "^['\\w'\\-_\\.+]*['\\w'\\-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$";

		// The checks run in this order: first name, last name, empty email, email pattern,
		// password, repeated password, password match, gender. Only the first failure is reported,
		// and register runs only when none fails.
		if(editfirstname.getText().toString().trim().equals("")){
			if(idiom){
				Toast.makeText(getApplicationContext(), "Please enter your firstname", Toast.LENGTH_SHORT).show(); 
			}
			else{
				Toast.makeText(getApplicationContext(), "Por favor escriba su nombre", Toast.LENGTH_SHORT).show(); 
			}	
		}
		else if(editlastname.getText().toString().trim().equals("")){
			if(idiom){
				Toast.makeText(getApplicationContext(), "Please enter your lastname", Toast.LENGTH_SHORT).show();  
			}
			else{
				Toast.makeText(getApplicationContext(), "Por favor escriba su apellido", Toast.LENGTH_SHORT).show(); 
			}	
		}	
		else if(editTextEmail.getText().toString().equals("")){
			if(idiom){
				Toast.makeText(getApplicationContext(), "Please enter your email", Toast.LENGTH_SHORT).show();  
			}
			else{
				Toast.makeText(getApplicationContext(), "Por favor escriba su correo", Toast.LENGTH_SHORT).show();  
			}
		}
		else if(!email.matches(patern)){
			if(idiom){
				Toast.makeText(getApplicationContext(), "Email Invalid",Toast.LENGTH_SHORT).show();
			}
			else{
				Toast.makeText(getApplicationContext(), "Correo Electronico Invalido",Toast.LENGTH_SHORT).show();  
			}
		}
		else if(editTextPassword.getText().toString().equals("")){
			if(idiom){
				Toast.makeText(getApplicationContext(), "Please enter a password", Toast.LENGTH_SHORT).show();  
			}
			else{
				Toast.makeText(getApplicationContext(), "Por favor escriba una contraseña", Toast.LENGTH_SHORT).show();  
			}
		}
		else if(editTextPasswordagain.getText().toString().equals("")){
			if(idiom){
				Toast.makeText(getApplicationContext(), "Please enter your password again", Toast.LENGTH_SHORT).show();  
			}
			else{
				Toast.makeText(getApplicationContext(), "Por favor escriba su contraseña nuevamente", Toast.LENGTH_SHORT).show();  
			}
		}
		else if(!editTextPassword.getText().toString().equals(editTextPasswordagain.getText().toString())){
			if(idiom){
				Toast.makeText(getApplicationContext(), "Passwords doesn't match", Toast.LENGTH_SHORT).show(); 
			}
			else{
				Toast.makeText(getApplicationContext(), "Contraseñas no concuerdan", Toast.LENGTH_SHORT).show(); 
			}
		}	
		else if (radioSexGroup.getCheckedRadioButtonId() == -1) {
			if(idiom){
				Toast.makeText(getApplicationContext(), "Please choose your gender", Toast.LENGTH_SHORT).show(); 
			}
			else{
				Toast.makeText(getApplicationContext(), "Por favor escoja su genero", Toast.LENGTH_SHORT).show(); 
			}
		}
		else{
			register();
		}
	}

	/**
	 * super is not called, so this activity is not finished. LoginActivity opens on top of it, and
	 * this form stays in the back stack.
	 */
	public void onBackPressed()
	{
		Intent intent = new Intent(RegisterActivity.this,LoginActivity.class);
		startActivity(intent);
	}

	/**
	 * Routes through onBackPressed so that this entry point and the back key lead to the same
	 * navigation.
	 */
	public void Back_to_home(View view){
		onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue ends its dispatch threads along with the screen. Requests still
		// queued are not processed after this point.
		requestQueue.stop();
	}
}
