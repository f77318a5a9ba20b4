/*
 * Runs an eight-round drill in complex arithmetic. newNumbers draws two operands whose parts lie
 * in -9..9 and picks multiply, add or subtract. It then places the correct real part and the
 * correct imaginary part at random spots among four choices each. check handles every tap: the
 * first tap starts the stopwatch, the chronometer and the first puzzle, and later taps test a real
 * or imaginary choice against realAnswerSpot or imaginaryAnswerSpot. When both parts are found the
 * next puzzle is drawn; after the last one the time plus penalties is ranked and passed to
 * FinishedActivity. The SoundPool loaded in onCreate serves all rounds and is released in
 * onDestroy.
 */
package com.renvovia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.TextView;

import com.renvovia.phutariutilities.CheckTopTen;
import com.renvovia.phutariutilities.ComplexNumber;
import com.renvovia.phutariutilities.PhutariSound;
import com.renvovia.phutariutilities.Screen;
import com.renvovia.phutariutilities.StopWatch;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Random;

public class ComplexNumbersActivity extends Activity {
	//Screen stuff
	int screenSize;
	int textSize;
	
	//puzzle stuff
	int questionsLeft;
	/**
	 * Index 0..3 of the button that holds the correct real part; newNumbers sets it and check
	 * reads it, as imaginaryAnswerSpot does for the imaginary row.
	 */
	int realAnswerSpot;
	int imaginaryAnswerSpot;
	StopWatch sw;
	/**
	 * Wrong taps across the whole game; each one adds 10000 ms to the final time.
	 */
	int mistakes;
	Chronometer mChronometer;
	TextView qRight;
	/**
	 * Set once the matching part of the current puzzle is found; newNumbers clears both flags, and
	 * check advances only when both are true.
	 */
	boolean correctReal;
	boolean correctImaginary;
	TextView[] realButtons;
	TextView[] imaginaryButtons;
	Animation animation;
	
	//Sound stuff
	SoundPool soundPool;
	/**
	 * Sound ids returned by soundPool.load: 0 win, 1 move, 2 change, 3 lose, 4 start.
	 */
	int[] sounds;
	Context context;
	/**
	 * Sound preference read once in onCreate and passed to every PhutariSound.playSound call.
	 */
	Boolean sound;
	SharedPreferences soundsetting;
	
