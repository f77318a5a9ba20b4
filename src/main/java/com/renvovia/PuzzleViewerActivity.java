/*
 * Shows one puzzle at a time from a category picked by the launching intent, takes a numeric
 * answer from an on-screen keypad, and reveals hints and worked solutions. onCreate loads five
 * parallel string arrays for the category and a puzzle index, then showText draws that puzzle.
 * showHint and parseNumber move each puzzle through hint-shown and answer-shown states, and
 * onSaveInstanceState carries those states across recreation. Two SharedPreferences stores keep
 * which titles were viewed and how many puzzles were solved per category, and a newly counted
 * solve is pushed to Play Games when signed in. An interstitial ad is kept loading and is shown
 * when an answer is revealed or solved.
 */
package com.renvovia;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.games.Games;
import com.google.android.gms.plus.PlusShare;
import com.renvovia.phutariutilities.Screen;

/**
 * Extends BaseGameActivity for the sign-in state and API client used by isSignedIn and
 * getApiClient.
 */
public class PuzzleViewerActivity extends BaseGameActivity {

	ListView listView;
	
	String categoryName;
	
	/**
	 * Category number from the intent: 1 to 5 pick fixed puzzle sets, and any other value falls to
	 * the calculus set in onCreate.
	 */
	int category;
	
	/**
	 * Zero-based index into every puzzle array; the title bar shows it plus one.
	 */
	int puzzle;
	
	/**
	 * Solved count for this category, read from number_of_solved_puzzles under categoryName and
	 * written back after each newly counted solve.
	 */
	int solved_puzzles_count;
	
	/**
	 * textSize is passed to setTextSize in scaled pixels; screenSize holds a Configuration
	 * screen-layout size constant.
	 */
	int textSize, screenSize;
	
	/**
	 * Together these give a three-step sequence per puzzle: neither flag, hint only, then answer
	 * shown. Navigation resets both, and both are saved across recreation.
	 */
	boolean hintShown = false;
	boolean answerShown = false;
	
	
	/**
	 * Each array is indexed by puzzle. Next navigation is bounded only by titles.length, so the
	 * other arrays need at least as many entries.
	 */
	String[] titles, solutions, answers, questions, hints;
	
	/**
	 * Shared by all categories, holding one int per categoryName key.
	 */
	SharedPreferences number_of_solved_puzzles;
	
	/**
	 * Per-category store whose keys are puzzle titles; an entry means the puzzle was viewed or
	 * solved, so titles serve as ids within a category.
	 */
	SharedPreferences solved_puzzles;
	
	Animation hintAnimation;
	
