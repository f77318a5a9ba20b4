/*
 * The activity runs a timed mental-navigation quiz. A tap starts a countdown whose ticks narrate a
 * walk of random turns and 2–5 metre steps, while the activity tracks the net offset along two
 * axes. When the timer ends, it shows four choices of the form √n m: the correct n is the squared
 * straight-line distance from the start, and the other three come from a fixed pool. Picking a
 * choice extends or ends the streak, and a longer streak gives the next round faster ticks and
 * more of them. Results go to Google Play Games when signed in, and the inner timer reads and
 * writes the activity's round-state fields directly.
 */
package com.renvovia;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.android.gms.games.Games;
import com.renvovia.phutariutilities.CheckTopTenScores;
import com.renvovia.phutariutilities.PhutariSound;
import com.renvovia.phutariutilities.Screen;

import java.util.Random;

public class NavigatorActivity extends BaseGameActivity  {

	SharedPreferences soundsetting;
	SharedPreferences best_scores;
	SoundPool soundPool;
	Context context;
	int[] sounds;
	Random rand;
	/**
	 * Headings 0–3 mean north, east, south and west, as both describeDirection overloads and
	 * updateDisplacement read them; facing holds the heading before the latest turn.
	 */
	int direction;
	int facing;
	Boolean sound;
	boolean started=false;
	TextView tv,streakText;
	int streak = 0;
	/**
	 * answerSpot is the button index (0–3) of the correct choice and is compared with the clicked
	 * view's tag; answer is the squared distance shown under a square root.
	 */
	int stepDistance,answerSpot,answer;
	/**
	 * displacement[0] holds net metres north (negative is south) and displacement[1] net metres
	 * east; both reset at each round start.
	 */
	int[]displacement;
	TextView[] buttons;  
	ViewSwitcher switcher;
	boolean sunset;
	/**
	 * Pool of wrong-answer values, shuffled in place by every onFinish, so its order carries over
	 * between rounds.
	 */
	int[] dummies;
	ProgressBar mProgressBar;
	/**
	 * ticks counts every timer tick and paces steps to every tenth one; counter counts narration
	 * messages, with 0 meaning the opening message is still due.
	 */
	int ticks;
	int counter;
	NavigatorTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.navigator);
		int textSize;
		//Lock the orientation to the current one
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
		}
		else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
		}
		int sizeId = Screen.getSizeName(this);
		// The size class picks a base text size that is doubled when applied below; any unlisted
		// size falls to 18.
		switch(sizeId){
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			textSize=12;
			break;

		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			textSize=15;
			break;

		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			textSize=17;
			break;

		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			textSize=25;
			break;

		default:
			textSize=18;
			break;
		}
		best_scores=getSharedPreferences("BestScoresNavigatorFile",MODE_PRIVATE);
		switcher = (ViewSwitcher) findViewById(R.id.profileSwitcher);
		displacement=new int[]{0,0};
		buttons = new TextView[4];
		buttons[0] = (TextView) findViewById(R.id.A);
		buttons[1] = (TextView) findViewById(R.id.B);
		buttons[2] = (TextView) findViewById(R.id.C);
		buttons[3] = (TextView) findViewById(R.id.D);
		for (TextView b:buttons){
			b.setTextSize(textSize*2);
		}
		tv=(TextView) findViewById(R.id.questiontext);
		tv.setTextSize(textSize*2);	
		TextView fq = (TextView) findViewById(R.id.finalquestion);
		fq.setTextSize(textSize*2);

		context=getApplicationContext();
		sounds = new int[5];
		// At most two sounds play at once; parseAnswer passes the sounds entries to PhutariSound.
		soundPool = new SoundPool(2,AudioManager.STREAM_MUSIC,100);
		sounds[0] = soundPool.load(context,R.raw.win,1);
		sounds[1] = soundPool.load(context,R.raw.move,1);
		sounds[2]=soundPool.load(context, R.raw.change,1);
		sounds[3] = soundPool.load(context, R.raw.explode, 1);		
		sounds[4] = soundPool.load(context, R.raw.start, 1);

		soundsetting=getSharedPreferences("sound", MODE_PRIVATE);
		sound=soundsetting.getBoolean("soundkey", true);
		
		mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
		
		dummies = new int[] {1,2,4,5,8,9,10,13,17,18,20,25,26,29,32,34,37,40,41,45,50,52,53,58,61,65,68,72,73,74,80,85,89,100};
		streakText = (TextView) findViewById(R.id.streak);		
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		// A running round's timer would otherwise keep ticking against this closed screen.
		if (timer != null) timer.cancel();
		soundPool.release();
	}
	
	//When clicked, start a new round timer
	public void onClick(View view) {
		// started stays true until onFinish, so taps during a running walk are ignored.
		if(!started){
			displacement[0]=0;
			displacement[1]=0;
			started=true;
			rand = new Random();
			counter = 0;
			ticks = 0;
			// Higher streaks give faster, longer rounds. At streak 0 a tick is 400 ms and the run
			// lasts 30 ticks, or 12 s. At streak 5 a tick is 300 ms and the count caps at 60
			// ticks, or 18 s. From streak 14 on, the tick stays at its 120 ms floor, giving 7.2 s.
			long tickLength = Math.max(120, 400-streak*20);
			timer = new NavigatorTimer(Math.min((streak+3)*10,60)*tickLength,tickLength);
			timer.start();
		}
	}

	//Respond to a chosen answer
	public void parseAnswer(View view){
		// Each answer button's tag holds its index as a string, which must equal answerSpot for a
		// correct answer.
		String s = (String) view.getTag();
		int x = Integer.parseInt(s);
		TextView tv = (TextView) findViewById(R.id.questiontext);
		// Flips the switcher back from the answer buttons, reversing the flip made in onFinish.
		switcher.showNext();

		if(x==answerSpot){
			PhutariSound.playSound(context,sounds[4],soundPool,sound);
			streak++;
			streakText.setText(Integer.toString(streak));
			if(streak==3 && isSignedIn()){
				Games.Achievements.unlock(getApiClient(), getString(R.string.navigate_3_in_a_row));
			}
			else if(streak==6 && isSignedIn()){
				Games.Achievements.unlock(getApiClient(), getString(R.string.navigate_6_in_a_row));
			}
			tv.setText("Correct!  Touch to continue...");
		}
		else{
			PhutariSound.playSound(context,sounds[3],soundPool,sound);
			if(isSignedIn()&&streak>2){
				Toast.makeText(getApplicationContext(), "Syncing with leaderboard...",Toast.LENGTH_SHORT).show();
				Games.Leaderboards.submitScore(getApiClient(), getString(R.string.navigator_leaderboard), streak);
			}
			// A rank of -1 leaves the rank line out of the message.
			int rank = CheckTopTenScores.Compare(streak, best_scores);
			if(rank==-1){
				tv.setText(Html.fromHtml("Wrong! The answer is &radic;" + Integer.toString(answer) + "m. <br><br>Streak: " + Integer.toString(streak) + "<br><br>Touch to play again..."));
			}
			else {
				tv.setText(Html.fromHtml("Wrong! The answer is &radic;" + Integer.toString(answer) + "m. <br><br>Streak: " + Integer.toString(streak) + "<br>Rank: " + Integer.toString(rank) + "<br><br>Touch to play again..."));
			}
			// The streak is reset only after the message is built, so the message still reports
			// the streak just lost.
			streak=0;
			streakText.setText(Integer.toString(streak));
		}
	}


	/**
	 * CountDownTimer whose ticks narrate the walk and whose finish shows the choices.
	 */
	public class NavigatorTimer extends CountDownTimer{
		public NavigatorTimer(long startTime, long interval) {
			super(startTime, interval);
		}
		@Override
		public void onFinish() {
			switcher.showNext();
			started=false;
			mProgressBar.setVisibility(View.INVISIBLE);
			// Squared distance from the start: for example, 3 m north then 4 m east gives {3,4},
			// and 9+16 = 25 is shown as √25m.
			answer = (displacement[0]*displacement[0])+(displacement[1]*displacement[1]);
			int[] answers = new int[4];
			answers[0]=answer;
			shuffleArray(dummies);
			for(int i=1;i<4;i++){
				// Wrong choices come from positions 1–3 of the freshly shuffled pool; any one
				// equal to the answer is swapped for the entry three places later.
				answers[i] = dummies[i] == answer?dummies[i+3]:dummies[i]; 
			}
			// Shuffling puts the correct value on a random button, and the loop below finds its
			// index for answerSpot.
			shuffleArray(answers);
			for(int i=0;i<4;i++){
				buttons[i].setText(Html.fromHtml("&radic;" + Integer.toString(answers[i]) + "m"));
				if(answers[i]==answer) answerSpot=i;
			}			
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// The bar fills over the ten ticks between steps and then restarts at zero.
			mProgressBar.setProgress(ticks%10);
			if (counter==0){
				//Start by pointing in a random direction
				sunset=rand.nextBoolean();
				direction = rand.nextInt(4);
				if (sunset){
					tv.setText(Html.fromHtml("It is sunset and you are facing " + describeDirection(direction,sunset) + "..."));
				}
				else{
					tv.setText(Html.fromHtml("It is sunrise and you are facing " + describeDirection(direction,sunset) + "..."));
				}
				facing=direction;	    
				counter++;
				mProgressBar.setVisibility(View.VISIBLE);
			}
			//Main game logic
			else if(counter>0 && millisUntilFinished>50 && ticks%10==0){
				// Adding 1–3 before the modulo makes the new heading always differ from the last
				// one; for example, heading 3 plus 2 gives 1, east.
				direction=(direction+1+rand.nextInt(3))%4;
				// Step lengths range from 2 to 5 metres.
				stepDistance=rand.nextInt(4)+2;
				updateDisplacement(displacement, direction,stepDistance);
				//On even turns, it will specify relative to sunset/sunrise; on odd turns, use facing direction
				String commandDirection;
				if((counter&1)==0){
					commandDirection = describeDirection(direction,sunset);
				}
				else{
					commandDirection = describeDirection(direction,facing);
				}
				tv.setText(Html.fromHtml("You go " + Integer.toString(stepDistance) + " meters " + commandDirection + "..."));
				facing=direction;		            	
				counter++;
			}
			ticks++;
		}


	}
	/**
	 * Headings 0 and 2 move along index 0, and 1 and 3 along index 1; any value other than 0–2 is
	 * treated as 3.
	 */
	public void updateDisplacement(int[] displacement, int direction, int stepDistance){
		if(direction==0){
			displacement[0]+=stepDistance;
		}
		else if(direction==1){
			displacement[1]+=stepDistance;
		}
		else if(direction==2){
			displacement[0]-=stepDistance;
		}
		else{
			displacement[1]-=stepDistance;
		}
	}


	/**
	 * Each call picks at random between the compass name and a sun-relative phrase, both wrapped
	 * in a green font tag for Html.fromHtml, so the same heading can be described either way.
	 */
	public String describeDirection(int direction, boolean sunset){
		String directionText;
		Random r = new Random();
		if(direction==0){
			if(sunset){
				if(r.nextBoolean()){
					directionText = "<font color='#00ff00'>north</font>";
				}
				else directionText = "<font color='#00ff00'>to the sun's left</font>";
			}
			else{
				if(r.nextBoolean()){
					directionText = "<font color='#00ff00'>north</font>";
				}
				else directionText = "<font color='#00ff00'>to the sun's right</font>";
			}
		}
		else if(direction==1){
			if(sunset){
				if(r.nextBoolean()){
					directionText = "<font color='#00ff00'>east</font>";
				}
				else directionText = "<font color='#00ff00'>away from the sun</font>";
			}
			else{
				if(r.nextBoolean()){
					directionText = "<font color='#00ff00'>east</font>";
				}
				else directionText = "<font color='#00ff00'>toward the sun</font>";
			}
		}
		else if(direction==2){
			if(sunset){
				if(r.nextBoolean()){
					directionText = "<font color='#00ff00'>south</font>";
				}
				else directionText = "<font color='#00ff00'>to the sun's right</font>";
			}
			else{
				if(r.nextBoolean()){
					directionText = "<font color='#00ff00'>south</font>";
				}
				else directionText = "<font color='#00ff00'>to the sun's left</font>";
			}
		}
		else{
			if(sunset){
				if(r.nextBoolean()){
					directionText = "<font color='#00ff00'>west</font>";
				}
				else directionText = "<font color='#00ff00'>toward the sun</font>";
			}
			else{
				if(r.nextBoolean()){
					directionText = "<font color='#00ff00'>west</font>";
				}
				else directionText = "<font color='#00ff00'>away from the sun</font>";
			}
		}			
		return directionText;
	}


	/**
	 * Names the turn from facing to direction: one step up in the 0–3 order is right, two is
	 * backward, and the remaining case is left.
	 */
	public String describeDirection(int direction, int facing){
		String directionText;
		if(facing==direction){
			directionText = "<font color='#00ff00'>forward</font>";
		}
		else if((facing+1)%4==direction){
			directionText = "<font color='#00ff00'>right</font>";
		}
		else if((facing+2)%4==direction){
			directionText = "<font color='#00ff00'>backward</font>";
		}
		else directionText = "<font color='#00ff00'>left</font>";
		return directionText;
	}

	/**
	 * In-place Fisher–Yates shuffle: each position, working back from the end, swaps with a random
	 * index at or before it.
	 */
	static void shuffleArray(int[] ar)
	{
		Random rnd = new Random();
		for (int i = ar.length - 1; i > 0; i--)
		{
			int index = rnd.nextInt(i + 1);
			int a = ar[index];
			ar[index] = ar[i];
			ar[i] = a;
		}
	}

	@Override
	public void onSignInFailed() {
	}


	@Override
	public void onSignInSucceeded() {
	}

}