	/**
	 * False until the first tap, which starts the clock instead of being judged as an answer.
	 */
	boolean started;
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.complexnumbers);
        
        //Keep the orientation the activity was started in
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
           setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        else
           setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        
        screenSize = Screen.getSizeName(this);
        
        // Sets a base text size for each screen class, and the later sizes are multiples of it.
        // For example, normal 12 gives question text 36 and choice text 12*3/2 = 18; integer
        // division makes large 17 give 25.
        switch(screenSize) {
        	case Configuration.SCREENLAYOUT_SIZE_SMALL:
        		textSize = 10;
        		break;
        	case Configuration.SCREENLAYOUT_SIZE_NORMAL:
        		textSize = 12;
        		break;
        	case Configuration.SCREENLAYOUT_SIZE_LARGE:
        		textSize = 17;
        		break;
        	case Configuration.SCREENLAYOUT_SIZE_XLARGE:
        		textSize = 25;
        		break;
        	default:
        		textSize = 18;
        		break;
        }
        
        context = this.getApplicationContext();
        // Puzzles per game: check counts this down and ends the game on the correct pair that
        // arrives while it is 1, so eight puzzles are played.
        questionsLeft = 8;
        
        TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
        questionsLeftTV.setText(String.valueOf(questionsLeft));
        
        //Set up stopwatch and timer
        sw = new StopWatch();
        mChronometer = (Chronometer) this.findViewById(R.id.chronometer);
        
        qRight = (TextView)findViewById(R.id.questionRight);
		qRight.setTextSize(textSize*3);
		qRight.setTextColor(Color.WHITE);
        
        //Initialize the sounds
		sounds = new int[5];
		// At most two sounds play at once, on the music stream.
		soundPool = new SoundPool(2,AudioManager.STREAM_MUSIC,100);
		sounds[0]= soundPool.load(context,R.raw.win,1);
		sounds[1]= soundPool.load(context,R.raw.move,1);
		sounds[2]= soundPool.load(context,R.raw.change,1);
		sounds[3]= soundPool.load(context,R.raw.lose,1);
		sounds[4]=soundPool.load(context,R.raw.start,1);
		
		//grab the shared prefs for the sound setting
		soundsetting = getSharedPreferences("sound", MODE_PRIVATE);
		// Defaults to sound on when the preference was never saved.
		sound = soundsetting.getBoolean("soundkey", true);
		
		//initialize the buttons
		realButtons = new TextView[4];
		imaginaryButtons = new TextView[4];
		
		realButtons[0] = (TextView)findViewById(R.id.realA);
		realButtons[1] = (TextView)findViewById(R.id.realB);
		realButtons[2] = (TextView)findViewById(R.id.realC);
		realButtons[3] = (TextView)findViewById(R.id.realD);
		
		imaginaryButtons[0] = (TextView)findViewById(R.id.imaginaryA);
		imaginaryButtons[1] = (TextView)findViewById(R.id.imaginaryB);
		imaginaryButtons[2] = (TextView)findViewById(R.id.imaginaryC);
		imaginaryButtons[3] = (TextView)findViewById(R.id.imaginaryD);
		
		for(TextView tv:realButtons)
			tv.setTextSize(textSize*3/2);
		for(TextView tv:imaginaryButtons)
			tv.setTextSize(textSize*3/2);
		
        // One animation object is shared by all choice buttons, and check starts it on whichever
        // view was tapped.
        animation = AnimationUtils.loadAnimation(this, R.anim.buttonanimation);
        
        started = false;
    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		// check plays the win sound and delays finish by 1800 ms, so the sounds are released only
		// after that delay.
		soundPool.release();
	}

   /*
    * Creates a new complex number object and adds the two objects passed in.
    */
    public ComplexNumber ComplexAdd(ComplexNumber z,ComplexNumber y) {
    	ComplexNumber ans = new ComplexNumber();
    	ans.setValues(z.real+y.real, z.imaginary+y.imaginary);
    	return ans;
    }
    
   /*
    * Creates a new complex number object and subtracts the two objects passed in.
    */
    public ComplexNumber ComplexSubtract(ComplexNumber z, ComplexNumber y) {
    	ComplexNumber ans = new ComplexNumber();
    	ans.setValues(z.real-y.real, z.imaginary-y.imaginary);
    	return ans;
    }
    
   /*
    * Creates a new complex number object and multiplies the two objects passed in.
    */
    public ComplexNumber ComplexMultiply(ComplexNumber z,ComplexNumber y) {
    	ComplexNumber ans = new ComplexNumber();
    	// (a+bi)(c+di) = (ac-bd) + (ad+bc)i; e.g. (1+2i)(3+4i) gives 3-8 = -5 and 4+6 = 10, so
    	// -5+10i.
    	ans.setValues(z.real*y.real-z.imaginary*y.imaginary,z.real*y.imaginary+z.imaginary*y.real);
    	return ans;
    }
 
    /**
     * Builds one puzzle and resets the per-puzzle state; it must run before check judges a tap,
     * since it sets both answer spots and clears correctReal and correctImaginary.
     */
    public void newNumbers() {
    	// Shows at most two decimals and drops a zero fraction, so 7.0 is shown as "7".
    	NumberFormat nf = new DecimalFormat("##.##");
    	
    	//Clear the conjugate and question stuff
    	TextView conjugationLeft = (TextView)findViewById(R.id.conjugationLeft);
		TextView conjugationRight = (TextView)findViewById(R.id.conjugationRight);
		conjugationLeft.setText("");
		conjugationRight.setText("");
		
		TextView questionLeft = (TextView)findViewById(R.id.questionLeft);
		TextView questionRight = (TextView)findViewById(R.id.questionRight);
		questionLeft.setText("");
		questionRight.setText("");
		
		//Creates a new puzzle and initializes the buttons and corresponding text
		//to an appropriate value.  
		Random rand = new Random();
    	ComplexNumber left = new ComplexNumber();
    	ComplexNumber right = new ComplexNumber();
    	ComplexNumber answer;
    	
    	//choose the operation (0 = multiply, 1=add, 2=subtract)
    	int whichOperation = rand.nextInt(3);
    	
    	if (whichOperation == 0) {
    		// Each part lies in -9..9, since nextInt(19) yields 0..18.
    		left.setValues(rand.nextInt(19)-9, rand.nextInt(19)-9);
        	right.setValues(rand.nextInt(19)-9, rand.nextInt(19)-9);
    	}
    	else if (whichOperation == 1 || whichOperation == 2) {
    		left.setValues(rand.nextInt(19)-9, rand.nextInt(19)-9);
        	right.setValues(rand.nextInt(19)-9, rand.nextInt(19)-9);
    	}
    	
    	answer = new ComplexNumber();
    	
    	// The real and imaginary answers are placed independently, so they may sit in different
    	// columns.
    	realAnswerSpot = rand.nextInt(4);
    	imaginaryAnswerSpot = rand.nextInt(4);
    	correctReal = false;
    	correctImaginary = false;
    	double[] realAnswers = new double[4];
    	double[] imaginaryAnswers = new double[4];
    	
    	// answer is fixed here from the operands, before the conjugation steps further down change
    	// anything.
    	if (whichOperation == 0)
    		answer = ComplexMultiply(left,right);
    	else if (whichOperation == 1)
    		answer = ComplexAdd(left,right);
    	else 
    		answer = ComplexSubtract(left,right);
    	
    	realAnswers[realAnswerSpot] = answer.real;
    	imaginaryAnswers[imaginaryAnswerSpot] = answer.imaginary;
    	
    	//sign = 0 means add
    	int sign;
    	int sign2;
    	
    	// Distinct offsets 1..10 are shuffled and only the first four are read, one per button
    	// index, so no two wrong choices share an offset.
    	int realOffsets[] = new int[10];
    	int imaginaryOffsets[] = new int[10];
    	
    	for(int z=0; z<10;z++) {
    		realOffsets[z] = z+1;
    		imaginaryOffsets[z]=z+1;
    	}
    	shuffleArray(realOffsets);
    	shuffleArray(imaginaryOffsets);
    	
    	// Wrong choices are the answer plus or minus an offset, so when |answer| is 10 or less
    	// they never equal the answer or each other. Above 10 the whole value may also be negated:
    	// answer 20, offset 3 and both signs 1 give -(20-3) = -17. Two offsets sum to at most 19,
    	// below 2*11, so such a choice still can't match the answer or another choice.
    	for(int i=0; i < realAnswers.length;i++) {   		
    		if (i!=realAnswerSpot) {
    			sign = rand.nextInt(2);
    			sign2 = rand.nextInt(2);
    			if (Math.abs(answer.real) > 10)
    				realAnswers[i] = Math.pow(-1,sign) * (answer.real + Math.pow(-1,sign2)*realOffsets[i]) ;
    			else
    				realAnswers[i] = answer.real + Math.pow(-1,sign2)*realOffsets[i];
    		}
    		
    		if (i!=imaginaryAnswerSpot) {
    			sign = rand.nextInt(2);
    			sign2 = rand.nextInt(2);
    			if (Math.abs(answer.imaginary) > 10)
    				imaginaryAnswers[i] = Math.pow(-1, sign) * (answer.imaginary + Math.pow(-1,sign2)*imaginaryOffsets[i]);
    			else
        			imaginaryAnswers[i] = answer.imaginary + Math.pow(-1,sign2)*imaginaryOffsets[i];
    		}
    	}
    	
    	SpannableString tempString;
    	
    	// Both rows are fully refilled and made visible again, undoing the hiding that check did
    	// on the previous puzzle.
    	for(int i=0;i<realButtons.length;i++) {
    		tempString = new SpannableString(nf.format(realAnswers[i]));
    		tempString.setSpan(new StyleSpan(Typeface.BOLD), 0, tempString.length(), 0);
    		tempString.setSpan(new StyleSpan(Typeface.BOLD), 0, tempString.length(), 0);
    		realButtons[i].setText(tempString);
    		realButtons[i].setVisibility(View.VISIBLE);
    		
    		tempString = new SpannableString(nf.format(imaginaryAnswers[i]) + "i");
    		tempString.setSpan(new StyleSpan(Typeface.BOLD), 0, tempString.length(), 0);
    		tempString.setSpan(new StyleSpan(Typeface.BOLD), 0, tempString.length(), 0);
    		imaginaryButtons[i].setText(tempString);
    		imaginaryButtons[i].setVisibility(View.VISIBLE);
    	}
    	
    	//if 0 then show as conjugate
    	int showLeftAsConjugate = rand.nextInt(3);
    	int showRightAsConjugate = rand.nextInt(3);
    	String space="";
    	
    	// Runs after answer was computed, so it changes only the operand text built below; the
    	// star label marks that operand.
    	if (showLeftAsConjugate == 0) {
    		space="";
    		left.conjugate();
    		SpannableString conjugationLeftSS = new SpannableString("* ");
    		conjugationLeftSS.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD),0, conjugationLeftSS.length(), 0);
    		conjugationLeft.setTextColor(Color.parseColor("#db9356"));
    		conjugationLeft.setTextSize(textSize*3);
    		conjugationLeft.setText(conjugationLeftSS);
    	}
    	else 
    		space = " ";
    	
    	if (showRightAsConjugate == 0) {
    		right.conjugate();
    		SpannableString conjugationRightSS = new SpannableString("*");
    		conjugationRightSS.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD),0, conjugationRightSS.length(), 0);
    		conjugationRight.setTextColor(Color.parseColor("#db9356"));
    		conjugationRight.setTextSize(textSize*3);
    		conjugationRight.setText(conjugationRightSS);
    	}
    	
    	TextView symbol = (TextView)findViewById(R.id.symbol);
    	symbol.setTextSize(textSize*3);
    	// The symbol strings come from resources as HTML, hence Html.fromHtml.
    	if (whichOperation==0) {
    		symbol.setText(Html.fromHtml(getString(R.string.multSymbol)));
    	}
    	else if(whichOperation == 1) {
    		symbol.setText(Html.fromHtml(getString(R.string.addSymbol)));
    	}
    	else if(whichOperation == 2) {
    		symbol.setText(Html.fromHtml(getString(R.string.subSymbol)));
    	}
    	
    	SpannableString tempq =new SpannableString( "(" + left.show() + ")" + space);
    	tempq.setSpan(new StyleSpan(Typeface.BOLD), 0, tempq.length(), 0);
    	questionLeft.setTextColor(Color.WHITE);
    	questionLeft.setTextSize(textSize*3);
    	questionLeft.setText(tempq);
    	
    	tempq = new SpannableString(" (" + right.show() + ")");
    	tempq.setSpan(new StyleSpan(Typeface.BOLD), 0, tempq.length(), 0);
    	questionRight.setTextColor(Color.WHITE);
    	questionRight.setTextSize(textSize*3);
    	questionRight.setText(tempq);
    }
   /*
    * Called when the user clicks a button
    */
    public void check(View v) {
    	v.startAnimation(animation);
    	// Button tags are "0".."3" for real choices and "4".."7" for imaginary ones, so tag "6"
    	// means imaginary spot 2.
    	String s = (String)v.getTag();
    	
		// The first tap of any button starts timing and draws the first puzzle; its tag is not
		// judged.
		if (started==false) {
			sw.start();
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mChronometer.start();
            
            started=true;
			newNumbers();
	        PhutariSound.playSound(context, sounds[4],soundPool,sound);
	        
	        TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
	        questionsLeftTV.setTextColor(Color.WHITE);
	        questionsLeftTV.setText(String.valueOf(questionsLeft));
		}
		else {
    	
	    	//real answers
			if(Integer.parseInt(s)<4) {
				// Once the real part is solved, further real taps are ignored and cost nothing.
				if (correctReal)
					return;
				if (realAnswerSpot==Integer.parseInt(s))
				{
					correctReal = true;
					// Hiding the wrong buttons leaves only the right one visible as feedback.
					for (int i=0;i<realButtons.length;i++) {
						if (i!=realAnswerSpot)
							realButtons[i].setVisibility(View.INVISIBLE);
					}
				}
				else {
					// A wrong choice counts a mistake and returns before the completion check.
					mistakes++;
					PhutariSound.playSound(context, sounds[3],soundPool,sound);
					return;
				}
			}
			else {
				if (correctImaginary)
					return;
				if (imaginaryAnswerSpot==Integer.parseInt(s)-4) {
					correctImaginary = true;
					for (int i=0;i<imaginaryButtons.length;i++) {
						if (i!=imaginaryAnswerSpot)
							imaginaryButtons[i].setVisibility(View.INVISIBLE);
					}
				}
				else {
					PhutariSound.playSound(context, sounds[3],soundPool,sound);
					mistakes++;
					return;
				}
			}
			
			// Reached only after a correct tap; the puzzle advances once both parts are found, in
			// either order.
			if (correctReal && correctImaginary) {
				if (questionsLeft > 1) {
					questionsLeft--;
					TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
					questionsLeftTV.setText(String.valueOf(questionsLeft));
					PhutariSound.playSound(context, sounds[4],soundPool,sound);
					newNumbers();
				}
				else {
					sw.stop();
					long totalms = sw.getElapsedTimeMillis();
						
					// Each mistake costs ten seconds, so 45000 ms with 2 mistakes becomes 65000
					// ms.
					totalms = totalms + mistakes*10000;
					
					SharedPreferences best_times = getSharedPreferences("BestTimesComplexFile", MODE_PRIVATE);
					// The rank comes from comparing this time with the times stored under
					// BestTimesComplexFile.
					int rank = CheckTopTen.Compare(totalms, best_times);

					// FinishedActivity receives the mistake count, the rank and the penalised
					// time; the other extras are fixed values.
					Intent finished = new Intent(this,FinishedActivity.class);
					finished.putExtra("penalty", mistakes);
					finished.putExtra("rank",rank);
					finished.putExtra("time", totalms);
					finished.putExtra("cellstring", 12);
					finished.putExtra("number_of_cells", 12);
					finished.putExtra("difficulty", 12);
					finished.putExtra("game", 2);
					
					startActivity(finished);
					PhutariSound.playSound(context, sounds[0],soundPool,sound);
					final Handler handler = new Handler();
					// The activity finishes 1800 ms later rather than at once, so onDestroy, which
					// releases soundPool, follows the win sound by that delay.
					handler.postDelayed(new Runnable() {

					  public void run() {
						  finish();
					  }
					}, 1800);
				}
			}
		}
    }
    
   /*
    * Shuffle a given array
    */
    static void shuffleArray(int[] ar)
    {
      // Fisher–Yates shuffle: each position, from the end, swaps with a random index at or before
      // it, giving every ordering an equal chance; arrays of length 0 or 1 stay unchanged.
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
}
