/*
 * Shows the result screen after a round of one of several games, identified by the integer code in
 * the "game" extra. onCreate reads the round's results from the launching Intent into fields, sets
 * the action bar title and icon, sizes text by screen class, shows a random fact and builds a
 * table of mistakes, penalty, time and rank. The layout's buttons call loadActivity to replay or
 * open best times, and the menu offers sharing and rating. When the inherited sign-in completes,
 * onSignInSucceeded reads the same fields to submit the time to that game's leaderboard and to
 * unlock an achievement when the penalty is zero.
 */
package com.renvovia;

import android.app.ActionBar;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusShare;
import com.renvovia.phutariutilities.MStoT;
import com.renvovia.phutariutilities.Screen;

import java.util.Random;

/**
 * Extends BaseGameActivity, which supplies the onSignInSucceeded and onSignInFailed callbacks
 * overridden below and the getApiClient handle they use.
 */
public class FinishedActivity extends BaseGameActivity {




	/**
	 * Copied from the Intent in onCreate; game picks the title, fact set, share text, replay
	 * target and leaderboard, and number_of_cells picks among the PhuTAri leaderboards.
	 */
	int penalty,difficulty,number_of_cells,game;
	/**
	 * Finish time, shown through MStoT.convert and submitted unchanged as the leaderboard score.
	 */
	long time;
	/**
	 * Forwarded to the best times screen only when game is 1.
	 */
	String cellstring;
	/**
	 * Index into the chosen fact array, saved under "whichfact" so a recreated screen shows the
	 * same fact instead of drawing a new one.
	 */
	int x;
	/**
	 * Custom font from assets, applied to the heading and to every table cell.
	 */
	Typeface numbers_font;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.finished);
		
		final ActionBar actionBar = getActionBar();
		
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#000000"));
		
		actionBar.setBackgroundDrawable(cd);
		
   	    AdView adView = (AdView) this.findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		
		// Initiate a generic request to load it with an ad
		adView.loadAd(adRequest);		

		
		numbers_font = Typeface.createFromAsset(getAssets(), "smart.ttf");
		

	    // Missing extras fall back to defaults: penalty 0, rank -1 (read below as not in the top
	    // 10), time Integer.MAX_VALUE, game 2, difficulty 8 and number_of_cells 2.
	    Intent myIntent = getIntent();
	    penalty = myIntent.getIntExtra("penalty",0);
	    int rank = myIntent.getIntExtra("rank", -1);
	    time = myIntent.getLongExtra("time", Integer.MAX_VALUE);
	    game = myIntent.getIntExtra("game", 2);
	    cellstring = myIntent.getStringExtra("cellstring");
	    difficulty = myIntent.getIntExtra("difficulty", 8);
	    number_of_cells = myIntent.getIntExtra("number_of_cells", 2);
	    
	     // Independent ifs; codes 1, 2, 4 and 7 to 16 each set a title and icon, and any other
	     // code keeps the activity's default title and icon.
	     if(game == 1) {
	    		this.setTitle("PhuTAri");
	    		actionBar.setIcon(R.drawable.phutari);
	    		
	    	}
	    	if(game == 2)
	    	{
	    		this.setTitle("CNW");
	    		actionBar.setIcon(R.drawable.fractal);
	    	}
	    	
	    	if(game == 4) {
	    		this.setTitle("Chromation");
	    		actionBar.setIcon(R.drawable.algebra);
	    	}
	    	if(game == 7) {
	    		this.setTitle("Radix Workout");
	    		actionBar.setIcon(R.drawable.binary);
	    	}
	    	
	    	if(game == 8) {
	    		this.setTitle("Isometric");
	    		actionBar.setIcon(R.drawable.molecule);
	    	}
	    	
	    	if(game == 9) {
	    		this.setTitle("MAW");
	    		actionBar.setIcon(R.drawable.mod);
	    	}
	    	
	    	if(game == 10) {
	    		this.setTitle("Slider");
	    		actionBar.setIcon(R.drawable.constants);
	    	}
	    	if(game == 11) {
	    		this.setTitle("26");
	    		actionBar.setIcon(R.drawable.cube);
	    	}
	    	
	    	if(game == 12) {
	    		this.setTitle("Color Switch");
	    		actionBar.setIcon(R.drawable.arithmetic);
	    	}
	    	
	    	if(game == 13) {
	    		this.setTitle("ArithmetiQ");
	    		actionBar.setIcon(R.drawable.audio);
	    	}
	    	
	    	if(game == 14) {
	    		this.setTitle("Unity");
	    		actionBar.setIcon(R.drawable.unity);
	    	}
	    	
	    	if(game == 15) {
	    		this.setTitle("Basic Workout");
	    		actionBar.setIcon(R.drawable.numbers);
	    	}
	    	
	    	if(game == 16) {
	    		this.setTitle("Water Transfer");
	    		actionBar.setIcon(R.drawable.water);
	    	}

	    	// Every branch of the switch below reassigns this, so the initial 5 is never what gets
	    	// used.
	    	int paddingval = 5;
	    	   int layout = Screen.getSizeName(this);
				
				int textint;
				
				
				
				// Maps the screen size class to a base text size and padding; for example a normal
				// screen gives 16 and 6, so the fact text becomes 16*2/3 = 10 and the heading 18.
				switch (layout) {
				
				case Configuration.SCREENLAYOUT_SIZE_XLARGE:     textint = 27;
							paddingval = 18;
							break;
				case Configuration.SCREENLAYOUT_SIZE_LARGE: 	textint = 24;
							paddingval = 12;
							break;
				case Configuration.SCREENLAYOUT_SIZE_NORMAL: 	textint = 16;
							paddingval = 6;
							break;
				case Configuration.SCREENLAYOUT_SIZE_SMALL: 	textint = 12;
							paddingval = 5;
							break;
				default:	textint = 18;
				paddingval = 5;
							break;
				}
				
				
				// Both buttons share the base size; the variable is reused for the second lookup.
				Button b = (Button) findViewById(R.id.PlayButton);
				b.setTextSize(textint);
				
				 b = (Button) findViewById(R.id.BestTimesButton);
				b.setTextSize(textint);
				
	    	
	    	
	    	String[] facts;
	    	
			// Games share fact sets in pairs or triples; the final else covers 8, 10, 11 and any
			// unmatched code.
			if(game == 1 || game == 16)
	    	{
	    		facts = getResources().getStringArray(R.array.FunFacts);
	    	}
	    	else if (game == 2 || game == 14)
	    	{
	    		facts = getResources().getStringArray(R.array.ComplexFunFacts);
	    	}
	    	else if (game == 4 || game == 9)
	    	{
	    		facts = getResources().getStringArray(R.array.algebrafunfacts);
	    	}
	    	else if (game == 7) {
	    		
	    		facts = getResources().getStringArray(R.array.computermathfunfacts);
	    	}
	    	else if (game == 12 || game == 13|| game == 15)
	    	{
	    		facts = getResources().getStringArray(R.array.mentalmathfunfacts);
	    	}
	    	else
	    	{
	    		facts = getResources().getStringArray(R.array.geometryfunfacts);
	    	}

	    	   Random rand = new Random();
	    	   
	    	   
	    	   
	    	   // Restoring the saved index keeps the fact stable across rotation; the game code
	    	   // comes from the same Intent, so the index still points into the same array.
	    	   if(savedInstanceState != null) {
	    		   
	    		   x = savedInstanceState.getInt("whichfact");
	    		
	    	   }
	    	   
	    	   else {
	    	   
	    	  // Picks an index in [0, facts.length); an empty array would make nextInt throw.
	    	  x = rand.nextInt(facts.length);
	    	   
	    	  
	    	   }
	    	   
	    	   
	    	   
	    	   
	    	   TextView ffTV = (TextView) findViewById(R.id.fftext);

