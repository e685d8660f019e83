/*
 * Shows the end screen of a quiz: it turns the "score" and "quiztype" extras of the launching
 * intent into a percentage, chooses an English or Spanish verdict text, and fills a gauge with the
 * result. onCreate does all of the setup. The back key and the finish button then share one path:
 * show a loaded interstitial ad when the stored flag allows ads, otherwise open a QuizDialog. One
 * MediaPlayer field is shared by every sound call and is released in onDestroy. The intent must
 * carry extras, because getExtras() is dereferenced directly.
 */
package com.prinetor.mli;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * Full-screen result activity; the ad and sound state it keeps lives in the fields below and is
 * shared across the callbacks.
 */
public class ResultActivity extends FragmentActivity {

    private BatteryIndicatorGauge batteryindicator;
    private SpeedometerGauge speedometer;
    /**
     * idiom picks the text language (true means English, false means Spanish); isAd decides
     * whether the interstitial exists and is used.
     */
    private boolean idiom = false, isAd = false;
    /**
     * Share texts built per quiz while the verdict is chosen; the share icon itself only shows a
     * toast.
     */
    private String FB_name = "", FB_caption = "", FB_description = "", FB_message = "";
    /**
     * Created only when isAd is true, so every use below checks isAd first.
     */
    InterstitialAd mInterstitialAd;
    /**
     * The single active player; managerOfSound releases it before replacing it, and onDestroy
     * releases the last one.
     */
    MediaPlayer mp = null;
    private ImageView Shareicon;


    @Override
    protected void onCreate(Bundle icicle) {
        // The no-title feature has to be requested before setContentView, which the Android window
        // rules require.
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);


        setContentView(R.layout.quiz_result);
        final TextView textResult = (TextView) findViewById(R.id.textResult);
        final TextView badresult = (TextView) findViewById(R.id.badresult);
        final Button finish = (Button) findViewById(R.id.finishquiz);
        // Bundle.getInt returns 0 for a missing key, so an absent score shows as 0%.
        final int score = getIntent().getExtras().getInt("score");
        // Converts the raw score to a percentage, assuming ten points per answer. Values are
        // capped at 100, so a score of 7 gives 70 and a score of 12 gives 120, which becomes 100.
        int score_in_percent = score * 10;
        if (score_in_percent >= 101) {
            score_in_percent = 100;
        }

        // The event logs the capped raw percentage, before quizzes 2 to 5 remap it below.
        Answers.getInstance().logContentView(new ContentViewEvent()
                .putContentName("Quiz Result")
                .putCustomAttribute("Score", score_in_percent)
                .putCustomAttribute("Screen Orientation", "Landscape"));

        // One asset font is loaded once and applied to all three text widgets.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Kingthings_Exeter.ttf");
        textResult.setTypeface(custom_font);
        badresult.setTypeface(custom_font);
        finish.setTypeface(custom_font);

        Animation animAlpha = AnimationUtils.loadAnimation(this, R.anim.anim_alpha);
        textResult.startAnimation(animAlpha);