	InterstitialAd mInterstitialAd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.puzzleviewer);
		ActionBar actionBar = getActionBar();
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#000000"));
		actionBar.setBackgroundDrawable(cd);

		// A fresh ad is requested up front and again whenever one is closed, so a later reveal or
		// solve has an ad to show if the load has finished.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		requestNewInterstitial();
		mInterstitialAd.setAdListener(new AdListener() {
	        @Override
	        public void onAdClosed() {
	            requestNewInterstitial();
	        }
	    });

		screenSize = Screen.getSizeName(this);
		// define textSize and keypad button size based on screen size
		int viewSize;
		switch (screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			textSize = 12;
			viewSize = 25;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			textSize = 15;
			viewSize = 35;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE: 
			textSize = 18;
			viewSize = 55;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			textSize = 21;
			viewSize = 70;
			break;
		default:
			textSize = 10;
			viewSize = 35;
		}
		// change keypad height and width based on screen size
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(displayMetrics);
		// viewSize is in dp and is converted to pixels here: 35 dp at density 2.0 rounds to 70 px.
		// Width and height are equal, so every key is square.
		int width = Math.round(viewSize * displayMetrics.density);
		int height = Math.round(viewSize * displayMetrics.density);
		// All fourteen keypad and hint buttons get the same text size and square size; each must
		// exist in the puzzleviewer layout with layout params.
		Button[] buttons = {(Button) findViewById(R.id.number0), (Button) findViewById(R.id.number1), 
				(Button) findViewById(R.id.number2), (Button) findViewById(R.id.number3), 
				(Button) findViewById(R.id.number4), (Button) findViewById(R.id.number5),
				(Button) findViewById(R.id.number6), (Button) findViewById(R.id.number7), 
				(Button) findViewById(R.id.number8), (Button) findViewById(R.id.number9),
				(Button) findViewById(R.id.back), (Button) findViewById(R.id.decimal),
				(Button) findViewById(R.id.clear), (Button) findViewById(R.id.hintButton)};
		for (Button b: buttons) {
			b.setTextSize(textSize);
			ViewGroup.LayoutParams params = b.getLayoutParams();
			params.height = height;
			params.width = width;
			b.setLayoutParams(params);
		}
		
		Intent intent = getIntent();
		// A missing extra defaults to category 1.
		category = intent.getIntExtra("category", 1);
		number_of_solved_puzzles = getSharedPreferences("NumberOfPuzzlesSolvedFile",
				Context.MODE_PRIVATE);
		
		// Each branch loads the five arrays, the viewed-titles file and the stored count under the
		// same categoryName key that parseNumber later writes.
		switch(category) {
		case 1 : 
			actionBar.setIcon(R.drawable.sphere);
			solutions = getResources().getStringArray(R.array.GeometryPuzzleSolutions);
			answers = getResources().getStringArray(R.array.GeometryPuzzleAnswers);
			titles = getResources().getStringArray(R.array.GeometryPuzzleTitles);
			questions = getResources().getStringArray(R.array.GeometryPuzzleQuestions);
			hints = getResources().getStringArray(R.array.GeometryPuzzleHints);
			solved_puzzles = getSharedPreferences("GeometryPuzzlesSolvedFile",
					Context.MODE_PRIVATE); 
			solved_puzzles_count = number_of_solved_puzzles.getInt("geometry", 0);
			categoryName = "geometry";
			break;
		case 2 : 
			actionBar.setIcon(R.drawable.physicsicon);
			solutions = getResources().getStringArray(R.array.PhysicsPuzzleSolutions);
			answers = getResources().getStringArray(R.array.PhysicsPuzzleAnswers);
			titles = getResources().getStringArray(R.array.PhysicsPuzzleTitles);
			questions = getResources().getStringArray(R.array.PhysicsPuzzleQuestions);
			hints = getResources().getStringArray(R.array.PhysicsPuzzleHints);
			solved_puzzles = getSharedPreferences("PhysicsPuzzlesSolvedFile",
					Context.MODE_PRIVATE); 
			solved_puzzles_count = number_of_solved_puzzles.getInt("physics", 0);
			categoryName = "physics";
			break;
		case 3 : 
			actionBar.setIcon(R.drawable.dice);
			solutions = getResources().getStringArray(R.array.ProbabilityPuzzleSolutions);
			answers = getResources().getStringArray(R.array.ProbabilityPuzzleAnswers);
			titles = getResources().getStringArray(R.array.ProbabilityPuzzleTitles);
			questions = getResources().getStringArray(R.array.ProbabilityPuzzleQuestions);
			hints = getResources().getStringArray(R.array.ProbabilityPuzzleHints);
			solved_puzzles = getSharedPreferences("ProbabilityPuzzlesSolvedFile",
					Context.MODE_PRIVATE); 
			solved_puzzles_count = number_of_solved_puzzles.getInt("probability", 0);
			categoryName = "probability";
			break;
		case 4 : 
			actionBar.setIcon(R.drawable.alg);
			solutions = getResources().getStringArray(R.array.AlgebraPuzzleSolutions);
			answers = getResources().getStringArray(R.array.AlgebraPuzzleAnswers);
			titles = getResources().getStringArray(R.array.AlgebraPuzzleTitles);
			questions = getResources().getStringArray(R.array.AlgebraPuzzleQuestions);
			hints = getResources().getStringArray(R.array.AlgebraPuzzleHints);
			solved_puzzles = getSharedPreferences("AlgebraPuzzlesSolvedFile",
					Context.MODE_PRIVATE); 
			solved_puzzles_count = number_of_solved_puzzles.getInt("algebra", 0);
			categoryName = "algebra";
			break;
		case 5 : 
			actionBar.setIcon(R.drawable.sigma);
			solutions = getResources().getStringArray(R.array.SSSolutions);
			answers = getResources().getStringArray(R.array.SSAnswers);
			titles = getResources().getStringArray(R.array.SSTitles);
			questions = getResources().getStringArray(R.array.SSQuestions);
			hints = getResources().getStringArray(R.array.SSHints);
			solved_puzzles = getSharedPreferences("SSPuzzlesSolvedFile",
					Context.MODE_PRIVATE); 
			solved_puzzles_count = number_of_solved_puzzles.getInt("ss", 0);
			categoryName = "ss";
			break;
		default : 
			actionBar.setIcon(R.drawable.calculusicon);
			solutions = getResources().getStringArray(R.array.CalculusPuzzleSolutions);
			answers = getResources().getStringArray(R.array.CalculusPuzzleAnswers);
			titles = getResources().getStringArray(R.array.CalculusPuzzleTitles);
			questions = getResources().getStringArray(R.array.CalculusPuzzleQuestions);
			hints = getResources().getStringArray(R.array.CalculusPuzzleHints);
			solved_puzzles = getSharedPreferences("CalculusPuzzlesSolvedFile",
					Context.MODE_PRIVATE); 
			solved_puzzles_count = number_of_solved_puzzles.getInt("calculus", 0);
			categoryName = "calculus";
			break;
		}
		
		hintAnimation = AnimationUtils.loadAnimation(this, R.anim.dropanimation);
		
		// On recreation the index comes from the bundle rather than the intent. showText runs
		// first because it resets the hint view and button to the initial state, and then the
		// saved flags re-apply the hint or the solution on top.
		if (savedInstanceState != null) {
			puzzle = savedInstanceState.getInt("puzzle");
			showText(puzzle);
			hintShown = savedInstanceState.getBoolean("hintShown");
			answerShown = savedInstanceState.getBoolean("answerShown");
			TextView hint = (TextView) findViewById(R.id.PuzzleHint);
			// Hint only: redisplays the hint and relabels the button A, matching the state after
			// the first showHint press.
			if (hintShown == true && answerShown == false) {
				hint.setMovementMethod(LinkMovementMethod.getInstance());
				hint.setText(Html.fromHtml(hints[puzzle]));
				hint.setVisibility(View.VISIBLE);
				Button hintButton = (Button) findViewById(R.id.hintButton);
				hintButton.setText("A");
				
			} else if (answerShown == true) {
				// Answer revealed: the solution replaces the question text, and the keypad and
				// hint are hidden, as in showHint and parseNumber.
				TextView answerText = (TextView) findViewById(R.id.PuzzleQuestion);
				answerText.setMovementMethod(LinkMovementMethod.getInstance());
				answerText.setText(Html.fromHtml(solutions[puzzle]));
				answerText.setTextColor(0xffffffff);
				LinearLayout keypad = (LinearLayout) findViewById(R.id.keypad);
				keypad.setVisibility(View.GONE);
				hint.setVisibility(View.GONE);
			}
		} else {
			// A fresh start takes the index from the launching intent, defaulting to the first
			// puzzle.
			puzzle = intent.getIntExtra("puzzle", 0);
			showText(puzzle);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// These keys must match the ones read back in onCreate.
		savedInstanceState.putInt("puzzle", puzzle);
		savedInstanceState.putBoolean("hintShown", hintShown);
		savedInstanceState.putBoolean("answerShown", answerShown);
		super.onSaveInstanceState(savedInstanceState);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.puzzleviewer, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// result stays true for items handled here; other ids defer to the superclass.
		boolean result = true;
		switch (item.getItemId()) {
		case R.id.action_previous:
			// Presses at either end are ignored rather than wrapping. The flags are cleared before
			// showText so the new puzzle starts with the hint hidden and the keypad shown.
			if (puzzle > 0) {
				puzzle = puzzle - 1;
				hintShown = false;
				answerShown = false;
				showText(puzzle);
			}
			break;
		case R.id.action_next:
			if (puzzle < titles.length-1) {
				puzzle = puzzle + 1;
				hintShown = false;
				answerShown = false;
				showText(puzzle);
			}
			break;
		case R.id.action_share:
			// Shares the raw question string, which holds the markup that is otherwise rendered
			// through Html.fromHtml.
			Intent shareIntent = new PlusShare.Builder(this)
			.setType("text/plain").setText(questions[puzzle])
			.setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.renvovia"))
			.getIntent();
			startActivityForResult(shareIntent, 0);
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	// for showing stuff to the player
	
	public void showText(int puzzle) {
		// Resets every view to the unanswered state for the index passed in; the parameter shadows
		// the field.
		TextView title = (TextView) findViewById(R.id.PuzzleTitle);
		title.setText(titles[puzzle]);
		// The title is a third larger; integer arithmetic gives 20 for textSize 15 and 13 for the
		// default 10.
		title.setTextSize(4*textSize/3);
		TextView question = (TextView) findViewById(R.id.PuzzleQuestion);
		question.setMovementMethod(LinkMovementMethod.getInstance());
		question.setText(Html.fromHtml(questions[puzzle]));
		question.setTextSize(textSize);
		// Hiding the hint and relabelling the button H undo any hint state left by the previous
		// puzzle.
		TextView hint = (TextView) findViewById(R.id.PuzzleHint);
		hint.setVisibility(View.GONE);
		hint.setTextSize(textSize);
		Button hintButton = (Button) findViewById(R.id.hintButton);
		hintButton.setText("H");
		LinearLayout keypad = (LinearLayout) findViewById(R.id.keypad);
		keypad.setVisibility(View.VISIBLE);
		// Clears typed input so parseNumber starts from an empty answer.
		TextView answerText = (TextView) findViewById(R.id.AnswerText);
		answerText.setText("");
		// When the lookup yields the "k" default, the title bar shows only the position, e.g.
		// 3/20; otherwise it adds (Viewed).
		if (solved_puzzles.getString(titles[puzzle], "k") == "k") {
			setTitle(String.valueOf(puzzle+1) + "/" + String.valueOf(titles.length));
		} else {
			setTitle(String.valueOf(puzzle+1) + "/" + String.valueOf(titles.length) 
					+ " (Viewed)");
		}
	}
	
	// when "hint" button onscreen is pressed
	
	public void showHint(View v) {
		// The button label follows the state: H before the hint, A once the hint is shown, and
		// pressing A reveals the solution. Once the answer is shown, further presses do nothing.
		TextView hint = (TextView) findViewById(R.id.PuzzleHint);
		Button b = (Button) v;
		if (hintShown == false) {
			hint.setMovementMethod(LinkMovementMethod.getInstance());
			hint.setText(Html.fromHtml(hints[puzzle]));
			hint.setVisibility(View.VISIBLE);
			b.setText("A");
			hintShown = true;
			ScrollView sv = (ScrollView) findViewById(R.id.sv);
			sv.startAnimation(hintAnimation);
		} else if (answerShown == false) {
			// The ad is shown only if already loaded; otherwise the reveal goes ahead without one.
			if (mInterstitialAd.isLoaded()) {
			    mInterstitialAd.show();
			}
			answerShown = true;
			TextView answerText = (TextView) findViewById(R.id.PuzzleQuestion);
			answerText.setMovementMethod(LinkMovementMethod.getInstance());
			answerText.setText(Html.fromHtml(solutions[puzzle]));
			answerText.setTextColor(0xffffffff);
			LinearLayout keypad = (LinearLayout) findViewById(R.id.keypad);
			keypad.setVisibility(View.GONE);
			hint.setVisibility(View.GONE);
			// The title is stored so that showText marks the puzzle Viewed; the solved count is
			// left unchanged.
			SharedPreferences.Editor editor = solved_puzzles.edit();
			editor.putString(titles[puzzle], titles[puzzle]);
			editor.commit();
		}
	}
	
	// when numbers are pressed
	
	public void parseNumber(View v) {
		// Once the answer is shown, keypad input is ignored.
		if (answerShown == false) {
			String s = (String) v.getTag();
			// Each key's tag is a number string: 0 to 9 append that digit, 10 appends a decimal
			// point, 11 clears, and any larger value deletes the last character. For example, tags
			// 3, 10, 5 give 3.5. A non-numeric tag makes parseInt throw.
			int x = Integer.parseInt(s);
			TextView answer = (TextView) findViewById(R.id.AnswerText);
			if (x < 11) {
				if (x == 10) {
					answer.append(".");
				} else {
					answer.append(s);
				}
			} else {
				if (x == 11) {
					answer.setText("");
				} else {
					String text = answer.getText().toString();
					// Backspace on an empty answer does nothing.
					if (text.length() > 0) {
						answer.setText(text.substring(0, text.length()-1));
					}
				}
			}
			// The check runs after every key, so the puzzle is solved the moment the text equals
			// the stored answer exactly; 3.50 would not match an answer of 3.5.
			if (answer.getText().toString().equals(answers[puzzle]) == true) {
				if (mInterstitialAd.isLoaded()) {
				    mInterstitialAd.show();
				}
				answerShown = true;
				TextView answerText = (TextView) findViewById(R.id.PuzzleQuestion);
				answerText.setMovementMethod(LinkMovementMethod.getInstance());
				answerText.setText(Html.fromHtml(solutions[puzzle]));
				answerText.setTextColor(0xffffffff);
				LinearLayout keypad = (LinearLayout) findViewById(R.id.keypad);
				keypad.setVisibility(View.GONE);
				TextView hint = (TextView) findViewById(R.id.PuzzleHint);
				hint.setVisibility(View.GONE);
				// Replaces the position title with a Correct! suffix.
				setTitle(String.valueOf(puzzle+1) + "/" + String.valueOf(titles.length) 
						+ " Correct!");
				// The count is bumped and synced only when the title lookup yields the "k"
				// default; the title is stored below in either case.
				if (solved_puzzles.getString(titles[puzzle], "k") == "k") {
					solved_puzzles_count++;
					// The new count is saved under categoryName before any Games call, so it is
					// kept even when the player is not signed in.
					SharedPreferences.Editor numberEditor = number_of_solved_puzzles.edit();
					numberEditor.putInt(categoryName, solved_puzzles_count);
					numberEditor.commit();
					// Each listed category number unlocks its own achievement and submits the
					// running solved count, not a per-puzzle score, to its leaderboard. A category
					// number without a case submits nothing, but the toast still shows.
					if (isSignedIn()) {
						switch(category) {
						case 1: 
							Games.Achievements.unlock(getApiClient(),
									getString(R.string.geometry_puzzle_solved));
							Games.Leaderboards.submitScore(getApiClient(),
									getString(R.string.geometry_leaderboard), 
									solved_puzzles_count);
							break;
						case 2: 
							Games.Achievements.unlock(getApiClient(),
									getString(R.string.physics_puzzle_solved));
							Games.Leaderboards.submitScore(getApiClient(),
									getString(R.string.physics_leaderboard), 
									solved_puzzles_count);
							break;
						case 3: 
							Games.Achievements.unlock(getApiClient(),
									getString(R.string.probability_puzzle_solved));
							Games.Leaderboards.submitScore(getApiClient(),
									getString(R.string.probability_leaderboard), 
									solved_puzzles_count);
							break;
						case 4: 
							Games.Achievements.unlock(getApiClient(),
									getString(R.string.algebra_puzzle_solved));
							Games.Leaderboards.submitScore(getApiClient(),
									getString(R.string.algebra_leaderboard), 
									solved_puzzles_count);
							break;
						case 5: 
							Games.Achievements.unlock(getApiClient(),
									getString(R.string.ss_puzzle_solved));
							Games.Leaderboards.submitScore(getApiClient(),
									getString(R.string.ss_leaderboard), 
									solved_puzzles_count);
							break;
						case 6: 
							Games.Achievements.unlock(getApiClient(),
									getString(R.string.calculus_puzzle_solved));
							Games.Leaderboards.submitScore(getApiClient(),
									getString(R.string.calculus_leaderboard), 
									solved_puzzles_count);
							break;
						}
						Toast.makeText(getApplicationContext(), "Syncing with leaderboards...", 
								Toast.LENGTH_SHORT).show();
					}
				}
				// Stored after the count check, so that check sees whether the title was recorded
				// before this solve.
				SharedPreferences.Editor editor = solved_puzzles.edit();
				editor.putString(titles[puzzle], titles[puzzle]);
				editor.commit();
			}
		}
	}

	/**
	 * No action; solves skip the Games calls because isSignedIn is checked at each solve.
	 */
	@Override
	public void onSignInFailed() {
		
	}

	/**
	 * No action; a later solve sees isSignedIn and submits from there.
	 */
	@Override
	public void onSignInSucceeded() {
		
	}
	
	/**
	 * Builds a default request. Loading finishes later, which is why each show is gated on
	 * isLoaded.
	 */
	private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
	}
}