// necessary for link to work if there is more than one link
ffTV.setMovementMethod(LinkMovementMethod.getInstance()); 

// Facts are HTML strings, so parsing them turns their anchors into spans that the movement method
// makes clickable.
ffTV.setText(Html.fromHtml(facts[x]));

ffTV.setTextColor(Color.WHITE);

// Integer arithmetic truncates, e.g. 24*2/3 = 16 and 12*2/3 = 8.
ffTV.setTextSize(textint*2/3);
	    	

	   LinearLayout ll = (LinearLayout)findViewById(R.id.display_text);

	    
	    TextView njTV = new TextView(this);

	    
	    
	    njTV.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		// Twice the row padding above and below sets the heading apart from the table.
		njTV.setPadding(0,paddingval*2,0,paddingval*2); 


		
		String nj;
		
		int N;
		
		// rank -1, the default when no rank was passed, gives three rows and drops "Personal
		// Rank"; any other value gives four rows and the top 10 heading.
		if(rank == -1) {
			
			nj = "Nice Job!";
			N = 3;
			
			
		}
		
		else {
			
			N = 4;
			nj = "You've made your top 10!";
		}
		
		
		
		

	    SpannableString njSS = new SpannableString(nj);
	
	    
	    // A bold span covering the whole string makes the heading bold.
	    njSS.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, njSS.length(), 0);
		  njSS.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, njSS.length(), 0);
		
		  njTV.setTypeface(numbers_font);
		njTV.setTextSize(textint + 2);
		njTV.setText(njSS);
		njTV.setTextColor(Color.GREEN);
		
		ll.addView(njTV);
		
		// Parallel arrays: row i shows label l[i] beside value r[i], so their order must match.
		String[] l = new String[4];
		String[] r = new String[4];
		
		

		
		
		
		 l[0] = "Mistakes: ";

		 l[1] = "Penalty: ";

		 l[2] = "Time: ";

		 l[3] = "Personal Rank: ";
		  
		 r[0] = String.valueOf(penalty);
		 // The mistake count times 10000 is formatted with the same converter as the time, e.g. a
		 // penalty of 3 passes 30000.
		 r[1] = MStoT.convert(penalty*10000);
		 r[2] = MStoT.convert(time);
		 r[3] = String.valueOf(rank);

		 TableLayout tl = new TableLayout(this);

			
		 
		 tl.setLayoutParams(new RelativeLayout.LayoutParams(	
					RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
			

// Only the first N label and value pairs are shown, so with N = 3 the rank entries in l[3] and
// r[3] are skipped.
for (int i=0; i<N; i++) {
    TableRow tbrow = new TableRow(this);
    


    // Column 0 takes the yellow label and column 1 the white value for the same row.
    for(int j=0; j<2; j++) {
    	
    	TextView tv = new TextView(this);
    	
    	String tempString;	
    	
    	
    	if(j==0)
    	{
    		
    		tempString = l[i];
    		tv.setTextColor(Color.YELLOW);
    		
    		
    	
    	}
    	
    	else
    	{
    		tempString = r[i];
    		
    		tv.setTextColor(Color.WHITE);
    		
    	}
        

        SpannableString spanString = new SpannableString(tempString);
        // Each cell is bolded the same way as the heading.
        spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, spanString.length(), 0);
        spanString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, spanString.length(), 0);
        
        
        

 	   tv.setPadding(0,paddingval,0,paddingval);
 	   
 	 tv.setTypeface(numbers_font);
       
        tv.setTextSize(textint);
        
       
      
    	 tv.setText(spanString);
        
        tbrow.addView(tv);
    	
    	
    }
   
    
    tl.addView(tbrow);
}


