/*
 * Settings menu screen, shown full-screen with no title bar. onCreate reads three preference files
 * (login state, language flag, account type) and uses them to decide which buttons appear and in
 * which language their labels are set. Each button plays a click through managerOfSound and then
 * opens another screen or, for the store button, a modal dialog. The field mp holds the single
 * click player shared by every handler until onDestroy releases it.
 */
package com.prinetor.mli;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class SettingsActivity extends Activity
{
	private TextView title;
	private TextView copyright;
	private Button btnaccount, btnlang, btnterms, btnbuy, btnrewards;
	private ImageView Close, Settings;
	/**
	 * True selects English labels and false selects Spanish, read from the "language" preferences
	 * in onCreate.
	 */
	private boolean idiom = false;
	private boolean loggedIn = false;
	private boolean memberships = false;
	MediaPlayer mp = null;
	private static final String TAG = "FBLike";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.settings);
		title = (TextView) findViewById(R.id.title);
		copyright = (TextView) findViewById(R.id.copyright);
		btnaccount = (Button) findViewById(R.id.btnaccount);
		btnlang = (Button) findViewById(R.id.btnlang);
		btnterms = (Button) findViewById(R.id.btnterms);
		btnbuy = (Button) findViewById(R.id.btnbuy);
		btnrewards = (Button) findViewById(R.id.rewards);
		Close = (ImageView) findViewById(R.id.close);
		Settings = (ImageView) findViewById(R.id.settings);
		
		//verifying if already logged in
		SharedPreferences sp = getSharedPreferences("myloginapp",MODE_PRIVATE);
		loggedIn = sp.getBoolean("loggedin", false);
		
		
		//verifing the language
		SharedPreferences getlang= getSharedPreferences("language",MODE_PRIVATE);
		idiom = getlang.getBoolean("lang", false);
		
		//verifing if the user not have already buyed.
		SharedPreferences getmembership = getSharedPreferences("acc_type", MODE_PRIVATE);
		// Two keys in the same file drive the buy button: the boolean "membership" and the string
		// "memberships".
		memberships = getmembership.getBoolean("membership", false);
		String membership = getmembership.getString("memberships", "Not Available");
		// The boolean wins: when it is true, the button reads "Disable Ads" whatever the string
		// holds. Otherwise a string of "premium" (trimmed, any case) gives "Upgrade Account".
		// Anything else, including the default "Not Available", hides the button.
		if(memberships == true)
		{
			if(idiom == true)
			{
				btnbuy.setText("Disable Ads");
			}
			else
			{
				btnbuy.setText("Deshabilitar Anuncios");
			}
			
		}
		else if(membership.trim().equalsIgnoreCase("premium"))
		{
			if(idiom == true)
			{
				btnbuy.setText("Upgrade Account");
			}
			else
			{
				btnbuy.setText("Ascender a Platino");
			}
		}
		else
		{
			// INVISIBLE keeps the button's space in the layout, so the other views do not shift.
			btnbuy.setVisibility(View.INVISIBLE);
		}
		if(loggedIn==true)
		{
			btnaccount.setVisibility(View.VISIBLE);
		}
		else
		{
			// Users who are not logged in keep the button's space but cannot see or tap the
			// account button.
			btnaccount.setVisibility(View.INVISIBLE);
		}
		if (idiom == true)
		{
			title.setText("APP Settings");
			btnaccount.setText("My Account");
			btnlang.setText("Language");
			btnterms.setText(" Online Store");
			btnrewards.setText(" Rewards");

		}
		else
		{
			title.setText("Configuraciones");
			btnaccount.setText("Mi Cuenta");
			btnlang.setText("Idioma");
			btnterms.setText(" Tienda En-Linea");
			btnrewards.setText(" Recompensas ");

		}
		// Loaded from the app's assets on each onCreate and applied to every label on the screen.
		Typeface custom_font = Typeface.createFromAsset(getAssets(),
				"fonts/Kingthings_Exeter.ttf");
		title.setTypeface(custom_font);
		btnaccount.setTypeface(custom_font);
		btnlang.setTypeface(custom_font);
		btnbuy.setTypeface(custom_font);
		btnterms.setTypeface(custom_font);
		btnrewards.setTypeface(custom_font);
		copyright.setTypeface(custom_font);

		btnlang.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				managerOfSound();
				Intent intent = new Intent(SettingsActivity.this,
						LangActivity.class);
				startActivity(intent);
			}
		});
		btnaccount.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				managerOfSound();
				Intent intent = new Intent(SettingsActivity.this,
						EditinfoActivity.class);
				startActivity(intent);
			}
		});
		Close.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// finish() runs first, so this screen is removed from the back stack before
				// MainActivity starts. The click still plays, because the activity is not
				// destroyed until this handler returns.
				finish();
				managerOfSound();
				Intent intent = new Intent(SettingsActivity.this,
						MainActivity.class);
				startActivity(intent);

			}
		});
		Settings.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				managerOfSound();
				Intent intent = new Intent(SettingsActivity.this,
						SettingsinAppActivity.class);
				startActivity(intent);
			}
		});
		btnbuy.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				managerOfSound();
				Intent intent = new Intent(SettingsActivity.this,
						ShopActivity.class);
				startActivity(intent);
			}
		});
		btnterms.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				managerOfSound();
				WarningModalActivity  warningDialog = new WarningModalActivity(SettingsActivity.this);
				warningDialog.show();

			}
		});
		btnrewards.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				managerOfSound();
				Intent intent = new Intent(SettingsActivity.this,BalancesActivity.class);
				startActivity(intent);

			}
		});

	}// oncreate

	/**
	 * Resets and releases any previous player before making a new one, so rapid taps hold only one
	 * MediaPlayer at a time. The newest player stays in mp until the next tap or onDestroy.
	 */
	protected void managerOfSound()
	{
		if (mp != null)
		{
			mp.reset();
			mp.release();
		}
		mp = MediaPlayer.create(this, R.raw.click);
		mp.start();
	}

	/**
	 * super is not called, so Back does not close this screen. It starts MainActivity on top of it
	 * instead.
	 */
	@Override
    public void onBackPressed()
    {

        Intent intent = new Intent(this,MainActivity.class);
        startActivity(intent);

    }
	
	/**
	 * Has the View-argument signature of a layout onClick handler. It routes to the same path as
	 * Back.
	 */
	public void Back_to_home(View V)
	{
		onBackPressed();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the last click player, if one was made.
		if (mp != null) {
			mp.release();
		}
	}
}// class
