/*
 * Shows a dialog over a host activity that lists six rules for posting insights, in English or
 * Spanish according to the boolean "lang" saved in the "language" preferences file, and closes it
 * when the close image is tapped. The constructor keeps the host activity, which onCreate then
 * uses for the font asset and the preferences. The layout must be set before the views are looked
 * up, and the texts are filled only after the language is read.
 */
package com.prinetor.mli;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The close image gets its own anonymous listener in onCreate rather than this object, and both
 * handlers simply dismiss the dialog.
 */
public class TermsActivity extends Dialog implements android.view.View.OnClickListener{
	
	/**
	 * True selects the English texts and false the Spanish ones; it is reread from preferences on
	 * each onCreate.
	 */
	private boolean idiom = false;
	/**
	 * Host activity from the constructor; a Dialog has no assets or preferences of its own, so the
	 * font and the language setting are read through it.
	 */
	public Activity c;
	public Dialog d;
	public ImageView close;
	public TextView text1,text2,text3,text4,text5,text6;
	
	public TermsActivity(Activity a) {
		super(a);
		c = a;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before content is added, so this call has to stay
		// above setContentView or Android throws at runtime.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.howitworks);
		
		//GUI elements defined by ID
		close = (ImageView) findViewById(R.id.close);
		// These lookups search the howitworks layout, so they only find the views after
		// setContentView has run.
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text5 = (TextView) findViewById(R.id.text5);
		text6 = (TextView) findViewById(R.id.text6);
		
		//adding font to the view
		Typeface custom_font = Typeface.createFromAsset(c.getAssets(), "fonts/Kingthings_Exeter.ttf");
		
		text1.setTypeface(custom_font);
		text2.setTypeface(custom_font);
		text3.setTypeface(custom_font);
		text4.setTypeface(custom_font);
		text5.setTypeface(custom_font);
		text6.setTypeface(custom_font);
			
		//get the language in which to show the info
		// Set what language was previously selected (if any) ...
		SharedPreferences langcfg = c.getSharedPreferences("language", Context.MODE_PRIVATE);
		// With no saved choice the default false applies, so a fresh install shows the Spanish
		// terms.
		idiom = langcfg.getBoolean("lang",false);
		
		//Set the language of the Dialog based on the saved configuration
		if(idiom){
			text1.setText("Each time when a user saw or reply your insight, we'll debit your account with -1 of karma");
			text2.setText("You can't post any sexual content, perjury or any type of violence in the MLI network or your account will be suspended and we reserve the rights of keep your account banned for life and provide any info to the law in your country in case of any compliant");
			text3.setText("Each insight has a cost of 1 heart, if you already used it or you post a insight by error we can't refund any heart in your account balance, is why we recommend you check your info before submit the info to the mli network");
			text4.setText("Each Love Insight is personal and is saved and securely stored in our encrypted servers in order to protect your personal information");
			text5.setText("Each Love Insight ,is posted with your username that you registered on our databases or anonymous in case that you didn't registered a username yet");
			text6.setText("By posting this Insight, you agree and confirm that you have read our terms of use and you are concerned of all points");
		}else{
			text1.setText("Cada vez que un usuario vea o responda tu insight, se te descontara -1 karma");
			text2.setText("No se puede postear ningun tipo de obsenidades o de caracter sexual o algun tipo de ofensa u amenazas a otros usuarios o personas externas a la red, de lo contrario tu cuenta quedara suspendida para fines de investigación y nos reservamos el derecho de proveer toda tu informacion a las leyes de tu pais en caso de asi ser requeridos");
			text3.setText("Cada insight tiene un costo de 1 corazon, una vez utilizado o pesteado no se puede revertir ni devolver este en caso de algun error , por lo cual recomendamos revisar toda la info antes de postear o en su defecto utilizar la opcion editar.");
			text4.setText("Cada insight, se postea de manera anonima ó con el nombre de usuario que elegistes al momento de registrarte");
			text5.setText("Todos los datos son de carácter personal y estan debidamente encriptados en nuestros servidores de alta segurida para proteger tus datos");
			text6.setText("Al postear tu insight, estas de acuerdo con nuestros terminos de uso y afirmas haber leido todos los puntos");
		}
		
		//Enabling the Onclick Listener
		close.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the dialog is closed; the host activity underneath stays open and
				// unchanged.
				dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {

		dismiss();	
	}

}
