/*
 * Runs a dot-counting game in rounds. A tap shows a short prompt, then scatters between 3 and 12
 * dots of one color over a grid, and the view switcher flips so the player can pick a count from
 * the numbered buttons. parseAnswer scores the pick, flips the switcher back and leaves a message
 * that the next tap clears. Score and streak are fields kept across rounds, and showingDots gates
 * onClick so a new round starts only after an answer has cleared it. A wrong answer checks the
 * personal top ten, may submit the score to the games leaderboard, then resets the score.
 */
package com.renvovia;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.android.gms.games.Games;
import com.renvovia.phutariutilities.CheckTopTenScores;
import com.renvovia.phutariutilities.PhutariSound;
import com.renvovia.phutariutilities.Screen;

import java.util.Random;

public class SubitizeActivity extends BaseGameActivity {

    //Game Variables
    float width;						//width of the parent layout
    float height;						//height of the parent layout
    Typeface font;						//font for the textviews
    int textSize;						//textsize for all textviews
    /**
     * Also bounds the dot count: the largest count and the grid size are both this value, so the
     * answer buttons 3 to 12 cover every count that can be shown.
     */
    int maxCircles = 12;
    int dotDiameter;					//size of the dots
    /**
     * Set by onClick and cleared only in parseAnswer, so taps while dots or answer buttons are up
     * start nothing.
     */
    boolean showingDots = false;		//whether or not dots are showing
    int streak = 0;						//the number of correct in a row
    int score = 0;						//total score
    TextView scoreText;							//textview to show the total score
    TextView streakText;

    TextView startText;
    TextView hmd;
    /**
     * Drawn in showCircles and read by parseAnswer, both as the correct answer and as the points a
     * correct answer earns.
     */
    int numberOfCircles;

    //views
    RelativeLayout whiteCircle;
    ViewSwitcher switcher;

    //SharedPreferences to keep track of best scores
    SharedPreferences best_scores;

