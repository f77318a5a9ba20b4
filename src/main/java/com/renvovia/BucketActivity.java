/*
 * Runs a timed water-pouring puzzle with three buckets and records the total time as a best time
 * for game 16. Every arrow tap calls check; the first only starts the stopwatch and asks
 * newNumbers for capacities and a target, while later ones fill, empty or pour between buckets,
 * redraw the water heights and test the largest bucket against the target. currentAmounts,
 * capacities, heights and waterLevels are indexed by bucket 0 to 2 and kept in step. After five
 * solved puzzles the time is ranked in BestTimesWaterFile and FinishedActivity is started.
 */
package com.renvovia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovia.phutariutilities.CheckTopTen;
import com.renvovia.phutariutilities.PhutariSound;
import com.renvovia.phutariutilities.Screen;
import com.renvovia.phutariutilities.StopWatch;

import java.util.Random;

public class BucketActivity extends Activity {
	Context context;
	SoundPool soundPool;
	int[] sounds;
	Boolean sound;
	SharedPreferences soundsetting;
	TextView[] bucketAmounts;
	Chronometer mChronometer;
	Animation buttonPressAnimation;
	ImageView[] waterLevels;
	/**
	 * Litres now in each bucket; the moves in check keep each between 0 and the matching capacity.
	 */
	int[] currentAmounts;
	/**
	 * Pixel heights of the three glasses, measured on the first tap; a water level is drawn at
	 * current divided by capacity of this height.
	 */
	float[] heights;
	int[] capacities;
	/**
	 * Target litres that bucket 2, the largest, must hold.
	 */
	int amount;
	StopWatch sw;
	/**
	 * Counts down from 5, and the win that finds it at 1 ends the game, so five puzzles are
	 * played.
	 */
	int questionsLeft;
	TextView questionsLeftTV;
	boolean started = false;
	// Set when the last answer ends the game, so a tap before finish() cannot end it again.
	boolean ended = false;
	/**
	 * Final score in milliseconds: stopwatch time plus 10000 per mistake.
	 */
	long totalms = 0;
	int mistakes = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.bucket); 
		int screen = Screen.getSizeName(this);
		int textsize;
		switch(screen){
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
		textsize= 12;
		break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
		textsize = 15;
		break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
		textsize = 17;
		break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
		textsize = 25;
		break;
		default:
		textsize = 18;	
		}
		questionsLeft = 5;
		sw = new StopWatch();
		mChronometer = (Chronometer) findViewById(R.id.chronometer);	
		context = getApplicationContext();
		sounds = new int[5];
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
			sounds[0] = soundPool.load(context, R.raw.win, 1);
			sounds[1] = soundPool.load(context, R.raw.move, 1);
			sounds[2] = soundPool.load(context, R.raw.change, 1);
			sounds[3] = soundPool.load(context, R.raw.lose, 1);
			sounds[4] = soundPool.load(context, R.raw.start, 1);
		soundsetting = getSharedPreferences("sound",0);
		sound = soundsetting.getBoolean("soundkey", true);
		currentAmounts = new int[3];
		capacities = new int[3];
		bucketAmounts = new TextView[3];
		bucketAmounts[0] = (TextView) findViewById(R.id.BucketA);
		// Capacities are still 0 here, so the labels read 0/0 until the first tap calls
		// newNumbers.
		bucketAmounts[0].setText("0/" + Integer.toString(capacities[0]));
		bucketAmounts[0].setTextSize(textsize*3/2);
		bucketAmounts[1] = (TextView) findViewById(R.id.BucketB);
		bucketAmounts[1].setText("0/" + Integer.toString(capacities[1]));
		bucketAmounts[1].setTextSize(textsize*3/2);
		bucketAmounts[2] = (TextView) findViewById(R.id.BucketC);
		bucketAmounts[2].setText("0/" + Integer.toString(capacities[2]));
		bucketAmounts[2].setTextSize(textsize*3/2);
		waterLevels = new ImageView[3];
		waterLevels[0] = (ImageView) findViewById(R.id.waterLevelA);
		waterLevels[1] = (ImageView) findViewById(R.id.waterLevelB);
		waterLevels[2] = (ImageView) findViewById(R.id.waterLevelC);
		heights = new float[3];
		TextView question = (TextView) findViewById(R.id.Question);
		question.setText("Push any arrow to start...");
		question.setTextSize(textsize*3/2);
		 buttonPressAnimation = AnimationUtils.loadAnimation(this,R.anim.buttonanimation);
		questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
		questionsLeftTV.setText(String.valueOf(questionsLeft));
	}
	
	/**
	 * Makes a new puzzle and resets all amounts to 0; the water images are cleared separately by
	 * check.
	 */
	public void newNumbers(){
		Random rand = new Random();
		currentAmounts = new int[3];
		capacities = new int[3];
		// Capacities strictly increase: bucket 0 holds 2 to 9, and each next bucket holds 1 to 8
		// more.
		capacities[0] = rand.nextInt(8)+2;
		capacities[1] = capacities[0]+1+rand.nextInt(8);
		capacities[2] = capacities[1]+1+rand.nextInt(8);
		int amount;

		// The target is the greatest common factor of the three capacities, scaled by 1 to 5 when
		// five times that factor is still below the largest capacity. E.g. 4, 6, 9 give 1, and 5 <
		// 9, so the target is 1 to 5 L. Either way the target stays below the largest capacity.
		int gcf = GCF(GCF(capacities[0],capacities[1]),capacities[2]);
		if(gcf * 5 < capacities[2]) gcf *= rand.nextInt(5)+1;
		amount = gcf;
		
		this.amount = amount;
		TextView question = (TextView) findViewById(R.id.Question);
		question.setText("Get " + Integer.toString(amount) + " L in " + Integer.toString(capacities[2]) + " L bucket");
		bucketAmounts[0].setText("0/" + Integer.toString(capacities[0]));
		bucketAmounts[1].setText("0/" + Integer.toString(capacities[1]));
		bucketAmounts[2].setText("0/" + Integer.toString(capacities[2]));
	}

	/**
	 * Euclid's algorithm: GCF(4, 6) calls GCF(6, 4), GCF(4, 2), then GCF(2, 0), returning 2.
	 */
	public int GCF(int m, int n) {
		if (n == 0) {
			return m;
		}
		return GCF(n, m % n);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}

	/**
	 * The tapped view's tag, a number from 0 to 11, picks the move: 0 to 2 fill a bucket, 3 to 5
	 * empty one, and 6 to 11 pour between buckets.
	 */
	public void check(View v){
		v.startAnimation(buttonPressAnimation);
		String s = (String) v.getTag();
		int x = Integer.parseInt(s);
		// Heights are read here rather than in onCreate because views have no measured size until
		// layout has run; this first tap makes no move.
		if(!started){
			PhutariSound.playSound(context, sounds[4], soundPool, sound);
			heights[0] = ((RelativeLayout) findViewById(R.id.glassA)).getHeight();
			heights[1] = ((RelativeLayout) findViewById(R.id.glassB)).getHeight();
			heights[2] = ((RelativeLayout) findViewById(R.id.glassC)).getHeight();
			started = true;
			sw.start();
			mChronometer.setBase(SystemClock.elapsedRealtime());
			mChronometer.start();
			newNumbers();
		}
		else{
		if(x < 3){
			currentAmounts[x] = capacities[x];
			waterLevels[x].getLayoutParams().height = (int) (heights[x]);
			waterLevels[x].requestLayout();
		}
		else if(x >= 3 && x < 6){
			currentAmounts[x%3] = 0;
			waterLevels[x%3].getLayoutParams().height = 0;
			waterLevels[x%3].requestLayout();
		}
		else if(x >= 6 && x < 9){
			int temp = currentAmounts[(x+1)%3];
			currentAmounts[(x+1)%3] = Math.min(currentAmounts[x%3]+temp,capacities[(x+1)%3]);
			waterLevels[(x+1)%3].getLayoutParams().height = (int) (currentAmounts[(x+1)%3] * heights[(x+1)%3] / capacities[(x+1)%3]);
			waterLevels[(x+1)%3].requestLayout();
			
			int temp2 = currentAmounts[x%3];
			currentAmounts[x%3] = Math.max(temp2-(capacities[(x+1)%3]-temp),0);
			waterLevels[x%3].getLayoutParams().height = (int) (currentAmounts[x%3] * heights[x%3] / capacities[x%3]);
			waterLevels[x%3].requestLayout();
		}
		else if(x >= 9 && x < 12){
			int temp = currentAmounts[(x-1)%3];
			currentAmounts[(x-1)%3] = Math.min(currentAmounts[x%3]+temp,capacities[(x-1)%3]);
			waterLevels[(x-1)%3].getLayoutParams().height = (int) (currentAmounts[(x-1)%3] * heights[(x-1)%3] / capacities[(x-1)%3]);
			waterLevels[(x-1)%3].requestLayout();
			
			int temp2 = currentAmounts[x%3];
			currentAmounts[x%3] = Math.max(temp2-(capacities[(x-1)%3]-temp),0);
			waterLevels[x%3].getLayoutParams().height = (int) (currentAmounts[x%3] * heights[x%3] / capacities[x%3]);
			waterLevels[x%3].requestLayout();
		}
		
		for(int i = 0; i < 3; i++){
			bucketAmounts[i].setText(Integer.toString(currentAmounts[i]) + "/" + Integer.toString(capacities[i]));
		}
		
		// Only bucket 2 is compared with the target, after every move.
		if(currentAmounts[2] == amount){
		if(questionsLeft > 1){
			PhutariSound.playSound(context, sounds[4], soundPool, sound);
			questionsLeft--;
			questionsLeftTV.setText(String.valueOf(questionsLeft));
			 
			// The water images are zeroed 50 ms later, while newNumbers below resets the amounts
			// at once.
			Handler handler = new Handler();
			 handler.postDelayed(new Runnable() {
				@Override
				public void run()
				{
					for(ImageView wl: waterLevels){
						wl.getLayoutParams().height = 0;
						wl.requestLayout();
					}
				}}, 50);
			newNumbers();
		}
		else if (!ended) {
		ended = true;
		sw.stop();
		totalms += sw.getElapsedTimeMillis();
		// Each mistake adds 10 seconds.
		totalms += mistakes*10000;	
		// BestTimesActivity reads this same file when it is shown for game 16.
		SharedPreferences best_times= this.getSharedPreferences("BestTimesWaterFile", 0);
		int rank = CheckTopTen.Compare(totalms, best_times);
		Intent finished = new Intent(this, FinishedActivity.class);
		finished.putExtra("penalty", mistakes);
		finished.putExtra("rank", rank);
		finished.putExtra("time", totalms);
		finished.putExtra("cellstring", 7);
		finished.putExtra("number_of_cells", 7);
		finished.putExtra("difficulty", 7);
		finished.putExtra("game", 16);
		startActivity(finished);
		PhutariSound.playSound(context, sounds[0], soundPool, sound);
		Handler handler = new Handler();
		 // finish() runs 1800 ms after FinishedActivity is started, while the win sound plays.
		 handler.postDelayed(new Runnable() {
		  @Override
		  public void run() 
		  {
			 finish();
		  }
		 }, 1800);
		}
		}
		}
	}
}
