/*
 * Runs a full-screen Android screen that fetches one insight at a time from a web service, shows
 * it with the poster's avatar, language and account tier, and lets the user vote yes or no or send
 * a reply. get_new_insight sends a GET through the shared Volley queue, showJSON fills the views
 * and starts a ten-second CounterClass countdown, and onFinish then reveals either the vote
 * buttons or the reply box, depending on itype. submit_vote and send_reply POST to one endpoint
 * and, on success, show a karma toast and call get_new_insight again, so each answered insight
 * leads straight into the next. The voteid field carries the current insight id from the fetch to
 * the vote. Ad-supported accounts may see an interstitial on every third fetch.
 */
package com.prinetor.mli;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network responses and countdown ticks arrive on the main thread, so these fields are shared by
 * Volley callbacks, CounterClass and click handlers without locking.
 */
public class InsightsActivity extends Activity {
	
	/**
	 * Holds the id of the insight on screen: showJSON writes it, get_new_insight sends it as
	 * lastid, and both POST methods send it as id.
	 */
	private EditText voteid;
	private TextView insight_TXT_title;
	private TextView insightTXT,yesTXT,noTXT,idkTXT,timer,username,account,cloudtxt;
	private EditText message;
	private Button sendreply,next,yesbtn,nobtn,idkbtn;
	private ImageView USERicon,Cloud,langicon,sound,mute,premium,freeacc,platinum;
		
	/**
	 * One dialog slot for every fetch and post; each new ProgressDialog.show replaces the
	 * reference, so the previous dialog must be dismissed before the next is shown.
	 */
	private ProgressDialog loading;

	private boolean loggedIn = false;
	/**
	 * True selects English texts and the "eng" code; false, the preference default, selects
	 * Spanish and "esp".
	 */
	private boolean idiom = false;
	/**
	 * Re-read from the "membership" preference before each post, only to pick the karma amount.
	 */
	private boolean memberships = false;
	
	/**
	 * Player for short effects; managerOfSound releases it before creating the next one.
	 */
	MediaPlayer mp = null;
	MediaPlayer track = null;
	/**
	 * Read once in onCreate from the same "membership" key; when true, the interstitial is created
	 * and every fetch is counted by counter_for_ads.
	 */
	private boolean isAd = false;
    private TextView ltitle,utitle,atitle,level;
	
	InterstitialAd mInterstitialAd;
	/**
	 * Fetch counter for ads, cycling 1, 2, 3 and back to 1.
	 */
	int page=1;
	/**
	 * Karma shown in the success toast, set to 1, 3 or 5 just before each post.
	 */
	int xkarma=1;
	/**
	 * 1 for a vote insight and 2 for an inbox insight; showJSON sets it and CounterClass.onFinish
	 * reads it to choose which controls to reveal.
	 */
	int itype =0;
	/**
	 * Last countdown started by showJSON; kept so stop_mli and onDestroy can cancel it.
	 */
	CountDownTimer countdown;

