/*
 * Full-screen quiz screen that fades in its question text with the alpha animation resource. The
 * back action opens a QuizDialog instead of leaving the screen.
 */
package com.prinetor.mli;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class Signalsquiz extends Activity
{
	private boolean idiom = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.quiz_signals);
		TextView txtQuestion = (TextView)findViewById(R.id.txtQuestion);
		Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
		txtQuestion.startAnimation(animAlpha);		
	}
	
	/**
	 * super is not called, so Back only shows the dialog and the activity stays open.
	 */
	@Override
    public void onBackPressed()
    {

		QuizDialog quizDialog = new QuizDialog(this);
        quizDialog.show();

    }
	
	/**
	 * Has the View-argument signature of a layout onClick handler and shares the Back path.
	 */
	public void Back_to_home(View V)
	{
		onBackPressed();
	}
}
