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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.Chronometer;

import com.renvovia.phutariutilities.CheckTopTen;
import com.renvovia.phutariutilities.PhutariSound;
import com.renvovia.phutariutilities.Screen;
import com.renvovia.phutariutilities.StopWatch;

import java.util.Random;

/**
 * Slider: the 15 puzzle on a 4 x 4 board, timed from the first move. The time is ranked in
 * "BestTimesSliderFile", the file BestTimesActivity reads for game 10. TDSliderActivity reuses it
 * for the 3 x 3 x 3 cube.
 */
public class SliderActivity extends Activity {
	Context context;
	SoundPool soundPool;
	int[] sounds;
	Boolean sound;
	SharedPreferences soundsetting;
	Chronometer mChronometer;
	Animation buttonPressAnimation;
	StopWatch sw;
	Button[] tiles;
	int side = 4, cells = 16, layout = R.layout.slider, game = 10;
	String file = "BestTimesSliderFile";
	// board[cell] is the tile in that cell, 0 the gap; cells run along rows, then columns, then layers.
	int[] board;
	int gap;
	boolean started = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout);
		// Keep the orientation the game was started in, so a turn does not reshuffle the board.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
		int textsize;
		switch(Screen.getSizeName(this)){
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
		textsize = 12;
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
		buttonPressAnimation = AnimationUtils.loadAnimation(this,R.anim.buttonanimation);
		board = new int[cells];
		tiles = new Button[cells];
		View root = findViewById(android.R.id.content);
		for(int i = 0; i < cells; i++){
			tiles[i] = (Button) root.findViewWithTag(String.valueOf(i));
			tiles[i].setTextSize(textsize*3/2);
		}
		shuffle();
		show();
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		soundPool.release();
	}

	// A neighbour of the gap differs from it by one step in one of row, column or layer.
	boolean canMove(int cell){
		int s = side, l = s*s;
		return Math.abs(cell/l - gap/l) + Math.abs(cell/s%s - gap/s%s) + Math.abs(cell%s - gap%s) == 1;
	}

	void slide(int cell){
		board[gap] = board[cell];
		board[cell] = 0;
		gap = cell;
	}

	boolean solved(){
		for(int i = 0; i < cells-1; i++){
			if(board[i] != i+1) return false;
		}
		return true;
	}

	// Random legal moves from the solved board, so it can always be solved.
	void shuffle(){
		Random rand = new Random();
		for(int i = 0; i < cells; i++) board[i] = (i+1)%cells;
		gap = cells-1;
		while(solved()){
			for(int i = 0; i < 1000; i++){
				int c = rand.nextInt(cells);
				if(canMove(c)) slide(c);
			}
		}
	}

	void show(){
		for(int i = 0; i < cells; i++){
			tiles[i].setText(String.valueOf(board[i]));
			tiles[i].setVisibility(board[i] == 0 ? View.INVISIBLE : View.VISIBLE);
		}
	}

	public void move(View view){
		int cell = Integer.parseInt((String) view.getTag());
		// Once solved, the board waits for finish.
		if(solved() || !canMove(cell)) return;
		if(!started){
			started = true;
			sw.start();
			mChronometer.setBase(SystemClock.elapsedRealtime());
			mChronometer.start();
		}
		int to = gap;
		slide(cell);
		show();
		tiles[to].startAnimation(buttonPressAnimation);
		if(!solved()){
			PhutariSound.playSound(context, sounds[1], soundPool, sound);
		}
		else{
			sw.stop();
			long totalms = sw.getElapsedTimeMillis();
			SharedPreferences best_times = getSharedPreferences(file, 0);
			int rank = CheckTopTen.Compare(totalms, best_times);
			Intent finished = new Intent(this, FinishedActivity.class);
			finished.putExtra("penalty", 0);
			finished.putExtra("rank", rank);
			finished.putExtra("time", totalms);
			finished.putExtra("cellstring", 7);
			finished.putExtra("number_of_cells", 7);
			finished.putExtra("difficulty", 7);
			finished.putExtra("game", game);
			startActivity(finished);
			PhutariSound.playSound(context, sounds[0], soundPool, sound);
			Handler handler = new Handler();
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