        // The language flag defaults to false, so a fresh install gets the Spanish branch.
        SharedPreferences langcfg = getSharedPreferences("language", MODE_PRIVATE);
        idiom = langcfg.getBoolean("lang", false);
        // Lets long verdict texts scroll inside the TextView instead of being cut off.
        badresult.setMovementMethod(new ScrollingMovementMethod());
        // Any quiztype other than 1 to 4, including a missing one read as 0, falls into the final
        // else branch in both languages.
        final int thequiz = getIntent().getExtras().getInt("quiztype");
        if (idiom) {
            FB_caption = "My Love Insights FREE APP";
            FB_message = "Start your test now....";
            // Quiz 1 counts a high score as good, so it keeps the percentage as it is and only
            // picks a text by band: 100, at least 70, at least 40, or below.
            if (thequiz == 1) {
                // Scores are multiples of 10, so 90 lands in the "at least 70" band and 30 in the
                // last one.
                if (score_in_percent == 100)
                    badresult.setText("Congratulations, test results was positive, this person is thinking and waiting for you, don't be afraid " +
                            "and go and try something with this person.");
                else if (score_in_percent >= 70)
                    badresult.setText("You got it! you have more chances than usual to conquer this love.");
                else if (score_in_percent >= 40)
                    badresult.setText("Seems like you have some chances to be in love with that special person, but your chances are too low.");
                else
                    badresult.setText("Seems like your chances to conquer that love are too poor, but don't worry try to be different with that " +
                            "special person and come back to this test again later or maybe with someone new");
                FB_name = "Signals of Love";
                FB_description = "I got a " + score_in_percent + "% score in this awesome Test!";

            } else if (thequiz == 2) {  //bad 100, good 0 (this section of quiz)
                if (score_in_percent == 100) {
                    badresult.setText("Well, all seems like this person only wants to be your best friend or just a friend.");
                    // Each band overwrites score_in_percent, and that new value feeds the share
                    // text, the big label and the gauge.
                    score_in_percent = 15;
                } else if (score_in_percent >= 70) {
                    badresult.setText("Seems like this person only wants to be your friend but at the same time this person indicated an interest on you.");
                    score_in_percent = 35;
                } else if (score_in_percent >= 40) {
                    badresult.setText("All indicates that, this person will be not always your friend, seems like is waiting for an initiative from you, you should take action and try to conquest this special person :).");
                    score_in_percent = 50;
                } else {
                    badresult.setText("Sorry definitely you are in the friendzone, and your chances are too much low dear user, that person only wants to be your friend.");
                    score_in_percent = 100;
                }
                FB_name = "Friends Zone";
                FB_description = "I got a " + score_in_percent + "% score in this awesome Test!";

            } else if (thequiz == 3) {   //bad 100, good 0 (this section of quiz)
                if (score_in_percent == 100) {
                    badresult.setText("Well apparently everything indicates that your partner is cheating or is tired of you, as advice is better to talk things and not beg for love.");
                    score_in_percent = 15;
                } else if (score_in_percent >= 70) {
                    badresult.setText("Apparently, as a result of the test, your partner is not completely sure of yourself, so it seems he sees someone else or just will not be faithful forever, unless you do something to get it back");
                    score_in_percent = 35;
                } else if (score_in_percent >= 50) {
                    badresult.setText("According to the indicators of this test, there is a possibility that is unfaithful or is not, is better analyze your relationship and see flaws.");
                    // A raw 50 or 60 shows 49, just under the 50 that quiz 4 uses for its matching
                    // band.
                    score_in_percent = 49;
                } else if (score_in_percent >= 35) {
                    badresult.setText("According to the indicators of this test, we believe they are yours ideas and apparently your partner is faithful at all times and does not have to look for someone else or stop loving you unless you give reasons.");
                    score_in_percent = 80;
                } else {
                    badresult.setText("Honestly, i don't know why couples taken this test? Don't worry dear user, your partner will be faithful till the end, Note: Try not to ruin this relationship with that person.");
                    score_in_percent = 100;
                }
                FB_name = "Fidelity Test";
                FB_description = "I got a " + score_in_percent + "% score in this awesome Test!";

            } else if (thequiz == 4) {   //bad 100, good 0 (this section of quiz)
                if (score_in_percent == 100) {
                    badresult.setText("Unfortunately the result is negative, your partner has the syndrome Mastitis or Papitis :( as an advice and experience, is better to leave things clear and stop damage yourself, as a relationship " +
                            "like this, only brings chaos and suffering. Unless that person change aptitude.");
                    score_in_percent = 15;
                } else if (score_in_percent >= 70) {
                    badresult.setText("Apparently, as a result of the test, your partner still depends on the parents and has fear to live a world apart completely with you, I think you should discuss it and make a decision or help her see the world as it is.");
                    score_in_percent = 35;
                } else if (score_in_percent >= 50) {
                    badresult.setText("According to the indicators of this test, your partner is rebellious not even know what you want shows both sides of the coin, it is advisable to put " +
                            "your feet on the ground and decide their future together, without parents in the middle.");
                    score_in_percent = 50;
                } else if (score_in_percent >= 35) {
                    badresult.setText("According to the indicators of this test, it is logical that your partner, loves their parents and your partner loves you and knows what is your position in the relationship, not to worry, just need to lead a healthy " +
                            "relationship with their parents and everything will be fine.");
                    score_in_percent = 80;
                } else {
                    badresult.setText("OMG!, I'm proud that you have a great partner who knows what he / she wants, which is determined by you and a future with you, love for parents is natural but this person knows how to give you, your place.");
                    score_in_percent = 100;
                }
                FB_name = "mama's boy daddy's girl";
                FB_description = "I got a " + score_in_percent + "% score in this awesome Test!";

            } else { //bad 100, good 0 (this section of quiz)
                if (score_in_percent == 100) {
                    badresult.setText("Well apparently your partner is extremely jealous :( .");
                    score_in_percent = 15;
                } else if (score_in_percent >= 70) {
                    badresult.setText("Apparently, as a result of the test, your partner tends to be jealous over the common good and jealousy are 2 kind of them, good and bad");
                    score_in_percent = 35;
                } else if (score_in_percent >= 50) {
                    badresult.setText("According to the indicators of this test, there is the possibility that your partner is jealous more than usual but knows how to silence those " +
                            "jealous in order to prevent hurt the relationship.");
                    score_in_percent = 49;
                } else if (score_in_percent >= 35) {
                    badresult.setText("According to the indicators of this test, your partner is a person that jealousy is not your thing" +
                            " and you will know when your partner will have them for a good reason.");
                    score_in_percent = 80;
                } else {
                    badresult.setText("Congratulations, your partner is a totally serious, sane person and not at all jealous, but do not rely sometimes dont be a little bit jealous can also mean not care about you," +
                            " but that's another story, try another tests if you are not agree. : D.");
                    score_in_percent = 100;
                }
                FB_name = "Jealous Test";
            }
            // The finish button label follows the chosen language: "DONE" here and "HECHO" in the
            // Spanish branch.
            finish.setText("DONE");
        } else {
            FB_caption = "My Love Insights, Gratis";
            FB_message = "Comienza tus Tests Ahora....";
            // As in English, quiz 1 keeps the raw percentage and only picks a text.
            if (thequiz == 1) {   //bad 0, good 100 (this section of quiz)
                if (score_in_percent == 100)
                    badresult.setText("Felicidades tienes todas las oportunidades de ganar por la conquista de este amor, no pierdas tiempo y se Feliz con esa persona.");
                else if (score_in_percent >= 70)
                    badresult.setText("Esa persona esta pensando y esperando por ti, esta prueba resulto muy positiva para esa persona especial.");
                else if (score_in_percent >= 40)
                    badresult.setText("Al parecer tienes un poco de chances para conquistar a esa persona pero no te desanimes, prueba nuevas tecnicas.");
                else
                    badresult.setText("Al parecer no tienes posibilidades de conquistar a esa persona especial este TEST resulto como negativo o frio :(. Animos y sigue intentandolo.");
                FB_name = "Señales de Amor";
                FB_description = "Obtuve un " + score_in_percent + "% de puntuacion en este asombroso test!";

            } else if (thequiz == 2) {   //bad 100, good 0 (this section of quiz)
                if (score_in_percent == 100) {
                    badresult.setText("Bueno todo indica que esa persona tan solo quiere ser tu amigo(a) como resultado de este Test dice que esa persona es tan solo una amistad.");
                    score_in_percent = 15;
                } else if (score_in_percent >= 70) {
                    badresult.setText("Al parecer esa persona solo desea ser tu amigo(a) pero tambien ha demostrado algun interes en ti como mas que un amigo(a)");
                    score_in_percent = 35;
                } else if (score_in_percent >= 40) {
                    badresult.setText("Las probabilidades estan dadas, esa persona no siempre mantendra una relacion de amistad contigo, ya que demuestra ser mas que una amiga(o), deberias intentarlo pero con cautela y sin desesperación");
                    score_in_percent = 50;
                } else {
                    badresult.setText("Genial, me asombra el resultado de este TEST pero más me asombra el hecho que lo hallas tomado, tus probabilidad quizás son mas del 100% Inténtalo con el o ella, qué esperas mi querido amigo(@) :D");
                    score_in_percent = 100;
                }
                FB_name = "Zona de Amigos";
                FB_description = "Obtuve un " + score_in_percent + "% de puntuacion en este asombroso test!";

            } else if (thequiz == 3) {   //bad 100, good 0 (this section of quiz)
                if (score_in_percent == 100) {
                    badresult.setText("Bueno al parecer todo indica que tu pareja, te es infiel ó ya se cansó de ti, como consejo es mejor hablar las cosas y no rogar por amor.");
                    score_in_percent = 15;
                } else if (score_in_percent >= 70) {
                    badresult.setText("Segun parece, como resultado de el test, tu pareja no está completamente segura de ti, por lo que parece que ve a alguien más ó tan solo no te sera fiel para siempre, a menos de que hagas algo para recuperarla");
                    score_in_percent = 35;
                } else if (score_in_percent >= 50) {
                    badresult.setText("Segun los indicadores de este test, existe la posibilidad de que sea infiel o no lo sea, trata de analizar mejor tu relacion y ver las fallas.");
                    score_in_percent = 49;
                } else if (score_in_percent >= 35) {
                    badresult.setText("Segun los indicadores de este test, creemos que son ideas tuyas y al parecer tu pareja te es fiel en todo momento y no tiene por que buscar a alguien mas ó dejar de amarte a menos que le des motivos.");
                    score_in_percent = 80;
                } else {
                    badresult.setText("Honestamente, no se por que toman este test las parejas que son felices? No te preocúpes querido usuario, tu pareja te sera fiel hasta el final, ES MAS: Trata de no arruinar esta relacion con esa persona");
                    score_in_percent = 100;
                }
                FB_name = "Prueba de fidelidad";
                FB_description = "Obtuve un " + score_in_percent + "% de puntuacion en este asombroso test!";

            } else if (thequiz == 4) {   //bad 100, good 0 (this section of quiz)
                if (score_in_percent == 100) {
                    badresult.setText("Lastimosamente el resultado es muy negativo, tu pareja tiene el sindrome de Mamitis ó Papitis :(, como consejo y experiencia  es mejor dejar las cosas en claro y dejar de hacerte un daño ya que una relacion así tan solo trae caos o sufrimiento. A menos de que esa persona cambie de aptitud.");
                    score_in_percent = 15;
                } else if (score_in_percent >= 70) {
                    badresult.setText("Segun parece, como resultado de el test, tu pareja aun depende de los padres y teme dejarlos apra vivir un mundo totalmente aparte contigo, creo que deberias hablarlo y tomar una decisión o ayudarla a ver el mundo como es.");
                    score_in_percent = 35;
                } else if (score_in_percent >= 50) {
                    badresult.setText("Segun los indicadores de este test, Tu pareja es rebelde aun no sabe lo que quiere muestra ambas caras de la moneda, lo mas aconsejable es poner los pies sobre la tierra y decidir su futuro juntos, sin padres de por medio.");
                    score_in_percent = 50;
                } else if (score_in_percent >= 35) {
                    badresult.setText("Segun los indicadores de este test, Es lógico amar a los padres y tu pareja los ama pero sabe en qué poscición estas tú, no es para preocuparse, tan solo debes de llevar una relacion sana con sus padres y todo estara bien.");
                    score_in_percent = 80;
                } else {
                    badresult.setText("Vaya!, en lo que a mi respecta tienes una pareja fenomenal, que sabe lo que quiere, que está decidida por tí y un futuro contigo digan lo que digan, El amor a los padres es algo natural pero esta persona sabe darte tu lugar.");
                    score_in_percent = 100;
                }
                FB_name = "Mamitis o Papitis";
                FB_description = "Obtuve un " + score_in_percent + "% de puntuacion en este asombroso test!";

            } else { //bad 100, good 0 (this section of quiz)
                if (score_in_percent == 100) {
                    badresult.setText("Bueno al parecer tu pareja es extremadamente celosa :( .");
                    score_in_percent = 15;
                } else if (score_in_percent >= 70) {
                    badresult.setText("Segun parece, como resultado de el test, tu pareja tiende a ser celosa mas de lo común y bueno los celos son de 2 tipos buenos y malos.");
                    score_in_percent = 35;
                } else if (score_in_percent >= 50) {
                    badresult.setText("Segun los indicadores de este test, existe la posibilidad de que tu pareja sea celosa mas de lo comun pero sabe como callar esos celos para no herir la relación.");
                    score_in_percent = 49;
                } else if (score_in_percent >= 35) {
                    badresult.setText("Segun los indicadores de este test, tu pareja es una persona que los celos no son lo suyo y solo te los hara saber cuando en verdad le des motivos para ellos.");
                    score_in_percent = 80;
                } else {
                    badresult.setText("Felicidades, tu pareja es una persona totalmente seria, cuerda y no tiene para nada celos, pero no te confíes aveces el no celar a alguien tambien puede significar que no le importas, pero eso ya es otra historia, prueba con otros Exámenes si no estas de acuerdo. :D");
                    score_in_percent = 100;
                }
                FB_name = "Prueba de los Celos";
                FB_description = "Obtuve un " + score_in_percent + "% de puntuacion en este asombroso test!";
            }
            finish.setText("HECHO");
        }

