/*
 * Runs one timed yes/no/idk quiz. onCreate reads the "Quiz" extra and the saved "lang" flag, loads
 * that quiz's questions in English or Spanish, and shows the first one. Each button click passes
 * its label to getAnswer, which scores an exact match, advances the page counter, and then either
 * shows the next question or opens ResultActivity. qid is shared state: setQuestionView increments
 * it after each display, and getAnswer uses it to pick the next question.
 */
package com.prinetor.mli;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class QuestionActivity extends Activity {

	TextView txtQuestion, yesTXT, noTXT, idkTXT, scored, pages, times;
	Button button1, button2, button3;
	/**
	 * qid is the index of the next question to load, page is the 1-based number shown, nquestions
	 * is the chosen quiz's length, and resultcode is the quiz type passed on to the result screen.
	 */
	int score = 0, qid = 0, page = 1, nquestions = 0, resultcode = 0;
	/**
	 * True when the "lang" preference selects English labels and tables; false selects Spanish.
	 */
	private boolean idiom = false;
	Question currentQ;
	MediaPlayer mp = null;
	CounterClass timer;
	List<Question> quesList;
	private boolean quizID = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.quiz_signals);

		txtQuestion = (TextView) findViewById(R.id.txtQuestion);
		yesTXT = (TextView) findViewById(R.id.yesTXT);
		noTXT = (TextView) findViewById(R.id.noTXT);
		idkTXT = (TextView) findViewById(R.id.idkTXT);
		scored = (TextView)findViewById(R.id.score);
		pages = (TextView)findViewById(R.id.page);
		times = (TextView)findViewById(R.id.timers);
		SharedPreferences settings = getSharedPreferences("language", MODE_PRIVATE);
		idiom = settings.getBoolean("lang", false);
		// Types 1 to 4 each pick a specific helper, and any other value falls through to
		// QuizJealous with 10 questions. nquestions is set by hand and must not exceed the loaded
		// list's size, or getAnswer's get(qid) goes past its end.
		int Qnumber =  this.getIntent().getExtras().getInt("Quiz");
		resultcode = Qnumber;
		
			if(Qnumber == 1){
				nquestions = 12; //Questions list
				QuizHelper db = new QuizHelper(this);
				if(idiom){
					quesList = db.getAllQuestions();
					currentQ = quesList.get(qid);
				}else{
					quesList = db.getAllQuestionsESP();
					currentQ = quesList.get(qid);
				}
			}else if(Qnumber == 2){ //Friend zone
				QuizFriendZone db = new QuizFriendZone(this);
				nquestions = 12; //Questions list
				if(idiom){
					quesList = db.getAllQuestions();
					currentQ = quesList.get(qid);
				}else{
					quesList = db.getAllQuestionsESP();
					currentQ = quesList.get(qid);
				}
			}else if (Qnumber == 3){ 
				QuizFidelity db = new QuizFidelity(this);
				nquestions = 14; //Questions list
				if(idiom){
					quesList = db.getAllQuestions();
					currentQ = quesList.get(qid);
				}else{
					quesList = db.getAllQuestionsESP();
					currentQ = quesList.get(qid);
				}	
			}else if (Qnumber == 4){
				QuizMamitis db = new QuizMamitis(this);
				nquestions = 12; //Questions list
				if(idiom){
					quesList = db.getAllQuestions();
					currentQ = quesList.get(qid);
				}else{
					quesList = db.getAllQuestionsESP();
					currentQ = quesList.get(qid);
				}
			}else {
				QuizJealous db = new QuizJealous(this);
				nquestions = 10; //Questions list
				if(idiom){
					quesList = db.getAllQuestions();
					currentQ = quesList.get(qid);
				}else{
					quesList = db.getAllQuestionsESP();
					currentQ = quesList.get(qid);
				}
			}
				
		if(idiom){
			yesTXT.setText("YES");
			noTXT.setText("NO");
			idkTXT.setText(" IDK  ");
			pages.setText("Question : 1 / "+nquestions);
		}else{
			yesTXT.setText("SI");
			noTXT.setText("NO");
			idkTXT.setText("NO LO SE");
			pages.setText("Pregunta : 1 / "+nquestions);
		}

		TextView footer = (TextView)findViewById(R.id.page);
		// Apply the custom font to the texts
		Typeface custom_font = Typeface.createFromAsset(getAssets(),"fonts/Kingthings_Exeter.ttf");
		txtQuestion.setTypeface(custom_font);
		yesTXT.setTypeface(custom_font);
		noTXT.setTypeface(custom_font);	
		idkTXT.setTypeface(custom_font);
		footer.setTypeface(custom_font);	

		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);

		// Displays question 0 and leaves qid at 1, so the first click loads index 1.
		this.setQuestionView();
		// Matches the 60-second countdown below before its first tick arrives.
		times.setText("00:01:00");

		timer = new CounterClass(60000, 1000);
		timer.start();


		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getAnswer(button1.getText().toString());
			}
		});
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getAnswer(button2.getText().toString());	 
			}
		});
		button3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getAnswer(button3.getText().toString());
			}
		});

	}
	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour: a click sound plays and a confirmation dialog opens
		// instead of leaving.
		managerOfSound("click");
		QuizDialog quizDialog=new QuizDialog(this);
		quizDialog.show();
	}
	/**
	 * Takes a View so it can be bound as a click handler, and routes to the same confirmation as
	 * the back key.
	 */
	public void Back_to_home(View v){
		onBackPressed();
	}

	public void getAnswer(String AnswerString){

		// Scores only when the clicked button's text equals the stored answer exactly, e.g. label
		// "yes" against answer "yes".
		if (currentQ.getANSWER().equals(AnswerString))
		{
			score++;
			scored.setText("Score : " + score);
			// Page stops at nquestions, so the last answer never shows, say, 13 / 12.
			if(nquestions == page){
				page = nquestions;
			}else{
				page++;
			}
			if(idiom){
				pages.setText("Question : " + page+ " / "+nquestions);
			}else{
				pages.setText("Pregunta : " + page+ " / "+nquestions);
			}
			Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
			txtQuestion.startAnimation(animAlpha);
			managerOfSound("quizbtn");
		}else
		{
			managerOfSound("quizbtn");

			if(nquestions == page){
				page = nquestions;
			}else{
				page++;
			}
			if(idiom){
				pages.setText("Question : " + page+ " / "+nquestions);
			}else{
				pages.setText("Pregunta : " + page+ " / "+nquestions);
			}
			Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
			txtQuestion.startAnimation(animAlpha);
		}
		// With 12 questions, the click on index 11 arrives with qid 12, so the result screen opens
		// instead of a thirteenth lookup.
		if(qid < nquestions)
		{

			currentQ = quesList.get(qid);
			setQuestionView();
		}else
		{
			Intent intent = new Intent(this, ResultActivity.class);
			Bundle b = new Bundle();
			b.putInt("score", score); //Your score
			intent.putExtras(b); //Put your score to your next Intent
			// putExtras merges into the intent's extras, so both "score" and "quiztype" reach
			// ResultActivity.
			Bundle c = new Bundle();
			c.putInt("quiztype", resultcode); //Your type
			intent.putExtras(c); //Put your type to your next Intent
			startActivity(intent);
			// Finishing removes the quiz from the back stack, so returning from results does not
			// resume it.
			finish();
		}


	}


	private void setQuestionView()
	{
		txtQuestion.setText(currentQ.getQUESTION());
		button1.setText(currentQ.getOPTA());
		button2.setText(currentQ.getOPTB());
		button3.setText(currentQ.getOPTC());
		qid++;
	}

	protected void managerOfSound(String audio){
		// Releases the previous player first, so at most one MediaPlayer is held; any name other
		// than "quizbtn" plays the click sound.
		if(mp != null) {
			mp.reset();
			mp.release();
		}
		if(audio == "quizbtn"){
			mp =MediaPlayer.create(this, R.raw.quiz_button);
		}else{
			mp =MediaPlayer.create(this, R.raw.click);
		}
		mp.start();
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public class CounterClass extends CountDownTimer {

		public CounterClass(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);

		}

		@Override
		public void onFinish() {
			// Only changes the label; answering still works after time runs out.
			times.setText("Time is up");

		}

		@Override
		public void onTick(long millisUntilFinished) {

			// Splits the remaining time into hours, minutes and seconds by subtracting the larger
			// units, e.g. 59000 ms gives 00:00:59.
			String hms = String.format("%02d:%02d:%02d",
					TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
					TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
					TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
					TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
					TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

			System.out.println(hms);

			times.setText(hms);

		}
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops ticks from writing to views after the activity is gone, then frees the player.
		timer.cancel();
		if (mp != null) {
			mp.release();
		}
	}
}