// Added after the heading, so the LinearLayout shows the heading above the results table.
ll.addView(tl);
		
	    }
	 
	 
	 
	 @Override
	 public void onSaveInstanceState(Bundle savedInstanceState) {
	   
	     // The fact index is stored before calling super so it goes into the same bundle that
	     // onCreate later receives.
	     savedInstanceState.putInt("whichfact", x);
	      
	     
	     super.onSaveInstanceState(savedInstanceState);  
	     
	     
	 
	 }
	 
	
	
	 
	 /**
	  * Inflates the start2 menu into the action bar; returning true makes it visible.
	  */
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.start2, menu);
	        
	       
	 
	 
	        return true;
	    }
	 
	 
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	        // Handle action bar item clicks here. The action bar will
	        // automatically handle clicks on the Home/Up button, so long
	        // as you specify a parent activity in AndroidManifest.xml.
	    	
	    	String text;
	    	
	    	// The share text is chosen before the item is checked, so it is built even for clicks
	    	// that are not the share item; the final else covers 16 and any unmatched code.
	    	if(game == 1) {
	    		
	    		text = "Try playing PhuTAri, an original and fun mathematical puzzle game!";
	    		
	    		
	    	}
	    	else if(game == 2) {
	    		
	    		text = "Practice your complex number calculation skills with the Complex Number Workout!";
	    		
	    	}
	    	
	    	else if(game == 4) {
	    		
	    		text = "Test your algebra skills with Chromation!";	
	    		
	    		
	    	}
	    	else if (game == 7) {
	    		text = "Practice base conversion with the Radix Workout!";
	    		
	    	}
	    	
	    	else if(game == 8) {
	    		
	    		text = "Bend your brain with Isometric";	
	    	}
	    	
	    	else if (game == 9) {
	    		
	    		text = "Practice modular math with the Modular Arithmetic Workout";
	    		
	    	}
	    	
	    	else if (game == 10) {
	    		
	    		text = "Try a mathematical version of the classic 15 puzzle game";
	    	}
	    	
	    	else if (game == 11) {
	    		
	    		text = "Try 26, the 3-D version of the classic 15 slider puzzle";
	    	}
	    	else if (game == 12) {
	    		
	    		text = "Try Color Switch, a deceptively challenging mathematical brain game";
	    	}
	    	
	    	else if (game == 13) {
	    		
	    		text = "Try HearSee, a mathematical brain game loosely based on the N-Back game";
	    	}
	    	
	    	else if (game == 14) {
	    		
	    		text = "Try Unity, a simple game based on advanced mathematics";
	    	}
	    	
	    	else if (game == 15) {
	    		
	    		text = "Sharpen your arithmetic with the Basic Math Workout";
	    	}
	    	
	    	else {
	    		
	    		text = "Can you make 4 gallons with 3 and 5 gallon buckets?  Play the Water Transfer game";
	    		
	    		
	    	}
	    	
	    	
	        // Only share and rate are handled here; any other item, such as Home, goes to the
	        // superclass.
	        switch (item.getItemId()) {
	            case R.id.action_share:
	                // Launch the Google+ share dialog with attribution to your app.
	                Intent shareIntent = new PlusShare.Builder(this)
	                        .setType("text/plain")
	                        .setText(text)
	                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.renvovia"))
	                        .getIntent();

	                startActivityForResult(shareIntent, 0);
	                return true;
	                
	            case R.id.action_rate:

	    
	            	 // Opens the store listing through the market scheme; if no installed app can
	            	 // handle it, startActivity throws and a toast is shown instead.
	            	 Intent intent = new Intent(Intent.ACTION_VIEW);
	                 intent.setData(Uri.parse("market://details?id=com.renvovia"));
	            	 try {
	            	 	startActivity(intent);
	            	 } catch (ActivityNotFoundException e) {
	            	 	Toast.makeText(getApplicationContext(), "No app store found", Toast.LENGTH_SHORT).show();
	            	 }
	            	
	                return true;
	                
	            default:
	                return super.onOptionsItemSelected(item);
	        }
	        
	    }
	
	
	   /**
	    * Handles a button whose tag is a numeric string: 1 replays the same game, 2 opens best
	    * times, and 3 only closes this screen; a missing or non-numeric tag makes parseInt throw.
	    */
	   public void loadActivity(View view) {

	    	
	    	String s = (String) view.getTag();
	    	
	    	// This local shadows the fact-index field, so the saved fact is not affected.
	    	int x = Integer.parseInt(s);
	    	
	    	Intent intent = null;
	    	
	    	// Each game code maps to its own activity; a code with no match leaves intent null, so
	    	// nothing starts but the screen still closes.
	    	if(x == 1) //play again
	    	{
	    		if(game == 1) {
		    		intent = new Intent(this, NewPhuTAriActivity.class);
		    	}
		    	if(game == 2)
		    	{
		    		intent = new Intent(this, ComplexNumbersActivity.class);
		    	}
		    	
		    	if(game == 4) {
		    		intent = new Intent (this, AlgebraActivity.class);
		    	}
		    	if(game == 7) {
		    		
		    		intent = new Intent (this, RadixActivity.class);
		    	}
		    	
		    	if(game == 8) {
		    		intent = new Intent(this, MoleculeActivity.class);
		    	}
		    	
		    	if(game == 9) {
		    		intent = new Intent(this, ModActivity.class);
		    	}
		    	
		    	
		    	if(game == 10){
		    		intent = new Intent (this, SliderActivity.class);
		    	}
		    	
		    	if(game == 11) {
		    		intent = new Intent (this, TDSliderActivity.class);
		    	}
		    	
		    	if(game == 12) {
		    		intent = new Intent(this, ColorSwitchActivity.class);
		    	}
		    	
		    	if(game == 13){
		    		intent = new Intent (this, HearSeeActivity.class);
		    	}
		    	
		    	if(game == 14) {
		    		intent = new Intent (this, UnityActivity.class);
		    	}
		    	
		    	if(game == 15)
		    	{
		    		intent = new Intent(this, BasicActivity.class);
		    	}
		    	
		    	if(game == 16)
		    	{
		    		intent = new Intent(this, BucketActivity.class);
		    	}
	    	}
	    	
	    	else if (x == 2) //best times
	    	{
	    		
	    		// Best times receives the game code, plus the cell string when the game is
	    		// PhuTAri.
	    		intent = new Intent(this, BestTimesActivity.class);
		    	
		    	if(game == 1) {
		    		
		    		intent.putExtra("cellstring", cellstring);
		    		intent.putExtra("game", 1);
		    		
		    	}
		    	
		    	else {
		    		
		    		intent.putExtra("game", game);
		    	}
	    		
	    		
	    	}
	    	
	    	
	    	
	    	// Guards against a code that matched no target.
	    	if(intent != null) {
	    		startActivity(intent);
	    	}
	    	
	    	// Tags 1 and 3 finish this screen, so back does not return to it after a replay; tag 2
	    	// keeps it, so leaving best times returns to these results.
	    	if(x == 1 || x == 3) //close this screen
	    	{
	    	finish();
	    	}
	    	
	    }

	@Override
	public void onSignInFailed() {
		
	}

	@Override
	public void onSignInSucceeded() {
		
		// The toast appears before the calls below are made.
		Toast.makeText(getApplicationContext(), "Syncing with leaderboards...", Toast.LENGTH_SHORT).show();
		
		// Each game code submits the time to its own leaderboard and, when penalty is 0, unlocks
		// its own achievement; codes with no branch submit nothing.
		if(game == 1) {
			
			// PhuTAri has one leaderboard per cell count; a count other than 2, 3 or 4 submits no
			// score, though the zero-penalty achievement below can still unlock.
			if(number_of_cells == 2) {
				
				// The time is submitted as the raw long score, in the same units received from the
				// Intent.
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.phutari_2_cell_hard_leaderboard), time);
				
			}
			
