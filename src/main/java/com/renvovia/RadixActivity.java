package com.renvovia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.TextView;

import com.renvovia.phutariutilities.CheckTopTen;
import com.renvovia.phutariutilities.PhutariSound;
import com.renvovia.phutariutilities.Screen;
import com.renvovia.phutariutilities.StopWatch;

import java.util.Random;

/**
 * Ten-question quiz adding two numbers, each shown in a random radix. Time runs from the first
 * tap, and each wrong answer adds a penalty when the game ends.
 */
public class RadixActivity extends Activity {

	Boolean sound;
	SharedPreferences soundsetting;

	Context context;
	int sounds[];
	SoundPool soundPool;
	Animation animation;

	TextView questionLeft;
	TextView symbol;
	TextView questionRight;
	TextView buttons[];

	int questionsLeft;
	int answerSpot;
	int answer;
	String nString, mString;
	String possibleAnswers[];
	boolean started = false;
	// Set when the last answer ends the game, so a tap before finish() cannot end it again.
	boolean ended = false;
	int mistakes = 0;

	TextView tabs[];
	long totalms = 0;

	StopWatch sw;
	Chronometer mChronometer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.multiplechoice);

		// Initialize variables
		int textSize = 0;
		int screenSize = Screen.getSizeName(this);

		// Undefined or unknown size classes fall to the default. Question text is drawn at 3x this
		// size and the buttons at 2x.
		switch (screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			textSize = 17;
			break;
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			textSize = 11;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			textSize = 13;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			textSize = 25;
			break;
		default:
			textSize = 18;
		}

		questionsLeft = 10;
		sw = new StopWatch();
		mChronometer = (Chronometer) findViewById(R.id.chronometer);
		possibleAnswers = new String[4];

		// Initialize sound
		context = getApplicationContext();
		sounds = new int[5];
		// At most two sounds play at once. Slots in sounds[]: 0 win, 1 move, 2 change, 3 lose, 4
		// start.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
		sounds[0] = soundPool.load(context, R.raw.win, 1);
		sounds[1] = soundPool.load(context, R.raw.move, 1);
		sounds[2] = soundPool.load(context, R.raw.change, 1);
		sounds[3] = soundPool.load(context, R.raw.lose, 1);
		sounds[4] = soundPool.load(context, R.raw.start, 1);

		// load values from the settings file and set the values
		soundsetting = getSharedPreferences("sound", 0);
		// Same file and key that the start menu's volume toggle writes. It defaults to on when
		// never set.
		sound = soundsetting.getBoolean("soundkey", true);

		// Load the button animation
		animation = AnimationUtils.loadAnimation(this, R.anim.buttonanimation);

		questionLeft = (TextView) findViewById(R.id.questionLeft);
		symbol = (TextView) findViewById(R.id.symbol);
		questionRight = (TextView) findViewById(R.id.questionRight);

		questionLeft.setTextSize(textSize * 3);
		questionRight.setTextSize(textSize * 3);
		symbol.setTextSize(textSize * 3);

		buttons = new TextView[4];
		buttons[0] = (TextView) findViewById(R.id.A);
		buttons[1] = (TextView) findViewById(R.id.B);
		buttons[2] = (TextView) findViewById(R.id.C);
		buttons[3] = (TextView) findViewById(R.id.D);

		tabs = new TextView[4];
		tabs[0] = (TextView) findViewById(R.id.tabA);
		tabs[1] = (TextView) findViewById(R.id.tabB);
		tabs[2] = (TextView) findViewById(R.id.tabC);
		tabs[3] = (TextView) findViewById(R.id.tabD);

		for (TextView b : buttons) {
			b.setTextSize(textSize * 2);
		}
		for (TextView b : tabs) {
			// ARGB colour with alpha 0x99, so the green is partly transparent.
			b.setBackgroundColor(Color.parseColor("#9900ff00"));
		}

		TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
		questionsLeftTV.setText(String.valueOf(questionsLeft));

		// If the app is restored from a rotation
		if (savedInstanceState != null) {

			// Missing key reads false, so a bundle saved before the game started restores a fresh
			// game.
			started = savedInstanceState.getBoolean("started");

			// if the game started before the rotation
			if (started) {

				// Reset the symbol
				symbol.setText("+");
				symbol.setTextColor(Color.RED);
				symbol.setVisibility(View.VISIBLE);

				questionsLeft = savedInstanceState.getInt("questionsLeft");
				questionsLeftTV.setText(String.valueOf(questionsLeft));

				nString = savedInstanceState.getString("questionLeft");
				mString = savedInstanceState.getString("questionRight");

				questionLeft.setText(Html.fromHtml(nString));
				questionRight.setText(Html.fromHtml(mString));

				possibleAnswers[0] = savedInstanceState
						.getString("possibleAnswers1");
				possibleAnswers[1] = savedInstanceState
						.getString("possibleAnswers2");
				possibleAnswers[2] = savedInstanceState
						.getString("possibleAnswers3");
				possibleAnswers[3] = savedInstanceState
						.getString("possibleAnswers4");

				answerSpot = savedInstanceState.getInt("answerSpot");

				for (int i = 0; i < buttons.length; i++) {
					buttons[i].setText(possibleAnswers[i]);
				}

				mistakes = savedInstanceState.getInt("mistakes");

				// The base is on the elapsedRealtime clock, so reusing it keeps the shown time
				// running across recreation.
				mChronometer.setBase(savedInstanceState.getLong("baseTime"));
				mChronometer.start();

				totalms = savedInstanceState.getLong("totalms");

				// Time before the rotation was already added to totalms on save, so the stopwatch
				// restarts from zero.
				sw.start();

			}

		}

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

		if (started) {

			// Save the current state
			savedInstanceState.putBoolean("started", started);

			savedInstanceState.putInt("questionsLeft", questionsLeft);

			savedInstanceState.putString("questionLeft", nString);
			savedInstanceState.putString("questionRight", mString);

			savedInstanceState.putString("possibleAnswers1", possibleAnswers[0]);
			savedInstanceState.putString("possibleAnswers2", possibleAnswers[1]);
			savedInstanceState.putString("possibleAnswers3", possibleAnswers[2]);
			savedInstanceState.putString("possibleAnswers4", possibleAnswers[3]);

			savedInstanceState.putInt("answerSpot", answerSpot);

			savedInstanceState.putInt("mistakes", mistakes);

			savedInstanceState.putLong("baseTime", mChronometer.getBase());

			// Stops the stopwatch and folds its time into totalms so the value can be carried in
			// the bundle, then restarts it for when the screen comes back without recreation.
			sw.stop();

			totalms += sw.getElapsedTimeMillis();
			sw.setTimes();
			sw.start();

			savedInstanceState.putLong("totalms", totalms);

			// Call the superclass so it can save the view hierarchy
			// state
			super.onSaveInstanceState(savedInstanceState);

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	// Called every time you need new numbers
	public void newNumbers() {

		// Create two new random numbers
		Random rg = new Random();
		// Both operands are 1..19, so the answer is 2..38.
		int n = rg.nextInt(19) + 1;
		int m = rg.nextInt(19) + 1;

		answer = n + m;

		// Index 0..3 of the button holding the correct answer. It is compared with the tapped
		// button's tag.
		answerSpot = rg.nextInt(4);

		nString = bdh(n);
		mString = bdh(m);

		questionLeft.setText(Html.fromHtml(nString));
		questionRight.setText(Html.fromHtml(mString));

		// Set the possible answers
		for (int i = 0; i < buttons.length; i++) {
			if (i == answerSpot) {
				// Stored as well as shown so the choices can be restored after rotation.
				possibleAnswers[i] = bdh(answer);
				buttons[i].setText(possibleAnswers[i]);
			} else {
				possibleAnswers[i] = bdh(randomize(answer));
				buttons[i].setText(Html.fromHtml(possibleAnswers[i]));
			}
		}

	}

	public void check(View v) {

		v.startAnimation(animation);

		// First, check if the timer has not started
		if (!started) {

			TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
			questionsLeftTV.setText(String.valueOf(questionsLeft));

			// Play the start sound
			PhutariSound.playSound(context, sounds[4], soundPool, sound);

			// Reset the symbol
			symbol.setText("+");
			symbol.setTextColor(Color.RED);
			symbol.setVisibility(View.VISIBLE);

			sw.start();
			mChronometer.setBase(SystemClock.elapsedRealtime());
			mChronometer.start();

			// Get the first set of numbers
			newNumbers();

			started = true;

		}

		// If the timer has started
		else {

			// Each button's tag must be its index as a string, "0" to "3", or parseInt throws.
			String s = (String) v.getTag();
			int x = Integer.parseInt(s);

			// If the answer is correct
			if (x == answerSpot) {
				// If there are more questions left
				if (questionsLeft > 1) {
					PhutariSound.playSound(context, sounds[4], soundPool,
							sound);
					questionsLeft--;

					TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
					questionsLeftTV.setText(String.valueOf(questionsLeft));

					newNumbers();
				}
				// if there are no more questions left
				else if (!ended) {
					ended = true;
					sw.stop();
					totalms += sw.getElapsedTimeMillis();

					// Add the number of milliseconds with the number of
					// mistakes * 10 seconds
					totalms += ((long) mistakes * 10000);

					SharedPreferences best_times = getSharedPreferences(
							"BestTimesRadixFile", 0);

					int rank = CheckTopTen.Compare(totalms, best_times);

					Intent finished = new Intent(this, FinishedActivity.class);
					finished.putExtra("penalty", mistakes);
					finished.putExtra("rank", rank);
					finished.putExtra("time", totalms);
					finished.putExtra("cellstring", 7);
					finished.putExtra("number_of_cells", 7);
					finished.putExtra("difficulty", 7);
					finished.putExtra("game", 7);
					startActivity(finished);
					PhutariSound.playSound(context, sounds[0], soundPool,
							sound);

					// End the activity after 1.8 seconds
					android.os.Handler handler = new android.os.Handler();
					// The delay lets the win sound play before onDestroy releases the SoundPool.
					handler.postDelayed(new Runnable() {
						public void run() {
							finish();
						}
					}, 1800);

				}

			}
			// If the answer is wrong
			else {
				// A wrong answer keeps the same question and only counts the mistake.
				PhutariSound.playSound(context, sounds[3], soundPool, sound);
				mistakes++;

			}

		}

	}

	/**
	 * Returns a value in 1..31 other than excluded. Answers above 31 never match, so the loop then
	 * ends at once. Distractors may repeat each other.
	 */
	public int randomize(int excluded) {
		Random rand = new Random();
		int r = rand.nextInt(31) + 1;
		while (r == excluded)
			r = rand.nextInt(31) + 1;
		return r;
	}

	// Writes the number in a randomly chosen radix: binary, hex or decimal
	public String bdh(int number) {

		String temp;

		Random rand = new Random();
		int radix = rand.nextInt(3);

		if (radix == 0)
			// Turn a decimal number to binary
			temp = Integer.toBinaryString(number) + "-B";
		else if (radix == 1)
			temp = Integer.toHexString(number) + "-H";
		else
			temp = Integer.toString(number) + "-D";

		// Upper-cases the hex digits, e.g. "1f-H" becomes "1F-H".
		return temp.toUpperCase();

	}

}
