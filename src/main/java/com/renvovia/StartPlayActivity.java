/*
 * A category screen that shows one of six game-group layouts, chosen by the "mode" extra, and
 * routes taps on its views to games, help pages, puzzle lists and score screens. onCreate picks a
 * title text size from the screen size class, loads a custom font from assets, inflates the layout
 * for the mode and gives that layout's titles the size, a bold font and link handling. It also
 * loads the button animation that loadActivity later plays on each tapped view. loadActivity reads
 * the tapped view's numeric tag and maps it to a target activity plus extras; tag 21 first calls
 * checkSettings, which refreshes the stored cell count it forwards. The options-menu handler
 * covers a share item and a rate item.
 */
package com.renvovia;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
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

import com.google.android.gms.plus.PlusShare;
import com.renvovia.phutariutilities.Screen;

public class StartPlayActivity extends Activity  {

	/**
	 * Loaded in onCreate and replayed on each view passed to loadActivity, so loadActivity relies
	 * on onCreate having run first.
	 */
	Animation animation;
	SharedPreferences soundsetting;
	Boolean sound;

	/**
	 * Filled only by checkSettings from the preferences file; cellstring is then forwarded to the
	 * best-times screen.
	 */
	String diffstring;
	String cellstring;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// The action bar gets an opaque black background for every mode, before any layout is
		// chosen.
		final ActionBar actionBar = getActionBar();
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#000000"));
		actionBar.setBackgroundDrawable(cd);


		// Maps the screen size class to a title size in scaled pixels: small 11, normal 13, large
		// 17, extra large 23. Any other value, such as an undefined size, keeps the default 14.
		// For example, a normal phone yields 13, so every title below is drawn at 13sp.
		int size = Screen.getSizeName(this);
		int textsize = 14;
		switch(size){
		case Configuration.SCREENLAYOUT_SIZE_SMALL: 
			textsize = 11;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			textsize = 13;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE: 
			textsize = 17;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:  
			textsize = 23;
			break;
		}

		// Loaded once from the assets folder and shared by all title views of whichever layout is
		// chosen; the bold style is applied per view.
		Typeface titleFont = Typeface.createFromAsset(getAssets(),"smart.ttf");



		Intent intent = getIntent();

		// Mode selects the layout: 1 puzzle categories, 2 abstract, 3 intuitive, 4 logical, 5
		// numerical, 6 spatial. A missing extra defaults to 1.
		int puzzletype = intent.getIntExtra("mode", 1);