else if(number_of_cells == 3) {
				
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.phutari_3_cell_hard_leaderboard), time);
				
			}
			
			else if (number_of_cells == 4) {
				
                                Games.Leaderboards.submitScore(getApiClient(),getString(R.string.phutari_4_cell_hard_leaderboard), time);
                                
			}
			
			// Zero penalty means no mistakes, which is the condition for the perfect-game
			// achievement.
			if(penalty == 0) {
				
				Games.Achievements.unlock(getApiClient(), getString(R.string.perfect_phutari_game));
				
			}
			
			
			
		}
		
		
		else if(game == 4) {
			
			// Chromation uses the same pattern: one leaderboard for every round, then the
			// perfect-game check.
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.chromation_leaderboard), time);
			
			if(penalty == 0) {
				
				Games.Achievements.unlock(getApiClient(), getString(R.string.perfect_chromation_game));
				
			}
			
			
		}
		
		
else if(game == 2) {
			
	
			
			Games.Leaderboards.submitScore(getApiClient(), getString(R.string.cnw_leaderboard), time);
			
			if(penalty == 0) {
				Games.Achievements.unlock(getApiClient(), getString(R.string.perfect_complex_number_workout));
			}
			
		}
else if(game == 7) {
	
	Games.Leaderboards.submitScore(getApiClient(), getString(R.string.radix_leaderboard), time);
	
	if(penalty == 0) {
		
		Games.Achievements.unlock(getApiClient(), getString(R.string.perfect_radix_workout));
		
	}
}

