/*
 * Runs a timed 20-question multiple-choice arithmetic drill and passes the final time to a results
 * screen. onCreate loads the sounds and views and sizes the text. The first tap on any view wired
 * to check starts the stopwatch, the chronometer and the first question. Each later tap is matched
 * against answerSpot, which newNumbers sets when it fills the four answer buttons. The
 * questions-left count, the mistake count and the ended flag carry progress between taps. When the
 * last question is answered, the elapsed time plus penalties is ranked and handed to
 * FinishedActivity.
 */
package com.renvovia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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

public class BasicActivity extends Activity {
	
	/**
	 * Holds the stored sound preference; sound is read from it once in onCreate and then passed to
	 * every playSound call.
	 */
	SharedPreferences soundsetting;
	Boolean sound;
	int questionsLeft;
	StopWatch sw;
	/**
	 * Final score in milliseconds: stopwatch time plus a 10000 ms penalty per wrong tap, added
	 * only when the game ends.
	 */
	long totalms = 0;
	Chronometer mChronometer;
	SoundPool soundPool;
	Context context;
	/**
	 * Sound ids from soundPool, indexed 0 win, 1 move, 2 change, 3 lose and 4 start in the load
	 * order of onCreate.
	 */
	int sounds[];
	boolean started = false;
	// Set when the last answer ends the game, so a tap before finish() cannot end it again.
	boolean ended = false;
	int mistakes = 0;
	String leftText;
	String rightText;
	String symbolText;
	TextView questionLeft;
	TextView questionRight;
	TextView symbol;
	/**
	 * Four whole-number choices; newNumbers always writes the correct value at index 0 before
	 * shuffling.
	 */
	int possibleAnswers[];
	/**
	 * For fraction questions, index 0 of each array holds the correct numerator and denominator
	 * and index 1 holds a distractor, before any swap.
	 */
	int possibleNumerators[];
	int possibleDenominators[];
	int answer;
	/**
	 * Index 0 to 3 of the button showing the correct choice, compared in check against the tapped
	 * view's tag.
	 */
	int answerSpot;
	int operation;
	TextView buttons[];
	String names[];
	int lengths[];
	Animation buttonPressAnimation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.multiplechoice);

    	/*----------Determine which way the smartphone is held-------*/
	    // The screen is held to the landscape or portrait family the device is in when the
	    // activity opens.
	    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);    	
	    else
		   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
			 
	    int screenSize = Screen.getSizeName(this);
	    int textSize;
    	
    	// Base text size by screen class; questions use three times this size and buttons twice,
    	// so a normal screen gets 45 and 30.
    	switch (screenSize) {
	        case Configuration.SCREENLAYOUT_SIZE_SMALL:  textSize = 12;
	           break;
	        case Configuration.SCREENLAYOUT_SIZE_NORMAL:  textSize = 15;
	           break;
	        case Configuration.SCREENLAYOUT_SIZE_LARGE:  textSize = 17;
	           break;
	        case Configuration.SCREENLAYOUT_SIZE_XLARGE:  textSize = 25;
	           break;
	        default: textSize = 18;
	     }

    	
    	questionsLeft = 20;  
		sw = new StopWatch();
		mChronometer = (Chronometer) findViewById(R.id.chronometer);
		context = getApplicationContext();
	    
		sounds = new int[5];
		
		// At most two sounds play at once on the music stream.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
		sounds[0] = soundPool.load(context, R.raw.win,1);
		sounds[1] = soundPool.load(context, R.raw.move,1);
		sounds[2] = soundPool.load(context, R.raw.change,1);
		sounds[3] = soundPool.load(context, R.raw.lose,1);
		sounds[4] = soundPool.load(context, R.raw.start,1);
		soundsetting = getSharedPreferences("sound", MODE_PRIVATE);
		sound = soundsetting.getBoolean("soundkey",true);

		
		questionLeft = (TextView) findViewById(R.id.questionLeft);
	    symbol = (TextView)findViewById(R.id.symbol);
		questionRight = (TextView) findViewById(R.id.questionRight);
		questionLeft.setTextSize(textSize*3);
		questionRight.setTextSize(textSize*3);
		symbol.setTextSize(textSize*3);
		
		possibleAnswers = new int[4];
		possibleNumerators = new int[2];
		possibleDenominators = new int[2];
	
		buttons = new TextView[4];

		buttons[0] = (TextView) findViewById(R.id.A);
 	    buttons[1] = (TextView) findViewById(R.id.B);
 	    buttons[2] = (TextView) findViewById(R.id.C);
 	    buttons[3] = (TextView) findViewById(R.id.D);

 	    for (TextView b: buttons) {
 	    	b.setTextSize(textSize*2);
 	    }
		     
		TextView questionsLeftTV = (TextView)findViewById(R.id.questionsRemaining); 
	    questionsLeftTV.setText(String.valueOf(questionsLeft));
	    buttonPressAnimation = AnimationUtils.loadAnimation(this,R.anim.buttonanimation);
	}



	@Override
	public void onDestroy() {
	    super.onDestroy();

	    
	    soundPool.release();
	    
	}
	
	
	/**
	 * Picks one of fourteen question types at random, writes the question as HTML into the three
	 * question views, and fills the four buttons with shuffled choices while recording where the
	 * correct one landed. Whole-number types offset the true answer by distinct values from
	 * moreDummies, with a random sign. Fraction types instead pair two numerators with two
	 * denominators to make four choices.
	 */
	public void newNumbers() {
		
		Random rand = new Random();
		operation = rand.nextInt(14);
		int moreDummies[] = new int[12];
		// The loop gives max(i+1, (i-8)*10), that is 1 through 10, then 20 and 30; for example
		// i=10 gives max(11, 20) = 20.
		for (int i = 0;i<moreDummies.length;i++) {
			moreDummies[i] = Math.max(i+1, (i-8)*10);
		}
		shuffleArray(moreDummies);
		// After the shuffle, slot 0 is forced to 0 so possibleAnswers[0] is the exact answer and
		// slots 1 to 3 are non-zero offsets from it.
		moreDummies[0] = 0;
		int left;
		int right;
		int a,b,c,d;
		row:
		switch (operation) {
		
		case 0: // Addition with 2 digits
			left = rand.nextInt(100);
			right = rand.nextInt(100);
			for (int i=0;i<4;i++) {
				// The sign comes from Math.pow(-1, 0 or 1), so each offset is added or subtracted
				// at random; for 40 + 25 with offset 7 the choice is 72 or 58.
				possibleAnswers[i] = left + right + (int) Math.pow(-1,rand.nextInt(2))*moreDummies[i];
			}
			symbolText = "&plus;";
			leftText = Integer.toString(left);
			rightText = Integer.toString(right);
			break row;
			
		case 1: // Subtraction with 2 digits
			left = rand.nextInt(100);
			right = rand.nextInt(100);
			for (int i=0;i<4;i++) {
				possibleAnswers[i] = left - right + (int) Math.pow(-1,rand.nextInt(2))*moreDummies[i];
			}
			symbolText = "&minus;";
			leftText = Integer.toString(left);
			rightText = Integer.toString(right);
			break row;
			
		case 2: // Multiplication from 0 to 12
			left = rand.nextInt(13);
			right = rand.nextInt(13);
			for (int i=0;i<4;i++) {
				possibleAnswers[i] = left * right + (int) Math.pow(-1,rand.nextInt(2))*moreDummies[i];
			}
			symbolText = "&times;";
			leftText = Integer.toString(left);
			rightText = Integer.toString(right);
			break row;
			
		case 3: // Division from 1 to 11
			// Building the dividend as a*b keeps the quotient whole: a=4, b=6 asks 24 ÷ 4 with
			// answer 6.
			a = rand.nextInt(11)+1;
			b = rand.nextInt(11)+1;
			left = a*b;
			right = a;		
			for (int i=0;i<4;i++) {
				possibleAnswers[i] = b + (int) Math.pow(-1,rand.nextInt(2))*moreDummies[i];
			}
			symbolText = "&divide;";
			leftText = Integer.toString(left);
			rightText = Integer.toString(right);
			break row;
			
		case 4: // Square Roots to 196
			// a runs from 2 to 14, so the radicand runs from 4 to 196; the distractors sit 1, 2
			// and 3 above or below the root.
			a = rand.nextInt(13)+2;
			
			for (int i=0;i<4;i++) {
				possibleAnswers[i] = a + (int) Math.pow(-1,rand.nextInt(2))*i;
			}
			symbolText = "&radic;" + Integer.toString(a*a);
			leftText = "";
			rightText = "";			
			break row;
			
		case 5: //Powers
			int r2 = rand.nextInt(3);
			if (r2 == 0) {//squares
				a = rand.nextInt(12)+2;
				
				for (int i=0;i<4;i++) {
					possibleAnswers[i] = a*a + (int) Math.pow(-1,rand.nextInt(2))*moreDummies[i];
				}
				symbolText = Integer.toString(a) + "<sup>2</sup>";
			}
			else if (r2 == 1) { //cubes
				a = rand.nextInt(5)+2;
				
				for (int i=0;i<4;i++) {
					possibleAnswers[i] = a*a*a + (int) Math.pow(-1,rand.nextInt(2))*moreDummies[i];
				}
				symbolText = Integer.toString(a) + "<sup>3</sup>";
			}
			else { // fourth powers
				a = rand.nextInt(3)+2;
				
				for (int i=0;i<4;i++) {
					possibleAnswers[i] = a*a*a*a + (int) Math.pow(-1,rand.nextInt(2))*moreDummies[i];
				}
				symbolText = Integer.toString(a) + "<sup>4</sup>";
			}

			leftText = "";
			rightText = "";			
			break row;
			
		case 6: //GCD or LCM
			int r3 = rand.nextInt(2);
			if (r3 == 0) {	//GCD
				a = rand.nextInt(30)+2;
				// b runs from 2 to a, which needs a of at least 2, as the +2 above guarantees.
				b = rand.nextInt(a-1)+2;
				for (int i=0;i<4;i++) {
					possibleAnswers[i] = GCF(a,b) + (int) Math.pow(-1,rand.nextInt(2))*moreDummies[i];
				}
				symbolText = "GCD(" + Integer.toString(a) + "," + Integer.toString(b) + ")";
			} else { //LCM
				a = rand.nextInt(16)+1;
				b = rand.nextInt(12)+1;
				for (int i=0;i<4;i++) {
					// LCM is found as a*b divided by their GCF: a=4, b=6 gives 24 / 2 = 12.
					possibleAnswers[i] = a*b/GCF(a,b) + (int) Math.pow(-1,rand.nextInt(2))*moreDummies[i];
				}
				symbolText = "LCM(" + Integer.toString(a) + "," + Integer.toString(b) + ")";
			}
			
			leftText = "";
			rightText = "";			
			break row;
			
		case 7: //Estimation
			a = rand.nextInt(30);
			b = rand.nextInt(30);			
			int r4 = rand.nextInt(2);
			if (r4 == 0) {
				// The correct choice lies on the stated side of a+b and the three others on the
				// opposite side; Math.max keeps each at least 1 away, since slot 0 of moreDummies
				// is 0.
				possibleAnswers[0] = a + b + Math.max(1, moreDummies[4]);
				for (int i=1;i<4;i++) {
					possibleAnswers[i] = a + b - Math.max(1,moreDummies[i]);
				}
				symbolText = "? > " + Integer.toString(a)  + " &plus; " + Integer.toString(b);				
			} else {
				possibleAnswers[0] = a + b - Math.max(1, moreDummies[4]);
				for (int i=1;i<4;i++) {
					possibleAnswers[i] = a + b + Math.max(1,moreDummies[i]);
				}
				symbolText = Integer.toString(a)  + " &plus; " + Integer.toString(b) + " > ?";
			}
			
			leftText = "";
			rightText = "";			
			break row;
			
		case 8: //Multiply/Divide Fractions
			int r5 = rand.nextInt(2);
			if (r5==0) { //Multiply Fractions
				
				// c and d run from 2 to 6 and each numerator from 1 to one less than its
				// denominator, so every operand is a proper fraction.
				c = rand.nextInt(5) +2;
				d = rand.nextInt(5) +2;
				a = rand.nextInt(c-1)+1; // numerator of left fraction
				b = rand.nextInt(d-1)+1; // numerator of right fraction
				// Example a=1, c=2, b=1, d=3: numerators 1 and 2, denominators 6 and 8, giving
				// four choices built from 1/6, 1/8, 2/6 and 2/8 before reduction.
				possibleNumerators[0] = a*b;
				possibleNumerators[1] = (b+1)*a;
				possibleDenominators[0] = c*d;
				possibleDenominators[1] = (d+1)*c;
				symbolText = "&times;";
				leftText = "<sup>" + Integer.toString(a) + "</sup>/<sub>" + Integer.toString(c) + "</sub>";
				rightText = "<sup>" + Integer.toString(b) + "</sup>/<sub>" + Integer.toString(d) + "</sub>";
				
			} else { //Divide Fractions
				c = rand.nextInt(5) +2;
				d = rand.nextInt(5) +2;
				a = rand.nextInt(c-1)+1; // numerator of left fraction
				b = rand.nextInt(d-1)+1; // denominator of right fraction
				possibleNumerators[0] = a*b;
				possibleNumerators[1] = (b+1)*a;
				possibleDenominators[0] = c*d;
				possibleDenominators[1] = (d+1)*c;
				symbolText = "&divide;";
				leftText = "<sup>" + Integer.toString(a) + "</sup>/<sub>" + Integer.toString(c) + "</sub>";
				// The right fraction is shown as d over b, so a/c ÷ d/b equals ab/cd, the same
				// correct pair the multiply branch builds.
				rightText = "<sup>" + Integer.toString(d) + "</sup>/<sub>" + Integer.toString(b) + "</sub>";
				
			}
			break row;
		case 9: //Add Fractions
			
			c = rand.nextInt(5) +2;
			d = rand.nextInt(5) +2;
			a = rand.nextInt(c-1)+1; // numerator of left fraction
			b = rand.nextInt(d-1)+1; // numerator of right fraction
			// Sum over the common denominator c*d: 1/2 + 1/3 gives (3 + 2)/6 = 5/6.
			possibleNumerators[0] = a*d + b*c;
			possibleNumerators[1] = a*d + b*c+1;
			possibleDenominators[0] = c*d;
			possibleDenominators[1] = (d+1)*c;
			symbolText = "&plus;";
			leftText = "<sup>" + Integer.toString(a) + "</sup>/<sub>" + Integer.toString(c) + "</sub>";
			rightText = "<sup>" + Integer.toString(b) + "</sup>/<sub>" + Integer.toString(d) + "</sub>";
			break row;	
			
		case 10: // Percent		
			// a*b is ten times the true result: 30% of 45 stores 135, and the button shows 13.5
			// after division by 10.0 below.
			a = rand.nextInt(9)+1;
			b = rand.nextInt(100)+1;			
			for (int i=0;i<4;i++) {
				possibleAnswers[i] = a*b + (int) Math.pow(-1, rand.nextInt(2)) * moreDummies[i];
			}
			symbolText = Integer.toString(a*10) + "% of " + Integer.toString(b);
			leftText = "";
			rightText = "";			
			break row;
			
		case 11: //Absolute Value or Factorials
			int r6 = rand.nextInt(2);
			if (r6 != 0) { //Absolute Value
				left = rand.nextInt(49)+2;
				right = rand.nextInt(98)+2;
				// Slot 0 is the distance between the two numbers; the others are its negative (or
				// -1 when they are equal), the distance shifted by 10, and the plain sum.
				possibleAnswers[0] = Math.abs(left - right);
				possibleAnswers[1] = left!=right ? Math.abs(left - right) * -1:-1;
				possibleAnswers[2] = Math.abs(left - right) + (int) Math.pow(-1,rand.nextInt(2))*10;
				possibleAnswers[3] = left + right;
				symbolText = "&minus;";
				leftText = "|" + Integer.toString(left);
				rightText = Integer.toString(right) + "|";
				
			}
			else  {//Factorial
				// a runs from 2 to 5, so the largest factorial is 120 and the distractors lie 1 to
				// 3 away.
				a = rand.nextInt(4) +2;
				possibleAnswers[0] = factorial(a);
		
				for (int i=1;i<4;i++) {
					possibleAnswers[i] = factorial(a) + (int) Math.pow(-1,rand.nextInt(2))*i;
				}
				symbolText = Integer.toString(a) + "!";
				leftText = "";
				rightText = "";			
			}
			break row;
			
		case 12: // Modular Arithmetic
			
			int r7 = rand.nextInt(2);
			if (r7 == 0) { //Mod 3
				left = rand.nextInt(800)+200; 

				for (int i=0;i<4;i++) {
					// Slot 0 holds left%3, the remainder shown as r after the division.
					possibleAnswers[i] = (left%3 + i)%4;
				}

				symbolText = "&divide;";
				leftText = Integer.toString(left);
				rightText = Integer.toString(3);	
				
			}
			else  {//Mod 5
				left = rand.nextInt(800)+1000; 
				
				for (int i=0;i<4;i++) {
					// Adding 0 to 3 then wrapping at 5 gives four distinct remainders, slot 0
					// being left%5.
					possibleAnswers[i] = (left%5 + i)%5;
				}

				symbolText = "&divide;";
				leftText = Integer.toString(left);
				rightText = Integer.toString(5);			
			}	
			
			break row;

		case 13: // Use Distributive Property
			// b stays between 1 and a and d between 1 and c.
			a = rand.nextInt(6)+1;
			b = rand.nextInt(a)+1;
			c = rand.nextInt(6)+1;
			d = rand.nextInt(c)+1;
			for (int i=0;i<4;i++) {
				possibleAnswers[i] = (a+b) * (c+d) + (int) Math.pow(-1,rand.nextInt(2))*moreDummies[i];
			}
			symbolText = "&times;";
			leftText = "(" + Integer.toString(a) + " + " + Integer.toString(b) + ")";
			rightText = "(" + Integer.toString(c) + " + " + Integer.toString(d) + ")";
			break row;
			
		default: // Addition with 2 digits
			left = rand.nextInt(100);
			right = rand.nextInt(100);
			for (int i=0;i<4;i++) {
				possibleAnswers[i] = left + right + (int) Math.pow(-1,rand.nextInt(2))*moreDummies[i];
			}
			symbolText = "&plus;";
			leftText = Integer.toString(left);
			rightText = Integer.toString(right);
			break row;		
		}
		questionLeft.setText(Html.fromHtml(leftText));
		symbol.setText(Html.fromHtml(symbolText));
        questionRight.setText(Html.fromHtml(rightText));
		
		// Operations 8 and 9 fill only the fraction arrays, 10 needs a decimal label and 12 an r =
		// label, so each takes its own branch.
		if (operation != 8 && operation != 9 && operation !=10 && operation !=12) { //One numerical answer choice			
				
			answer = possibleAnswers[0];
			shuffleArray(possibleAnswers);
			for (int i=0; i<possibleAnswers.length;i++) {
				// The correct value is found again after shuffling; if a distractor equals it, the
				// later slot wins.
				if (possibleAnswers[i] == answer) answerSpot = i;
				buttons[i].setText(Integer.toString(possibleAnswers[i]));
			}
			
		} else if (operation ==10) { // Percent
			
			answer = possibleAnswers[0];
			shuffleArray(possibleAnswers);
			for (int i=0; i<possibleAnswers.length;i++) {
				if (possibleAnswers[i] == answer) answerSpot = i;
				buttons[i].setText(Double.toString(possibleAnswers[i]/10.0));
			}
			
		} else if (operation == 12) { // Modular arithmetic		
			answer = possibleAnswers[0];
			shuffleArray(possibleAnswers);
			for (int i=0; i<possibleAnswers.length;i++) {
				if (possibleAnswers[i] == answer) answerSpot = i;
				buttons[i].setText(Html.fromHtml("r = " + Integer.toString(possibleAnswers[i])));
			}
		} else {  //Fraction questions
			// The correct pair is remembered as the product of its numerator and denominator
			// before the random swaps move them.
			answer = possibleNumerators[0]*possibleDenominators[0];
			
			int x = rand.nextInt(2);
			int y = rand.nextInt(2);
			if (x==0) { //Order is switched
				int temp = possibleNumerators[0];
				possibleNumerators[0]=possibleNumerators[1];
				possibleNumerators[1] = temp;
			}
			if (y==0) { //Order is switched
				int temp = possibleDenominators[0];
				possibleDenominators[0]=possibleDenominators[1];
				possibleDenominators[1] = temp;
			}
				
			for (int i=0; i<possibleNumerators.length;i++) {
				for (int j=0; j<possibleDenominators.length;j++) {
					if((possibleNumerators[i] * possibleDenominators[j]) == answer) {
						// (i+1)*i + j maps the pairs (0,0), (0,1), (1,0) and (1,1) to button slots
						// 0, 1, 2 and 3.
						answerSpot = (i+1)*i + j;
					}
					buttons[(i+1)*i+j].setText(Html.fromHtml(
						"<sup>" + 
						Integer.toString(possibleNumerators[i] / GCF(possibleNumerators[i],possibleDenominators[j])) +
						"</sup>/<sub>" +
						Integer.toString(possibleDenominators[j] / GCF(possibleNumerators[i],possibleDenominators[j])) + "</sub>"));
				}
			}		
		}
	}
	
    /**
     * Handles every tap on the answer views; the first tap of a session starts the game instead of
     * being judged as an answer.
     */
    public void check (View v) {
    	
    	if(!started) {
    		TextView questionsLeftTV = (TextView)findViewById(R.id.questionsRemaining); 
        	questionsLeftTV.setText(String.valueOf(questionsLeft));
        	PhutariSound.playSound(context, sounds[4],soundPool,sound);
    		
        	TextView symbol = (TextView)findViewById(R.id.symbol);	
        	symbol.setVisibility(android.view.View.VISIBLE);    
    		sw.start();

    		// The chronometer restarts from now so its display matches the stopwatch started
    		// above.
    		mChronometer.setBase(SystemClock.elapsedRealtime());
        	mChronometer.start();
        	newNumbers();
        	started = true;       
    	} else {
	    	v.startAnimation(buttonPressAnimation);
	    	// Each answer view carries its slot number 0 to 3 as a string tag.
	    	int x = Integer.parseInt((String)v.getTag());
	    	if (x == answerSpot) { //user clicked on the correct answer
	    		
	    			// The count only drops on correct answers, so the game ends on the twentieth
	    			// correct tap, however many wrong taps came between.
	    			if (questionsLeft >1) {

	    				PhutariSound.playSound(context, sounds[4],soundPool,sound);
	    				questionsLeft-=1;
	    				TextView questionsLeftTV = (TextView)findViewById(R.id.questionsRemaining); 
	    				questionsLeftTV.setText(String.valueOf(questionsLeft));

	    				newNumbers();

	    			} else if (!ended) {  //Finished the game
	    				
	    				ended = true;
	    				sw.stop();
	    				totalms += sw.getElapsedTimeMillis();
	    				// Example: 95000 ms on the stopwatch with 3 mistakes gives 125000 ms.
	    				totalms += mistakes*10000;
	    	    		SharedPreferences best_times = getSharedPreferences("BestTimesBasicWorkoutFile", MODE_PRIVATE);
	    	    		// The rank from the stored best times of this drill is forwarded to the
	    	    		// results screen with the time and the penalty count.
	    	    		int rank = CheckTopTen.Compare(totalms, best_times);
	    	    		Intent finished = new Intent(this,FinishedActivity.class);
	    				finished.putExtra("penalty",mistakes);
	    				finished.putExtra("rank",rank);
	    				finished.putExtra("time",totalms);
	    				finished.putExtra("cellstring",7);    	
	    				finished.putExtra("number_of_cells",7);
	    				finished.putExtra("difficulty",7);
	    				finished.putExtra("game",15);
	    				
	    				startActivity(finished);
	    	    		PhutariSound.playSound(context, sounds[0],soundPool,sound);
	    	    		Handler handler = new Handler();
	    	    		// The 1800 ms wait lets the win sound play before this activity closes
	    	    		// behind the results screen.
	    	    		handler.postDelayed(new Runnable() { //Close this screen after a short delay
	    	    		  public void run() {
	    	    			  finish();  	
	    	    		  }
	    	    		}, 1800);      		
	    	    			}

	    	} else  {//User clicked on a wrong answer
				PhutariSound.playSound(context, sounds[3],soundPool,sound);
				mistakes+=1;
	    	}
    	}
    	
    }
    
    /**
     * Fisher–Yates shuffle in place: each position from the end swaps with a random position at or
     * before it, so every order is equally likely.
     */
    static void shuffleArray(int[] ar) //Shuffle answer array
    {
      Random rnd = new Random();
      for (int i = ar.length - 1; i > 0; i--)
      {
        int index = rnd.nextInt(i + 1);
        // Simple swap
        int a = ar[index];
        ar[index] = ar[i];
        ar[i] = a;
      }
    }
    
    /**
     * Recursive product; any a of 1 or less returns 1.
     */
    public int factorial(int a) {
    	if (a > 1)
    		return (factorial(a-1) * a);
    	else return 1;
    }
    
    /**
     * Euclid's algorithm by recursion: GCF(12, 8) goes to GCF(8, 4), then GCF(4, 0), which returns
     * 4.
     */
    public int GCF(int a, int b) {
        if (b != 0)
        	return GCF(b, a % b);
        else
        	return a;
    }
}