    //Sound Assets
    SoundPool soundPool;
    int sounds[];
    Context context;
    SharedPreferences soundsetting;
    Boolean sound;
    float centerX;
    float centerY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.subitize);

        // The orientation at launch decides which orientation family is locked, and the USER
        // variants still allow the 180-degree flip.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        else
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);

        whiteCircle = (RelativeLayout) findViewById(R.id.whitecircle);

        switcher = (ViewSwitcher) findViewById(R.id.profileSwitcher);
        // The text size and the button size in dp both follow the screen size bucket, and an
        // unrecognized bucket takes the default values.
        int sizeName = Screen.getSizeName(SubitizeActivity.this);
        int buttonSizeDp;
        switch (sizeName)
        {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                textSize = 25;
                buttonSizeDp = 45;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                textSize = 30;
                buttonSizeDp = 70;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                textSize = 40;
                buttonSizeDp = 100;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                textSize = 45;
                buttonSizeDp = 120;
                break;

            default:
                textSize = 25;
                buttonSizeDp = 60;
                break;
        }

        context = getApplicationContext();
        sounds = new int[5];
        // At most two sounds play at once. parseAnswer plays index 4 for a correct answer and
        // index 3 for a wrong one.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        sounds[0] = soundPool.load(context, R.raw.win, 1);
        sounds[1] = soundPool.load(context, R.raw.move, 1);
        sounds[2] = soundPool.load(context, R.raw.change, 1);
        sounds[3] = soundPool.load(context, R.raw.explode, 1);
        sounds[4] = soundPool.load(context, R.raw.start, 1);

        soundsetting = getSharedPreferences("sound", MODE_PRIVATE);
        // Sound defaults to on when this preference has never been written.
        sound = soundsetting.getBoolean("soundkey", true);

        best_scores = getSharedPreferences("BestScoresSubitizeFile", MODE_PRIVATE);

        scoreText = (TextView) findViewById(R.id.score);
        streakText = (TextView) findViewById(R.id.streak);

        startText = (TextView) findViewById(R.id.startText);
        startText.setTextSize(textSize);

        hmd = (TextView) findViewById(R.id.hmd);
        hmd.setTextSize(textSize);

        //make all the answer buttons the same size
        Button[] b = new Button[]{
                (Button) findViewById(R.id.number3),
                (Button) findViewById(R.id.number4),
                (Button) findViewById(R.id.number5),
                (Button) findViewById(R.id.number6),
                (Button) findViewById(R.id.number7),
                (Button) findViewById(R.id.number8),
                (Button) findViewById(R.id.number9),
                (Button) findViewById(R.id.number10),
                (Button) findViewById(R.id.number11),
                (Button) findViewById(R.id.number12)};

        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // buttonSizeDp is in dp and is scaled to pixels. For example, 70 at density 2.0 gives 140 px
        // square buttons.
        final int width = Math.round(buttonSizeDp * metrics.density);
        // These locals shadow the float fields of the same names, which are set only later in
        // showCircles from the dot area.
        final int height = Math.round(buttonSizeDp * metrics.density);

        for (Button button : b) {
            button.setTextSize(textSize);
            // Reuses the layout params that each inflated button already has, and sets them again
            // so the new size takes effect.
            ViewGroup.LayoutParams params = button.getLayoutParams();
            params.height = height;
            params.width = width;
            button.setLayoutParams(params);
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Frees the loaded samples, and the pool can't be used after this.
        soundPool.release();
    }

    public void onClick(View view)
    {
        // A tap while a round is in progress does nothing.
        if (showingDots == false) {
            showingDots = true;

            //clear the screen
            whiteCircle.removeAllViews();

            //tell user to get ready
            TextView tv = new TextView(this);
            tv.setText(" Get ready...");
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            tv.setTextSize(textSize);
            tv.setTextColor(0xffffffff);
            whiteCircle.addView(tv);

            //show dots after delay
            whiteCircle.postDelayed(new Runnable() {
                public void run() {
                    showCircles();
                }
            }, 1600);
        }
    }

    public void showCircles()
    {
        // The size is read here rather than in onCreate because a view reports real dimensions
        // only after it has been laid out.
        whiteCircle.removeAllViews();

        //get height and width of parent layout
        width = whiteCircle.getWidth();
        height = whiteCircle.getHeight();

        // Cell size of a 12 by 12 grid fitted to the shorter side, so dots stay round and never
        // exceed a cell. For example, 600 by 900 px gives 50 px dots.
        dotDiameter = (int) Math.min(width, height) / maxCircles;

        int[] x = new int[maxCircles];
        int[] y = new int[maxCircles];

        for (int i = 0; i < maxCircles; i++)
            x[i] = i;
        for (int i = 0; i < maxCircles; i++)
            y[i] = i;

        // Rows and columns are shuffled separately, so each circle gets its own column and its own
        // row and no two dots can overlap.
        shuffleArray(x);
        shuffleArray(y);

        int whichColor, colorId; //color of circle
        Random rnd = new Random();
        whichColor = rnd.nextInt(6);

        // nextInt(6) gives 0 to 5. The value 3 matches no branch and takes the else, so magenta
        // comes up for two of the six values.
        if (whichColor == 0)
            colorId = R.drawable.circleblue;
        else if (whichColor == 1)
            colorId = R.drawable.circlered;
        else if (whichColor == 2)
            colorId = R.drawable.circlegreen;
        else if (whichColor == 4)
            colorId = R.drawable.circleyellow;
        else if (whichColor == 5)
            colorId = R.drawable.circlecyan;
        else
            colorId = R.drawable.circlemagenta;

        // nextInt(10) gives 0 to 9, shifted to 3 to 12 to match the answer buttons.
        numberOfCircles = rnd.nextInt(maxCircles - 2) + 3;

        for (int i = 0; i < numberOfCircles; i++)
        {
            final ImageView circle = new ImageView(this);
            int whichX = x[i];
            int whichY = y[i];

            circle.setBackgroundResource(colorId);
            circle.setLayoutParams(new ViewGroup.LayoutParams(dotDiameter, dotDiameter));
            // A shuffled index times the cell width gives the left edge, and only the first
            // numberOfCircles shuffled entries are used.
            circle.setX(width / maxCircles * whichX);
            circle.setY(height / maxCircles * whichY);
            whiteCircle.addView(circle);
        }
        // The dots stay up only briefly before the switcher flips. Counts 3 to 6 give 137 ms, and
        // counts 7 to 12 give 169 ms because numberOfCircles/7 is then 1.
        whiteCircle.postDelayed(new Runnable() {
            public void run() { switcher.showNext(); }}, 137+32*Math.max(numberOfCircles/7, 0));
    }

    //parse which answer was given
    public void parseAnswer(View view) {
        // Cleared first, whatever the answer, so the next tap on the dot area starts a new round.
        showingDots = false;

        // Each answer button's tag holds its number as a string, which is parsed to compare with
        // numberOfCircles.
        String s = (String) view.getTag();
        int x = Integer.parseInt(s);
        if (x == numberOfCircles) {
            PhutariSound.playSound(context, sounds[4 ], soundPool, sound);
            // Points equal the count, so a correct answer of 9 adds 9.
            score += numberOfCircles;
            streak++;
            scoreText.setText(Integer.toString(score));
            streakText.setText(Integer.toString(streak));

            // Flips the switcher back. Each round calls showNext once in showCircles and once
            // here.
            switcher.showNext();
            TextView tv = new TextView(this);
            tv.setText(" Nice Job!\n Touch to continue...");
            tv.setTextSize(textSize);
            tv.setTextColor(0xffffffff);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            whiteCircle.addView(tv);
            // An achievement unlocks only when the streak is exactly 3 or exactly 8 and the games
            // client is signed in.
            if(streak == 3 && isSignedIn() == true)
            {
                Games.Achievements.unlock(getApiClient(), getString(R.string.subitize_3_in_a_row));
            }
            else if(streak == 8 && isSignedIn() == true)
            {
                Games.Achievements.unlock(getApiClient(), getString(R.string.subitize_8_in_a_row));
            }

        } else {
            PhutariSound.playSound(context, sounds[3], soundPool, sound);
            // Ranked before the score is reset. A return of -1 gives the message without a rank.
            int rank = CheckTopTenScores.Compare(score, best_scores);
            streak = 0;
            switcher.showNext();
            TextView tv = new TextView(this);
            if (rank == -1)
                tv.setText(" Wrong!\n\n Score: " + Integer.toString(score) + "\n\n" + " Touch to start over...");
            else
                tv.setText(" Wrong!\n\n Score: " + Integer.toString(score) + "\n\n" + " Personal Rank: " + Integer.toString(rank) + "\n\n Touch to start over...");
            tv.setTextSize(textSize);
            tv.setTextColor(0xffffffff);
            tv.setTypeface(Typeface.DEFAULT_BOLD);
            // A score is submitted only while signed in, and only when it is above 12.
            if(isSignedIn() == true && score > 12)
            {
                Toast.makeText(getApplicationContext(), "Syncing with leaderboard...", Toast.LENGTH_SHORT).show();
                Games.Leaderboards.submitScore(getApiClient(), getString(R.string.subitize_me_leaderboard), score);
            }
            // Reset after the rank check and the submit, both of which need the old score.
            score = 0;
            scoreText.setText(Integer.toString(score));
            streakText.setText(Integer.toString(streak));
            whiteCircle.addView(tv);
        }
    }

    @Override
    public void onSignInSucceeded(){

    }

    @Override
    public void onSignInFailed(){

    }

    // Implementing Fisher–Yates shuffle
    static void shuffleArray(int[] ar)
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
}
