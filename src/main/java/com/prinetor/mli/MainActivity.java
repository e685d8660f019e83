/*
 * Runs the app's home screen: it builds five swipeable quiz cards, three tabs, a user header and
 * an insight panel, and it sets every label in English when idiom is true and in Spanish
 * otherwise. onCreate reads three preference files ("myloginapp", "checkingrequests", "language")
 * to decide what is visible, then wires each button to a dialog, another activity or a Volley
 * request. Network results come back on the main thread: purchase and delete replies are stripped
 * to ASCII and compared with "success", and insight data is parsed in showJSON, which fills the
 * karma, hearts, vote percentages and account ribbon and saves the account type. State shared
 * across these paths includes the karmas text (read back as the karma balance), the single loading
 * dialog, the single MediaPlayer in mp and the request queue.
 */
package com.prinetor.mli;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.onesignal.OneSignal;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All setup happens once in onCreate; onResume and onPause only bracket Facebook app-event
 * tracking, and onDestroy stops the request queue and frees the sound player. The layout
 * R.layout.activity_main must contain every id looked up in onCreate, because each view is cast
 * and used without a null check.
 */
public class MainActivity extends Activity {

    /**
     * karmas is read as well as written: the quiz buttons and the insight battery parse its text
     * as the user's karma, so it must hold a plain integer before those taps happen. showJSON is
     * what puts the server's value there.
     */
    private TextView percent_yes, percent_no, hearts, karmas,
            progress_title, qtitle1, qtitle2, qtitle3, qtitle4, qtitle5,
            qtitle6, qtitle7, qtitle8, qtitle9, qtitle10, accountTXT,
            logoutTXT, settingsTXT, loginTXT,noprogress_title,progress_Onlinetitle,inbox_title,
            qcost1,qcost2,qcost3,qcost4,qcost5,qcost6,qcost7,qcost8,qcost9,qcost10;

    /**
     * Each of editbtn, removebtn and repostbtn has a twin ending in 2, and onCreate gives each
     * twin the same listener and the same label.
     */
    private Button requesthelp, start_helping, qtitlebtn1, qtitlebtn2,
            qtitlebtn3, qtitlebtn4, qtitlebtn5, qtitlebtn6, qtitlebtn7, qtitlebtn8,
            qtitlebtn9, qtitlebtn10, checkinboxbtn,
            editbtn,removebtn,repostbtn,editbtn2,removebtn2,repostbtn2,howitworks;

    /**
     * showJSON shows at most one of view_help_request and view_inbox at a time, and it hides both
     * when withrequests is false; new_help_request is shown instead whenever withrequests is false
     * or the user is not logged in.
     */
    private View view_help_request, new_help_request, view_inbox;

    private ImageView UserIcon,bubble1,bubble2,add1,add2,sun,heart,insighticon,Qaskhelp1,Qaskhelp2,
            Qaskhelp3,Qaskhelp4,Qaskhelp5,Qaskhelp6,Qaskhelp7,Qaskhelp8,Qaskhelp9,Qaskhelp10,sunbatt;

    private ImageView buttonlogout,buttonsettings,Ribbon;

    /**
     * Every network method assigns a new dialog to this one field before it queues its request,
     * and each response or error callback dismisses whatever the field refers to when the callback
     * runs.
     */
    private ProgressDialog loading;

    private RelativeLayout rlBackground;

    private SpeedometerGauge speedometer;

    /**
     * Looked up in showJSON rather than in onCreate, so it is assigned only after the first
     * insight response has been parsed.
     */
    private BatteryIndicatorGauge batteryindicator;

    private TextView username;

    FrameLayout prev, next;

    Boolean flag = true;

    /**
     * Holds the five quiz pages q1 to q5 in screen order; an index into this list is what
     * getVisibleViews returns and what a fling scrolls to.
     */
    ArrayList<LinearLayout> layouts;

    int parentLeft, parentRight;

    /**
     * Overwritten by every fling with the page index chosen by getVisibleViews; it is not read
     * elsewhere.
     */
    int currPosition;

    int prevPosition;

    /**
     * mWidth is the display width in pixels; viewWidth is the width of one quiz page and also the
     * step used by the next and prev buttons.
     */
    int mWidth, viewWidth;

    HorizontalScrollView horizontalScrollView;

    LinearLayout.LayoutParams params;

    LinearLayout q1,q2,q3,q4,q5;

    private WebView mWebView;

    /**
     * Read from the "myloginapp" preferences in onCreate and read again by purchase_test,
     * getinsights and remove_insight, so a login that happens in another screen is seen at the
     * next request.
     */
    private boolean loggedIn = false;

    /**
     * Read once in onCreate from the "checkingrequests" preferences; remove_insight and do_logout
     * write false to that file, but this field keeps its value until the activity is created
     * again.
     */
    private boolean withrequests = false;

    /**
     * True selects English strings and false selects Spanish; it is read from the "language"
     * preferences in onCreate and again in purchase_test.
     */
    private boolean idiom = false;

    private InsightBattery insightbattery;

    private boolean isAd = false;

    /**
     * At most one MediaPlayer is kept here; managerOfSound releases the previous one before it
     * creates the next, and onDestroy releases the last.
     */
    MediaPlayer mp = null;

    int getkarmas = 0;

    /**
     * Receives the raw touch events of the horizontal scroll view through the touch listener set
     * in onCreate and reports flings to MyGestureDetector.
     */
    GestureDetector gestureDetector = null;

    /**
     * Filled in by the OneSignal idsAvailable callback and sent as deviceid by getinsights; until
     * that callback fires it still holds its initial value.
     */
    String onsignal_AndroidID = "";