		if(puzzletype==1){

			// setContentView must come before the lookups, because findViewById only searches the
			// inflated layout. This is the only branch that sets title text from code: each string
			// resource is parsed as HTML, and LinkMovementMethod makes any links in it tappable.
			setContentView(R.layout.startpuzzles);
			actionBar.setIcon(R.drawable.puzzle);
			actionBar.setTitle("Choose The Category");

			TextView Algebratitle = (TextView) findViewById(R.id.AlgebraTitle);
			Algebratitle.setTextSize(textsize);
			Algebratitle.setTypeface(titleFont,Typeface.BOLD);
			Algebratitle.setMovementMethod(LinkMovementMethod.getInstance());
			Algebratitle.setText(Html.fromHtml(getString(R.string.AlgebraPuzzlesTitle)));

			TextView Geometrytitle = (TextView) findViewById(R.id.GeometryTitle);
			Geometrytitle.setTextSize(textsize);
			Geometrytitle.setTypeface(titleFont,Typeface.BOLD);
			Geometrytitle.setMovementMethod(LinkMovementMethod.getInstance());
			Geometrytitle.setText(Html.fromHtml(getString(R.string.GeometryTitle)));

			TextView Physicstitle = (TextView) findViewById(R.id.PhysicsTitle);
			Physicstitle.setTextSize(textsize);
			Physicstitle.setTypeface(titleFont,Typeface.BOLD);
			Physicstitle.setMovementMethod(LinkMovementMethod.getInstance());
			Physicstitle.setText(Html.fromHtml(getString(R.string.PhysicsTitle)));

			TextView Probabilitytitle = (TextView) findViewById(R.id.ProbabilityTitle);
			Probabilitytitle.setTextSize(textsize);
			Probabilitytitle.setTypeface(titleFont,Typeface.BOLD);
			Probabilitytitle.setMovementMethod(LinkMovementMethod.getInstance());
			Probabilitytitle.setText(Html.fromHtml(getString(R.string.ProbabilityTitle)));

			TextView SStitle = (TextView) findViewById(R.id.SSTitle);
			SStitle.setTextSize(textsize);
			SStitle.setTypeface(titleFont,Typeface.BOLD);
			SStitle.setMovementMethod(LinkMovementMethod.getInstance());
			SStitle.setText(Html.fromHtml(getString(R.string.SSTitle)));

			TextView Calculustitle = (TextView) findViewById(R.id.CalculusTitle);
			Calculustitle.setTextSize(textsize);
			Calculustitle.setTypeface(titleFont,Typeface.BOLD);
			Calculustitle.setMovementMethod(LinkMovementMethod.getInstance());
			Calculustitle.setText(Html.fromHtml(getString(R.string.CalculusTitle)));
		}
		else if(puzzletype==2){

			// In this and the following branches, only size, font and movement method are applied;
			// the title text itself comes from the layout.
			setContentView(R.layout.abstractgames);

			actionBar.setIcon(R.drawable.game);
			actionBar.setTitle("Abstract Games");

			TextView Algebratitle = (TextView) findViewById(R.id.AlgebraTitle);
			Algebratitle.setTextSize(textsize);
			Algebratitle.setTypeface(titleFont,Typeface.BOLD);
			Algebratitle.setMovementMethod(LinkMovementMethod.getInstance());

			TextView Unitytitle = (TextView) findViewById(R.id.UnityTitle);
			Unitytitle.setTextSize(textsize);
			Unitytitle.setTypeface(titleFont,Typeface.BOLD);
			Unitytitle.setMovementMethod(LinkMovementMethod.getInstance());
		}

