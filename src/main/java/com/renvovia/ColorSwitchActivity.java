/*
 * Runs a twelve-question multiple-choice arithmetic game in which each operand's meaning depends
 * on its colour: red means the number itself and green means the letter count of its English name.
 * The first tap on check starts the stopwatch and chronometer and calls newNumbers, which builds
 * one right answer and three distractors, shuffles them onto four buttons and records answerSpot.
 * Later taps compare a button's tag with answerSpot, and the twelfth correct answer adds a
 * ten-second penalty per mistake before ranking the time and opening FinishedActivity.
 * onSaveInstanceState and onCreate carry question state, banked time and the chronometer base
 * across recreation.
 */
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
import android.os.Handler;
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

public class ColorSwitchActivity extends Activity {

	TextView questionLeft;
	TextView questionRight;
	TextView symbol;
	/**
	 * Milliseconds banked from earlier stopwatch runs; the final score is this plus the last run
	 * plus penalties.
	 */
	long totalms=0;
	Chronometer mChronometer;
	StopWatch sw;
	
	/**
	 * While false, the next tap on check starts the game instead of being graded.
	 */
	boolean started = false;
	// Set when the last answer ends the game, so a tap before finish() cannot end it again.
	boolean ended = false;
	/**
	 * Counts down from 12 and is mirrored in the questionsRemaining view.
	 */
	int questionsLeft;
	int mistakes = 0;
	
	TextView[] buttons;
	TextView [] tabs;
	
	String leftText;
	String rightText;
	String leftHex;
	String rightHex;
	String symbolText;
	int operation;
	
	
	/**
	 * lengths[i] holds the letter count of names[i]; for example, lengths[3] is 5 for "Three",
	 * which is the green reading of operand 3.
	 */
	int[] lengths;
	String[] names;
	