        // Shows the final value, which for quizzes 2 to 5 is the remapped one rather than the raw
        // score times ten.
        textResult.setText(score_in_percent + "%");
        batteryindicator = (BatteryIndicatorGauge) findViewById(R.id.thermoYes);
        // The gauge receives the same displayed percentage as the label.
        batteryindicator.setValue(score_in_percent, 1000, 100);

        // Plays the result sound through the shared player, which at this point is still null, so
        // nothing needs releasing first.
        managerOfSound("positive");
        SharedPreferences account = getSharedPreferences("acc_type", MODE_PRIVATE);

        // When the stored flag is true, an interstitial is prepared; otherwise mInterstitialAd
        // stays null and only the dialog path is used.
        isAd = account.getBoolean("membership", false);

        if (isAd) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

            // Closing an ad starts loading the next one, then runs the same back-key logic.
            // Loading is asynchronous, so the new ad is usually not ready yet and the user lands
            // on the QuizDialog.
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {

                    requestNewInterstitial();

                    onBackPressed();

                }
            });

            // Starts the first load early, so an ad may be ready by the time the user taps finish
            // or back.
            requestNewInterstitial();
        }


        Tracker mTracker;
        // A new tracker is made on every onCreate; it tags the screen name and then sends a single
        // UX event for the quiz being submitted.
        mTracker = GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
        mTracker.setScreenName("Finish of Quiz");
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("UX")
                .setAction("click")
                .setLabel("submit")
                .build());

        Shareicon = (ImageView) findViewById(R.id.custom_share_button);
        // Sharing only plays a sound and shows a toast. The "slide" name matches no case in
        // managerOfSound, so it plays the click sound.
        Shareicon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                managerOfSound("slide");
                Toast.makeText(ResultActivity.this, "Sharing Disabled",
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onResume() {
        // Only calls through to the framework; no state is refreshed on resume.
        super.onResume();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; this screen handles no result codes itself.
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Plays one of three raw sounds, keeping at most one MediaPlayer alive. Any previous player is
     * reset and released before a new one is created and started. "modal" and "positive" pick
     * their own tracks, and every other name plays the click track.
     */
    protected void managerOfSound(String audio) { //Simple sound Manager
        // Releasing first keeps quick repeated taps from piling up native player instances.
        if (mp != null) {
            mp.reset();
            mp.release();
        }
        if (audio == "modal")
            mp = MediaPlayer.create(this, R.raw.modal);
        else if (audio == "positive")
            mp = MediaPlayer.create(this, R.raw.test_result);
        else
            mp = MediaPlayer.create(this, R.raw.click);
        // The new player is left running; it is released by the next call or by onDestroy.
        mp.start();
    }


    /**
     * Public with a View parameter, the form a layout onClick attribute needs. It runs the same
     * ad-or-dialog choice as onBackPressed.
     */
    public void finishquiz(View v) {

        // The isAd check comes first because mInterstitialAd exists only when isAd is true.
        if (isAd) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                // With ads enabled but none loaded yet, the dialog is shown so the user is never
                // left waiting on the ad.
                QuizDialog quizDialog = new QuizDialog(this);
                quizDialog.show();
                managerOfSound("modal");
            }
        } else {
            QuizDialog quizDialog = new QuizDialog(this);
            quizDialog.show();
            managerOfSound("modal");
        }
    }

    /**
     * Builds a fresh request each time and starts an asynchronous load into the single
     * interstitial. It is called only where mInterstitialAd has been created.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    /**
     * Does not call super, so the back key never closes this activity directly; it shows the ad or
     * the QuizDialog instead. It is also reached from onAdClosed.
     */
    @Override
    public void onBackPressed() {

        if (isAd) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            } else {
                QuizDialog quizDialog = new QuizDialog(this);
                quizDialog.show();
                // Opening the dialog replaces any sound still playing with the modal sound.
                managerOfSound("modal");
            }
        } else {
            QuizDialog quizDialog = new QuizDialog(this);
            quizDialog.show();
            managerOfSound("modal");
        }


    }

    @Override
    protected void onDestroy() {
        // Releases the last player so its native resources do not outlive the activity.
        super.onDestroy();
        if (mp != null) {
            mp.release();
        }
    }
}