    /**
     * Created in onCreate and stopped in onDestroy; purchase_test, getinsights and remove_insight
     * all add to it, so none of them may run before onCreate has assigned it.
     */
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // A window feature has to be requested before setContentView installs the content, which
        // is why this and the fullscreen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,

                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);
        // one queue serves this screen's requests; it stops with the screen
        requestQueue = Volley.newRequestQueue(this);

        // The SDK is initialised before idsAvailable is registered; the handler may be called
        // later, after getinsights has already run.
        OneSignal.startInit(this).init();

        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {

            @Override

            public void idsAvailable(String userId, String registrationId) {

                Log.d("debug", "User:" + userId);

                // The user id is stored so later insight requests can send it as deviceid.
                onsignal_AndroidID = userId;

                // registrationId can be null, so it is only logged when present.
                if (registrationId != null)

                    Log.d("debug", "registrationId:" + registrationId);

                onsignal_AndroidID = userId;

            }

        });

        // Crashlytics is attached through Fabric with debuggable set, so kit logging is verbose in
        // every build that runs this line.
        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics())
                .debuggable(true)
                .build());

        // Logs the same custom Answers event with the same two fixed attributes every time the
        // screen is created.
        Answers.getInstance().logCustom(new CustomEvent("Main Screen Opened")
                .putCustomAttribute("Category", "Layout")
                .putCustomAttribute("Length", 350));

        prev = (FrameLayout) findViewById(R.id.prev);

        next = (FrameLayout) findViewById(R.id.next);

        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.hsv);

        // The listener is the inner MyGestureDetector, which reads layouts and
        // horizontalScrollView, so both must be set before the first fling arrives.
        gestureDetector = new GestureDetector(new MyGestureDetector());

        q1 = (LinearLayout)findViewById(R.id.q1);

        q2 = (LinearLayout)findViewById(R.id.q2);

        q3 = (LinearLayout)findViewById(R.id.q3);

        q4 = (LinearLayout)findViewById(R.id.q4);

        q5 = (LinearLayout)findViewById(R.id.q5);

        // Display.getWidth gives the width in pixels of the current orientation; it is not
        // recomputed after rotation unless the activity is created again.
        mWidth = this.getWindowManager().getDefaultDisplay().getWidth();

        // Dividing by 1 keeps viewWidth equal to the screen width, so each quiz page fills exactly
        // one screen and one next or prev step moves by one page.
        viewWidth = mWidth/1;

        layouts = new ArrayList<LinearLayout>();

        // One LayoutParams object is shared by all five pages; changing its width later would
        // change every page at once.
        params = new LinearLayout.LayoutParams(viewWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

        q1.setLayoutParams(params);

        q2.setLayoutParams(params);

        q3.setLayoutParams(params);

        q4.setLayoutParams(params);

        q5.setLayoutParams(params);

        // The order of these adds fixes the page indexes 0 to 4 that getVisibleViews returns and
        // MyGestureDetector scrolls to.
        layouts.add(q1);

        layouts.add(q2);

        layouts.add(q3);

        layouts.add(q4);

        layouts.add(q5);

        next.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // Scrolls one page to the right 100 ms after the tap, from wherever the view is
                // now; HorizontalScrollView clamps the target, so at the last page a tap does not
                // move past the end.
                new Handler().postDelayed(new Runnable() {

                    @Override

                    public void run() {

                        horizontalScrollView.smoothScrollTo(horizontalScrollView.getScrollX()+viewWidth, horizontalScrollView.getScrollY());

                    }

                }, 100L);

            }

        });

        prev.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                // Mirror of next: one page to the left after 100 ms, clamped at 0, so on the first
                // page the tap leaves the scroll position unchanged.
                new Handler().postDelayed(new Runnable() {

                    @Override

                    public void run() {

                        horizontalScrollView.smoothScrollTo(horizontalScrollView.getScrollX()-viewWidth, horizontalScrollView.getScrollY());

                    }

                }, 100L);

            }

        });

        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override

            public boolean onTouch(View v, MotionEvent event) {

                // Returning the detector's result means only events it consumes, such as a fling
                // that MyGestureDetector handles, are kept from the scroll view's own drag
                // handling.
                return gestureDetector.onTouchEvent(event);

            }

        });

        username = (TextView)findViewById(R.id.username);

        buttonlogout = (ImageView)findViewById(R.id.logoutbutton);

        UserIcon = (ImageView)findViewById(R.id.UserIcon);

        buttonsettings = (ImageView)findViewById(R.id.settingsbutton);

        settingsTXT = (TextView)findViewById(R.id.settingsTXT);

        logoutTXT = (TextView)findViewById(R.id.logoutTXT);

        loginTXT = (TextView)findViewById(R.id.loginTXT);

        Ribbon = (ImageView)findViewById(R.id.ribbon);

        accountTXT = (TextView)findViewById(R.id.accountTXT);

        hearts = (TextView)findViewById(R.id.hearts);

        karmas = (TextView)findViewById(R.id.karma);

        sun = (ImageView)findViewById(R.id.sun);

        heart = (ImageView)findViewById(R.id.heart);

        bubble1 = (ImageView)findViewById(R.id.imageView5);

        bubble2 = (ImageView)findViewById(R.id.imageView6);

        insighticon = (ImageView)findViewById(R.id.batteryI);

        sunbatt = (ImageView)findViewById(R.id.sunbatt);

        add1 = (ImageView)findViewById(R.id.add1);

        add2 = (ImageView)findViewById(R.id.add2);

        qtitle1 = (TextView)findViewById(R.id.qtitle1);

        qtitlebtn1 = (Button)findViewById(R.id.qtitlebtn1);

        qcost1 = (TextView)findViewById(R.id.quizcost1);

        Qaskhelp1 = (ImageView)findViewById(R.id.qask1);

        qtitle2 = (TextView)findViewById(R.id.qtitle2);

        qtitlebtn2 = (Button)findViewById(R.id.qtitlebtn2);

        qcost2 = (TextView)findViewById(R.id.quizcost2);

        Qaskhelp2 = (ImageView)findViewById(R.id.qask2);

        qtitle3 = (TextView)findViewById(R.id.qtitle3);

        qtitlebtn3 = (Button)findViewById(R.id.qtitlebtn3);

        qcost3 = (TextView)findViewById(R.id.quizcost3);

        Qaskhelp3 = (ImageView)findViewById(R.id.qask3);

        qtitle4 = (TextView)findViewById(R.id.qtitle4);

        qtitlebtn4 = (Button)findViewById(R.id.qtitlebtn4);

        qcost4 = (TextView)findViewById(R.id.quizcost4);

        Qaskhelp4 = (ImageView)findViewById(R.id.qask4);

        qtitle5 = (TextView)findViewById(R.id.qtitle5);

        qtitlebtn5 = (Button)findViewById(R.id.qtitlebtn5);

        qcost5 = (TextView)findViewById(R.id.quizcost5);

        Qaskhelp5 = (ImageView)findViewById(R.id.qask5);

        requesthelp = (Button)findViewById(R.id.requesthelp);

        percent_yes = (TextView)findViewById(R.id.percent_yes);

        percent_no = (TextView)findViewById(R.id.percent_no);

        progress_title = (TextView)findViewById(R.id.progress_title);

        noprogress_title = (TextView)findViewById(R.id.noprogress_title);

        progress_Onlinetitle = (TextView)findViewById(R.id.progress_Onlinetitle);

        start_helping = (Button)findViewById(R.id.start_helping);

        howitworks = (Button)findViewById(R.id.how_it_works);

        checkinboxbtn = (Button)findViewById(R.id.checkinboxbtn);

        inbox_title = (TextView)findViewById(R.id.inbox_title);

        editbtn = (Button)findViewById(R.id.editbtn);

        removebtn = (Button)findViewById(R.id.removehelp);

        repostbtn = (Button)findViewById(R.id.postagain);

        editbtn2 = (Button)findViewById(R.id.editbtn2);

        removebtn2 = (Button)findViewById(R.id.removehelp2);

        repostbtn2 = (Button)findViewById(R.id.postagain2);

        insightbattery = (InsightBattery) findViewById(R.id.insightbatt);

        view_help_request = findViewById(R.id.activity_progress);

        new_help_request = findViewById(R.id.request_help);

        view_inbox = findViewById(R.id.activity_inbox);

        // Three separate preference files decide the first state of the screen: login state and
        // email, whether the user has an insight, and the language.
        SharedPreferences sharedPreferences = getSharedPreferences("myloginapp",MODE_PRIVATE);

        loggedIn = sharedPreferences.getBoolean("loggedin",false);

        String uname = sharedPreferences.getString("email","Not Available");

        SharedPreferences checkingrequests = getSharedPreferences("checkingrequests", MODE_PRIVATE);

        withrequests = checkingrequests.getBoolean("withrequests",false);

        SharedPreferences langcfg = getSharedPreferences("language", MODE_PRIVATE);

        idiom = langcfg.getBoolean("lang", false);

        // With an insight, the create panel is hidden and the insight battery and its icon are
        // shown; without one, the create panel is shown and the battery, its icon and sunbatt are
        // hidden.
        if (withrequests) {

            new_help_request.setVisibility(View.INVISIBLE);

            insighticon.setVisibility(View.VISIBLE);

            insightbattery.setVisibility(View.VISIBLE);

        }else {

            new_help_request.setVisibility(View.VISIBLE);

            insighticon.setVisibility(View.INVISIBLE);

            insightbattery.setVisibility(View.INVISIBLE);

            sunbatt.setVisibility(View.INVISIBLE);

        }

        // When logged out, the account widgets are hidden, the create panel is forced visible and
        // the login screen is launched; startActivity does not stop onCreate, so the rest of the
        // setup still runs under that screen.
        if (loggedIn){

            loginTXT.setVisibility(View.INVISIBLE);

        }else{

            loginTXT.setVisibility(View.VISIBLE);

            buttonlogout.setVisibility(View.INVISIBLE);

            logoutTXT.setVisibility(View.INVISIBLE);

            bubble1.setVisibility(View.INVISIBLE);

            bubble2.setVisibility(View.INVISIBLE);

            sun.setVisibility(View.INVISIBLE);

            heart.setVisibility(View.INVISIBLE);

            karmas.setVisibility(View.INVISIBLE);

            hearts.setVisibility(View.INVISIBLE);

            accountTXT.setVisibility(View.INVISIBLE);

            Ribbon.setVisibility(View.INVISIBLE);

            add1.setVisibility(View.INVISIBLE);

            add2.setVisibility(View.INVISIBLE);

            insightbattery.setVisibility(View.INVISIBLE);

            new_help_request.setVisibility(View.VISIBLE);

            view_help_request.setVisibility(View.INVISIBLE);

            view_inbox.setVisibility(View.INVISIBLE);

            Intent intent  = new Intent(this, LoginActivity.class);

            startActivity(intent);

        }

        // English branch: the texts for logged-in and logged-out users differ, and only a
        // logged-in user triggers getinsights here.
        if (idiom){

            loginTXT.setText("Login");

            logoutTXT.setText("Logout");

            settingsTXT.setText("Settings");

            if (withrequests) {

                progress_title.setText("Insight Statistics");

            }else {

                noprogress_title.setText("You don't have any insight created.");

            }

            start_helping.setText("Help to others");

            requesthelp.setText("Create Insight");

            progress_Onlinetitle.setText("In this section you are able to help and vote each insight from other people around the world " +
                    "like you, in the same way that they could help you on your love insights.");

            // getinsights shows the loading dialog and queues the request; the header, karma and
            // panels are filled only when the reply reaches showJSON.
            if(loggedIn){

                getinsights();

                // This listener is replaced by the one set on UserIcon further down, because a
                // view keeps a single click listener.
                UserIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                        startActivity(intent);
                    }
                });

            }else{

                loginTXT.setText("Login");

                UserIcon.setImageResource(R.drawable.signin);

                UserIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });

                // The guest greeting stays until showJSON writes a welcome with the server's
                // username, which only happens for a logged-in user.
                username.setText("  Welcome guest, please log in.  ");

            }

            qtitle1.setText("Signals of Love");

            qtitlebtn1.setText("Take Test");

            qtitle2.setText("Friends Zone");

            qtitlebtn2.setText("Take Test");

            qtitle3.setText("Fidelity Test");

            qtitlebtn3.setText("Take Test");

            qtitle4.setText("mama's boy daddy's girl");

            qtitlebtn4.setText("Take Test");

            qtitle5.setText("Jealous Test");

            qtitlebtn5.setText("Take Test");

            editbtn.setText("EDIT");

            removebtn.setText("REMOVE");

            repostbtn.setText("UPDATE");

            editbtn2.setText("EDIT");

            removebtn2.setText("REMOVE");

            repostbtn2.setText("UPDATE");

        }else {

            logoutTXT.setText("Salir");

            settingsTXT.setText("Ajustes");

            if (withrequests) {
                progress_title.setText("Estadísticas de tu Insight");
            }else {
                noprogress_title.setText("No tienes ninguna insight creada");
            }

            start_helping.setText("Ayudar a otros");

            requesthelp.setText("Crear Insight");

            progress_Onlinetitle.setText("En esta seccion podras encontrar Insights de otras personas y poderlas ayudar " +
                    "votando y valorando sus Preguntas o Historias de la misma manera en que esas personas pueden ayudarte en las tuyas.");

            if(loggedIn){

                getinsights();

            }else{

                loginTXT.setText("Ingresar");

                UserIcon.setImageResource(R.drawable.signin);

                UserIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                    }
                });

                username.setText("  Bienvenido por favor identifíquese.  ");
            }

            qtitle1.setText("Señales de Amor");

            qtitlebtn1.setText("Tomar Test");

            qtitle2.setText("Zona de Amigos");

            qtitlebtn2.setText("Tomar Test");

            qtitle3.setText("Prueba de fidelidad");

            qtitlebtn3.setText("Tomar Test");

            qtitle4.setText("Mamitis o Papitis");

            qtitlebtn4.setText("Tomar Test");

            qtitle5.setText("Prueba de los Celos");

            qtitlebtn5.setText("Tomar Test");

            // Only the Spanish branch sets this text; in the English case the button keeps the
            // text from the layout.
            howitworks.setText("INSTRUCCIONES");

            editbtn.setText("EDITAR");

            removebtn.setText("ELIMINAR");

            repostbtn.setText("ACTUALIZAR");

            editbtn2.setText("EDITAR");

            removebtn2.setText("ELIMINAR");

            repostbtn2.setText("ACTUALIZAR");

        }

        // Each of the five question-mark icons plays the click sound and shows a popup next to the
        // tapped view with a short description of its quiz, chosen by idiom.
        Qaskhelp1.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                managerOfSound("click");

                if (idiom) {

                    ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(MainActivity.this
                            , "If you think that you have some love signals about that special person, then this test is for you, good luck and enjoy your experience with this test");

                    chromeHelpPopup.show(view);

                }else {

                    ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(MainActivity.this
                            , "Si crees tener alguna señal afectiva desde esa persona especial hacia tí, entonces esta prueba es para ti. Buena suerte y disfruta tu experiencia con este test.");

                    chromeHelpPopup.show(view);
                }
            }
        });

        Qaskhelp2.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                managerOfSound("click");

                if (idiom) {

                    ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(MainActivity.this
                            , "Do you want to know if you are in the famous called friend zone? then this test is for you");

                    chromeHelpPopup.show(view);

                }else {

                    ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(MainActivity.this
                            , "Te gustaria saber si estas en la famosa friends zone o zona de amigos? entonces no dudes en realizar este Test.");

                    chromeHelpPopup.show(view);
                }
            }
        });

        Qaskhelp3.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                managerOfSound("click");

                if (idiom) {

                    ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(MainActivity.this
                            , "Do you want to know an estimate about the fidelity of your couple?");

                    chromeHelpPopup.show(view);

                }else {

                    ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(MainActivity.this
                            , "¿Quieres conocer una estimación acerca de la fidelidad de tu pareja?");

                    chromeHelpPopup.show(view);
                }
            }
        });

        Qaskhelp4.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                managerOfSound("click");

                if (idiom) {

                    ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(MainActivity.this
                            , "Do you want to know if your partner will never leave his parents but at the same time, he or she said that loves you?");

                    chromeHelpPopup.show(view);

                }else {

                    ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(MainActivity.this
                            , "¿Quieres saber si tu pareja ama mas a sus padres y tiene el sindrome de Mamitis o Papitis. te amo pero papa o mamá primero?");

                    chromeHelpPopup.show(view);
                }
            }
        });

        Qaskhelp5.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                managerOfSound("click");

                if (idiom) {

                    ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(MainActivity.this
                            , "You want to know how jealous jealous  can be your couple?");

                    chromeHelpPopup.show(view);

                }else {

                    ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(MainActivity.this
                            , "¿Quieres conocer cuan celoso o celosa puede llegar a ser tu pareja?");

                    chromeHelpPopup.show(view);
                }
            }
        });

        // Set after both language branches, so this help popup is the icon's final click action in
        // every case, replacing the Settings or Login listener set earlier.
        UserIcon.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                managerOfSound("click");

                if (idiom) {

                    ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(MainActivity.this
                            , "You can change your username at anytime on your settings page");

                    chromeHelpPopup.show(view);

                }else {

                    ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(MainActivity.this
                            , "Puedes cambiar tu nombre de usuario en tus ajustes");

                    chromeHelpPopup.show(view);
                }
            }
        });

        // Tapping the username shows the same popup as tapping the user icon.
        username.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                managerOfSound("click");

                if (idiom) {

                    ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(MainActivity.this
                            , "You can change your username at anytime on your settings page");

                    chromeHelpPopup.show(view);

                }else {

                    ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(MainActivity.this
                            , "Puedes cambiar tu nombre de usuario en tus ajustes");

                    chromeHelpPopup.show(view);
                }
            }
        });

        // The font is loaded once from the app's assets and the same Typeface object is applied to
        // every label and button below.
        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Kingthings_Exeter.ttf");

        username.setTypeface(custom_font);

        percent_yes.setTypeface(custom_font);

        percent_no.setTypeface(custom_font);

        requesthelp.setTypeface(custom_font);

        start_helping.setTypeface(custom_font);

        progress_title.setTypeface(custom_font);

        progress_Onlinetitle.setTypeface(custom_font);

        noprogress_title.setTypeface(custom_font);

        editbtn.setTypeface(custom_font);

        removebtn.setTypeface(custom_font);

        repostbtn.setTypeface(custom_font);

        editbtn2.setTypeface(custom_font);

        removebtn2.setTypeface(custom_font);

        repostbtn2.setTypeface(custom_font);

        accountTXT.setTypeface(custom_font);

        hearts.setTypeface(custom_font);

        karmas.setTypeface(custom_font);

        settingsTXT.setTypeface(custom_font);

        logoutTXT.setTypeface(custom_font);

        loginTXT.setTypeface(custom_font);

        howitworks.setTypeface(custom_font);

        inbox_title.setTypeface(custom_font);

        checkinboxbtn.setTypeface(custom_font);

        qtitle1.setTypeface(custom_font);

        qtitlebtn1.setTypeface(custom_font);

        qcost1.setTypeface(custom_font);

        qtitle2.setTypeface(custom_font);

        qtitlebtn2.setTypeface(custom_font);

        qcost2.setTypeface(custom_font);

        qtitle3.setTypeface(custom_font);

        qtitlebtn3.setTypeface(custom_font);

        qcost3.setTypeface(custom_font);

        qtitle4.setTypeface(custom_font);

        qtitlebtn4.setTypeface(custom_font);

        qcost4.setTypeface(custom_font);

        qtitle5.setTypeface(custom_font);

        qtitlebtn5.setTypeface(custom_font);

        qcost5.setTypeface(custom_font);

        // These price labels are fixed text; the karma check on each quiz button uses the ConfigQ
        // price constants instead.
        if(idiom){

            qcost1.setText(" Price: karma 20");

            qcost2.setText(" Price: karma 25");

            qcost3.setText(" Price: karma 30");

            qcost4.setText(" Price: karma 55");

            qcost5.setText(" Price: karma 50");

            checkinboxbtn.setText("Check Inbox");

        }else{

            qcost1.setText(" Precio: 20 de karma ");

            qcost2.setText(" Precio: 25 de karma ");

            qcost3.setText(" Precio: 30 de karma ");

            qcost4.setText(" Precio: 55 de karma ");

            qcost5.setText(" Precio: 50 de karma ");

            checkinboxbtn.setText("Revisar Comentarios");

        }

        Resources res = getResources();

        // A TabHost found by id must have setup() called before any tab is added; each tab shows
        // the layout child whose id is given to setContent.
        TabHost tabs=(TabHost)findViewById(R.id.tabHost);

        tabs.setup();

        TabHost.TabSpec spec1 = tabs.newTabSpec("mitab1");

        spec1.setContent(R.id.tab1);

        if (idiom) {

            spec1.setIndicator("TESTS");

        }else {

            spec1.setIndicator("PRUEBAS");

        }

        tabs.addTab(spec1);



        TabHost.TabSpec spec2 = tabs.newTabSpec("mitab2");

        spec2.setContent(R.id.tab2);

        if (idiom) {

            spec2.setIndicator("OnLine");

        }else {

            spec2.setIndicator("En-Linea");

        }

        tabs.addTab(spec2);

        TabHost.TabSpec spec3 = tabs.newTabSpec("mitab3");

        spec3.setContent(R.id.tab3);

        if (idiom) {

            spec3.setIndicator("My Progress");

        }else {

            spec3.setIndicator("Mi Progreso");

        }

        tabs.addTab(spec3);

        // The screen always opens on the first tab, the quiz list.
        tabs.setCurrentTab(0);

        qtitlebtn1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The karma label is parsed as an integer and must be strictly greater than the
                // price to continue: with karma equal to the price, the "not enough karma" dialog
                // opens instead of the purchase prompt.
                if (Integer.parseInt(karmas.getText().toString()) <= ConfigQ.Quizprice_1) {

                    managerOfSound("modal");

                    no_karmas();

                }else{

                    // Only the Yes button does anything; No and a dismissal leave the state
                    // unchanged, and no karma is deducted here, since the server decides the
                    // outcome in purchase_test.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

                    if (idiom) {

                        alertDialogBuilder.setMessage("Do you want to buy this Test?");

                        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,int which) {

                            }

                        });

                        alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,int which) {

                                // The quiz number chosen here is sent to the server and passed on
                                // to QuestionActivity when the purchase succeeds.
                                Integer Quiznumber = 1;

                                purchase_test(Quiznumber);

                            }

                        });


                    }else {

                        alertDialogBuilder.setMessage("Deseas comprar este test?");

                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                            }

                        });

                        alertDialogBuilder.setPositiveButton("Si", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                Integer Quiznumber = 1;

                                purchase_test(Quiznumber);

                            }

                        });

                    }

                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();

                }
            }

        });

        // Same flow as the first quiz, checked against ConfigQ.Quizprice_2 and buying quiz number
        // 2.
        qtitlebtn2.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                if (Integer.parseInt(karmas.getText().toString()) <= ConfigQ.Quizprice_2) {

                    managerOfSound("modal");

                    no_karmas();

                }else{

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

                    if (idiom) {

                        alertDialogBuilder.setMessage("Do you want to buy this Test?");

                        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,int which) {

                            }

                        });

                        alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,int which) {

                                Integer Quiznumber = 2;

                                purchase_test(Quiznumber);

                            }

                        });


                    }else {

                        alertDialogBuilder.setMessage("Deseas comprar este test?");

                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                            }

                        });

                        alertDialogBuilder.setPositiveButton("Si", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                Integer Quiznumber = 2;

                                purchase_test(Quiznumber);

                            }

                        });

                    }

                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();

                }
            }
        });

        // Same flow as the first quiz, checked against ConfigQ.Quizprice_3 and buying quiz number
        // 3.
        qtitlebtn3.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                if (Integer.parseInt(karmas.getText().toString()) <= ConfigQ.Quizprice_3) {

                    managerOfSound("modal");

                    no_karmas();

                }else{

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

                    if (idiom) {

                        alertDialogBuilder.setMessage("Do you want to buy this Test?");

                        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,int which) {

                            }

                        });

                        alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,int which) {

                                Integer Quiznumber = 3;

                                purchase_test(Quiznumber);

                            }

                        });


                    }else {

                        alertDialogBuilder.setMessage("Deseas comprar este test?");

                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                            }

                        });

                        alertDialogBuilder.setPositiveButton("Si", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                Integer Quiznumber = 3;

                                purchase_test(Quiznumber);

                            }

                        });

                    }

                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();

                }
            }
        });

        // Same flow as the first quiz, checked against ConfigQ.Quizprice_4 and buying quiz number
        // 4.
        qtitlebtn4.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                if (Integer.parseInt(karmas.getText().toString()) <= ConfigQ.Quizprice_4) {

                    managerOfSound("modal");

                    no_karmas();

                }else{

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

                    if (idiom) {

                        alertDialogBuilder.setMessage("Do you want to buy this Test?");

                        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,int which) {

                            }

                        });

                        alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,int which) {

                                Integer Quiznumber = 4;

                                purchase_test(Quiznumber);

                            }

                        });


                    }else {

                        alertDialogBuilder.setMessage("Deseas comprar este test?");

                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                            }

                        });

                        alertDialogBuilder.setPositiveButton("Si", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                Integer Quiznumber = 4;

                                purchase_test(Quiznumber);

                            }

                        });

                    }

                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();

                }
            }
        });

        // Same flow as the first quiz, checked against ConfigQ.Quizprice_5 and buying quiz number
        // 5.
        qtitlebtn5.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                if (Integer.parseInt(karmas.getText().toString()) <= ConfigQ.Quizprice_5) {

                    managerOfSound("modal");

                    no_karmas();

                }else{

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainActivity.this);

                    if (idiom) {

                        alertDialogBuilder.setMessage("Do you want to buy this Test?");

                        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,int which) {

                            }

                        });

                        alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,int which) {

                                Integer Quiznumber = 5;

                                purchase_test(Quiznumber);

                            }

                        });


                    }else {

                        alertDialogBuilder.setMessage("Deseas comprar este test?");

                        alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                            }

                        });

                        alertDialogBuilder.setPositiveButton("Si", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {

                                Integer Quiznumber = 5;

                                purchase_test(Quiznumber);

                            }

                        });

                    }

                    AlertDialog alertDialog = alertDialogBuilder.create();

                    alertDialog.show();

                }
            }
        });

        // Opens the edit screen without a result callback, so changes made there are not shown
        // here until the data is fetched again, for example by the UPDATE button.
        editbtn.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, EditRequestActivity.class);
                startActivity(intent);
                managerOfSound("click");
            }
        });

        // Removal goes through a confirmation dialog first; the delete request itself is sent by
        // remove_insight.
        removebtn.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                delete_request();
                managerOfSound("click");
            }
        });

        // The UPDATE button only fetches the insight data again and redraws it through showJSON;
        // it sends nothing else to the server.
        repostbtn.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                getinsights();
                managerOfSound("click");
            }
        });

        editbtn2.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, EditRequestActivity.class);
                startActivity(intent);
                managerOfSound("click");
            }
        });

        removebtn2.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                delete_request();
                managerOfSound("click");
            }
        });

        repostbtn2.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {
                getinsights();
                managerOfSound("click");
            }
        });

        // Settings opens with no result expected back; a language change is picked up only when
        // this activity runs onCreate again.
        buttonsettings.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
                startActivity(intent);
                managerOfSound("click");
            }
        });

        // The sound plays before the confirmation dialog; nothing is cleared unless the user
        // accepts.
        buttonlogout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                managerOfSound("click");
                logout();
            }
        });

        // Both add icons open the same warning dialog and play the slide sound.
        add1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final WarningModalActivity warningDialog = new WarningModalActivity(MainActivity.this);
                warningDialog.show();
                managerOfSound("slide");
            }
        });

        add2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                final WarningModalActivity warningDialog = new WarningModalActivity(MainActivity.this);
                warningDialog.show();
                managerOfSound("slide");
            }
        });

        howitworks.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                managerOfSound("click");

                DialogActivity dialog = new DialogActivity(MainActivity.this);

                dialog.show();

            }
        });

        checkinboxbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MainActivity.this, InboxActivity.class);
                startActivity(intent);
                managerOfSound("click");

            }
        });

        // Reads the karma label, which showJSON sets: a balance of exactly 0 gives the stopped
        // message, and any other value, including a negative one, gives the enough-karma message.
        // This local getkarmas shadows the field of the same name.
        insightbattery.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View view) {

                managerOfSound("click");

                String currentkarma = karmas.getText().toString().trim();

                int getkarmas = Integer.valueOf(currentkarma);

                String batterymessage;

                if(getkarmas == 0){

                    if (idiom) {

                        batterymessage = "Your insight was stopped, Reasson: No enough Karma :(";

                    }else {

                        batterymessage = "Tu insight fué detenida, Razón: No tienes suficiente Karma :( ";

                    }

                }else {

                    if (idiom) {

                        batterymessage = "You have enough Karma to display your insight";

                    }else {

                        batterymessage = "Tienes suficiente Karma para mostrar tu insight";

                    }

                }

                ChromeHelpPopup chromeHelpPopup = new ChromeHelpPopup(MainActivity.this, batterymessage);

                chromeHelpPopup.show(view);

            }
        });

