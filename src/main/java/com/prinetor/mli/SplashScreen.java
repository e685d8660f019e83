package com.prinetor.mli;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

/**
 * Splash Screen shown at start, afterwards the user is taken to the main screen
 * if a language was already selected, otherwise to the language selection
 *
 */
public class SplashScreen extends Activity {


    private ImageView LOGO;
    private TextView title;
    MediaPlayer mp = null;
    private boolean idiom = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is initialised before any view work, so failures during the rest of
        // setup can still be reported.
        Fabric.with(this, new Crashlytics());
        // requestWindowFeature must run before setContentView, or the platform throws when the
        // window feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);

        //Getting the GUI elements by ID
        title = (TextView) findViewById(R.id.titlesplah);
        LOGO = (ImageView) findViewById(R.id.logo);
        //Creating the font to use in the splash screen
        Typeface clash_font = Typeface.createFromAsset(getAssets(), "fonts/Kingthings_Exeter.ttf");
        title.setTypeface(clash_font);
        //Starting the title animation
        Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.splash);
        title.startAnimation(animAlpha);

        // The sound plays alongside the title fade; both start before the timer thread, so they
        // run during the 3 second wait.
        managerOfSound("splash");
        //Waiting before opening the next screen
        Thread timerThread = new Thread() {

            @Override
            public void run() {
		            try{
			            // 3000 ms is how long the splash stays on screen before the next screen
			            // opens.
			            sleep(3000);
		            }catch(InterruptedException e) {
                    e.printStackTrace();
                   }finally{
                   // Set what language was previously selected (if any) ...
		            SharedPreferences langcfg = getSharedPreferences("language", MODE_PRIVATE);
		            // The stored "lang" flag also serves as a marker that a language was chosen; a
		            // missing key reads as false and sends the user to language selection.
		            idiom = langcfg.getBoolean("lang",false);
                   if(isFinishing()){
                       // a splash left with Home or Back has finished: it opens nothing
                   }else if(idiom){
                   Intent intent = new Intent(SplashScreen.this,MainActivity.class);
                   startActivity(intent);
                    }else{
                    Intent intent = new Intent(SplashScreen.this,LangActivity.class);
                    startActivity(intent);
                   }
                  }
                }
              };

            // The timer runs off the UI thread so the animation and sound are not blocked during
            // the wait.
            timerThread.start();

        }




        /**
         * This method manages the play of the audio
         */
        protected void managerOfSound(String audio){
            //releasing the previous player, if any
            if (mp != null) {
                // The earlier player is reset and released before a new one is created, so two
                // players never hold audio resources at once.
                mp.reset();
                mp.release();
            }
            //getting the audio file from the raw directory
            mp = MediaPlayer.create(SplashScreen.this, R.raw.splash);
            mp.start();


        }


	@Override
	protected void onPause() {
		super.onPause();
		// The splash finishes as soon as it loses focus, so Back from the next screen never
		// returns here.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mp != null) {
			mp.release();
		}
	}
}