else if(game == 8) {
	
	Games.Leaderboards.submitScore(getApiClient(), getString(R.string.isometric_leaderboard), time);
	if(penalty == 0) {
		Games.Achievements.unlock(getApiClient(), getString(R.string.perfect_isometric_game));
	}
	
}

else if(game ==9 ) {
	
	Games.Leaderboards.submitScore(getApiClient(), getString(R.string.maw_leaderboard), time);
	if(penalty == 0) {
		
		Games.Achievements.unlock(getApiClient(), getString(R.string.perfect_modular_arithmetic_workout));
		
	}
}

else if(game == 10) {
	
	Games.Leaderboards.submitScore(getApiClient(), getString(R.string.slider_leaderboard), time);
	if(penalty == 0) {
		
		// For the slider the zero-penalty achievement is a solved-puzzle one rather than a
		// perfect-game one.
		Games.Achievements.unlock(getApiClient(), getString(R.string.slider_puzzle_solved));
		
	}
}

else if(game == 11) {
	
	Games.Leaderboards.submitScore(getApiClient(), getString(R.string.tdslider_leaderboard), time);
	
	if(penalty == 0) {
		
		// The 3-D slider likewise unlocks a solved-puzzle achievement on zero penalty.
		Games.Achievements.unlock(getApiClient(), getString(R.string.tdslider_puzzle_solved));
		
	}
}

