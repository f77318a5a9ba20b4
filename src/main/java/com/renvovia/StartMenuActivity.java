/*
 * Sets up the start menu: it loads a banner ad, shows one quote picked from the MathQuotes array,
 * applies a bundled font to the menu buttons and wires one click listener to both the sign-in and
 * sign-out buttons. The sound flag read in onCreate is shared with the options menu, which shows
 * it as a volume icon and flips and stores it. Menu buttons call loadActivity, which picks the
 * destination from the button's numeric tag. Achievement and leaderboard screens open only when
 * signed in, and the sign-in callbacks swap which of the two sign-in buttons is visible.
 */
package com.renvovia;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusOneButton;
import com.google.android.gms.plus.PlusShare;

import java.util.Random;

public class StartMenuActivity extends BaseGameActivity implements View.OnClickListener {

	Boolean sound;
	SharedPreferences soundsetting;
    SharedPreferences numberOfTimesOpenedSetting;

	Animation animation;
		
	PlusOneButton mPlusOneButton;
	
	String cellstring;
	String diffstring;
	
	/**
	 * Index into the MathQuotes array; it is saved under "whichquote" so recreating the screen,
	 * such as on rotation, keeps the same quote.
	 */
	int x;
	
	int numberOfTimesOpened;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.start);
				

		ActionBar actionBar = getActionBar();
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#000000"));
		actionBar.setBackgroundDrawable(cd);
		
		AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		
		Random rand = new Random ();
		
		String[] quotes = getResources().getStringArray(R.array.MathQuotes);
		
		// A restored bundle always carries "whichquote" because onSaveInstanceState writes it
		// unconditionally; on a fresh start the index is random in [0, quotes.length), so the
		// array must be non-empty or nextInt throws IllegalArgumentException.
		if (savedInstanceState != null){
			x = savedInstanceState.getInt("whichquote");
		}else{
			x = rand.nextInt(quotes.length);
		}


		TextView ffTV = (TextView) findViewById(R.id.fftext);
		// The quote is HTML, and LinkMovementMethod makes any links inside it respond to taps.
		ffTV.setMovementMethod(LinkMovementMethod.getInstance());
		ffTV.setText(Html.fromHtml(quotes[x]));
		ffTV.setTextColor(Color.WHITE);
		
		
		
		
		
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "smart.ttf");	 	
	 	

		TextView playButton = (TextView) findViewById(R.id.PlayButton);
        playButton.setTypeface(custom_font);

        
		TextView achievedButton = (TextView) findViewById(R.id.AchievedButton);
        achievedButton.setTypeface(custom_font);

        
		TextView puzzleButton = (TextView) findViewById(R.id.PuzzleButton);
		puzzleButton.setTypeface(custom_font);

		
		TextView leaderboardsButton = (TextView) findViewById(R.id.LeaderboardsButton);
		leaderboardsButton.setTypeface(custom_font);
		
		//GooglePlus Stuff
		
        // Set up click listeners for all the buttons
        findViewById(R.id.sign_in_button).setOnClickListener(this);
        findViewById(R.id.sign_out_button).setOnClickListener(this);
        
        // load values from the settings file and set the values
		soundsetting = getSharedPreferences("sound", 0);
		// Defaults to true when nothing is stored, so sound starts on; RadixActivity reads the
		// same "sound" file and "soundkey" key, so toggling it here affects that game too.
		sound = soundsetting.getBoolean("soundkey", true);
		
		
		// Load the button animation
		animation = AnimationUtils.loadAnimation(this, R.anim.buttonanimation);
			
	}

	
    @Override
    protected void onResume() {
        super.onResume();

    }
    

    @Override
    protected void onStart() {
        super.onStart();

    }


	@Override
	protected void onStop() {
		super.onStop();
		
	}

	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
			
			// Save the current state
			savedInstanceState.putInt("whichquote", x);
					
			super.onSaveInstanceState(savedInstanceState);
	 
	}
	
	public void onClick(View view) {
		// One listener serves both buttons, so the view id decides which action runs.
		if (view.getId() == R.id.sign_in_button) {
			// Start the sign-in flow
			beginUserInitiatedSignIn();
		} else if (view.getId() == R.id.sign_out_button) {
			// sign out.
			signOut();
			// show sign-in button, hide the sign-out button
			findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
			// The visibility swap is done here right after signing out; onSignInSucceeded and
			// onSignInFailed handle the other transitions.
			findViewById(R.id.sign_out_button).setVisibility(View.GONE);
		}
	}
	

	@Override
	public void onSignInSucceeded() {
		findViewById(R.id.sign_in_button).setVisibility(View.GONE);
		findViewById(R.id.sign_out_button).setVisibility(View.VISIBLE);
	}

	
	@Override
	public void onSignInFailed() {
		findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
		findViewById(R.id.sign_out_button).setVisibility(View.GONE);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.startmenu, menu);
		
		// Change the volume icon when the settings loads
		
		MenuItem volume = menu.findItem(R.id.action_volume);
		
		// The options menu is built after onCreate has already loaded sound, so the icon matches
		// the stored setting.
		if (sound)
			volume.setIcon(R.drawable.ic_action_volume_on);
		else
			volume.setIcon(R.drawable.ic_action_volume_muted);

		return true;
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles item selections
        switch (item.getItemId()) {
        

            case R.id.action_share: {
            	
            	        	
            	Intent shareIntent = new PlusShare.Builder(this)
                .setType("text/plain")
                .setText("")
                .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.renvovia"))
                .getIntent();
            
            	// Request code 0 keeps this share result apart from the achievements (1) and
            	// leaderboards (2) requests started in loadActivity.
            	startActivityForResult(shareIntent, 0); 
            	
            return true;
            
            
            }

            case R.id.action_rate: {
    			Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.renvovia"));
                // A market: URI has no handler on devices without a store app, so
                // ActivityNotFoundException is caught and a toast is shown instead of crashing.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "No app store found", Toast.LENGTH_SHORT).show();
                }
                return true;

            }
            
            
            case R.id.action_volume: {
            	
            	SharedPreferences.Editor editor = soundsetting.edit(); 
            	
            	// The icon shows the new state: muted after turning sound off, on after turning it
            	// back on.
            	if (sound){
            		item.setIcon(R.drawable.ic_action_volume_muted);
            		
            		editor.putBoolean("soundkey", false);
                	sound = false;
           
            	}
            	
            	else{
            		item.setIcon(R.drawable.ic_action_volume_on);

            		editor.putBoolean("soundkey", true);
                	sound = true;
           
            	}
            	             	
            	
            	// commit writes synchronously, so an activity started right after this reads the
            	// new value of "soundkey".
            	editor.commit();
            	
            	return true;
  
            }
            
            // Opens the store page for package com.phutari, not this app's com.renvovia.
            case R.id.action_remove: {
    			Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.phutari"));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), "No app store found", Toast.LENGTH_SHORT).show();
                }
                return true;

            }
            
        }
		return super.onOptionsItemSelected(item);
    }
	
	
	
	/**
	 * Called from the layout's menu buttons; each button's tag must be a numeric string or
	 * parseInt throws NumberFormatException. Tags 1, 3 and 5 build an intent, 4 and 6 open game
	 * screens, and any other value only plays the animation.
	 */
	public void loadActivity (View v){
	
		
		v.startAnimation(animation);
		
		Intent mLoadActivity = null;
				
		String s = (String) v.getTag();

		// This local x shadows the quote-index field, so the saved quote is untouched.
		int x = Integer.parseInt(s);
	
		//Start Categories Activity
		if (x==1){
			mLoadActivity = new Intent(this, CategoriesActivity.class);
			
		}
		//Start Play Activity
		if (x==3){
			mLoadActivity = new Intent(this, StartPlayActivity.class);
			// The extra "mode" is set to 1 here; StartPlayActivity reads it.
			mLoadActivity.putExtra("mode",1);

		}
		//Show Achievements
		if (x==4){
			
			// Achievements and leaderboards are started directly, which leaves mLoadActivity null
			// so the launch block at the end skips them.
			if (isSignedIn())
			{
				startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 1);				
			}else{
				
				Toast.makeText(getApplicationContext(), "Please sign in to Google Plus to view achievements", Toast.LENGTH_SHORT).show();
			}

		}
				

		//open the com.phutari store page
		if (x==5){
			
			mLoadActivity = new Intent(android.content.Intent.ACTION_VIEW);
			mLoadActivity.setData(Uri.parse("market://details?id=com.phutari"));
		}
		
		//Show Leaderboards
		if (x==6){
						
			if (isSignedIn())
			{
				startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), 2);
				
			}else{
				
				Toast.makeText(getApplicationContext(), "Please sign in to Google Plus to view leaderboards", Toast.LENGTH_SHORT).show();

			}
			
			
		}
		
		// Only tags 1, 3 and 5 reach this point; the "No app store found" toast appears for any
		// missing activity, including the two in-app screens.
		if (mLoadActivity != null)
			try {
				startActivity(mLoadActivity);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), "No app store found", Toast.LENGTH_SHORT).show();
			}

		}			
			

}
