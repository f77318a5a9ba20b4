/*
 * Shows a top-ten list for one of two games, chosen by the "game" intent extra (1 or absent for
 * the dot game, anything else for the streak game). It reads ranks 1 to 10 from that game's
 * preferences file and adds one centred bold row per rank to the parent layout.
 */
package com.renvovia;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvovia.phutariutilities.Screen;

public class BestScoresActivity extends Activity {
	
	int textSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bestscores);
		
    	ActionBar actionBar = getActionBar(); 
    	ColorDrawable cd = new ColorDrawable(Color.parseColor("#000000"));
    	actionBar.setBackgroundDrawable(cd);	
    	
		Intent intent = getIntent();
		// A missing extra counts as game 1.
		int whichGame = intent.getIntExtra("game",1);
		SharedPreferences best_scores;
		int screenSize = Screen.getSizeName(this);

    	switch (screenSize) {
        case Configuration.SCREENLAYOUT_SIZE_SMALL:  textSize = 25;
           break;
        case Configuration.SCREENLAYOUT_SIZE_NORMAL:  textSize = 30;
           break;
        case Configuration.SCREENLAYOUT_SIZE_LARGE:  textSize = 35;
           break;
        case Configuration.SCREENLAYOUT_SIZE_XLARGE:  textSize = 45;
           break;
        default: textSize = 25;
     }
    	
        TextView title = (TextView)findViewById(R.id.bestscores_text);
        title.setTextSize(textSize);

    	if (whichGame == 1) {
    		
    		best_scores = getSharedPreferences("BestScoresSubitizeFile", MODE_PRIVATE);
        	actionBar.setIcon(R.drawable.dots);
        	title.setText("My Top 10 Scores");

    		
    	} else  {
    		
    		best_scores = getSharedPreferences("BestScoresNavigatorFile", MODE_PRIVATE);
        	actionBar.setIcon(R.drawable.compass);
            actionBar.setTitle("Longest Streaks");    		
            title.setText("My Top 10 Streaks");
    	}
    	
    	LinearLayout parent = (LinearLayout)findViewById(R.id.parent);
    	
    	for (int i=1;i<=10;i++) {
    		 
    		// Ranks are stored under the keys "1" to "10"; a missing key reads as 0 and is shown
    		// as N/A.
    		int score = best_scores.getInt(String.valueOf(i), 0);

    		TextView tv = new TextView(this);

    		if (score != 0)
    		{
	    		tv.setText(Integer.toString(i) + ") " + Integer.toString(score)); 
    		}
    		else
    		{    			
	    		tv.setText(Integer.toString(i) + ") N/A");	
    		}
    		
    		tv.setTextColor(Color.WHITE);
    		// Integer arithmetic makes the rows two thirds of the title size, rounded down: 25
    		// gives 16 and 30 gives 20.
    		tv.setTextSize(textSize*2/3);
    		tv.setGravity(Gravity.CENTER);
    		tv.setTypeface(Typeface.DEFAULT_BOLD);

    		parent.addView(tv);   
    	}
	}
}
