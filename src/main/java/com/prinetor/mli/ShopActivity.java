/*
 * Store screen listing karma and heart packs. onCreate sends users who are not logged in to the
 * login screen, then finds the price views, sets the language titles and the custom font, and
 * wires the close button. mService is filled and cleared by mServiceConn's callbacks, and
 * onDestroy unbinds only while it is set. managerOfSound keeps one sound player at a time in mp.
 */
package com.prinetor.mli;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;

public class ShopActivity extends Activity
{
	/**
	 * Non-null only between onServiceConnected and onServiceDisconnected, and onDestroy uses that
	 * to decide whether to unbind.
	 */
	IInAppBillingService mService;
	private TextView title1, title2,copyright, kprice1, kprice2, kprice3, kprice4, kprice5, kprice6;
	private TextView kpricebtn1, kpricebtn2, kpricebtn3, kpricebtn4, kpricebtn5, kpricebtn6;
	private TextView hprice1, hprice2, hprice3;
	private TextView hbtn1, hbtn2, hbtn3;
	private ImageView Close;
	private boolean idiom = false;
	private boolean loggedIn = false;
	MediaPlayer mp = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.app_balance);

		//verifying if already logged in
		SharedPreferences sp = getSharedPreferences("myloginapp",MODE_PRIVATE);
		loggedIn = sp.getBoolean("loggedin", false);
		// LoginActivity is started, but setup of this screen continues after it, so this screen
		// stays underneath.
		if(loggedIn == false)
		{
			Intent intent = new Intent(ShopActivity.this,LoginActivity.class);
			startActivity(intent);
		}

		title1 = (TextView) findViewById(R.id.title1);
		title2 = (TextView) findViewById(R.id.title2);
		copyright = (TextView) findViewById(R.id.copyright);
		kprice1 = (TextView) findViewById(R.id.kprice1);
		kprice2 = (TextView) findViewById(R.id.kprice2);
		kprice3 = (TextView) findViewById(R.id.kprice3);
		kpricebtn1 = (TextView) findViewById(R.id.kbtn1);
		kpricebtn2 = (TextView) findViewById(R.id.kbtn2);
		kpricebtn3 = (TextView) findViewById(R.id.kbtn3);
		kprice4 = (TextView) findViewById(R.id.kprice4);
		kprice5 = (TextView) findViewById(R.id.kprice5);
		kprice6 = (TextView) findViewById(R.id.kprice6);
		kpricebtn4 = (TextView) findViewById(R.id.kbtn4);
		kpricebtn5 = (TextView) findViewById(R.id.kbtn5);
		kpricebtn6 = (TextView) findViewById(R.id.kbtn6);
		hprice1 = (TextView) findViewById(R.id.hprice1);
		hprice2 = (TextView) findViewById(R.id.hprice2);
		hprice3 = (TextView) findViewById(R.id.hprice3);
		hbtn1 = (TextView) findViewById(R.id.hbtn1);
		hbtn2 = (TextView) findViewById(R.id.hbtn2);
		hbtn3 = (TextView) findViewById(R.id.hbtn3);
		Close = (ImageView) findViewById(R.id.close);

		SharedPreferences getlang = getSharedPreferences("language", MODE_PRIVATE);
		idiom = getlang.getBoolean("lang", false);

		// True selects the English titles and false the Spanish ones. Only the two section titles
		// are localised here.
		if (idiom == true)
		{
			title1.setText("Buy Karma");
			title2.setText("Buy Hearts");

		} else
		{
			title1.setText("Comprar Karma");
			title2.setText("Comprar Corazones");
		}
		/**Fonts**/
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Kingthings_Exeter.ttf");

		title1.setTypeface(custom_font);
		title2.setTypeface(custom_font);
		kprice1.setTypeface(custom_font);
		kprice2.setTypeface(custom_font);
		kprice3.setTypeface(custom_font);
		kprice4.setTypeface(custom_font);
		kprice5.setTypeface(custom_font);
		kprice6.setTypeface(custom_font);
		kpricebtn1.setTypeface(custom_font);
		kpricebtn2.setTypeface(custom_font);
		kpricebtn3.setTypeface(custom_font);
		kpricebtn4.setTypeface(custom_font);
		kpricebtn5.setTypeface(custom_font);
		kpricebtn6.setTypeface(custom_font);
		hprice1.setTypeface(custom_font);
		hprice2.setTypeface(custom_font);
		hprice3.setTypeface(custom_font);
		hbtn1.setTypeface(custom_font);
		hbtn2.setTypeface(custom_font);
		hbtn3.setTypeface(custom_font);
		copyright.setTypeface(custom_font);
		Close.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The sound starts before finish(), and the activity stays alive until this
				// handler returns.
				managerOfSound("click");
				finish();
			}
		});
	} //oncreate

	/**
	 * super is not called, so Back plays a click and starts MainActivity rather than closing the
	 * store.
	 */
	@Override
	public void onBackPressed()
	{
		managerOfSound("click");
		Intent intent = new Intent(this,MainActivity.class);
		startActivity(intent);
	}

	ServiceConnection mServiceConn = new ServiceConnection()
	{
		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			// Wraps the raw binder in the billing interface so that calls can go through mService.
			mService = IInAppBillingService.Stub.asInterface(service);
		}
	}; //serviceconnection

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		if (mService != null)
		{
			unbindService(mServiceConn);
		}
	}

	/**
	 * Releases any previous player, then picks the clip named by audio. "click", "vote_done" and
	 * "slide" choose their own clips, and any other value falls back to the click clip. Calls in
	 * this class pass "click".
	 */
	protected void managerOfSound(String audio)
	{
		if (mp != null)
		{
			mp.reset();
			mp.release();
		}
		if(audio=="click")
		{
			mp = MediaPlayer.create(this, R.raw.click);
		}
		else if(audio=="vote_done")
		{
			mp = MediaPlayer.create(this, R.raw.vote_done);
		}
		else if(audio=="slide")
		{
			mp = MediaPlayer.create(this, R.raw.slider);
		}
		else
		{
			mp = MediaPlayer.create(this, R.raw.click);
		}
		mp.start();
	}
}
