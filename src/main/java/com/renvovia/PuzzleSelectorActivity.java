/*
 * Lists the puzzles of one category, chosen by the category extra: 1 to 5 pick a category, and any
 * other value means calculus. Each row shows a title and a shortened question, and titles stored
 * in the category's solved-puzzles preferences are drawn dimmer. A random fun fact is shown, and
 * its index is saved so that the same fact returns after the activity is recreated. Tapping a row
 * opens PuzzleViewerActivity with the category and row position, and the menu offers help, sharing
 * and rating.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.plus.PlusShare;
import com.renvovia.phutariutilities.Screen;

import java.util.Random;

public class PuzzleSelectorActivity extends Activity {
	/** Gets category and gives view to PuzzleViewer when selected **/
	int category;

	ListView listView;
	Typeface smart_font;
	
	/**
	 * Index into the facts array of the fact on screen; onSaveInstanceState saves it.
	 */
	int x;
	
	/**
	 * Preferences keyed by puzzle title, with one file per category.
	 */
	SharedPreferences solved_puzzles;
	
	/**
	 * A per-category value handed to HelpActivity.
	 */
	int game;
	int textSize;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.puzzleselector);
		
		// Create ActionBar
		ActionBar actionBar = getActionBar();
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#000000"));
		actionBar.setBackgroundDrawable(cd);
		
		// Look up the AdView as a resource and load a request.
		AdView adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		
		// This code will determine the length of the teaser snippet
		int size = Screen.getSizeName(this);
		int teaserLength = 50;
		switch(size){
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			textSize = 18;
			teaserLength = 30;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			textSize = 22;
			teaserLength = 60;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			textSize = 25;
			teaserLength = 120;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			textSize = 30;
			teaserLength = 130;
			break;
		default:
			textSize = 18;
		}
		
		Intent intent = getIntent();
		// A missing extra falls back to category 1, geometry.
		category = intent.getIntExtra("category", 1);
		String fileRoot;

		String[] facts;
		String[] titles;
		String[] questions;
		
		// Choose a category!
		if(category == 1){
			game = 3;
			actionBar.setIcon(R.drawable.sphere);
			actionBar.setTitle("Geometry Puzzles");
			facts = getResources().getStringArray(R.array.geometryfunfacts);
			titles = getResources().getStringArray(R.array.GeometryPuzzleTitles);
			questions = getResources().getStringArray(R.array.GeometryPuzzleQuestions);
			// tells what to put as prefix for file name
			fileRoot = "Geometry";
			// get dictionary for the file
			solved_puzzles = getSharedPreferences(fileRoot+"PuzzlesSolvedFile", 0);
		}
		else if (category == 2){

			game = 5;
			actionBar.setIcon(R.drawable.physicsicon);
			actionBar.setTitle("Physics Puzzles");
			facts = getResources().getStringArray(R.array.physicsfunfacts);
			titles = getResources().getStringArray(R.array.PhysicsPuzzleTitles);
			questions = getResources().getStringArray(R.array.PhysicsPuzzleQuestions);
			fileRoot = "Physics";
			solved_puzzles = getSharedPreferences(fileRoot+"PuzzlesSolvedFile", 0);
		}
		else if (category == 3){
			// probability
			game = 6;
			actionBar.setIcon(R.drawable.dice);
			actionBar.setTitle("Probability Puzzles");
			facts = getResources().getStringArray(R.array.probabilityfunfacts);
			titles = getResources().getStringArray(R.array.ProbabilityPuzzleTitles);
			questions = getResources().getStringArray(R.array.ProbabilityPuzzleQuestions);
			fileRoot = "Probability";
			solved_puzzles = getSharedPreferences(fileRoot+"PuzzlesSolvedFile", 0);
		}
		else if(category == 4){
			game = 10;
			actionBar.setIcon(R.drawable.alg);
			actionBar.setTitle("Algebra Puzzles");
			facts = getResources().getStringArray(R.array.algebrafunfacts);
			titles = getResources().getStringArray(R.array.AlgebraPuzzleTitles);
			questions = getResources().getStringArray(R.array.AlgebraPuzzleQuestions);
			fileRoot = "Algebra";
			solved_puzzles = getSharedPreferences(fileRoot+"PuzzlesSolvedFile", 0);
		}
		else if (category == 5){
			game = 11;
			actionBar.setIcon(R.drawable.sigma);
			actionBar.setTitle("S & S Puzzles");
			facts = getResources().getStringArray(R.array.ssfunfacts);
			titles = getResources().getStringArray(R.array.SSTitles);
			questions = getResources().getStringArray(R.array.SSQuestions);
			fileRoot = "SS";
			solved_puzzles = getSharedPreferences(fileRoot+"PuzzlesSolvedFile", 0);
		}
		else{
			game = 20;
			actionBar.setIcon(R.drawable.calculusicon);
			actionBar.setTitle("Calculus Puzzles");
			facts = getResources().getStringArray(R.array.calculusfunfacts);
			titles = getResources().getStringArray(R.array.CalculusPuzzleTitles);
			questions = getResources().getStringArray(R.array.CalculusPuzzleQuestions);
			fileRoot = "Calculus";
			solved_puzzles = getSharedPreferences(fileRoot+"PuzzlesSolvedFile", 0);
		}
		// Grab a random fact
		Random rand = new Random();
		// A restored state reuses the saved fact index; otherwise a random index within the facts
		// array is picked.
		if(savedInstanceState!=null)
			x = savedInstanceState.getInt("whichfact");
		else
			x = rand.nextInt(facts.length);
		TextView ffTV = (TextView) findViewById(R.id.fftext);
		ffTV.setMovementMethod(LinkMovementMethod.getInstance());
		// Facts are HTML, and the movement method lets links inside them be followed.
		ffTV.setText(Html.fromHtml(facts[x]));
		ffTV.setTextColor(Color.WHITE);

		smart_font = Typeface.createFromAsset(getAssets(), "smart.ttf");

		listView = (ListView) this.findViewById(R.id.list);
		// Final copies let the anonymous adapter and listener read these arrays.
		final String[] listTitles = titles;
		final String[] listQuestions = questions;
		final int maxTeaserLength=teaserLength;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_2, android.R.id.text1,titles){

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// Let the super method do its thing
				View view = super.getView(position, convertView, parent);


				// Here we do our "customization"
				TextView text1 = (TextView) view.findViewById(android.R.id.text1);
				TextView text2 = (TextView) view.findViewById(android.R.id.text2);

				
				// getString returns the default "k" for a title that was never stored, and the
				// check below relies on that default.
				String x= PuzzleSelectorActivity.this.solved_puzzles.getString(listTitles[position], "k");

				// Unsolved puzzles are shown brighter than solved ones
				if(x== "k"){
					text1.setTextColor(Color.parseColor("#ddffff00"));
					text2.setTextColor(Color.LTGRAY);
				}
				else{
					text1.setTextColor(Color.parseColor("#666600"));
					text2.setTextColor(Color.GRAY);
				}
				
				// Here we customize the size depending on screen size
				text1.setTextSize(textSize*5/6);

				// set titles in first TextView
				text1.setText(listTitles[position]);
				// Questions shorter than the limit are shown in full. Otherwise the first maxTeaserLength-1
				// characters are kept and "..." is appended; for example, a limit of 30 keeps 29
				// characters.
				text2.setText(Html.fromHtml(listQuestions[position].length() < maxTeaserLength ? listQuestions[position] : listQuestions[position].substring(0, maxTeaserLength-1) + "..."));
				
			
				return view;
			}
		};
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Launch activity to view detailed info
				// Pass information in Extras Bundle
				
				Intent intent = new Intent(PuzzleSelectorActivity.this, PuzzleViewerActivity.class);
				// The row position is also the index into this category's title and question
				// arrays.
				intent.putExtra("category", category);
				intent.putExtra("puzzle", position);

				// start the detail activity
				startActivity(intent);
			}
		});

	}

	@Override 
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Keeps the shown fact across recreation, such as a rotation.
		savedInstanceState.putInt("whichfact", x);
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(savedInstanceState);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.puzzleselector, menu);

	
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.action_help:
			Intent helpIntent = new Intent(this, HelpActivity.class);
			// Passes this category's game value to HelpActivity.
			helpIntent.putExtra("game", game);

			startActivity(helpIntent);
			break;
		case R.id.action_share:
			// Shares plain text with the app's store page as the content address.
			Intent shareIntent = new PlusShare.Builder(this)
			.setType("text/plain")
			.setText("")
			.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.renvovia"))
			.getIntent();

			startActivityForResult(shareIntent, 0);
			break;
		case R.id.action_rate:  
			final String appPackageName = "com.renvovia"; 
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=" + appPackageName));
			// If no app handles the store link, a short toast is shown instead.
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), "No app store found", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			// Other menu items get the default handling.
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}


}
