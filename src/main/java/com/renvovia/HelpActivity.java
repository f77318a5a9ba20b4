/*
 * Shows scrollable HTML help text, with tappable links, for the game whose number arrives in the
 * intent's "game" extra, under a black action bar with an ad below. onCreate first shows the text
 * for game 1. When the framework prepares the options menu, onPrepareOptionsMenu swaps in the
 * chosen game's text and action bar icon. Selecting any menu item invalidates the menu, so the
 * same per-game setup runs again.
 */
package com.renvovia;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renvovia.phutariutilities.Screen;

public class HelpActivity extends Activity {
	
	/**
	 * Game number from the launching intent, defaulting to 1 when the extra is absent.
	 */
	int whichGame;
	int textSize;
 
    protected void onCreate(Bundle savedInstanceState) {
    	  super.onCreate(savedInstanceState);
    	    setContentView(R.layout.help);
    	    
    	    //action bar
    	    ActionBar actionBar = getActionBar();
		    // Opaque black background for the action bar.
		    ColorDrawable cd = new ColorDrawable(Color.parseColor("#000000"));
		    actionBar.setBackgroundDrawable(cd);
 
    		//ad
    		AdView adView = (AdView) this.findViewById(R.id.adView);
    		AdRequest adRequest = new AdRequest.Builder().build();
    		adView.loadAd(adRequest);
    		
    		
    		//setting correct size for device
    		int sizeName = Screen.getSizeName(this);
    		// Help text size per screen class; normal screens get the same 12 as small ones.
    		switch(sizeName)
    		{
    		case Configuration.SCREENLAYOUT_SIZE_SMALL:	  textSize = 12; break;
    		case Configuration.SCREENLAYOUT_SIZE_NORMAL: textSize = 12; break;
    		case Configuration.SCREENLAYOUT_SIZE_LARGE: textSize = 14; break;
    		case Configuration.SCREENLAYOUT_SIZE_XLARGE: textSize = 19; break;
    		default: textSize = 18;
    		}
    		
    		Intent myIntent = getIntent();
    		// Read once here; onPrepareOptionsMenu branches on it each time the menu is prepared.
    		whichGame = myIntent.getIntExtra("game", 1);
    		
		
    	    TextView textView = (TextView) findViewById(R.id.help_text);
    	    
    	    textView.setTextSize(textSize);
    	    textView.setMovementMethod(LinkMovementMethod.getInstance());
    	    // Placeholder text shown until onPrepareOptionsMenu replaces it with the chosen game's
    	    // help.
    	    textView.setText(Html.fromHtml(getString(R.string.helpPhuTAri)));
    	    
    	
    	  }
    
    //Initiate the menu
    public boolean onCreateOptionsMenu(Menu menu) {
		
    	// Adds no items but returns true so the menu counts as shown, which lets
    	// onPrepareOptionsMenu run and apply the per-game text.
    	return true;
    }
    