		else if(puzzletype==3){

			setContentView(R.layout.intuitive);

			actionBar.setIcon(R.drawable.game);
			actionBar.setTitle("Intuitive Games");

			TextView ColorSwitchtitle = (TextView) findViewById(R.id.ColorSwitchTitle);
			ColorSwitchtitle.setTextSize(textsize);
			ColorSwitchtitle.setTypeface(titleFont,Typeface.BOLD);
			ColorSwitchtitle.setMovementMethod(LinkMovementMethod.getInstance());

			TextView HearSeetitle = (TextView) findViewById(R.id.HearSeeTitle);
			HearSeetitle.setTextSize(textsize);
			HearSeetitle.setTypeface(titleFont,Typeface.BOLD);
			HearSeetitle.setMovementMethod(LinkMovementMethod.getInstance());

			TextView Subitizetitle = (TextView) findViewById(R.id.SubitizeTitle);
			Subitizetitle.setTextSize(textsize);
			Subitizetitle.setTypeface(titleFont,Typeface.BOLD);
			Subitizetitle.setMovementMethod(LinkMovementMethod.getInstance());
		}
		else if(puzzletype==4){

			setContentView(R.layout.logical);

			actionBar.setIcon(R.drawable.game);
			actionBar.setTitle("Logical Games");

			TextView classictitle = (TextView) findViewById(R.id.ClassicTitle);
			classictitle.setTextSize(textsize);
			classictitle.setTypeface(titleFont,Typeface.BOLD);
			classictitle.setMovementMethod(LinkMovementMethod.getInstance());

			TextView Watertitle = (TextView) findViewById(R.id.WaterTitle);
			Watertitle.setTextSize(textsize);
			Watertitle.setTypeface(titleFont,Typeface.BOLD);
			Watertitle.setMovementMethod(LinkMovementMethod.getInstance());
		}
		else if(puzzletype==5){

			setContentView(R.layout.numerical);

			actionBar.setIcon(R.drawable.game);
			actionBar.setTitle("Numerical Games");

			TextView basictitle = (TextView) findViewById(R.id.BasicTitle);
			basictitle.setTextSize(textsize);
			basictitle.setTypeface(titleFont,Typeface.BOLD);
			basictitle.setMovementMethod(LinkMovementMethod.getInstance());

			TextView complextitle = (TextView) findViewById(R.id.ComplexTitle);
			complextitle.setTextSize(textsize);
			complextitle.setTypeface(titleFont,Typeface.BOLD);
			complextitle.setMovementMethod(LinkMovementMethod.getInstance());

			TextView modtitle = (TextView) findViewById(R.id.ModTitle);
			modtitle.setTextSize(textsize);
			modtitle.setTypeface(titleFont,Typeface.BOLD);
			modtitle.setMovementMethod(LinkMovementMethod.getInstance());

			TextView radixtitle = (TextView) findViewById(R.id.RadixTitle);
			radixtitle.setTextSize(textsize);
			radixtitle.setTypeface(titleFont,Typeface.BOLD);
			radixtitle.setMovementMethod(LinkMovementMethod.getInstance());

		}
		else if(puzzletype==6){

			setContentView(R.layout.spatial);

			actionBar.setIcon(R.drawable.game);
			actionBar.setTitle("Spatial Games");

			TextView slidertitle = (TextView) findViewById(R.id.SliderTitle);
			slidertitle.setTextSize(textsize);
			slidertitle.setTypeface(titleFont,Typeface.BOLD);
			slidertitle.setMovementMethod(LinkMovementMethod.getInstance());

			TextView tdslidertitle = (TextView) findViewById(R.id.TDSliderTitle);
			tdslidertitle.setTextSize(textsize);
			tdslidertitle.setTypeface(titleFont,Typeface.BOLD);
			tdslidertitle.setMovementMethod(LinkMovementMethod.getInstance());

			TextView moleculetitle = (TextView) findViewById(R.id.MoleculeTitle);
			moleculetitle.setTextSize(textsize);
			moleculetitle.setTypeface(titleFont,Typeface.BOLD);
			moleculetitle.setMovementMethod(LinkMovementMethod.getInstance());

			TextView navigatortitle = (TextView) findViewById(R.id.NavigatorTitle);
			navigatortitle.setTextSize(textsize);
			navigatortitle.setTypeface(titleFont,Typeface.BOLD);
			navigatortitle.setMovementMethod(LinkMovementMethod.getInstance());

		}



		// Loaded after the branches so it exists whatever the mode; loadActivity starts this same
		// instance on the tapped view.
		animation = AnimationUtils.loadAnimation(this, R.anim.buttonanimation);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflates the menu whose share and rate items are handled below; returning true lets the
		// menu be shown.
		getMenuInflater().inflate(R.menu.start2, menu);