// Obtain the shared Tracker instance.

        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

        // The tracker is created here on each onCreate and is only used for the single event sent
        // below.
        Tracker tracker = analytics.newTracker("UA-XXXXXXXX-X");

        tracker.setScreenName("main screen");

        // Sends one fixed UX event each time the screen is created, not when any button is
        // pressed.
        tracker.send(new HitBuilders.EventBuilder()

                .setCategory("UX")

                .setAction("click")

                .setLabel("submit")

                .build());

    }

    /**
     * Sends a POST to buy quiz Quiz for the stored email and, on a "success" reply, opens
     * QuestionActivity for that quiz. The loading dialog cannot be cancelled, so it stays until
     * one of the two callbacks dismisses it.
     */
    private void purchase_test(final Integer Quiz){
        // Language and login state are read again from preferences, so the dialog text and the
        // lang parameter follow the current saved setting.
        SharedPreferences langcfg = getSharedPreferences("language", MODE_PRIVATE);
        idiom = langcfg.getBoolean("lang", false);

        SharedPreferences sharedPreferences = getSharedPreferences("myloginapp",MODE_PRIVATE);
        loggedIn = sharedPreferences.getBoolean("loggedin",false);
        // If no email is stored, the default "Not Available" is what gets sent as the account.
        final String email = sharedPreferences.getString("email","Not Available");

        if (idiom) {
            loading = ProgressDialog.show(this,"Please wait...","Purchasing Quiz...",false,false);

        }else {
            loading = ProgressDialog.show(this,"Por favor Espere...","Comprando Test...",false,false);
        }

        final String qnumber = String.valueOf(Quiz);

        final String type = "quizes";

        // A four-argument StringRequest with Method.POST sends the map from getParams as a
        // form-encoded body; the listeners run on the main thread, so they may touch views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://backend.example/mli_app/purchases.php",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // Non-ASCII characters are dropped before the comparison, and trim plus
                        // equalsIgnoreCase accept padding and case: a reply of "Success\n" counts
                        // as success, while any other text counts as an error.
                        String resultString = response.replaceAll("[^\\x00-\\x7F]", "");

                        //If we are getting success from server
                        if (resultString.trim().equalsIgnoreCase("success")) {
                            loading.dismiss();
                            // The quiz number is passed under the key "Quiz" as an int extra.
                            Intent intent = new Intent(MainActivity.this, QuestionActivity.class);
                            Bundle b = new Bundle();
                            b.putInt("Quiz",Quiz);
                            intent.putExtras(b);
                            startActivity(intent);
                            managerOfSound("vote_done");

                        } else {
                            //If result contains some error
                            if (idiom) {
                                Toast.makeText(MainActivity.this, "We have an error trying to buy the Quiz, try later", Toast.LENGTH_LONG).show();
                            }else {
                                Toast.makeText(MainActivity.this, "Tenemos un error al intentar comprar el Test, Intenta mas tarde", Toast.LENGTH_LONG).show();
                            }
                            loading.dismiss();
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any transport or HTTP error ends here; the server's reply body, if any,
                        // is not shown.
                        loading.dismiss();
                        Toast.makeText(MainActivity.this, "Connection Error....", Toast.LENGTH_LONG).show();
                    }
                }) {
            // Volley calls this when it builds the request body, so idiom is read at that moment;
            // type is always "quizes", and lang is "eng" when idiom is true and "esp" otherwise.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                //Adding parameters
                params.put("email", email);
                params.put("quiznumber", qnumber);
                params.put("type", type);
                if (idiom) {
                    params.put("lang", "eng");


                }else {
                    params.put("lang", "esp");
                }
                return params;
            }

        };

        //Adding the string request to request queue
        requestQueue.add(stringRequest);
    }

    /**
     * Offers to go to the shop when the karma check fails; No closes the dialog with no other
     * effect.
     */
    private void no_karmas() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        if (idiom) {

            alertDialogBuilder.setMessage("You don't have enough karma, do you want buy?");

            alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog,int which) {

                }

            });

            alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog,int which) {

                    shop();

                }

            });


        }else {

            alertDialogBuilder.setMessage("No tienes suficiente karma, deseas comprar mas?");

            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                }

            });

            alertDialogBuilder.setPositiveButton("Si", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    shop();

                }

            });

        }

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    /**
     * Opens ShopActivity; the karma label here is not refreshed when the user comes back.
     */
    private void shop() {
        Intent intent = new Intent(MainActivity.this, ShopActivity.class);
        startActivity(intent);

    }

    /**
     * Returns the page index to snap to, given a swipe direction. For "left" it returns the first
     * page that is partly on screen; for "right" it returns the second such page. Example:
     * scrolled halfway between pages 1 and 2, "left" gives 1 and "right" gives 2. If only one page
     * is visible, "right" returns that page, and if none is, or the direction is neither word, it
     * returns 0.
     */
    public int getVisibleViews(String direction) {

        Rect hitRect = new Rect();

        int position = 0;

        int rightCounter = 0;

        for (int i = 0; i < layouts.size(); i++) {

            // getLocalVisibleRect is true when any part of the page lies inside the scroll view's
            // visible area, so a page with a single visible pixel counts.
            if (layouts.get(i).getLocalVisibleRect(hitRect)) {

                if (direction.equals("left")) {

                    position = i;

                    return position;

                }

                if (direction.equals("right")) {

                    rightCounter++;

                    position = i;

                    // the second visible page is the one to scroll to
                    if (rightCounter == 2) {

                        return position;

                    }

                }

            }

        }

        // Reached when no early return fired: position holds the last visible index seen for
        // "right", or 0.
        return position;

    }

    @Override

    protected void onResume() {

        super.onResume();

        // Paired with deactivateApp in onPause so the SDK sees when this screen is in the
        // foreground.
        AppEventsLogger.activateApp(this);

    }

    @Override

    protected void onPause() {

        super.onPause();

        AppEventsLogger.deactivateApp(this);

    }

    /**
     * Plays one of four raw sounds chosen by audio, with any other value falling back to the click
     * sound. The previous player is reset and released first, so only one player exists at a time
     * and a new sound cuts off one that is still playing.
     */
    protected void managerOfSound(String audio) {
        if (mp != null) {
            mp.reset();
            mp.release();
        }

        if (audio == "click") {
            mp = MediaPlayer.create(this, R.raw.click);

        } else if (audio == "vote_done") {
            mp = MediaPlayer.create(this, R.raw.vote_done);

        } else if (audio == "slide") {
            mp = MediaPlayer.create(this, R.raw.slider);
        } else if (audio == "modal") {
            mp = MediaPlayer.create(this, R.raw.modal);

        } else {
            mp = MediaPlayer.create(this, R.raw.click);
        }
        // start returns at once and the sound plays in the background; the player stays in mp
        // until the next call or onDestroy releases it.
        mp.start();
    }

    /**
     * Fetches the logged-in user's insight and account data with a GET and hands the reply to
     * showJSON, which updates the screen and dismisses the loading dialog. On a network error only
     * the dialog and a toast are handled, and the screen keeps its current values.
     */
    public void getinsights(){

        if (idiom) {

            loading = ProgressDialog.show(this,"Please wait...","Getting Information...",false,false);

        }else {

            loading = ProgressDialog.show(this,"Por favor Espere...","Obteniendo Datos...",false,false);

        }

        SharedPreferences sharedPreferences = getSharedPreferences("myloginapp",MODE_PRIVATE);

        loggedIn = sharedPreferences.getBoolean("loggedin",false);

        String email = sharedPreferences.getString("email","Not Available");

        // Both values are escaped with Uri.encode, so characters such as '+' and '@' in "a+b@c"
        // become "%2B" and "%40" and cannot break the query string.
        String url = "https://backend.example/mli_app/fetch_insight_info.php?account="+Uri.encode(email)+"&deviceid="+Uri.encode(onsignal_AndroidID);

        final StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                String clean_string = response.replaceAll("[^\\x00-\\x7F]", "");
                // Non-ASCII characters are removed before parsing, so any non-ASCII text inside
                // JSON string values is lost as well.
                showJSON(clean_string);

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(MainActivity.this,"Connectivity Error",Toast.LENGTH_LONG).show();
            }
        });

        requestQueue.add(stringRequest);
    }

    /**
     * Expects a reply shaped like {"result":[{...}]} and uses only the first row. A parse failure
     * dismisses the loading dialog, shows an error toast and returns before any view is changed;
     * otherwise it fills the titles, counters, percentages, ribbon, icon and both gauges, then
     * dismisses the dialog last.
     */
    private void showJSON(String response){

        String insight_title = "";

        String insight_yes = "";

        String insight_no = "";

        String insight_votes = "";

        String insight_type = "";

        String user_karma = "";

        String user_hearts = "";

        String user_acc_type = "";

        String USERname = "";

        String USERicon = "";

        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray result = jsonObject.getJSONArray("result");
            // An empty result array makes getJSONObject(0) throw JSONException, which is handled
            // by the same catch as a malformed reply.
            JSONObject row = result.getJSONObject(0);
            insight_title = row.getString("insight_title");
            insight_yes = row.getString("insight_yes");
            insight_no = row.getString("insight_no");
            insight_votes = row.getString("insight_votes");
            insight_type = row.getString("insight_type");
            // The values are discarded, but getString throws when a key is missing, so these reads
            // still send a row without "customer_id" or "id" to the catch.
            row.getString("customer_id");
            USERname = row.getString("customer_username");
            // The customer_sex value is what picks the user icon further down.
            USERicon = row.getString("customer_sex");
            user_karma = row.getString("customer_karma");
            user_hearts = row.getString("customer_hearts");
            user_acc_type = row.getString("customer_acc");
            row.getString("id");

        }catch (JSONException e) {
            e.printStackTrace();
            loading.dismiss();
            Toast.makeText(MainActivity.this,"Connectivity Error",Toast.LENGTH_LONG).show();
            return;
        }

        // The insight title is copied to both the progress panel and the inbox panel, whichever of
        // them ends up visible.
        progress_title.setText(insight_title);

        inbox_title.setText(insight_title);

        hearts.setText(user_hearts);

        karmas.setText(user_karma);

        // The withrequests value read in onCreate decides the panels; the reply's insight_type
        // only chooses between the inbox panel and the progress panel.
        if (withrequests) {

            if (insight_type.equalsIgnoreCase("inbox")) {
                view_help_request.setVisibility(View.INVISIBLE);
                view_inbox.setVisibility(View.VISIBLE);
            }else {
                view_help_request.setVisibility(View.VISIBLE);
                view_inbox.setVisibility(View.INVISIBLE);
            }

        }else{

            view_inbox.setVisibility(View.INVISIBLE);
            view_help_request.setVisibility(View.INVISIBLE);

        }

        // The vote counts come as strings and are parsed here, after the try block.
        int score_yes = Integer.parseInt(insight_yes.toString());

        int score_no = Integer.parseInt(insight_no.toString());

        int score_votes = Integer.parseInt(insight_votes.toString());

        // an insight without votes shows 0%
        int thermoscore = score_votes == 0 ? 0 : (score_yes * 100)/score_votes;

        int negativescore = score_votes == 0 ? 0 : (score_no * 100)/score_votes;

        if (idiom) {

            percent_yes.setText("Yes " + thermoscore + "%");

            percent_no.setText("No " + negativescore + "%");

            username.setText("  Welcome: " + USERname + " ");

            // The tier match ignores case and surrounding spaces; any value other than platinum or
            // premium, including an empty one, is shown as Standard.
            if(user_acc_type.trim().equalsIgnoreCase("platinum")){

                Ribbon.setImageResource(R.drawable.acc_platinium);

                accountTXT.setText(" Platinum ");

                accountTXT.setTextColor(Color.parseColor("#07026a"));

                // The tier is saved with commit, which writes synchronously: "membership" is false
                // for platinum and premium and true for anything else, and "memberships" keeps the
                // raw server string.
                SharedPreferences membertype = getSharedPreferences("acc_type", MODE_PRIVATE);

                SharedPreferences.Editor editor2 = membertype.edit();

                editor2.putBoolean("membership", false);

                editor2.putString("memberships", user_acc_type);

                editor2.commit();

            }else if(user_acc_type.trim().equalsIgnoreCase("premium")){

                accountTXT.setText(" Premium ");

                accountTXT.setTextColor(Color.parseColor("#000000"));

                Ribbon.setImageResource(R.drawable.acc_premium);

                SharedPreferences membertype = getSharedPreferences("acc_type", MODE_PRIVATE);

                SharedPreferences.Editor editor2 = membertype.edit();

                editor2.putBoolean("membership", false);

                editor2.putString("memberships", user_acc_type);

                editor2.commit();

            } else {

                Ribbon.setImageResource(R.drawable.acc_free);

                accountTXT.setText(" Standard ");

                accountTXT.setTextColor(Color.parseColor("#FFFFFF"));

                SharedPreferences membertype = getSharedPreferences("acc_type", MODE_PRIVATE);

                SharedPreferences.Editor editor2 = membertype.edit();

                editor2.putBoolean("membership", true);

                editor2.putString("memberships", user_acc_type);

                editor2.commit();

            }

        }else {

            percent_yes.setText("Si " + thermoscore + "%");

            percent_no.setText("No " + negativescore + "%");

            username.setText("  Bienvenido: " + USERname + " ");

            if(user_acc_type.trim().equalsIgnoreCase("platinum")){

                Ribbon.setImageResource(R.drawable.acc_platinium);

                accountTXT.setText(" Platino ");

                accountTXT.setTextColor(Color.parseColor("#07026a"));

                SharedPreferences membertype = getSharedPreferences("acc_type", MODE_PRIVATE);

                SharedPreferences.Editor editor2 = membertype.edit();

                editor2.putBoolean("membership", false);

                editor2.putString("memberships", user_acc_type);

                editor2.commit();

            }else if(user_acc_type.trim().equalsIgnoreCase("premium")){

                accountTXT.setText(" Premier ");

                accountTXT.setTextColor(Color.parseColor("#000000"));

                Ribbon.setImageResource(R.drawable.acc_premium);

                SharedPreferences membertype = getSharedPreferences("acc_type", MODE_PRIVATE);

                SharedPreferences.Editor editor2 = membertype.edit();

                editor2.putBoolean("membership", false);

                editor2.putString("memberships", user_acc_type);

                editor2.commit();

            } else {

                Ribbon.setImageResource(R.drawable.acc_free);

                accountTXT.setText(" Estándar ");

                accountTXT.setTextColor(Color.parseColor("#FFFFFF"));

                SharedPreferences membertype = getSharedPreferences("acc_type", MODE_PRIVATE);

                SharedPreferences.Editor editor2 = membertype.edit();

                editor2.putBoolean("membership", true);

                editor2.putString("memberships", user_acc_type);

                editor2.commit();

            }

        }

        // "ma" and "fe", compared without case or surrounding spaces, choose the two gendered
        // icons; any other value gets the default icon.
        if(USERicon.trim().equalsIgnoreCase("ma")){

            UserIcon.setImageResource(R.drawable.man);

        }else if(USERicon.trim().equalsIgnoreCase("fe")){

            UserIcon.setImageResource(R.drawable.female);

        }else {

            UserIcon.setImageResource(R.drawable.userwm);

        }

        int batteryforinsight;

        // The battery value is the karma capped at 100: 250 gives 100 and 40 gives 40; values
        // below 100, negatives included, pass through unchanged.
        int getkarmas = Integer.parseInt(user_karma.toString());

        if (getkarmas > 100) {
            batteryforinsight = 100;

        }else{
            batteryforinsight = getkarmas;

        }

        // Called with the same trailing 1000 and 100 as the vote gauge below.
        insightbattery.setValue(batteryforinsight,1000,100); //battery for each insight

        batteryindicator = (BatteryIndicatorGauge) findViewById(R.id.thermoYes);

        // The vote gauge shows the yes percentage computed above, for example 42 for 3 of 7 votes.
        batteryindicator.setValue(thermoscore,1000,100); //use the votes as a value

        // Dismissed only after every view is updated; a NumberFormatException from the parses
        // above would skip this line.
        loading.dismiss();

    }

    /**
     * Asks for confirmation before deleting; only the Yes or Si button calls remove_insight.
     */
    private void delete_request() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        if (idiom) {

            alertDialogBuilder.setMessage("Are you sure to remove your insight?");

            alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog,int which) {

                    remove_insight();
                }
            });

        }else{

            alertDialogBuilder.setMessage("Seguro que quieres eliminar tu insight?");

            alertDialogBuilder.setPositiveButton("Si", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                    remove_insight();
                }
            });

        }

        // The No button is added after the language branch, so it reads "No" in both languages and
        // does nothing.
        alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog,int which) {

            }

        });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Sends a GET that deletes the insight for the stored email. On a "success" reply it shows a
     * toast, clears the local insight flag and id, and opens CheckingDataActivity; any other reply
     * only shows an error toast.
     */
    private void remove_insight() {

        if (idiom) {

            loading = ProgressDialog.show(this, "Please Wait...", "Deleting...", false, false);

        }else{

            loading = ProgressDialog.show(this, "Espera Por Favor...", "Eliminando...", false, false);

        }

        SharedPreferences sharedPreferences = getSharedPreferences("myloginapp",MODE_PRIVATE);

        loggedIn = sharedPreferences.getBoolean("loggedin",false);

        final String uname = sharedPreferences.getString("email","Not Available");

        // Only the account is sent; which insight is deleted is left to the server.
        String url = "https://backend.example/mli_app/delete_insight.php?account="+ Uri.encode(uname);

        final StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The dialog is dismissed before the reply is checked, so it closes on success and
                // on failure alike.
                loading.dismiss();
                // The same ASCII-strip, trim and case-insensitive check as in purchase_test;
                // anything but "success" stops here, before any preference changes.
                if (!response.replaceAll("[^\\x00-\\x7F]", "").trim().equalsIgnoreCase("success")) {
                    Toast.makeText(MainActivity.this,"Connectivity Error",Toast.LENGTH_LONG).show();
                    return;
                }
                if (idiom) {

                    Toast.makeText(MainActivity.this,"Insight Removed", Toast.LENGTH_LONG).show();

                }else{


                    Toast.makeText(MainActivity.this,"Insight Eliminada", Toast.LENGTH_LONG).show();

                }

                // Clearing withrequests and helpid in "checkingrequests" makes the next onCreate
                // show the create panel instead of the insight views.
                SharedPreferences checkingrequests = getSharedPreferences("checkingrequests", MODE_PRIVATE);

                SharedPreferences.Editor editor2 = checkingrequests.edit();

                editor2.putBoolean("withrequests", false);

                String helpid = "";

                editor2.putString("helpid", helpid);

                editor2.commit();

                Intent intent = new Intent(MainActivity.this, CheckingDataActivity.class);
                startActivity(intent);

            }
        },

                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        // String.valueOf turns a null error message into the text "null" instead
                        // of throwing.
                        Toast.makeText(MainActivity.this,String.valueOf(error.getMessage()),Toast.LENGTH_LONG).show();
                    }
                });


        requestQueue.add(stringRequest);
    }

    /**
     * Builds a Yes/No dialog in the current language; only Yes calls do_logout.
     */
    private void logout() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        if (idiom) {

            alertDialogBuilder.setMessage("Are you sure you want to logout?");

            alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog,int which) {

                }

            });

            alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog,int which) {

                    do_logout();
                }

            });


        }else {

            alertDialogBuilder.setMessage("Quieres Cerrar Sesion?");

            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                }

            });

            alertDialogBuilder.setPositiveButton("Si", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    do_logout();
                }

            });

        }

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    /**
     * Clears the login, the insight flag and id, and the saved tier across three preference files,
     * then opens the login screen. This activity is not finished, so it stays in the back stack
     * behind that screen.
     */
    public void do_logout() {

        SharedPreferences preferences = getSharedPreferences("myloginapp",MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();

        // The email is set to an empty string, so it no longer falls back to the "Not Available"
        // default used by the readers above.
        editor.putBoolean("loggedin",false);

        editor.putString("email","");

        SharedPreferences checkingrequests = getSharedPreferences("checkingrequests", MODE_PRIVATE);

        SharedPreferences.Editor editor2 = checkingrequests.edit();

        editor2.putBoolean("withrequests", false);

        String helpid = "";

        editor2.putString("helpid", helpid);

        SharedPreferences membertype = getSharedPreferences("acc_type", MODE_PRIVATE);

        SharedPreferences.Editor editor3 = membertype.edit();

        // The tier is reset to the same values showJSON writes for a standard account, with an
        // empty tier name.
        editor3.putBoolean("membership", true);

        editor3.putString("memberships", "");

        // All three editors are committed only after every value is set, one file after another.
        editor.commit();

        editor2.commit();

        editor3.commit();

        Intent intent = new Intent(MainActivity.this, LoginActivity.class);

        startActivity(intent);

    }

    /**
     * Routes to the same logout confirmation as the logout icon; the menu item is not used.
     */
    public void Show_Dialog(MenuItem item){

        logout();

    }

    /**
     * Takes a View so it matches the form a layout's android:onClick attribute requires; the view
     * itself is not used.
     */
    public void Create_Insight(final View v){

        managerOfSound("click");

        Intent intent = new Intent(MainActivity.this, CreateHelpActivity.class);

        startActivity(intent);

    }

    /**
     * Same View-taking form as Create_Insight; it opens InsightsActivity after the click sound.
     */
    public void Start_Helping(final View v){

        managerOfSound("click");

        Intent intent = new Intent(MainActivity.this, InsightsActivity.class);
        startActivity(intent);

    }

    /**
     * finish only marks the activity to close once this method returns, so the following
     * startActivity still runs and CloseappActivity is started.
     */
    public void close_app(){

        finish();

        Intent intent = new Intent(MainActivity.this, CloseappActivity.class);
        startActivity(intent);

    }

    /**
     * Does not call super, so Back never closes the screen on its own; only the Yes or Si button
     * in this dialog leads to close_app.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        if (idiom) {

            alertDialogBuilder.setMessage("Do you want to close application?");

            alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog,int which) {

                }

            });

            alertDialogBuilder.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog,int which) {

                    close_app();
                }

            });


        }else {

            alertDialogBuilder.setMessage("Deseas cerrar la app?");

            alertDialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {

                }

            });

            alertDialogBuilder.setPositiveButton("Si", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    close_app();
                }

            });

        }

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

    }

    /**
     * Snaps the scroll view to a whole page after a fling, instead of letting it stop between two
     * pages.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override

        public boolean onFling(MotionEvent e1, MotionEvent e2,

                               float velocityX, float velocityY) {

            // A finger moving right, so that the end point lies to the right of the start, asks
            // for the leftmost visible page; any other fling, including one with no horizontal
            // movement, asks for the second visible page.
            if (e1.getX() < e2.getX()) {

                currPosition = getVisibleViews("left");

            } else {

                currPosition = getVisibleViews("right");

            }

            // getLeft of the chosen page is its x offset inside the scroll content, so the snap
            // puts that page's left edge at the left of the screen.
            horizontalScrollView.smoothScrollTo(layouts.get(currPosition).getLeft(), 0);

            // Returning true marks the fling as consumed, so the touch listener keeps the scroll
            // view from running its own fling.
            return true;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the queue halts its dispatcher threads, so requests still waiting in the queue
        // are not sent after the screen is gone.
        requestQueue.stop();
        if (mp != null) {
            mp.release();
        }
    }
}
