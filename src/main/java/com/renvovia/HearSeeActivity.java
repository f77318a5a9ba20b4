/*
 * Runs a quiz of 12 arithmetic questions in which one operand (0 to 10) is spoken through a
 * SoundPool and the other is shown on screen, and the player picks the result from four buttons.
 * The first tap in check chooses the difficulty n: it fills the operation queue fifo with n
 * entries and starts the timers. Each newNumbers call then takes the oldest queued operation for
 * the current question and queues a random one for the question n steps later, whose sign is shown
 * now, so the player must remember the signs. A wrong tap costs a 10-second penalty. After the
 * last correct answer the penalised time is ranked and passed to FinishedActivity.
 */
package com.renvovia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.renvovia.phutariutilities.CheckTopTen;
import com.renvovia.phutariutilities.PhutariSound;
import com.renvovia.phutariutilities.Screen;
import com.renvovia.phutariutilities.StopWatch;

import java.util.LinkedList;
import java.util.Queue;
import java.util.Random;

public class HearSeeActivity extends Activity {

	int[] sounds;
	/**
	 * Sound ids indexed by the number they speak, so newNumbers can play numberSounds[numberSaid]
	 * directly for any value 0 to 10.
	 */
	int[] numberSounds;
	SharedPreferences soundsetting;
	Context context;
	Boolean sound;
	SoundPool soundPool;
	StopWatch sw;
	int answer;
	/**
	 * Index of the correct choice in both possibleAnswers and buttons; check compares the tapped
	 * button's tag against it.
	 */
	int answerSpot;
	int[] possibleAnswers;
	/**
	 * How far ahead the shown sign applies, set once as the difficulty tag plus one; fifo holds
	 * exactly n operations between questions.
	 */
	int n;
	ViewSwitcher switcher;
	TextView[] buttons;
	Animation animation;
	TextView questionLeft;
	TextView questionRight;
	TextView symbol;
	/**
	 * Counts down from 12; every correct answer but the last decrements it, and the last one ends
	 * the game instead.
	 */
	int questionsLeft;
	Chronometer mChronometer;
	int textSize;
	TextView[] tabs;
	boolean started = false;
	// Set when the last answer ends the game, so a tap before finish() cannot end it again.
	boolean ended = false;
	/**
	 * Each wrong tap adds 10 000 ms to the final time but does not move on to another question.
	 */
	int mistakes = 0;
	/**
	 * Queued operations, oldest first, coded as 0 add, 1 subtract, 2 multiply.
	 */
	Queue<Integer> fifo = new LinkedList<Integer>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiplechoice);
		// Locks the activity to the orientation it starts in, so a portrait/landscape switch
		// cannot recreate it and reset the game state held in these fields.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
		// Base size per screen class; the question views use 3 or 4 times it and the buttons 2
		// times it.
		int sizeName = Screen.getSizeName(this);
		switch (sizeName) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			textSize = 12;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			textSize = 15;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			textSize = 17;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			textSize = 25;
			break;
		default:
			textSize = 18;
		}

		context = getApplicationContext();
		sounds = new int[4];
		// At most two sounds play at once; the ids returned by load are stored for later playSound
		// calls.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
		sounds[0] = soundPool.load(context, R.raw.win, 1);
		sounds[1] = soundPool.load(context, R.raw.lose, 1);

		numberSounds = new int[11];
		numberSounds[0] = soundPool.load(context, R.raw.zero, 1);
		numberSounds[1] = soundPool.load(context, R.raw.one, 1);
		numberSounds[2] = soundPool.load(context, R.raw.two, 1);
		numberSounds[3] = soundPool.load(context, R.raw.three, 1);
		numberSounds[4] = soundPool.load(context, R.raw.four, 1);
		numberSounds[5] = soundPool.load(context, R.raw.five, 1);
		numberSounds[6] = soundPool.load(context, R.raw.six, 1);
		numberSounds[7] = soundPool.load(context, R.raw.seven, 1);
		numberSounds[8] = soundPool.load(context, R.raw.eight, 1);
		numberSounds[9] = soundPool.load(context, R.raw.nine, 1);
		numberSounds[10] = soundPool.load(context, R.raw.ten, 1);

		soundsetting = getSharedPreferences("sound", MODE_PRIVATE);
		// Sound is on unless the shared "soundkey" setting has turned it off.
		sound = soundsetting.getBoolean("soundkey", true);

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

		// Before a game starts the buttons read 1 to 4, and the first tap in check treats its tag
		// as the difficulty choice.
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setTextSize(2 * textSize);
			buttons[i].setText(Integer.toString(i + 1));
		}
		for (TextView b : tabs)
			b.setBackgroundColor(Color.parseColor("#88ff00ff"));

		questionsLeft = 12;
		TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
		questionsLeftTV.setText(String.valueOf(questionsLeft));
		possibleAnswers = new int[4];
		questionLeft = (TextView) findViewById(R.id.questionLeft);
		questionLeft.setTextSize(4 * textSize);
		symbol = (TextView) findViewById(R.id.symbol);
		symbol.setTextColor(Color.BLUE);
		symbol.setTextSize(4 * textSize);
		questionRight = (TextView) findViewById(R.id.questionRight);
		questionRight.setTextSize(3 * textSize);
		questionRight.setText("Choose the difficulty...");
		sw = new StopWatch();
		mChronometer = (Chronometer) findViewById(R.id.chronometer);

		animation = AnimationUtils.loadAnimation(this, R.anim.buttonanimation);

	}

	public void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	/**
	 * Sets up one question: speaks a random number, shows another, computes the answer with the
	 * oldest queued operation, builds three wrong choices, shows the sign for the question n
	 * ahead, and puts the shuffled choices on the buttons.
	 */
	public void newNumbers() {

		Random rand = new Random();
		int numberSaid = rand.nextInt(11);
		int numberShown = rand.nextInt(11);
		questionLeft.setText(Integer.toString(numberShown) + " ");
		// The spoken operand is only heard, never displayed, so the player must listen for it.
		PhutariSound.playSound(context, numberSounds[numberSaid], soundPool,
				sound);

		// Takes the operation queued n questions earlier: the first n questions use the seeded
		// cycle of add, subtract and multiply, and later ones use signs that were already shown.
		int operation = fifo.remove();
		// The two wrong choices are the other two operations' results, each bumped by 1 or 2 if it
		// equals the answer. For example, with 2 said and 2 shown under addition, the answer is 4,
		// the difference is 0, and the product 4 becomes 6.
		if (operation == 0) {
			answer = numberSaid + numberShown;
			possibleAnswers[0] = answer;
			possibleAnswers[1] = numberSaid - numberShown == answer ? answer + 1
					: numberSaid - numberShown;
			possibleAnswers[2] = numberSaid * numberShown == answer ? answer + 2
					: numberSaid * numberShown;
			} else if (operation == 1) {
			answer = numberSaid - numberShown;
			possibleAnswers[0] = answer;
			possibleAnswers[1] = numberSaid + numberShown == answer ? answer + 1
					: numberSaid + numberShown;
			possibleAnswers[2] = numberSaid * numberShown == answer ? answer + 2
					: numberSaid * numberShown;
		}
		else {
			answer = numberSaid * numberShown;
			possibleAnswers[0] = answer;
			possibleAnswers[1] = numberSaid - numberShown == answer ? answer + 1
					: numberSaid - numberShown;
			possibleAnswers[2] = numberSaid + numberShown == answer ? answer + 2
					: numberSaid + numberShown;

		}

		// Both bounds start at 0 and the whole array is scanned, so max + 1 or min − 1 differs
		// from every value seen, including the three new choices.
		int max = 0;
		int min = 0;
		for (int a : possibleAnswers) {
			if (a > max)
				max = a;
			if (a < min)
				min = a;
		}

		possibleAnswers[3] = rand.nextBoolean() ? max + 1 : min - 1;
		
		// Queues the operation for the question n steps later; fifo is back to n entries.
		int next = rand.nextInt(3);
		fifo.add(next);
		// The sign is shown only if that later question exists. Question k is asked with
		// questionsLeft = 13 − k, and question k + n ≤ 12 exactly when questionsLeft > n, so the
		// last n questions show a bare bar.
		if (questionsLeft > n) {
			if(next == 0)
				symbol.setText(Html.fromHtml(" <font color='yellow'>|</font> &plus;"));
			else if(next == 1)
				symbol.setText(Html.fromHtml(" <font color='yellow'>|</font> &minus;"));
			else
				symbol.setText(Html.fromHtml(" <font color='yellow'>|</font> &times;"));
		} else
			symbol.setText(Html.fromHtml(" <font color='yellow'>|</font> "));

		shuffleArray(possibleAnswers);
		// Only one slot can equal answer, because slots 1 and 2 were bumped off it and slot 3 lies
		// outside every value scanned, so answerSpot is unique.
		for (int i = 0; i < possibleAnswers.length; i++) {
			if (possibleAnswers[i] == answer) {
				answerSpot = i;
			}
		}
		for (int i = 0; i < buttons.length; i++) {
			buttons[i].setText(Integer.toString(possibleAnswers[i]));
		}

	}

	/**
	 * Click handler for all four buttons: the first tap picks the difficulty and starts the game;
	 * later taps are answers.
	 */
	public void check(View v) {
		if (!started) {
			questionRight.setText("");
			String s = (String) v.getTag();
			n = Integer.parseInt(s) + 1;
			// Seeds n operations cycling 0, 1, 2; for example, n = 4 queues add, subtract,
			// multiply, add.
			for (int i = 0; i < n; i++) {
				fifo.add(i%3);
			}
			TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
			questionsLeftTV.setText(String.valueOf(questionsLeft));
			sw.start();
			mChronometer.setBase(SystemClock.elapsedRealtime());
			mChronometer.start();
			// newNumbers needs the seeded queue, since it removes from fifo before adding.
			newNumbers();
			started = true;
		} else {

			v.startAnimation(animation);
			String s = (String) v.getTag();
			int x = Integer.parseInt(s);
			// The tag of an answer button is its index, matching answerSpot.
			if (x == answerSpot) {
				if (questionsLeft > 1) {
					questionsLeft--;
					TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
					questionsLeftTV.setText(String.valueOf(questionsLeft));
					newNumbers();
				} else if (!ended) {
					ended = true;
					sw.stop();
					long totalms = sw.getElapsedTimeMillis();
					// Each mistake adds 10 s: for example, 45 000 ms with 2 mistakes gives 65 000
					// ms.
					totalms += mistakes * 10000;
					SharedPreferences best_times = getSharedPreferences("BestScoresHearSeeFile",
							MODE_PRIVATE);
					// Compares the penalised time against the stored best times for this game.
					int rank = CheckTopTen.Compare(totalms, best_times);

					Intent finished = new Intent(HearSeeActivity.this,
							FinishedActivity.class);
					finished.putExtra("penalty", mistakes);
					finished.putExtra("rank", rank);
					finished.putExtra("time", totalms);
					finished.putExtra("cellstring", 7);
					finished.putExtra("number_of_cells", 7);
					finished.putExtra("difficulty", 7);
					finished.putExtra("game", 13);
					startActivity(finished);
					PhutariSound.playSound(context, sounds[0], soundPool, sound);
					// Delays finish() by 1800 ms; finishing at once would run onDestroy, which
					// releases the pool the win sound is playing from.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						public void run() {
							finish();
						}
					}, 1800);
				}
			} else {
				// A wrong tap leaves the same question up and questionsLeft unchanged.
				PhutariSound.playSound(context, sounds[1], soundPool, sound);
				mistakes++;
			}

		}

	}
	
	// Implementing Fisher–Yates shuffle
	  static void shuffleArray(int[] ar)	  {
		  Random rnd = new Random();
		  for (int i = ar.length - 1; i > 0; i--)
		  {
		    // Picks from 0 to i inclusive, so an element can stay in place; this gives every
		    // ordering of the four choices an equal chance.
		    int index = rnd.nextInt(i + 1);
		    // Simple swap
		    int a = ar[index];
		    ar[index] = ar[i];
		    ar[i] = a;
		  }
	}	
}
