package com.renvovia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovia.phutariutilities.CheckTopTen;
import com.renvovia.phutariutilities.PhutariSound;
import com.renvovia.phutariutilities.Screen;
import com.renvovia.phutariutilities.StopWatch;

import java.util.Random;

/**
 * Colour-algebra game. Each round shows four colour cells, where the fourth is the XOR of the
 * first three. One cell is hidden, and the player picks the colour that restores the rule.
 */
public class AlgebraActivity extends Activity {

	// Create the animation objects
	Animation buttonPressAnimation;
	Animation fadeInOutAnimation;

	// Create objects needed for sounds
	SoundPool soundPool;
	Context context;
	int[] sounds;
	SharedPreferences soundsetting;
	Boolean sound;

	// These arrays will contain the buttons and elements of the result
	TextView[] buttons;
	TextView[] operandViews;
	TextView[] operatorViews;
	int[] backgrounds;
	// These will be the operands and the hidden position.
	int[] operands;
	int hidden;
	int questionsLeft = 15;
	// set up stopwatch
	StopWatch sw;
	Chronometer mChronometer;
	
	int mistakes = 0;
	long totalms;
	Typeface numbers_font;

	boolean started = false;
	// Set when the last answer ends the game, so a tap before finish() cannot end it again.
	boolean ended = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.algebra);

		mChronometer = (Chronometer) findViewById(R.id.chronometer);
		sw = new StopWatch();

		// Get screen size to save the button size before hand
		int textSize;
		int viewSize;
		// Higher size codes get larger text and cells. Any other code falls back to 20 and 40.
		switch (Screen.getSizeName(AlgebraActivity.this)) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			textSize = 13;
			viewSize = 35;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			textSize = 17;
			viewSize = 45;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			textSize = 20;
			viewSize = 70;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			textSize = 25;
			viewSize = 90;
			break;
		default:
			textSize = 20;
			viewSize = 40;
		}
		// Get the metrics to set the proper view sizes.
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);

		// This is the application context
		context = getApplicationContext();

		// Create and set up the sounds
		sounds = new int[5];
		// At most two sounds play at once.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
		sounds[0] = soundPool.load(context, R.raw.win, 1);
		sounds[1] = soundPool.load(context, R.raw.move, 1);
		sounds[2] = soundPool.load(context, R.raw.change, 1);
		sounds[3] = soundPool.load(context, R.raw.lose, 1);
		sounds[4] = soundPool.load(context, R.raw.start, 1);

		// Get setting for sound
		soundsetting = getSharedPreferences("sound", 0);
		sound = soundsetting.getBoolean("soundkey", true);

		// Show the number of remaining questions.
		TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
		questionsLeftTV.setText(String.valueOf(questionsLeft));

		// Set the text size of the push to start
		TextView pushTV = (TextView) findViewById(R.id.PushTV);
		pushTV.setTextSize(textSize * 2);

		// Load the animation objects
		buttonPressAnimation = AnimationUtils.loadAnimation(this,
				R.anim.buttonanimation);
		fadeInOutAnimation = AnimationUtils.loadAnimation(this,
				R.anim.fadeinandout);

		// Get the 8 buttons corresponding to colors.
		buttons = new TextView[8];
		buttons[0] = (TextView) findViewById(R.id.Black);
		buttons[1] = (TextView) findViewById(R.id.Blue);
		buttons[2] = (TextView) findViewById(R.id.Green);
		buttons[3] = (TextView) findViewById(R.id.Cyan);
		buttons[4] = (TextView) findViewById(R.id.Red);
		buttons[5] = (TextView) findViewById(R.id.Magenta);
		buttons[6] = (TextView) findViewById(R.id.Yellow);
		buttons[7] = (TextView) findViewById(R.id.White);

		// Set the text sizes for the buttons based on the screen size.
		for (TextView button : buttons) {
			button.setTextSize(textSize);
		}

		// Initialize the grid elements and their operators.
		operandViews = new TextView[4];
		operandViews[0] = (TextView) findViewById(R.id.operand1);
		operandViews[1] = (TextView) findViewById(R.id.operand2);
		operandViews[2] = (TextView) findViewById(R.id.operand3);
		operandViews[3] = (TextView) findViewById(R.id.operand4);
		operatorViews = new TextView[3];
		operatorViews[0] = (TextView) findViewById(R.id.operator1);
		operatorViews[1] = (TextView) findViewById(R.id.operator2);
		operatorViews[2] = (TextView) findViewById(R.id.operator3);

		// Get the width and height properly no matter the screen size.
		int width = Math.round(viewSize * metrics.density);
		// viewSize is scaled by density to get pixels, e.g. 45 at density 2.0 gives 90. Width
		// equals height, so operands and operators form an even grid.
		int height = Math.round(viewSize * metrics.density);

		// Set the sizes appropriately for the resolution
		for (TextView operand : operandViews) {
			operand.setTextSize(2 * textSize);

			// Set the width and height of the options for better display
			ViewGroup.LayoutParams params = operand.getLayoutParams();
			params.height = height;
			params.width = width;
			operand.setLayoutParams(params);
		}
		// Set the operators with the same width and height to make the grid
		// symmetric
		for (TextView operator : operatorViews) {
			operator.setTextSize(2 * textSize);
			ViewGroup.LayoutParams params = operator.getLayoutParams();
			params.height = height;
			params.width = width;
			operator.setLayoutParams(params);
		}

		// This order matches buttons. Index bits 4, 2 and 1 are red, green and blue, so black is
		// 0, white is 7 and XOR mixes them, e.g. blue 1 ^ green 2 = cyan 3. Operands are always 0
		// to 7 and index this array directly.
		backgrounds = new int[8];
		backgrounds[0] = R.drawable.rounded_black;
		backgrounds[1] = R.drawable.rounded_blue;
		backgrounds[2] = R.drawable.rounded_green;
		backgrounds[3] = R.drawable.rounded_cyan;
		backgrounds[4] = R.drawable.rounded_red;
		backgrounds[5] = R.drawable.rounded_magenta;
		backgrounds[6] = R.drawable.rounded_yellow;
		backgrounds[7] = R.drawable.rounded_white;

		operands = new int[4];

		// Try and use saves
		if (savedInstanceState != null) {
			// Only a started game is saved, so a missing "started" key leaves the start screen as
			// built above.
			started = savedInstanceState.getBoolean("started");
			if (started) {
				// Hide the push to start
				pushTV.setVisibility(View.GONE);
				// Load the icon
				ImageView mview = (ImageView) findViewById(R.id.icon);
				mview.setBackgroundResource(R.drawable.algebra);
				for (int i = 0; i < operatorViews.length; i++) {
					operatorViews[i].setVisibility(View.VISIBLE);
				}
				// Set the number of questions
				questionsLeft = savedInstanceState.getInt("questionsLeft");
				questionsLeftTV.setText(String.valueOf(questionsLeft));

				// Load the correct questions icons and properly set the
				// background for answers.
				operands[0] = savedInstanceState.getInt("operand0");
				operands[1] = savedInstanceState.getInt("operand1");
				operands[2] = savedInstanceState.getInt("operand2");
				operands[3] = savedInstanceState.getInt("operand3");
				hidden = savedInstanceState.getInt("hidden");
				// Only the visible cells get a colour. operands[hidden] may hold the last wrong
				// guess, but it is never shown and the next press replaces it.
				for (int i = 0; i < 4; i++) {
					if (i != hidden) {
						operandViews[i].setBackground(getResources()
								.getDrawable(backgrounds[operands[i]]));
					} else {
						operandViews[i].setText("?");
						operandViews[i].setTextColor(Color
								.parseColor("#ffa500"));
					}
				}
				mistakes = savedInstanceState.getInt("mistakes");

				mChronometer.setBase(savedInstanceState.getLong("baseTime"));
				mChronometer.start();

				// work with the stopwatch
				totalms = savedInstanceState.getLong("totalms");
				sw.start();
			}
		}
	}

	// Save the game state
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// save current activity state
		if (started) {
			// save current activity state
			savedInstanceState.putBoolean("started", started);
			savedInstanceState.putInt("questionsLeft", questionsLeft);
			savedInstanceState.putInt("mistakes", mistakes);
			savedInstanceState.putInt("operand0", operands[0]);
			savedInstanceState.putInt("operand1", operands[1]);
			savedInstanceState.putInt("operand2", operands[2]);
			savedInstanceState.putInt("operand3", operands[3]);
			savedInstanceState.putInt("hidden", hidden);
			// work with stopwatch
			savedInstanceState.putLong("baseTime", mChronometer.getBase());
			// The current stopwatch segment is folded into totalms here, and a fresh segment
			// starts here and in onCreate, so time adds up whether or not the screen is recreated.
			// The chronometer base is on the elapsedRealtime clock, so restoring it keeps the
			// displayed time continuous.
			sw.stop();
			totalms += sw.getElapsedTimeMillis();
			sw.setTimes();
			sw.start();
			savedInstanceState.putLong("totalms", totalms);
			// call superclass to save any view hierarchy
			super.onSaveInstanceState(savedInstanceState);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	// Sets up a new equation with one hidden operand
	public void newEquation() {
		// Reset all the operand views
		for (int i = 0; i < operandViews.length; i++) {
			// Clear the previous round first. The old hidden cell still shows "?" and the others a
			// colour background, and the new hidden index may differ.
			operandViews[i].setText("");
			operandViews[i].setBackgroundColor(Color.parseColor("#00000000"));
		}
		// Randomly set the first three operands, the last one must go according
		// to the other three.
		Random rand = new Random();
		// The fourth value becomes the XOR of these three, e.g. 1, 2 and 4 give 7. XOR can be
		// undone, so whichever cell is hidden has exactly one colour from 0 to 7 that satisfies
		// the rule, and every equation has a single answer.
		for (int i = 0; i < 3; i++) {
			operands[i] = rand.nextInt(8);
		}
		// Set the last operand
		operands[3] = operands[0] ^ operands[1] ^ operands[2];
		// Set the hidden value
		hidden = rand.nextInt(4);
		// Set the proper values for the displays.
		for (int i = 0; i < 4; i++) {
			if (i != hidden) {
				operandViews[i].setBackground(getResources().getDrawable(
						backgrounds[operands[i]]));
			} else {
				operandViews[i].setText("?");
				operandViews[i].setTextColor(Color.parseColor("#ffa500"));
			}
		}
	}

	/**
	 * The first press on any button only starts the game. Tags are read only once started is true.
	 */
	public void buttonpress(View view) {
		// if we haven't started yet, start the game.
		if (!started) {
			// Reload the icon
			((ImageView) findViewById(R.id.icon))
					.setBackgroundResource(R.drawable.algebra);
			// Take away the push to start
			((TextView) findViewById(R.id.PushTV)).setVisibility(View.GONE);
			// Set up the question count
			TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
			questionsLeftTV.setText(String.valueOf(questionsLeft));
			sw.start();
			mChronometer.setBase(SystemClock.elapsedRealtime());
			mChronometer.start();
			for (int i = 0; i < operatorViews.length; i++) {
				operatorViews[i].setVisibility(View.VISIBLE);
			}

			PhutariSound.playSound(context, sounds[4], soundPool, sound);
			newEquation();
			started = true;
		} else {
			view.startAnimation(buttonPressAnimation);
			// Obtain the tag associated with the view and convert to an
			// integer for the current selection.
			final String s = (String) view.getTag();
			// The view tag must be a digit string from 0 to 7, because it indexes buttons and
			// becomes the hidden operand. The guess overwrites operands[hidden], so a wrong guess
			// is simply replaced by the next one and the same hidden cell stays in play.
			int x = Integer.parseInt(s);

			// Change the value of the hidden spot.
			operands[hidden] = x;
			// Check if everything matches the expected row.
			if (operands[3] == (operands[0] ^ operands[1] ^ operands[2])) {
				// Check if this was the last question to end the game.
				if (questionsLeft > 1) {
					// questionsLeft is never decremented below 1. When the last question is
					// answered, the else branch ends the game instead.
					fadeInOutAnimation.setFillAfter(true);
					PhutariSound.playSound(context, sounds[4], soundPool, sound);
					questionsLeft--;
					// Set the updated value of the questions.
					TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
					questionsLeftTV.setText(String.valueOf(questionsLeft));
					// Start the next question
					newEquation();
				}
				else if (!ended) {
					ended = true;
					sw.stop();
					totalms += sw.getElapsedTimeMillis();
					// Each mistake adds 10000 to totalms before ranking, e.g. 3 mistakes add
					// 30000.
					totalms += (long) (mistakes * 10000);
					SharedPreferences best_times;
					best_times = this.getSharedPreferences("BestTimesChromationFile", 0);
					int rank = CheckTopTen.Compare(totalms, best_times);  
					Intent intent = new Intent(AlgebraActivity.this, FinishedActivity.class);
					intent.putExtra("penalty", mistakes);
					intent.putExtra("rank", rank);
					intent.putExtra("time",totalms);
					intent.putExtra("cellstring",14);
					intent.putExtra("number_of_cells",14);
					intent.putExtra("difficulty",14);
					intent.putExtra("game", 4);
					
					startActivity(intent);
					PhutariSound.playSound(context, sounds[0], soundPool,sound);  
					// finish() is delayed 1800 ms so the win sound can play before onDestroy
					// releases the SoundPool.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
					      @Override
					      public void run() {
					    	  AlgebraActivity.this.finish();
					      }
					    }, 1800);
				}

				// Mark the correct answer.
				buttons[x].setText(Html
						.fromHtml("<font color='green'>&#10004;</font>"));
				buttons[x].startAnimation(fadeInOutAnimation);
			} else {
				// Mark the incorrect answer.
				buttons[x].setText(Html
						.fromHtml("<font color='red'>&#10008;</font>"));
				buttons[x].startAnimation(fadeInOutAnimation);
				fadeInOutAnimation.setFillAfter(true);
				PhutariSound.playSound(context, sounds[3], soundPool, sound);
				mistakes++;

			}
		}
	}

}
