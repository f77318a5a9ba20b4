/*
 * Runs a short tutorial quiz of four different questions drawn at random from the
 * EquationQuestions resource. onCreate loads the questions, a four-row table of option texts and a
 * fixed correct-option index per question, then shuffles question indices and shows the first
 * question. Each correct tap in check calls newQuestion, which advances the shared counter n,
 * while wrong taps only animate. After the fourth question the text is dimmed, a toast is shown
 * and the activity closes 1500 ms later.
 */
package com.renvovia;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.renvovia.phutariutilities.Screen;

import java.lang.reflect.Array;
import java.util.Random;

public class EquationActivity extends Activity {
	int textSize;
	
	Animation animation;
	String[] questions;
	String[][] possibleAnswers;
	int[] answerSpot;
	
	
	/**
	 * Question indices chosen for this run; n is the position of the next one to show.
	 */
	int[] questionNumbers;
	/**
	 * Option index 0..3 of the correct answer for the question on screen.
	 */
	int answer;
	
	int numberOfQuestions = 4;
	int n = 0;
	
	TextView question;
	TextView[] options;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.equation);
        //Keep the orientation the activity was started in
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
           setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        else
           setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        
        int screenSize = Screen.getSizeName(this);
        
        switch(screenSize) {
        	case Configuration.SCREENLAYOUT_SIZE_SMALL:
        		textSize = 15;
        		break;
        	case Configuration.SCREENLAYOUT_SIZE_NORMAL:
        		textSize = 18;
        		break;
        	case Configuration.SCREENLAYOUT_SIZE_LARGE:
        		textSize = 25;
        		break;
        	case Configuration.SCREENLAYOUT_SIZE_XLARGE:
        		textSize = 30;
        		break;
        	default:
        		textSize = 18;
        		break;
        }
        
        questions = getResources().getStringArray(R.array.EquationQuestions);
        int[] dimensions = {4,1};
        // Creates four rows of length one, and each row is then replaced by a whole resource
        // array, so row i holds option i for every question.
        possibleAnswers = (String[][]) Array.newInstance(String.class, dimensions);
        possibleAnswers[0] = getResources().getStringArray(R.array.PossibleAnswers1);
        possibleAnswers[1] = getResources().getStringArray(R.array.PossibleAnswers2);
        possibleAnswers[2] = getResources().getStringArray(R.array.PossibleAnswers3);
        possibleAnswers[3] = getResources().getStringArray(R.array.PossibleAnswers4);
 
        animation = AnimationUtils.loadAnimation(this, R.anim.buttonanimation);
        
        Typeface chalk = Typeface.createFromAsset(getAssets(), "chalk.ttf");
        question = (TextView) findViewById(R.id.question);
        question.setTypeface(chalk);
        question.setTextSize(textSize);
        question.setMovementMethod(LinkMovementMethod.getInstance());
        
        options = new TextView[4];
        options[0] = (TextView) findViewById(R.id.button1);
        options[1] = (TextView) findViewById(R.id.button2);
        options[2] = (TextView) findViewById(R.id.button3);
        options[3] = (TextView) findViewById(R.id.button4);
        
        for(int i=0;i<options.length;i++) {
        	options[i].setTextSize(textSize*7/8);
        	options[i].setTypeface(chalk);
        	options[i].setMovementMethod(LinkMovementMethod.getInstance());
        }
        
        // Indexed by question index; entries 0..23 are set, so EquationQuestions must hold at
        // least 24 questions, and each PossibleAnswers array needs an entry for every question.
        answerSpot = new int[questions.length];
        answerSpot[0] = 3;
        answerSpot[1] = 0;
        answerSpot[2] = 1;
        answerSpot[3] = 2;
        answerSpot[4] = 1;
        answerSpot[5] = 2;
        answerSpot[6] = 3;
        answerSpot[7] = 2;
        answerSpot[8] = 0;
        answerSpot[9] = 3;
        
        answerSpot[10] = 3;
        answerSpot[11] = 1;
        answerSpot[12] = 0;
        answerSpot[13] = 0;
        answerSpot[14] = 1;
        answerSpot[15] = 2;
        answerSpot[16] = 3;
        answerSpot[17] = 2;
        answerSpot[18] = 0;
        answerSpot[19] = 1;
        
        answerSpot[20] = 3;
        answerSpot[21] = 3;
        answerSpot[22] = 0;
        answerSpot[23] = 1;
        
        questionNumbers = new int[numberOfQuestions];
        int questionIndices[] = new int[questions.length];
        
        for(int i = 0; i < questionIndices.length; i++)
        	questionIndices[i] = i;
        
        // Shuffling all indices and taking the first four gives four different questions.
        shuffleArray(questionIndices);
        
        for(int j=0;j<questionNumbers.length;j++)
        	questionNumbers[j] = questionIndices[j];
        
        newQuestion();
    }

    
    
    public void check(View v) {
    	v.startAnimation(animation);
    	String s = (String)v.getTag();
    	int x = Integer.parseInt(s);
    	
    	// After the last question, n is 4; a correct tap runs the closing branch and leaves n at
    	// 5, so taps during the closing delay fail this check.
    	if (x == answer && n <= questionNumbers.length)
    		newQuestion();
    }
    
    public void newQuestion() { 	
    	if (n < questionNumbers.length) {
    		// Question and option texts are HTML from resources, and the LinkMovementMethod set in
    		// onCreate makes their links tappable.
    		question.setText(Html.fromHtml(questions[questionNumbers[n]]));
    		
    		for(int i=0;i<options.length;i++)
    			options[i].setText(Html.fromHtml(possibleAnswers[i][questionNumbers[n]]));
    		answer = answerSpot[questionNumbers[n]];
    	}
    	else {
    		// Past the last question, the texts are dimmed and the activity finishes after 1500
    		// ms.
    		question.setTextColor(Color.parseColor("#333333"));
    		for(int i=0;i<options.length;i++)
    			options[i].setTextColor(Color.parseColor("#333333"));
    		Toast toast = Toast.makeText(this, "Nice Job!  You're ready to go try some puzzles!", Toast.LENGTH_LONG);
    		toast.show();
    		
    		final android.os.Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					finish();
				}
			}, 1500);
    		
    		
    	}
    	// Incremented in both branches, so it also moves past numberOfQuestions once the closing
    	// branch has run.
    	n++;
    }
    
    static void shuffleArray(int[] ar) 
    {
      // In-place Fisher–Yates shuffle, as in ComplexNumbersActivity, with a new Random on each
      // call.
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
