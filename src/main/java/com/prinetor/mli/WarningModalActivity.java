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

/**
 * A Dialog, like QuizDialog: asks whether to open the online store. "Yes" opens ShopActivity, and
 * either choice closes the dialog.
 */
public class WarningModalActivity extends Dialog implements View.OnClickListener {

	public Activity c;
	public Button yes, no;
	public TextView message;
	private boolean idiom = false;

	public WarningModalActivity(Activity a) {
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
		Typeface custom_font = Typeface.createFromAsset(c.getAssets(),"fonts/Kingthings_Exeter.ttf");
		yes.setTypeface(custom_font);
		no.setTypeface(custom_font);
		message.setTypeface(custom_font);
		yes.setOnClickListener(this);
		no.setOnClickListener(this);
		SharedPreferences settings = c.getSharedPreferences("language", 0);
		idiom = settings.getBoolean("lang", false);
		if(idiom){
			message.setText("Do you want to open the online store?");
		}else{
			message.setText("Deseas abrir la tienda en linea?");
			yes.setText("Si");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_yes) {
			c.startActivity(new Intent(c, ShopActivity.class));
		}
		dismiss();
	}
}
