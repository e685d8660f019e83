package com.prinetor.mli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * A Dialog in QuizDialog's manner and layout: asks whether to open the online store. "Yes" opens
 * ShopActivity, and either choice closes the dialog.
 */
public class WarningModalActivity extends QuizDialog {

	public WarningModalActivity(Activity a) {
		super(a);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The text is set after super.onCreate and replaces whatever was there. "lang" true means
		// English.
		if(c.getSharedPreferences("language", Activity.MODE_PRIVATE).getBoolean("lang", false)){
			message.setText("Do you want to open the online store?");
		}else{
			message.setText("Deseas abrir la tienda en linea?");
		}
	}

	@Override
	public void onClick(View v) {
		// Any button other than btn_yes only closes the dialog.
		if (v.getId() == R.id.btn_yes) {
			c.startActivity(new Intent(c, ShopActivity.class));
		}
		// Runs for both choices, after the store has been started.
		dismiss();
	}
}
