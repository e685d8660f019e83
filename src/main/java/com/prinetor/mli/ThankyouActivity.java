package com.prinetor.mli;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

public class ThankyouActivity extends Activity {
	
	private Button buttonok;
	private TextView dinamicText,copyright;
	private boolean idiom = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//removing title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);		
		//showing fullscreen, going over the title space
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//setting the view to the layout
		setContentView(R.layout.app_ty_msg);
		//Getting GUI elements by ID
		buttonok = (Button) findViewById(R.id.alrightbtn);
		dinamicText = (TextView) findViewById(R.id.dinamicTXT);
		copyright = (TextView) findViewById(R.id.copyright);
		
		//receiving the value of the extra to show the correct dialog to the user
		Bundle extra_to_port = getIntent().getExtras();
		// The starting intent must carry extras, or getExtras returns null and this line throws. A
		// missing "message" key reads as 0 and falls through to the error text below. Values 1 to
		// 5 select the messages.
		final int message = extra_to_port.getInt("message");		
		//getting the font for the textviews and a button
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Kingthings_Exeter.ttf");
		buttonok.setTypeface(custom_font);
		dinamicText.setTypeface(custom_font);
		copyright.setTypeface(custom_font);
		
		//get the language in which to show the info
		SharedPreferences langcfg = getSharedPreferences("language", MODE_PRIVATE);
		// A true flag means English; a missing flag defaults to false and shows Spanish.
		idiom = langcfg.getBoolean("lang",false);
		
		//Based on language determine which text use for the screen
		if(idiom){
			//Setting the text to the views to show the messages
			if(message == 1){
				// In the English branch, message 1 is account recovery, 2 is new account, 3 is
				// help request created, 4 is no pending requests and 5 is upgrade.
				dinamicText.setText("We have sent you an email with instructions to recovery your account.");
			}else if(message == 2){
				dinamicText.setText("Thank you for openning an account, we have sent you a confirmation email, enjoy our game.");
			}else if(message == 3){
				dinamicText.setText("Thank you for creating a new Help Request, be patience and you will receive help from other people around the world");
			}else if(message == 4){
				dinamicText.setText("We're sorry but we don't have any new user requesting help at the moment, but we appreciate your help and your usage of the APP, try again later :)");
			}else if(message == 5){
				dinamicText.setText("Thank you for your upgrade, we appreciate your business we have sent you a comfirmation email, now your account was upgraded :)");
			}else{
				// Any other value, including 0 from a missing extra, shows the error text.
				dinamicText.setText("App Error please inform us about this error to the company at www.app-support.example, we appreciate your colaboration");
			}
			buttonok.setText("Alright");
			
		}else{
			//Setting the text to the views to show the messages
			if(message == 1){
				// The Spanish branch uses the same message numbering as the English branch.
				dinamicText.setText("Le hemos enviado un E-mail con instrucciones a su cuenta para poder recuperarla Gracias.");
			}else if(message == 2){
				dinamicText.setText("Gracias por registrarse en nuestra aplicacion, le hemos enviado un E-mail, esperamos que disfrute la APP.");
			}else if(message == 3){
				dinamicText.setText("Gracias por realizar una peticion de ayuda en la plataforma, por favor sea paciente y positivo(a) que la ayuda no tardara en llegar a travez de otras personas.");
			}else if(message == 4){
				dinamicText.setText("Lo sentimos pero no hemos podido detectar ninguna nueva petición de ayuda de otros usuarios, pero apreciamos tu entusiasmo y ayuda hacia los demás, Inténtalo luego :)");
			}else if(message == 5){
				dinamicText.setText("Gracias por tu compra, tu cuenta ahora ha sido ascendida :), agradecemos y apreciamos mucho tu compra, te hemos enviado un E-mail de confirmacion");
			}else{
				dinamicText.setText("Error de la app, por favor infórmenos sobre este error en www.app-support.example, Agradecemos su cooperacion");
			}
			buttonok.setText("Entendido");
		}
		
		//This if is used to control the button and send to the user to the expected activity
		if(message == 3){
			buttonok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent myIntent = new Intent(v.getContext(), CheckingDataActivity.class);
		               // The activity finishes right after launching the next screen, so this
		               // screen is not kept on the back stack.
		               startActivityForResult(myIntent, 0);
		               finish();				}
			});
		}else{
			buttonok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent myIntent = new Intent(v.getContext(), LoginActivity.class);
		               startActivityForResult(myIntent, 0);
		               finish();
				}
			});
		}
		
		
	}
	
	/**
	* Method used to control the back button
	* and set a dynamic result based on the activity to use 
	*/
	@Override
	public void onBackPressed() {
		
		// This re-reads the same extra as onCreate, so the intent must still carry extras here.
		Bundle extra_to_port = getIntent().getExtras();
		int message = extra_to_port.getInt("message");
		
		// super.onBackPressed is not called, so the Back key does not close this screen. It only
		// rebinds the button to the same destination chosen in onCreate, and the user must tap the
		// button to leave.
		if(message == 3){
			buttonok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent myIntent = new Intent(v.getContext(), CheckingDataActivity.class);
		               startActivityForResult(myIntent, 0);
		               finish();				}
			});
		}else{
		buttonok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(v.getContext(), LoginActivity.class);
	               startActivityForResult(myIntent, 0);
	               finish();
			}
		});
		}
	}
	
	/**
	* Menu action that opens the login screen
	*/
	public void Show_Dialog(MenuItem item) {

		// LoginActivity is started without finishing this screen, so this screen stays underneath
		// it.
		Intent intent = new Intent(this, LoginActivity.class);
		startActivity(intent);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.back_arrow, menu);
		return true;
	}

}