	/**
	 * Shown on buttons A to D in index order, and answerSpot is the index holding the correct
	 * value.
	 */
	int [] possibleAnswers;
	int answer;
	int answerSpot;
	Animation buttonPressAnimation;
	SharedPreferences soundsetting;
	Boolean sound;
	Context context;
	SoundPool soundPool;
	int[] sounds;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.multiplechoice);

	
		int textSize=0;
		
		// Base size per screen class; operands and symbol use three times it and answer buttons
		// twice, for example 45 and 30 on a normal screen.
		switch (Screen.getSizeName(this)) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL: textSize=12;break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL: textSize=15;break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE: textSize=17;break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE: textSize=25;break;
		default: textSize=18;
		}
		
			questionsLeft = 12;
			sw = new StopWatch();
			mChronometer = (Chronometer) findViewById(R.id.chronometer);
			
			context = getApplicationContext();
			// Clip ids by index are 0 win, 1 move, 2 change, 3 lose and 4 start. check plays 4 on
			// starting and on each correct answer, 3 on a wrong one and 0 at the end.
			sounds = new int[5];
			soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
			sounds[0] = soundPool.load(context, R.raw.win, 1);
			sounds[1] = soundPool.load(context, R.raw.move, 1);
			sounds[2] = soundPool.load(context, R.raw.change, 1);
			sounds[3] = soundPool.load(context, R.raw.lose, 1);
			sounds[4] = soundPool.load(context, R.raw.start, 1);
			
			
			// The flag is read from the "sound" preferences, defaults to on, and is handed to
			// PhutariSound with every clip.
			soundsetting = getSharedPreferences("sound",0);
			sound = soundsetting.getBoolean("soundkey", true);

		
		questionLeft = (TextView) findViewById(R.id.questionLeft);
		symbol = (TextView) findViewById(R.id.symbol);
		symbol.setTextColor(Color.BLUE);
		questionRight = (TextView) findViewById(R.id.questionRight);
		questionLeft.setTextSize(textSize*3);
		questionRight.setTextSize(textSize*3);
		symbol.setTextSize(textSize*3);
		possibleAnswers = new int[4];
		names = new String [13];
		names [0]="Zero"; 
		names [1]="One"; 
		names [2]="Two"; 
		names [3]="Three"; 
		names [4]="Four"; 
		names [5]="Five"; 
		names [6]="Six"; 
		names [7]="Seven"; 
		names [8]="Eight"; 
		names [9]="Nine"; 
		names [10]="Ten"; 
		names [11]="Eleven"; 
		names [12]="Twelve"; 
		
		lengths = new int [13];
		for (int i=0;i<names.length;i++){
			lengths[i]= names[i].length();
		}
		buttons = new TextView [4];
		buttons[0] = (TextView) findViewById(R.id.A);
		buttons[1] = (TextView) findViewById(R.id.B);
		buttons[2] = (TextView) findViewById(R.id.C);
		buttons[3] = (TextView) findViewById(R.id.D);
		
		tabs = new TextView [4];
		tabs[0] = (TextView) findViewById(R.id.tabA);
		tabs[1] = (TextView) findViewById(R.id.tabB);
		tabs[2] = (TextView) findViewById(R.id.tabC);
		tabs[3] = (TextView) findViewById(R.id.tabD);
		
		
		for (TextView b : buttons) {
			b.setTextSize(textSize*2);
		}
		
		for (TextView b : tabs) {
			// Alpha 0x66 gives the tabs a translucent cyan backing.
			b.setBackgroundColor(Color.parseColor("#6600ffff"));
		}
		
		TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
		questionsLeftTV.setText(String.valueOf(questionsLeft));	
		

		buttonPressAnimation = AnimationUtils.loadAnimation(this, R.anim.buttonanimation);
		
		// Restores only a game in progress, and the keys must match those written in
		// onSaveInstanceState. The answer field itself is not restored, because check compares
		// taps with answerSpot alone. The saved chronometer base keeps the on-screen clock
		// counting from the original start, while the stopwatch restarts from zero with earlier
		// time already held in totalms.
		if (savedInstanceState != null) {
			started = savedInstanceState.getBoolean("started");
			if (started) {
				questionsLeft = savedInstanceState.getInt("questionsLeft");
				questionsLeftTV.setText(String.valueOf(questionsLeft));
				possibleAnswers[0] = savedInstanceState.getInt("possibleAnswers1");
				possibleAnswers[1] = savedInstanceState.getInt("possibleAnswers2");
				possibleAnswers[2] = savedInstanceState.getInt("possibleAnswers3");
				possibleAnswers[3] = savedInstanceState.getInt("possibleAnswers4");
				buttons[0].setText(Integer.toString(possibleAnswers[0]));
				buttons[1].setText(Integer.toString(possibleAnswers[1]));
				buttons[2].setText(Integer.toString(possibleAnswers[2]));
				buttons[3].setText(Integer.toString(possibleAnswers[3]));
				symbolText = savedInstanceState.getString("symbolText");
				symbol.setText(Html.fromHtml(symbolText));
				leftText = savedInstanceState.getString ("leftText",leftText);
				rightText = savedInstanceState.getString ("rightText",rightText);
				leftHex = savedInstanceState.getString ("leftHex",leftHex);
				rightHex = savedInstanceState.getString ("rightHex",rightHex);
				questionLeft.setText(leftText);
				questionRight.setText(rightText);
				questionLeft.setTextColor(Color.parseColor(leftHex));
				questionRight.setTextColor(Color.parseColor(rightHex));
				answerSpot = savedInstanceState.getInt("answerSpot");
				mistakes = savedInstanceState.getInt("mistakes");
				mChronometer.setBase(savedInstanceState.getLong("baseTime"));
				mChronometer.start();
				totalms = savedInstanceState.getLong("totalms");
				sw.start();
				
			}
		}
	}
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// Nothing is written before the first tap, so a recreated activity then starts fresh with
		// 12 questions.
		if (started) {
			savedInstanceState.putBoolean("started", started);
			savedInstanceState.putInt("questionsLeft",  questionsLeft);
			savedInstanceState.putInt("possibleAnswers1", possibleAnswers[0]);
			savedInstanceState.putInt("possibleAnswers2", possibleAnswers[1]);
			savedInstanceState.putInt("possibleAnswers3", possibleAnswers[2]);
			savedInstanceState.putInt("possibleAnswers4", possibleAnswers[3]);
			savedInstanceState.putInt("answerSpot", answerSpot);
			savedInstanceState.putInt("mistakes", mistakes);
			savedInstanceState.putString("symbolText", symbolText);
			savedInstanceState.putString("leftText", leftText);
			savedInstanceState.putString("rightText", rightText);
			savedInstanceState.putString("leftHex", leftHex);
			savedInstanceState.putString("rightHex", rightHex);
			savedInstanceState.putLong("baseTime", mChronometer.getBase());
			sw.stop();
			// Banks the elapsed time so far, because the stopwatch restarts from zero after
			// restore, or here when the screen comes back without being recreated.
			totalms += sw.getElapsedTimeMillis();
			sw.setTimes();
			sw.start();
			savedInstanceState.putLong("totalms", totalms);
			
			super.onSaveInstanceState(savedInstanceState);
		}
		
	}
	 @Override
	   public void onDestroy() {
	      super.onDestroy();
	   
	       // Frees the loaded clips together with the activity.
	       soundPool.release();
	   }
	

		
	/**
	 * Picks two operands from 0 to 12, each shown as digits or as a word at random and coloured
	 * red or green at random. Red reads as the number, and green reads as the letter count of its
	 * English name even when digits are shown. The other reading becomes a dummy used to build
	 * plausible wrong choices.
	 */
	public void newNumbers() {
		Random rand = new Random();
		int left = rand.nextInt(names.length);
		
		int right = rand.nextInt(names.length);
		operation = rand.nextInt(3);
		Boolean wordLeft = rand.nextBoolean();
		Boolean wordRight = rand.nextBoolean();
		leftText = wordLeft? names[left] : Integer.toString(left);
		rightText = wordRight? names [right] : Integer.toString(right);
		Boolean redLeft = rand.nextBoolean();
		Boolean redRight = rand.nextBoolean();
		leftHex = redLeft?"#ff0000" : "#00ff00";
		rightHex = redRight?"#ff0000" : "#00ff00";
		
		// For example, left 3 coloured green reads as 5 (the letters in "Three") with dummy 3,
		// while coloured red it reads 3 with dummy 5.
		int numberLeft = redLeft? left : lengths[left];
		int dummyLeft = redLeft? lengths [left] : left;
		int numberRight = redRight? right : lengths[right];
		int dummyRight = redRight? lengths [right] : right;
		
		int highestLeft = Math.max(numberLeft,dummyLeft);
		int highestRight = Math.max(numberRight, dummyRight);
		
		// Holds 0 to 12 in random order; only the subtraction case draws distractors from it.
		int [] moreDummies = new int[13];
		for (int i=0;i<moreDummies.length;i++) {
			moreDummies [i] = i;
		}
		
		shuffleArray(moreDummies);
		
		switch (operation) {
			case 0: // ADDITION
				// A distractor equal to an earlier choice is pushed up by maxAdd plus an offset.
				// For example, with left readings 3 and 5 and right readings 4 and 4, the answer
				// is 7. Then 3+4 collides and becomes 16, 5+4 gives 9, and the second 5+4 collides
				// and becomes 9+9+2=20.
				int maxAdd = highestLeft + highestRight;
				possibleAnswers [0] = numberLeft + numberRight;
				possibleAnswers [1] = numberLeft + dummyRight!=possibleAnswers [0] ? (numberLeft + dummyRight) : (numberLeft + dummyRight +maxAdd);
				possibleAnswers [2] = dummyLeft + numberRight!=possibleAnswers [0] && dummyLeft + numberRight!=possibleAnswers [1] ? (dummyLeft + numberRight) :(dummyLeft + numberRight+maxAdd + 1);
				possibleAnswers [3] = dummyLeft + dummyRight!=possibleAnswers [0] && dummyLeft + dummyRight!=possibleAnswers [1] && dummyLeft + dummyRight!=possibleAnswers [2]? (dummyLeft + dummyRight) : (dummyLeft + dummyRight+maxAdd + 2);
				symbolText = "&plus;";
				break;
			case 1: //SUBTRACTION
				// When the right operand is larger, the sum is asked instead and the symbol shows
				// plus, so the answer is never negative; for example, 4 and 9 give 13.
				possibleAnswers [0] = numberLeft >= numberRight ? numberLeft - numberRight : numberLeft + numberRight;
				// Distractors come from positions 1 to 3 of the shuffled list, and one equal to
				// the answer is replaced by position i+3, so all three differ from each other and
				// from the answer.
				for (int i=1;i<4;i++) {
					possibleAnswers [i] = moreDummies[i]!=possibleAnswers [0] ? moreDummies[i] : moreDummies[i+3];
				}
				symbolText = numberLeft>=numberRight ? "&minus;" : "&plus";
				break;
			case 2: //MULTIPLICATION
				// Uses the same collision scheme as addition, with products; for example, readings
				// 3/5 and 4/4 give answer 12, then 3×4 collides and becomes 32, 5×4 gives 20, and
				// the repeat becomes 42.
				int maxMult = highestLeft * highestRight;
				possibleAnswers [0] = numberLeft * numberRight;
				possibleAnswers [1] = numberLeft * dummyRight!=possibleAnswers [0] ? (numberLeft * dummyRight) : (numberLeft * dummyRight+maxMult); 
				possibleAnswers [2] = dummyLeft * numberRight!=possibleAnswers [0] && dummyLeft * numberRight!=possibleAnswers [1] ? (dummyLeft * numberRight) :(dummyLeft * numberRight+maxMult + 1);
				possibleAnswers [3] = dummyLeft * dummyRight!=possibleAnswers [0] && dummyLeft * dummyRight!=possibleAnswers [1] && dummyLeft * dummyRight!=possibleAnswers [2]? (dummyLeft * dummyRight) : (dummyLeft * dummyRight+maxMult + 2);
				symbolText = "&times;";
				break;
			default: 
				for (int i: possibleAnswers) i=0;
				symbolText = "&plus;";
			}
		
		// Html.fromHtml turns the entity in symbolText into the operator glyph.
		symbol.setText(Html.fromHtml(symbolText));
		questionLeft.setTextColor(Color.parseColor(leftHex));
		questionLeft.setText(leftText);
		questionRight.setTextColor(Color.parseColor(rightHex));
		questionRight.setText(rightText);
		questionLeft.setText(leftText);
		questionRight.setText(rightText);
		// The correct value is taken before shuffling, and the scan afterwards finds its new
		// index, keeping the last match if a value appears twice.
		answer = possibleAnswers [0];
		shuffleArray(possibleAnswers);
		for (int i=0;i<possibleAnswers.length;i++) {
			if (possibleAnswers[i]==answer) answerSpot = i;
		}
		for (int i=0;i<buttons.length;i++) {
			buttons[i].setText(Integer.toString(possibleAnswers[i]));
		}
	}



	/**
	 * Click handler for the answer views. Each tag must be a decimal string equal to that view's
	 * index in buttons, since it is compared directly with answerSpot.
	 */
	public void check(View v) {
		// The first tap only starts the round, and the tapped view is not graded.
		if (!started) {
			TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
			questionsLeftTV.setText(String.valueOf(questionsLeft));
			PhutariSound.playSound(context, sounds[4],soundPool, sound);
			TextView symbol = (TextView) findViewById(R.id.symbol);
			symbol.setVisibility(View.VISIBLE);
			sw.start();
			mChronometer.setBase(SystemClock.elapsedRealtime());
			mChronometer.start();
			newNumbers();
			started = true;
		}
		else {
		v.startAnimation(buttonPressAnimation);
		String s = (String) v.getTag();
		int x = Integer.parseInt(s);
		if (x==answerSpot){	
			// While more than one question remains, a correct answer counts down and draws new
			// numbers; the last one ends the game.
			if (questionsLeft>1) {
				PhutariSound.playSound(context, sounds[4],soundPool, sound);
			questionsLeft--;
			TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
			questionsLeftTV.setText(String.valueOf(questionsLeft));		
			newNumbers();
			}
			else if (!ended) {
				
				ended = true;
				sw.stop();
				totalms += sw.getElapsedTimeMillis();
				// Each wrong tap costs ten seconds, so 40000 ms with 2 mistakes becomes 60000 ms.
				totalms+=mistakes*10000;
				SharedPreferences best_times = getSharedPreferences("BestTimesColorSwitchFile",0);
				// The rank comes from CheckTopTen comparing the total against the times kept in
				// the BestTimesColorSwitchFile preferences.
				int rank = CheckTopTen.Compare(totalms, best_times);
				
				
				Intent finished = new Intent (this, FinishedActivity.class);
				finished.putExtra("penalty", mistakes);
				finished.putExtra("rank", rank);
				finished.putExtra("time", totalms);
				finished.putExtra("cellstring", 7);
				finished.putExtra("number_of_cells", 7);
				finished.putExtra("difficulty",7);
				finished.putExtra("game", 12);
				startActivity(finished);
				PhutariSound.playSound(context, sounds[0],soundPool, sound);
				final Handler handler = new Handler();
				// This screen closes 1800 ms after FinishedActivity starts, and the ended flag
				// stops taps in that window from scoring the game twice.
				handler.postDelayed(new Runnable() {
			      @Override
			      public void run() {
			        finish();
			      }
			    }, 1800);
			}
		}
		else {
			// A wrong answer keeps the same question on screen and only adds to mistakes.
			PhutariSound.playSound(context, sounds[3],soundPool, sound);
			mistakes++;
		}	}
		}
	
	
	/**
	 * Performs an in-place Fisher–Yates shuffle: walking down from the last slot, each position
	 * swaps with a random index at or below it, so every ordering is equally likely.
	 */
	static void shuffleArray(int[] array) {
	    Random rnd = new Random();
	    for (int i = array.length - 1; i > 0; i--)
	    {
	      int index = rnd.nextInt(i + 1);
	      // Simple swap
	      int a = array[index];
	      array[index] = array[i];
	      array[i] = a;
	    }
	  }
	
}