    //Shows the help text and icon for the selected game
    public boolean onPrepareOptionsMenu(Menu menu)
    {
	    // Size and link handling are set again before the text is replaced, matching onCreate.
	    TextView textView = (TextView) findViewById(R.id.help_text);
	    
  	    textView.setTextSize(textSize);
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		
		ImageView img = (ImageView) findViewById(R.id.image);
		// One branch per game number. Numbers without a branch, such as 9 or anything above 22,
		// keep whatever text and icon were already set.
		if(whichGame == 1)	{
			textView.setText(Html.fromHtml(getString(R.string.helpPhuTAri)));
			getActionBar().setIcon(R.drawable.phutari);
		}
		else if(whichGame == 2){
			textView.setText(Html.fromHtml(getString(R.string.helpCNW)));
			getActionBar().setIcon(R.drawable.fractal);
		}
		else if(whichGame == 3){
			textView.setText(Html.fromHtml(getString(R.string.helpGeometry)));
			getActionBar().setIcon(R.drawable.sphere);
		}
		else if(whichGame == 4){
			// Game 4 also darkens the scroll view background and fills the image view, which no
			// other branch sets.
			textView.setText(Html.fromHtml(getString(R.string.helpChromation)));
			ScrollView sv = (ScrollView) findViewById(R.id.sv1);
		    sv.setBackgroundColor(Color.parseColor("#333333"));
		    img.setImageResource(R.drawable.fano);
		    getActionBar().setIcon(R.drawable.algebra);
		}
		else if(whichGame == 5)	{
			textView.setText(Html.fromHtml(getString(R.string.helpPhysics)));
			getActionBar().setIcon(R.drawable.physicsicon);
		}
		else if(whichGame == 6){
			textView.setText(Html.fromHtml(getString(R.string.helpProbability)));
			getActionBar().setIcon(R.drawable.dice);
		}
		else if(whichGame == 7){
			textView.setText(Html.fromHtml(getString(R.string.helpRadix)));
			getActionBar().setIcon(R.drawable.binary);
		}
		else if(whichGame == 8){
			textView.setText(Html.fromHtml(getString(R.string.helpMolecule)));
			getActionBar().setIcon(R.drawable.molecule);
		}
		else if(whichGame == 10){
			textView.setText(Html.fromHtml(getString(R.string.helpAlgebra)));
			getActionBar().setIcon(R.drawable.alg);
		}
		else if(whichGame == 11){
			textView.setText(Html.fromHtml(getString(R.string.helpSS)));
			getActionBar().setIcon(R.drawable.sigma);
		}
		else if(whichGame == 12){
			textView.setText(Html.fromHtml(getString(R.string.helpSubitize)));
			getActionBar().setIcon(R.drawable.dots);
		}
		else if(whichGame == 13){
			textView.setText(Html.fromHtml(getString(R.string.helpNavigator)));
			getActionBar().setIcon(R.drawable.compass);
		}
		else if(whichGame == 14){
			textView.setText(Html.fromHtml(getString(R.string.helpMod)));
			getActionBar().setIcon(R.drawable.mod);
		}
		else if(whichGame == 15){
			textView.setText(Html.fromHtml(getString(R.string.helpSlider)));
			getActionBar().setIcon(R.drawable.constants);
		}
		else if(whichGame == 16){
			textView.setText(Html.fromHtml(getString(R.string.helpTDSlider)));
			getActionBar().setIcon(R.drawable.cube);
		}
		else if(whichGame == 17){
			textView.setText(Html.fromHtml(getString(R.string.helpColorSwitch)));
			getActionBar().setIcon(R.drawable.arithmetic);
		}
		else if(whichGame == 18){
			textView.setText(Html.fromHtml(getString(R.string.helpHearSee)));
			getActionBar().setIcon(R.drawable.audio);
		}
		else if(whichGame == 19)	{
			textView.setText(Html.fromHtml(getString(R.string.helpUnity)));
			getActionBar().setIcon(R.drawable.unity);
		}
		else if(whichGame == 20){
			textView.setText(Html.fromHtml(getString(R.string.helpCalculus)));
			getActionBar().setIcon(R.drawable.calculusicon);
		}
		else if(whichGame == 21){
			textView.setText(Html.fromHtml(getString(R.string.helpBasic)));
			getActionBar().setIcon(R.drawable.numbers);
		}
		else if(whichGame == 22){
			textView.setText(Html.fromHtml(getString(R.string.helpWater)));
			getActionBar().setIcon(R.drawable.water);
		}
        return true;
    }
    
    //Controls what happens when a menu option is selected
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Invalidating makes the framework call onPrepareOptionsMenu again, which re-applies the
		// selected game's text and icon.
		invalidateOptionsMenu();
		
		
	     // Passes the item on to the default handling.
	     return super.onOptionsItemSelected(item);
	}
}