else if (game == 12) {
	
	Games.Leaderboards.submitScore(getApiClient(), getString(R.string.colorswitch_leaderboard), time);
	
	if(penalty == 0) {
		
		Games.Achievements.unlock(getApiClient(), getString(R.string.perfect_colorswitch_game));
		
	}
	
}

else if (game == 13) {
	
	Games.Leaderboards.submitScore(getApiClient(), getString(R.string.arithmetiq_leaderboard), time);
	
	if(penalty == 0) {
		
		Games.Achievements.unlock(getApiClient(), getString(R.string.perfect_arithmetiq_game));
		
	}
}



else if (game == 14) {
	
	Games.Leaderboards.submitScore(getApiClient(), getString(R.string.unity_leaderboard), time);
	
	if(penalty == 0) {
		
		Games.Achievements.unlock(getApiClient(), getString(R.string.perfect_unity_game));
		
	}
	
}


else if (game == 15) {
	
	Games.Leaderboards.submitScore(getApiClient(), getString(R.string.basic_leaderboard), time);
	
	if(penalty == 0) {
		
		Games.Achievements.unlock(getApiClient(), getString(R.string.perfect_basic_workout));
		
	}
	
}

else if(game == 16) { //bucket
	
	
	// The water game submits its time like the others, and a zero penalty unlocks its completion
	// achievement.
	Games.Leaderboards.submitScore(getApiClient(), getString(R.string.water_leaderboard), time);
	
	if(penalty == 0) {
		
		Games.Achievements.unlock(getApiClient(), getString(R.string.completed_water_game));
		
		
		
		}
		
		
	}
		
	}
		
		
		
}