		return true;
	}





	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Stays true for the two handled items, telling the framework the selection was consumed;
		// other ids get the superclass's answer.
		boolean result = true;

		switch (item.getItemId()) { 

		case R.id.action_share:{

			// Builds a share intent with empty text and the app's store page as its content URL,
			// then launches it with request code 0.
			Intent shareIntent = new PlusShare.Builder(this)
			.setType("text/plain")
			.setText("")
			.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.renvovia"))
			.getIntent();

			startActivityForResult(shareIntent, 0);

			break;
		}

		case R.id.action_rate:{

			// Uses the market scheme so an installed store app opens the app's page. If no
			// activity can handle it, the catch shows a short toast instead of letting the
			// exception end the activity.
			String appName = "com.renvovia";
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + appName));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), "No app store found", Toast.LENGTH_SHORT).show();
			}
			break;
		}

		default: 
			result = super.onOptionsItemSelected(item); 
			break; 

		} 
		return result;

	}


	/**
	 * The public void method taking a View matches the signature a layout's android:onClick
	 * attribute requires. The button animation plays first, then the view's tag is parsed as an
	 * integer; a null or non-numeric tag makes Integer.parseInt throw NumberFormatException. Each
	 * tag from 1 to 59 picks one target. HelpActivity gets a "game" number, PuzzleSelectorActivity
	 * a "category" number, and the best-times and best-scores screens their own "game" numbers.
	 * These sequences are separate: tag 4 opens help game 1, while tag 22 opens best times for
	 * game 4.
	 */
	public void loadActivity(View v) {
		v.startAnimation(animation);

		String tag =(String) v.getTag();
		int num = Integer.parseInt(tag);

		Intent intent = null;

		if(num==1){

			// The complex-numbers game is started with compete set to false; no other target here
			// receives that extra.
			intent = new Intent(this,ComplexNumbersActivity.class); 
			intent.putExtra("compete", false);

		}
		else if(num==3){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 2);		
		}
		else if(num==2){
			intent = new Intent(this,NewPhuTAriActivity.class); 

		}
		else if(num==4){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 1);		

		}
		else if(num==5){

			intent = new Intent(this,PuzzleSelectorActivity.class); 
			intent.putExtra("category", 1); 
		}
		else if(num==6){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 3);		

		}
		else if(num==7){
			intent = new Intent(this,AlgebraActivity.class); 
		}

		else if(num==8){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 4);		
		}
		else if(num==9){
			intent = new Intent(this,PuzzleSelectorActivity.class); 
			intent.putExtra("category", 2); 

		}
		else if(num==10){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 5);		
		}
		else if(num==11){
			intent = new Intent(this,PuzzleSelectorActivity.class); 
			intent.putExtra("category", 3); 

		}
		else if(num==12){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 6);		
		}
		else if(num==13){
			intent = new Intent(this,RadixActivity.class); 

		}
		else if(num==14){
			intent = new Intent(this,HelpActivity.class); 		
			intent.putExtra("game", 7);		

		}
		else if(num==15){
			intent = new Intent(this,MoleculeActivity.class); 

		}
		else if(num==16){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 8);		

		}
		else if(num==17){
			intent = new Intent(this,EquationActivity.class); 

		}
		else if(num==18){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 9);		

		}
		else if(num==19){
			intent = new Intent(this,PuzzleSelectorActivity.class); 
			intent.putExtra("category", 4); 

		}
		else if(num==20){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 10);		
		}
		else if(num==21){
			// checkSettings must run before the putExtra below, because it is what fills
			// cellstring from preferences. Without it, the extra would carry null or a value read
			// on an earlier tap.
			checkSettings();
			intent = new Intent(this,BestTimesActivity.class); 
			intent.putExtra("cellstring", cellstring);
			intent.putExtra("game", 1);
		}
		else if(num==22){
			intent = new Intent(this,BestTimesActivity.class); 
			intent.putExtra("game", 4);
		}
		else if(num==23){
			intent = new Intent(this,BestTimesActivity.class); 
			intent.putExtra("game", 8);
		}
		else if(num==24){
			intent = new Intent(this,BestTimesActivity.class); 
			intent.putExtra("game", 2);
		}
		else if(num==25){
			intent = new Intent(this,BestTimesActivity.class); 
			intent.putExtra("game", 7);
		}
		else if(num==26){
			intent = new Intent(this,PuzzleSelectorActivity.class); 
			intent.putExtra("category", 5); 

		}
		else if(num==27){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 11);		

		}
		else if(num==28){
			intent = new Intent(this,SubitizeActivity.class); 

		}
		else if(num==29){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 12);		

		}
		else if(num==30){
			intent = new Intent(this,BestScoresActivity.class); 
			intent.putExtra("game", 1);
		}
		else if(num==31){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 13);		

		}
		else if(num==32){
			intent = new Intent(this,NavigatorActivity.class); 

		}
		else if(num==33){
			intent = new Intent(this,BestScoresActivity.class); 
			intent.putExtra("game", 2);
		}
		else if(num==34){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 14);		

		}

		else if(num==35){
			intent = new Intent(this,ModActivity.class); 

		}
		else if(num==36){
			intent = new Intent(this,BestTimesActivity.class); 
			intent.putExtra("game", 9);
		}

		else if(num==37){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 15);		

		}

		else if(num==38){
			intent = new Intent(this,SliderActivity.class); 

		}
		else if(num==39){
			intent = new Intent(this,BestTimesActivity.class); 
			intent.putExtra("game", 10);
		}
		else if(num==40){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 16);		

		}
		else if(num==41){
			intent = new Intent(this,TDSliderActivity.class); 

		}
		else if(num==42){
			intent = new Intent(this,BestTimesActivity.class); 
			intent.putExtra("game", 11);
		}
		else if(num==43){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 17);		
		}
		else if(num==44){
			intent = new Intent(this,ColorSwitchActivity.class); 

		}
		else if(num==45){
			intent = new Intent(this,BestTimesActivity.class); 
			intent.putExtra("game", 12);
		}
		else if(num==46){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 18);		

		}
		else if(num==47){
			intent = new Intent(this,HearSeeActivity.class); 

		}
		else if(num==48){
			intent = new Intent(this,BestTimesActivity.class); 
			intent.putExtra("game", 13);
		}
		else if(num==49){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 19);		

		}
		else if(num==50){
			intent = new Intent(this,UnityActivity.class); 

		}
		else if(num==51){
			intent = new Intent(this,BestTimesActivity.class); 
			intent.putExtra("game", 14);
		}
		else if(num==52){
			intent = new Intent(this,PuzzleSelectorActivity.class); 
			intent.putExtra("category", 6); 

		}
		else if(num==53){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 20);		

		}
		else if(num==54){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 21);		

		}
		else if(num==55){
			intent = new Intent(this,BasicActivity.class); 

		}
		else if(num==56){
			intent = new Intent(this,BestTimesActivity.class); 
			intent.putExtra("game", 15);
		}
		else if(num==57){
			intent = new Intent(this,HelpActivity.class); 
			intent.putExtra("game", 22);		

		}
		else if(num==58){
			intent = new Intent(this,BucketActivity.class); 

		}
		else if(num==59){
			intent = new Intent(this,BestTimesActivity.class); 
			intent.putExtra("game", 16);
		}




		// Any tag outside 1 to 59 leaves intent null, so the tap only plays the animation.
		if(intent!=null){
			startActivity(intent);
		}


	}

	/**
	 * Reads the difficulty and cell-count strings from the private "MyPrefsFile" preferences,
	 * defaulting to "Easy" and "2 Cells" when absent. A stored difficulty other than exactly
	 * "Easy", "Medium" or "Hard" is reset to "Easy", both in the field and on disk. The comparison
	 * is case-sensitive, so a stored "easy" is reset too.
	 */
	private void checkSettings(){


		SharedPreferences settings = getSharedPreferences("MyPrefsFile", MODE_PRIVATE);
		diffstring = settings.getString("difficulty_string", "Easy");
		cellstring = settings.getString("number_of_cells_string", "2 Cells");

		if(!(diffstring.equals("Easy")||diffstring.equals("Medium")||diffstring.equals("Hard"))){
			diffstring = "Easy";

			SharedPreferences.Editor editor = settings.edit();
			editor.putString("difficulty_string", "Easy"); // value to store

			// commit writes synchronously before returning, so any later read of the same
			// preferences sees "Easy".
			editor.commit();
		}


	}

}