	/**
	 * Language code sent with the fetch, "eng" or "esp", set at the top of each get_new_insight
	 * call.
	 */
	String sendlang="";
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, so this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.insights_new);
		// one queue serves this screen's requests; it stops with the screen
		requestQueue = Volley.newRequestQueue(this);
		
		// Getting Id's of all Components
		voteid 				= (EditText)findViewById(R.id.voteid);
		insight_TXT_title 	= (TextView)findViewById(R.id.insighttitle);
		insightTXT 			= (TextView)findViewById(R.id.insightTXT);
		yesTXT 				= (TextView)findViewById(R.id.yesTXT);
		noTXT 				= (TextView)findViewById(R.id.noTXT);
		idkTXT 				= (TextView)findViewById(R.id.idkTXT);
		timer 				= (TextView)findViewById(R.id.timer);
		message 			= (EditText)findViewById(R.id.message);
		sendreply 			= (Button)findViewById(R.id.sendreply);
		next 				= (Button)findViewById(R.id.next);
		yesbtn 				= (Button)findViewById(R.id.button1);
		nobtn 				= (Button)findViewById(R.id.button2);
		idkbtn 				= (Button)findViewById(R.id.button3);
		USERicon 			= (ImageView)findViewById(R.id.avatar);
		username 			= (TextView)findViewById(R.id.footer_username);
		account 			= (TextView)findViewById(R.id.account);
		Cloud 				= (ImageView)findViewById(R.id.cloud);
		langicon			= (ImageView)findViewById(R.id.lang);
		cloudtxt 			= (TextView)findViewById(R.id.cloud_txt);
		premium 			= (ImageView)findViewById(R.id.premium);
		freeacc				= (ImageView)findViewById(R.id.free);
		platinum 			= (ImageView)findViewById(R.id.platinum);
		sound				= (ImageView)findViewById(R.id.sound);
		mute				= (ImageView)findViewById(R.id.soundno);
		
        
        
     // Loading new fonts
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Kingthings_Exeter.ttf");
       
        insightTXT.setTypeface(custom_font);
		insight_TXT_title.setTypeface(custom_font);
		yesTXT.setTypeface(custom_font);
		noTXT.setTypeface(custom_font);
		idkTXT.setTypeface(custom_font);
		username.setTypeface(custom_font);
		account.setTypeface(custom_font);
		timer.setTypeface(custom_font);
		message.setTypeface(custom_font);
		sendreply.setTypeface(custom_font);
		next.setTypeface(custom_font);
		cloudtxt.setTypeface(custom_font);
		
		// Loading the User by default until we received the one from server
				USERicon.setImageResource(R.drawable.userwm);
				
		
		// Setting Language for the Activity
				SharedPreferences langpref = getSharedPreferences("language", MODE_PRIVATE);
				// Missing preference gives false, so a fresh install starts in Spanish.
				idiom = langpref.getBoolean("lang", false);
		
				 // Check the Login
		        SharedPreferences sharepref= getSharedPreferences("myloginapp", MODE_PRIVATE);
		        loggedIn = sharepref.getBoolean("loggedin", false);
		            
		         // Only a logged-in user gets placeholder texts and an immediate fetch; otherwise
		         // LoginActivity is started, but onCreate keeps running, so the listeners and
		         // hidden views below are set up either way.
		         if(loggedIn) {
		        	 // User already logged in  
		        	 
		        	// Changing Language for default
		        		if (idiom) {
		        				insight_TXT_title.setText("Loading...");
		        				yesTXT.setText("YES");
		        				noTXT.setText("NO");
		        				idkTXT.setText(" NEXT  ");
		        				insightTXT.setText("Searching Insights....");
		        				sendreply.setText("Send");
		        				next.setText(" X ");
		        				message.setHint("Write a message here to send");
		        				cloudtxt.setText("Loading Insight....");
		        			} else {
		        				insight_TXT_title.setText("Cargando...");
		        				yesTXT.setText("SI");
		        				noTXT.setText("NO");
		        				idkTXT.setText("Siguiente");
		        				insightTXT.setText("Buscando Insights....");
		        				sendreply.setText("Enviar");
		        				next.setText(" X ");
		        				message.setHint("Escribe un mensaje para enviarle");
		        				cloudtxt.setText("Cargando Inisight");
		        			}
		        		
		        		// Starts the first fetch; the vote and reply controls stay hidden until
		        		// its countdown ends.
		        		get_new_insight();
		        	 
		         }else{
		        	 
		        	// User didn't logged in yet 
		        	//Launch Login Screen
		         		
		         		Intent i = new Intent(InsightsActivity.this, LoginActivity.class);
						 startActivity(i);
		        	 
		         	}
		         
		         		// Profile, cloud and reply views stay hidden until showJSON reveals them
		         		// for a real insight.
		         		Cloud.setVisibility(View.INVISIBLE);
		         		cloudtxt.setVisibility(View.INVISIBLE);
		         		USERicon.setVisibility(View.INVISIBLE);
		         		freeacc.setVisibility(View.INVISIBLE);
		         		premium.setVisibility(View.INVISIBLE);
		         		platinum.setVisibility(View.INVISIBLE);
		         		account.setVisibility(View.INVISIBLE);
		         		langicon.setVisibility(View.INVISIBLE);
		         		username.setVisibility(View.INVISIBLE);
		         		message.setVisibility(View.INVISIBLE);
		         		sendreply.setVisibility(View.INVISIBLE);
		         		next.setVisibility(View.INVISIBLE);
		         		
	            // Yes and no post a vote with that literal value as votebutton; the third button
	            // and the X button only fetch another insight without posting.
	            yesbtn.setOnClickListener(new View.OnClickListener() {
	           	 
		            @Override
		            public void onClick(View v) {
		            	submit_vote("yes");
		            	
		                }
		            });
	            
	            nobtn.setOnClickListener(new View.OnClickListener() {
		           	 
		            @Override
		            public void onClick(View v) {
		            	
		            	submit_vote("no");
		            	
		                }
		            });
	            
	            idkbtn.setOnClickListener(new View.OnClickListener() {
		           	 
		            @Override
		            public void onClick(View v) {
		            	
		            	get_new_insight();
		                }
		            });
	            
	            next.setOnClickListener(new View.OnClickListener() {
		           	 
		            @Override
		            public void onClick(View v) {
		            	get_new_insight();
		                }
		            });
	            
	            
	            // The interstitial exists only when this flag is true; counter_for_ads is reached
	            // only through isAd && ..., and requestNewInterstitial only from this block, so
	            // mInterstitialAd is never used while unset.
	            SharedPreferences get_acc_type = getSharedPreferences("acc_type", MODE_PRIVATE);  
            	isAd = get_acc_type.getBoolean("membership", false);
            	
            	if (isAd) {
            	// GoogleAds
        		mInterstitialAd = new InterstitialAd(this);
        		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        		// get_new_insight returns early while the ad is up, so closing it both preloads
        		// the next ad and performs the fetch that was skipped.
        		mInterstitialAd.setAdListener(new AdListener() {
        		    @Override
        		    public void onAdClosed() {
        		        requestNewInterstitial();
        		        get_new_insight();
        		    }
        		});
        		 
        		// Preloads the first ad so isLoaded() can be true by the third fetch.
        		requestNewInterstitial();
            	}
            	
	            // Tracking for analytics
        		
        		Tracker mTracker;
  			    // Sends one UX/click/submit event each time the screen is created.
  			    GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
                mTracker = analytics.newTracker("UA-XXXXXXXX-X");
                mTracker.setScreenName("Insights Activity");
                mTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("UX")
                        .setAction("click")
                        .setLabel("submit")
                        .build());
	            
	            
	            // The click sound plays even when check_comments rejects an empty message.
	            sendreply.setOnClickListener(new View.OnClickListener() {
		           	 
		            @Override
		            public void onClick(View v) {
		            	
		            	check_comments();
		            	managerOfSound("click");
		                }
		            });
	            
	            // Sound toggle icons stay hidden on this screen.
	            mute.setVisibility(View.INVISIBLE);
             	 sound.setVisibility(View.INVISIBLE);
        }

	/**
	 * Only an exactly empty text is rejected with a toast in the current language; any other text
	 * goes to send_reply.
	 */
	private void check_comments() {
		if (message.getText().toString().equals("")){
    		if (idiom) {
    		Toast.makeText(getApplicationContext(), "Comments or Message cannot be empty",
                    Toast.LENGTH_SHORT).show();
    		}else{
    			
    			Toast.makeText(getApplicationContext(), "Su mensaje no puede estar vacio",
                        Toast.LENGTH_SHORT).show();
    		}
    	}else{
    		send_reply();
    	}
	}

	/**
	 * Posts the reply text for the current insight with itype "inbox"; the server's plain-text
	 * answer decides between success and error handling.
	 */
	private void send_reply() {
		SharedPreferences sharepref= getSharedPreferences("myloginapp", MODE_PRIVATE);
        loggedIn = sharepref.getBoolean("loggedin", false);
         final String uname = sharepref.getString("email","Not Available"); 
         
         
         // Getting Membership type
         SharedPreferences get_acc_type = getSharedPreferences("acc_type", MODE_PRIVATE);
         // Karma tiers: membership true gives 1; otherwise a "memberships" value of "premium" (any
         // case, trimmed) gives 3, and anything else, including the "Not Available" default, gives
         // 5.
         memberships = get_acc_type.getBoolean("membership", false);
         String memservice = get_acc_type.getString("memberships", "Not Available");
          
          
        // Depending on the membership will determine the karma level	
          if (memberships) {
          // Ads Friendly	
    		xkarma =1 ;
    	}else{
    		
    		// Ads Free
    		
    		if (memservice.trim().equalsIgnoreCase("premium") ){
    			// Premium 
    			xkarma =3 ;
    		}else{
    			// Any other membership
    			xkarma =5 ;
    		}
    	}
          
         
         if (idiom) {
			// Non-cancelable dialog, so the user cannot act until a response or error callback
			// dismisses it.
			loading = ProgressDialog.show(InsightsActivity.this, "Please wait...", "Sending Comments...", false, false);	
		} else {
			loading = ProgressDialog.show(InsightsActivity.this, "Por favor Espere...", "Enviando sus comentarios...", false, false);
		}
		
		  // Captured as finals at send time, so later edits to the views do not change the posted
		  // values.
		  final String votebutton = message.getText().toString().trim();
		  final String vote_id = voteid.getText().toString().trim();
		
		  StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apps.mli-server.example/mli_app/vote_insights.php",
		            new Response.Listener<String>() {
		                @Override
		                public void onResponse(String response) {
		                	// Non-ASCII characters are stripped before the check, so only a body
		                	// that reduces to "success" after trimming, in any letter case, counts
		                	// as success.
		                	String vResult = response.replaceAll("[^\\x00-\\x7F]", "");
		                	
		                	if(vResult.trim().equalsIgnoreCase("success")){
		                		// Show the karma toast
		                		LayoutInflater inflater = getLayoutInflater();
		                		// Inflates the custom karma layout and shows " + 1 " for an ads
		                		// account, " + 3 " for premium and " + 5 " otherwise.
		                		View layout = inflater.inflate(R.layout.karmatoast,
		                		                               (ViewGroup) findViewById(R.id.toastLayout));

		                		ImageView image = (ImageView) layout.findViewById(R.id.image);
		                		image.setImageResource(R.drawable.sun_small);
		                		TextView text = (TextView) layout.findViewById(R.id.text);
		                		text.setText(" + "+xkarma+" ");

		                		Toast toast = new Toast(InsightsActivity.this);
		                		toast.setDuration(Toast.LENGTH_LONG);
		                		toast.setView(layout);
		                		toast.show();
		                		
		                		// Dismiss the loading
		                		loading.dismiss();
		                		
		                		// Clear the comment
		                		Cloud.setVisibility(View.INVISIBLE);
		                		cloudtxt.setVisibility(View.INVISIBLE);
		                		// Dismissing before get_new_insight matters: that call assigns a
		                		// new dialog to loading, and the old reference would be lost while
		                		// still showing.
		                		USERicon.setVisibility(View.INVISIBLE);
		                		premium.setVisibility(View.INVISIBLE);
		                		freeacc.setVisibility(View.INVISIBLE);
		                		account.setVisibility(View.INVISIBLE);
		                		username.setVisibility(View.INVISIBLE);
		                		langicon.setVisibility(View.INVISIBLE);
		                		// Clears the sent text so the next inbox insight starts empty.
		                		message.setText("");
		                		
		                		// Show a new
		                		get_new_insight();
		                		
		                		managerOfSound("vote_done");
		                	}else{
		                		if (idiom) {
		                			Toast.makeText(InsightsActivity.this, "We have an error sending your message", Toast.LENGTH_LONG).show();
                    			} else {
                    				Toast.makeText(InsightsActivity.this, "Tenemos un error al enviar tu mensaje", Toast.LENGTH_LONG).show();
                    			}

                    			loading.dismiss();
		                		
		                	}
		                }
		            },
		            new Response.ErrorListener() {
		                @Override
		                public void onErrorResponse(VolleyError error) {
		                	// Network failures get an English-only toast, unlike server-side
		                	// failures above.
		                	loading.dismiss();
		                	Toast.makeText(InsightsActivity.this, "Connection Error....", Toast.LENGTH_LONG).show();
		                }
		            }) {
		        @Override
		        protected Map<String, String> getParams() throws AuthFailureError {
		            Map<String, String> params = new HashMap<String, String>();
		            
		            	params.put("email", uname);
				  		params.put("votebutton",votebutton);
				  		params.put("itype", "inbox");
				  		params.put("id", vote_id);
				  		if (idiom){
				        	params.put("lang", "eng");
				        }else{
				        	params.put("lang", "esp");
				        }

		            return params;
		        }
		    };

		    requestQueue.add(stringRequest);
		
	}

	/**
	 * Expects {"result":[{...}]} and reads only the first row; any missing key, missing array or
	 * empty array throws JSONException, which shows a toast and leaves the screen unchanged.
	 */
	private void showJSON(String response){
		
		 String insight_title="";
	     String insight_details="";
	     String insight_username="";
	     String insight_type="";
	     String insight_id="";
	     String insight_status="";
	     String user_account="";
	     String user_sex="";
	     String user_lang="";
	     

	        try {
	            
	        	JSONObject jsonObject = new JSONObject(response);
	        	JSONArray result = jsonObject.getJSONArray("result");
	        	 JSONObject row = result.getJSONObject(0);
	                insight_title = row.getString("title");
	           	    insight_details = row.getString("desc");
	                insight_type = row.getString("type");
	                insight_username = row.getString("username");
	                insight_status = row.getString("status");
	                insight_id = row.getString("id");
	                // The level value is read but not kept, so its absence still throws.
	                row.getString("level");
	                user_account = row.getString("account_type");
	                user_sex = row.getString("sex");
	                user_lang = row.getString("lang");
	        	
	        } catch (JSONException e) {
	            e.printStackTrace();
	            Toast.makeText(InsightsActivity.this, "Connectivity Error", Toast.LENGTH_LONG).show();
	            return;
	        }
	       
	        // Status "empty" (any case, trimmed) opens ThankyouActivity with message 4; otherwise
	        // a description that is the literal text "null" opens it with message 0. Only other
	        // rows reach the display branch.
	        insight_status = insight_status.replaceAll("[^\\x00-\\x7F]", "");
	        
	        if(insight_status.trim().equalsIgnoreCase("empty")){
        		int message = 4;
        		Intent intent = new Intent(InsightsActivity.this,ThankyouActivity.class);
            	Bundle b = new Bundle();
            	b.putInt("message", message); 	
                 intent.putExtras(b);
                 startActivity(intent);	
        	}else{
	        if(insight_details.trim().equalsIgnoreCase("null")){
	        	int message = 0;
        		Intent intent = new Intent(InsightsActivity.this,ThankyouActivity.class);
            	Bundle b = new Bundle();
            	b.putInt("message", message); 	
                 intent.putExtras(b);
                 startActivity(intent);	
	        }else{
	        /*
	         * Show Animations like (Cloud and Fonts)
	         * Set Avatar of user
	         * Set Language
	         * Timer Management
	         * */
	        	
	        	Animation animAlpha = AnimationUtils.loadAnimation(InsightsActivity.this, R.anim.float_anim);
	        			Cloud.startAnimation(animAlpha);
	        			cloudtxt.startAnimation(animAlpha);
	        	
	        			// Reveals the cloud and poster views hidden by get_new_insight or a
	        			// successful post.
	        			Cloud.setVisibility(View.VISIBLE);
	        			cloudtxt.setVisibility(View.VISIBLE);
	            		USERicon.setVisibility(View.VISIBLE);
	            		account.setVisibility(View.VISIBLE);
	            		username.setVisibility(View.VISIBLE);
	            		langicon.setVisibility(View.VISIBLE);
	        	
	        	insightTXT.setText(insight_details);
	        	// Stores the id that the vote or reply posts and that the next fetch sends as
	        	// lastid.
	        	voteid.setText(insight_id);
	        	username.setText(insight_username);
	        	// Temporary value; the account-tier branch below replaces it with a localized
	        	// label.
	        	account.setText(user_account);
	        	cloudtxt.setText(insight_title);
	        	// Ten seconds with one-second ticks; the vote or reply controls appear only in
	        	// onFinish.
	        	countdown = new CounterClass(10000, 1000).start();
	        	
	        	// Any type other than "inbox", including an empty one, is treated as a vote
	        	// insight.
	        	if (insight_type.trim().equalsIgnoreCase("inbox")){
	        		itype = 2;
	        		
	        	}else{
	        		itype = 1;
	        		
	        	}
	        	
	        	// Avatar codes: "ma" gives the male image, "fe" the female one, anything else the
	        	// generic user image.
	        	if (user_sex.trim().equalsIgnoreCase("ma")){  	
	        		
	        		USERicon.setImageResource(R.drawable.man);
	        		
	        	}else if(user_sex.trim().equalsIgnoreCase("fe")){
	        		
	        		USERicon.setImageResource(R.drawable.female);
	        		
	        	}else{
	        		
	            	USERicon.setImageResource(R.drawable.userwm);
	        		
	        	}
	        	
	        	
	        	// Only "eng" gets the English flag; every other code shows the Spanish one.
	        	if (user_lang.trim().equalsIgnoreCase("eng")){  	
	        		
	        		langicon.setImageResource(R.drawable.english);
	        		
	        	}else{
	        		
	        		langicon.setImageResource(R.drawable.spanish);
	        		
	        	}
	        	
	        	
	        	// Tier badges: exactly one of platinum, premium or free is made visible, and the
	        	// label text and color follow that tier.
	        	if (user_account.trim().equalsIgnoreCase("platinum")){
	        		if (idiom){
	        		account.setText("Platinum Account");
	        		}else{
	        		account.setText("Cuenta Platino");
	        		}
	            	account.setTextColor(Color.parseColor("#07026a"));
	            	platinum.setVisibility(View.VISIBLE);
		        	premium.setVisibility(View.INVISIBLE);
		        	freeacc.setVisibility(View.INVISIBLE);
	            }else if(user_account.trim().equalsIgnoreCase("premium")){
	            	if (idiom){
	            	account.setText("Premium Account");
	            	}else{
	            	account.setText("Cuenta Premium");
	            	}
		        	account.setTextColor(Color.parseColor("#000000"));
		        	premium.setVisibility(View.VISIBLE);
		        	platinum.setVisibility(View.INVISIBLE);
		        	freeacc.setVisibility(View.INVISIBLE);
	            }else{	
		        	// Free Membership    	
		        	account.setTextColor(Color.parseColor("#ffffff"));
		        	freeacc.setVisibility(View.VISIBLE);
		        	premium.setVisibility(View.INVISIBLE);
		        	platinum.setVisibility(View.INVISIBLE);
		        	
		        	if (idiom){
			        	account.setText("Standard Account");
			        }else{
			        	account.setText("Cuenta Estándar");
			        }
		        	
		        }
	            

	        }  
        	}
	        
	        // Runs on every path except the JSON failure; the response listener has already
	        // dismissed the dialog before calling this method.
	        loading.dismiss();   
	}
	
	/**
	 * Called only for ad accounts. Trace from page 1: the first fetch leaves page 2, the second
	 * page 3, and the third sees Counter 3, shows the ad if loaded and resets page to 1. An
	 * unloaded ad is skipped and the count still restarts.
	 */
	private boolean counter_for_ads(Integer Counter){
		boolean shown = false;
		// Check page count
		if (Counter == 3){
			// Show Ad
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
				// Stop the Timmer
				stop_mli();
				shown = true;
			}
			// Reset the Page Count
			page=1;
		}else{
			page++;
		}
		// True only when an ad was actually shown, telling get_new_insight to wait for onAdClosed.
		return shown;
	}
	
	/**
	 * Resets the timer text and cancels the running countdown, if any.
	 */
	private void stop_mli(){
		timer.setText("00:00:00");
		if (countdown != null) {
			countdown.cancel();
		}
	}
	
	/**
	 * Fetches a random insight for the stored email, excluding nothing but passing the previous id
	 * as lastid, then hands the cleaned body to showJSON.
	 */
	private void get_new_insight(){
		
		 if (idiom){
	        	loading = ProgressDialog.show(InsightsActivity.this, "Please wait...", "Searching Insights...", false, false);
	        	sendlang ="eng";
	        }else{
	        	loading = ProgressDialog.show(InsightsActivity.this, "Por Favor Espera...", "Estamos Buscando Insights...", false, false);
	        	sendlang = "esp";
	        }
		 
		 // Display only; the real countdown starts in showJSON once data arrives.
		 timer.setText("00:10:00");
		 
		 message.setText("");
		 
		 // Hides every answer control so nothing can be sent until the new insight's countdown
		 // ends.
		 yesTXT.setVisibility(View.INVISIBLE);
		 yesbtn.setVisibility(View.INVISIBLE);
		 nobtn.setVisibility(View.INVISIBLE);
		 noTXT.setVisibility(View.INVISIBLE);
		 idkbtn.setVisibility(View.INVISIBLE);
		 idkTXT.setVisibility(View.INVISIBLE);
		 message.setVisibility(View.INVISIBLE);
		 sendreply.setVisibility(View.INVISIBLE);
		 next.setVisibility(View.INVISIBLE);
		 
		 username.setVisibility(View.INVISIBLE);
		 langicon.setVisibility(View.INVISIBLE);
		 USERicon.setVisibility(View.INVISIBLE);
		 
		 
		 // When the ad is shown, the fetch is skipped here and done by onAdClosed instead, so the
		 // insight appears after the ad rather than under it.
		 if(isAd && counter_for_ads(page)){
			 // the ad is up: the next insight is fetched once it is closed
			 loading.dismiss();
			 return;
		 }
		 
		 
	    	// Check the Login
	        SharedPreferences sharepref= getSharedPreferences("myloginapp", MODE_PRIVATE);
	        loggedIn = sharepref.getBoolean("loggedin", false);
	        // Missing email sends "Not Available" as the account value.
	        String uname = sharepref.getString("email","Not Available"); 
	        final String vote_id = voteid.getText().toString().trim();
	        // clean_lang is always "eng" or "esp", so it is appended without encoding.
	        final String clean_lang = sendlang.replaceAll("[^\\x00-\\x7F]", "");
        	
	        // Query values are encoded so characters like '+' or '&' reach the server intact
	        String url ="https://apps.mli-server.example/mli_app/random_insights.php?account="+Uri.encode(uname)+"&lastid="+Uri.encode(vote_id)+"&language="+clean_lang;
			StringRequest stringRequest = new StringRequest(url,
	                new Response.Listener<String>() {
	                    @Override
	                    public void onResponse(String response) {
	                    	
	                    	 loading.dismiss();
	                    	 // Stripping non-ASCII also drops accented letters from the insight
	                    	 // texts that showJSON displays.
	                    	 String clean_string = response.replaceAll("[^\\x00-\\x7F]", "");
	                         showJSON(clean_string);
	                    }
	                },
	                new Response.ErrorListener() {
	                    @Override
	                    public void onErrorResponse(VolleyError error) {
	                        loading.dismiss();
	                        Toast.makeText(InsightsActivity.this, "Connectivity Error", Toast.LENGTH_LONG).show();
	                    }
	                });

	        requestQueue.add(stringRequest);
		 
	}
	
	/**
	 * Posts "yes" or "no" for the current insight with itype "vote", after reloading the language
	 * so dialog and toast texts match the current preference.
	 */
	private void submit_vote(String Vote){
		// Reload the language setting
		SharedPreferences langpref = getSharedPreferences("language", MODE_PRIVATE);
       	idiom = langpref.getBoolean("lang", false);
		
       	SharedPreferences sharepref= getSharedPreferences("myloginapp", MODE_PRIVATE);
        loggedIn = sharepref.getBoolean("loggedin", false);
         // Read fresh on every vote, so a login change elsewhere is picked up without recreating
         // this screen.
         final String uname = sharepref.getString("email","Not Available"); 
         
         
         // Getting Membership type
         SharedPreferences get_acc_type = getSharedPreferences("acc_type", MODE_PRIVATE);
         memberships = get_acc_type.getBoolean("membership", false);
         String memservice = get_acc_type.getString("memberships", "Not Available");
          
          
        // Depending on the membership will determine the karma level	
          if (memberships) {
          // Ads Friendly	
    		xkarma =1 ;
    	}else{
    		
    		// Ads Free
    		
    		if (memservice.trim().equalsIgnoreCase("premium") ){
    			// Premium 
    			xkarma =3 ;
    		}else{
    			// Any other membership
    			xkarma =5 ;
    		}
    	}
        
   	 
    	if (idiom) {
			// Non-cancelable; only the response or error callback closes it.
			loading = ProgressDialog.show(InsightsActivity.this, "Please wait...", "Sending Vote...", false, false);	
		} else {
			loading = ProgressDialog.show(InsightsActivity.this, "Por favor Espere...", "Enviando Voto...", false, false);
		}
    	
		  final String votebutton = Vote;
		  // The id comes from the field set by showJSON; before any insight loads it is whatever
		  // the layout holds.
		  final String vote_id = voteid.getText().toString().trim();
		
		  StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://apps.mli-server.example/mli_app/vote_insights.php",
		            new Response.Listener<String>() {
		                @Override
		                public void onResponse(String response) {
		                	// Same success test as send_reply: non-ASCII stripped, trimmed,
		                	// compared to "success" in any case.
		                	String vResult = response.replaceAll("[^\\x00-\\x7F]", "");
		                	
		                	if(vResult.trim().equalsIgnoreCase("success")){
		                		// Show the karma toast
		                		LayoutInflater inflater = getLayoutInflater();
		                		View layout = inflater.inflate(R.layout.karmatoast,
		                		                               (ViewGroup) findViewById(R.id.toastLayout));

		                		ImageView image = (ImageView) layout.findViewById(R.id.image);
		                		image.setImageResource(R.drawable.sun_small);
		                		TextView text = (TextView) layout.findViewById(R.id.text);
		                		text.setText(" + "+xkarma+" ");

		                		Toast toast = new Toast(InsightsActivity.this);
		                		toast.setDuration(Toast.LENGTH_LONG);
		                		toast.setView(layout);
		                		toast.show();
		                		
		                		// Dismiss the loading
		                		loading.dismiss();
		                		
		                		// Clear the insight
		                		Cloud.setVisibility(View.INVISIBLE);
		                		cloudtxt.setVisibility(View.INVISIBLE);
		                		USERicon.setVisibility(View.INVISIBLE);
		                		premium.setVisibility(View.INVISIBLE);
		                		freeacc.setVisibility(View.INVISIBLE);
		                		account.setVisibility(View.INVISIBLE);
		                		username.setVisibility(View.INVISIBLE);
		                		langicon.setVisibility(View.INVISIBLE);
		                		
		                		
		                		// Show a new
		                		get_new_insight();
		                		
		                		managerOfSound("vote_done");
		                	}else{
		                		if (idiom) {
		                			Toast.makeText(InsightsActivity.this, "We have an error sending your vote", Toast.LENGTH_LONG).show();
                    			} else {
                    				Toast.makeText(InsightsActivity.this, "Tenemos un error al enviar tu voto", Toast.LENGTH_LONG).show();
                    			}

                    			loading.dismiss();
		                		
		                	}
		                }
		            },
		            new Response.ErrorListener() {
		                @Override
		                public void onErrorResponse(VolleyError error) {
		                	// Error toast is English-only, whatever idiom says.
		                	loading.dismiss();
		                	Toast.makeText(InsightsActivity.this, "Connection Error....", Toast.LENGTH_LONG).show();
		                }
		            }) {
		        @Override
		        protected Map<String, String> getParams() throws AuthFailureError {
		            Map<String, String> params = new HashMap<String, String>();
		            
		            	params.put("email", uname);
				  		params.put("votebutton",votebutton);
				  		params.put("itype", "vote");
				  		params.put("id", vote_id);
				  		if (idiom){
				        	params.put("lang", "eng");
				        }else{
				        	params.put("lang", "esp");
				        }

		            return params;
		        }
		    };

		    requestQueue.add(stringRequest);
		
	}
	
	/**
	 * Countdown shown before an insight can be answered: onTick writes the remaining time as
	 * HH:MM:SS into timer, and onFinish clears it and reveals the reply box for itype 2 or the
	 * yes, no and next controls otherwise.
	 */
	@SuppressLint("NewApi") @TargetApi(Build.VERSION_CODES.GINGERBREAD) public class CounterClass extends CountDownTimer {
       	public CounterClass(long millisInFuture, long countDownInterval) {
           super(millisInFuture, countDownInterval);
       }
       @Override
       public void onFinish() {
       	// Empties the timer once the wait is over.
       	timer.setText("");
           
       	 // Inbox insights are answered by text, so only the message box, send and X buttons
       	 // appear.
       	 if (itype == 2){
       		 message.setVisibility(View.VISIBLE);
        	 sendreply.setVisibility(View.VISIBLE);
        	 next.setVisibility(View.VISIBLE);
        	
       	 }else{
       		 yesTXT.setVisibility(View.VISIBLE);
        	 yesbtn.setVisibility(View.VISIBLE);
        	 nobtn.setVisibility(View.VISIBLE);
        	 noTXT.setVisibility(View.VISIBLE);
        	 idkbtn.setVisibility(View.VISIBLE);
        	 idkTXT.setVisibility(View.VISIBLE);
       	 }
       	
       }
       @Override
       public void onTick(long millisUntilFinished) {
           // Splits the remaining time into hours, leftover minutes and leftover seconds; for 9000
           // ms this gives 0, 0 and 9, shown as "00:00:09".
           String millis = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
           System.out.println(millis);
           timer.setText(millis);
       }
       
   }

	/**
	 * Builds a fresh ad request each time; counter_for_ads shows the ad only if this load has
	 * finished.
	 */
	private void requestNewInterstitial() {
		  AdRequest adRequest = new AdRequest.Builder()
          .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
          .build();
		  mInterstitialAd.loadAd(adRequest);
		 
		}
	
	
	 /**
	  * Plays one short effect at a time: the previous player is reset and released first so
	  * players do not pile up.
	  */
	 protected void managerOfSound(String audio) {
			 
			// Clean the Sound before Start another one
				if (mp != null) {
					mp.reset();
					mp.release();
				}
			
			// Caller keys: "dialog" plays the modal sound, "vote_done" the send-complete sound,
			// and anything else the click sound.
			if (audio == "dialog"){	
	   			 mp = MediaPlayer.create(this, R.raw.modal); 
				
			}else if (audio == "vote_done"){
			//Sound when Vote or Message have been sent
			   			 mp = MediaPlayer.create(this, R.raw.vote_done); 
				
			}else {
			//General Button Press
			     mp = MediaPlayer.create(this, R.raw.click); 
	   			 
	   		}

		   // MediaPlayer.create returns a prepared player, so start can follow directly.
		   mp.start();
		
	}

/**
 * Public handler taking a View; it plays the dialog sound and opens a QuizDialog, just like the
 * back key.
 */
public void Back_to_home(View v){
	managerOfSound("dialog");
	QuizDialog quizDialog=new QuizDialog(this);
	quizDialog.show();
	
 }

 @Override
 public void onBackPressed() { 
 	managerOfSound("dialog");
 	QuizDialog quizDialog=new QuizDialog(this);
		quizDialog.show();
 	return;
 }

 @Override
 protected void onDestroy() {
 	super.onDestroy();
 	requestQueue.stop();
 	if (countdown != null) {
 		countdown.cancel();
 	}
 }
    }
