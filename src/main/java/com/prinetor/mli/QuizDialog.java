/*
 * Shows a confirmation dialog when the user leaves a quiz. onCreate builds the view and sets the
 * message language from the saved "lang" flag. In onClick, yes opens MainActivity and no just
 * closes, and either button dismisses the dialog.
 */
package com.prinetor.mli;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class QuizDialog extends Dialog implements
android.view.View.OnClickListener {

	/**
	 * The owning activity, used for assets, preferences and starting MainActivity.
	 */
	public Activity c;
	public Dialog d;
	public Button yes, no;
	public TextView message;
	private boolean idiom = false;


	public QuizDialog(Activity a) {
		super(a);
		this.c = a;
	}	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog);
		yes = (Button) findViewById(R.id.btn_yes);
		no = (Button) findViewById(R.id.btn_no);
		message = (TextView) findViewById(R.id.custom_dialog);
		// Apply the custom font to the dialog texts
		Typeface custom_font = Typeface.createFromAsset(c.getAssets(),"fonts/Kingthings_Exeter.ttf"); 
		yes.setTypeface(custom_font);
		no.setTypeface(custom_font);
		message.setTypeface(custom_font);
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
		SharedPreferences settings = c.getSharedPreferences("language", Activity.MODE_PRIVATE);
		idiom = settings.getBoolean("lang", false);
		// English keeps the layout's button labels and only sets the message; Spanish also
		// relabels the yes button.
		if(idiom){
			message.setText("Do you really want to exit ?");
		}else{
			message.setText("Deseas cerrar?");
			yes.setText("Si");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		case R.id.btn_yes:
			Intent intent = new Intent(c,MainActivity.class);
			c.startActivity(intent);
			break;
		case R.id.btn_no:
			dismiss();
			break;
		default:
			break;
		}
		// Runs for every click, so the dialog also closes on the yes path.
		dismiss();	
	}

}
