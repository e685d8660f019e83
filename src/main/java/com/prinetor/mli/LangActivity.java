/*
 * Lets the user pick English or Spanish before going on to the main screen. Tapping a language
 * animates its flag, stops the other flag's animation, relabels the screen in that language,
 * reveals the done button and saves the choice as the "lang" boolean in the "language"
 * preferences. InboxActivity reads that boolean, with true for English. The done button plays a
 * sound and opens MainActivity.
 */
package com.prinetor.mli;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class LangActivity extends Activity {

    private TextView spanish,english,title;
    private Button btndone;
    private boolean idiom = false;
    private ImageView english_image,spanish_image;
    Boolean flag = true;
    
    /**
     * Holds the current sound player so it can be released before the next sound and in onDestroy.
     */
    MediaPlayer mp = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.choose_lang);
        
        spanish = (TextView)findViewById(R.id.spanish);
        english = (TextView)findViewById(R.id.english);
        title = (TextView)findViewById(R.id.title);
        btndone = (Button)findViewById(R.id.btndone);
        
        english_image = (ImageView)findViewById(R.id.english_image);
        spanish_image = (ImageView)findViewById(R.id.spanish_image);
        
       // Hide button until a language is picked
        btndone.setVisibility(View.INVISIBLE);
        
        
        //Set texts
        title.setText("SELECT YOUR LANGUAGE");
        // The starting labels are the English ones, the same ones lang_eng sets.
        english.setText("English");
        spanish.setText("Spanish");
        btndone.setText("DONE");
        
       //Set Font
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Kingthings_Exeter.ttf");
        title.setTypeface(custom_font);
        english.setTypeface(custom_font);
        spanish.setTypeface(custom_font);
        btndone.setTypeface(custom_font);
        
        // The choice is already saved by the language handlers, so this only plays the sound,
        // stops both animations and opens MainActivity.
        btndone.setOnClickListener(new View.OnClickListener() {
                                   
                                   @Override
                                   public void onClick(View v) {
                                   managerOfSound();
                                   spanish_image.clearAnimation();
                                   english_image.clearAnimation();
                                   Intent i = new Intent(LangActivity.this,MainActivity.class);
                                   startActivity(i);

                                   }
                                   });
    }
    
    
/**
 * Resets and releases any earlier player before creating a new one, so at most one player is held.
 */
protected void managerOfSound() {
        
        if (mp != null) {
            mp.reset();
            mp.release();
        }

        mp = MediaPlayer.create(LangActivity.this, R.raw.vote_done);
        mp.start();
    }
    
    /**
     * Handler with the (View) signature that XML onClick uses; it selects English.
     */
    public void lang_eng(View view){
        Animation animAlpha = AnimationUtils.loadAnimation(this,R.anim.lang_anim);
        english_image.startAnimation(animAlpha);
        // Restores the other flag's image and stops its animation, so only the chosen flag
        // animates.
        spanish_image.setImageResource(R.drawable.spanish);
        spanish_image.clearAnimation();
        title.setText("SELECT YOUR LANGUAGE");
        english.setText("English");
        spanish.setText("Spanish");
        btndone.setText("DONE");
        btndone.setVisibility(View.VISIBLE);
        flag = true;
        SharedPreferences LangPreferences = getSharedPreferences("language", MODE_PRIVATE);
        SharedPreferences.Editor editor = LangPreferences.edit();
        // commit writes synchronously; true means English.
        editor.putBoolean("lang", true);
        editor.commit();
    }
    
    /**
     * Mirrors lang_eng for Spanish, storing false.
     */
    public void lang_esp(View view){
        Animation animAlpha = AnimationUtils.loadAnimation(this,R.anim.lang_anim);
        spanish_image.startAnimation(animAlpha);
        english_image.setImageResource(R.drawable.english);
        english_image.clearAnimation();
        title.setText("SELECCIONE SU IDIOMA");
        english.setText("Ingles");
        spanish.setText("Español");
        btndone.setText("HECHO");
       
        btndone.setVisibility(View.VISIBLE);
        flag = false;
        SharedPreferences LangPreferences = getSharedPreferences("language", MODE_PRIVATE);
        SharedPreferences.Editor editor = LangPreferences.edit();
        editor.putBoolean("lang", false);
        editor.commit();
    }

   

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no sound has played yet.
        if (mp != null) {
            mp.release();
        }
    }
}
