/*
 * Runs a timed round of fifteen questions on dots spaced evenly around a circle. Two dots are
 * yellow and one is labeled 1, and the player taps the dot whose slot is the sum of the yellow
 * dots' steps from the labeled one. startClick sizes the circle from the parent layout once, then
 * starts both the visible chronometer and the stopwatch used for scoring. newDots builds each
 * question and records the answer slot, and parseAnswer checks taps against it. Each wrong tap
 * adds a ten-second penalty, and after the last correct answer the penalized time is ranked and
 * handed to FinishedActivity.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvovia.phutariutilities.CheckTopTen;
import com.renvovia.phutariutilities.PhutariSound;
import com.renvovia.phutariutilities.Screen;
import com.renvovia.phutariutilities.StopWatch;

import java.util.Arrays;
import java.util.Random;

public class UnityActivity extends Activity {

    //utilities
    SharedPreferences soundsetting;

    //views
    RelativeLayout unityCircleParent;
    RelativeLayout unityCircle;
    Chronometer mChronometer;

    //game variables
    float parentWidth;	// width of parent layout
    float parentHeight;	// height of parent layout
    /**
     * Indexed by slot around the circle, not by creation order. Its ten entries cover the largest
     * vertex count.
     */
    Button[] dots; 		// dots in the circle
    boolean started = false; //whether the game has started
    // Set when the last answer ends the game, so a tap before finish() cannot end it again.
    boolean ended = false;
    float x; //smaller dimension of the parent layout
    float radius; //radius of auxiliary circle
    int dotWidth; //diameter of the individual dots
    int answer = -1; //the number that the user should click on
    int textSize; //textsize for the auxiliary identity dot
    float centerX;	//x coordinate for the center of auxiliary circle
    float centerY;	//y ...
    /**
     * Counts down on each correct answer. A correct answer given while it is 1 ends the game, so
     * fifteen correct answers are needed.
     */
    int questionsLeft = 15;
    int mistakes = 0;

    //Sound Assets
    SoundPool soundPool;
    int sounds[];
    Context context;
    Boolean sound;

    //stop watch for high scores
    StopWatch sw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout file is chosen from the orientation at launch, and the orientation is then
        // locked to match it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        {
            setContentView(R.layout.unity);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }

        else
        {
            setContentView(R.layout.unityportrait);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        // textSize is used only for the start text and for the labeled dot.
        int sizeName = Screen.getSizeName(UnityActivity.this);
        switch (sizeName)
        {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                textSize = 16;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                textSize = 24;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                textSize = 33;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                textSize = 40;
                break;

            default:
                textSize = 20;
                break;
        }

        TextView startText = (TextView) findViewById(R.id.startText);
        startText.setTextSize(textSize);

        unityCircle = (RelativeLayout) findViewById(R.id.unitycircle);
        unityCircleParent =(RelativeLayout) findViewById(R.id.unitycircleparent);

        mChronometer = (Chronometer) findViewById(R.id.chronometer);
        sw = new StopWatch();

        context = getApplicationContext();
        sounds = new int[5];
        // Index 3 plays on a wrong tap, index 4 on start and on each correct answer, and index 0
        // on completion.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        sounds[0] = soundPool.load(context, R.raw.win, 1);
        sounds[1] = soundPool.load(context, R.raw.move, 1);
        sounds[2] = soundPool.load(context, R.raw.change, 1);
        sounds[3] = soundPool.load(context, R.raw.lose, 1);
        sounds[4] = soundPool.load(context, R.raw.start, 1);

        soundsetting = getSharedPreferences("sound", MODE_PRIVATE);
        sound = soundsetting.getBoolean("soundkey", true);

        TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
        questionsLeftTV.setText(String.valueOf(questionsLeft));

        dots = new Button[10];
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        soundPool.release();
    }

    public void startClick(View v)
    {
        //until you complete the puzzle, disable the button
        if (started == false) {
            PhutariSound.playSound(context, sounds[4], soundPool, sound);
            unityCircle.removeAllViews();

            //get height and width of parent
            parentWidth = unityCircleParent.getWidth();
            parentHeight = unityCircleParent.getHeight();
            // Every size is a fraction of the shorter side: the circle is 4/5, the radius 4/10
            // (half the circle) and a dot 1/8. For an 800 px shorter side that gives a 640 px
            // circle, a 320 px radius and 100 px dots.
            x = Math.min(parentWidth, parentHeight);

            //adjust the sizes
            ViewGroup.LayoutParams layoutParams = unityCircle.getLayoutParams();
            layoutParams.width = (int) (4 * x) / 5;
            layoutParams.height = (int) (4 * x) / 5;
            dotWidth = (int) x / 8;
            unityCircle.setBackgroundResource(R.drawable.unitycircle);

            // setX and setY place a dot's top-left corner, so subtracting half a dot puts the dot
            // centers on a circle around the parent's center.
            centerX = parentWidth / 2 - dotWidth / 2;
            centerY = parentHeight / 2 - dotWidth / 2;
            radius = (4 * x) / 10;

            newDots();

            // The chronometer is only shown on screen. The stopwatch time is what gets scored.
            sw.start();
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mChronometer.start();

            TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
            questionsLeftTV.setText(String.valueOf(questionsLeft));

            started = true;
        }
    }

    public void newDots()
    {
        //delete the old dots
        for (Button b: dots)
        {
            if(b != null)
                b.setVisibility(View.GONE);
        }
        Arrays.fill(dots, null);

        //populate new dots
        Random rand = new Random();
        // 3 to 10 vertices, which fits the ten slots of dots.
        final int vertices = rand.nextInt(8) + 3;

        // add1 and add2 may be equal, which leaves a single yellow dot, and the labeled dot may
        // also be one of them.
        int add1 = rand.nextInt(vertices);
        int add2 = rand.nextInt(vertices);
        int identity = rand.nextInt(vertices);
        // For example, with 5 vertices, add1 1, add2 2 and identity 3, the answer is slot 3.
        answer = (add1 + add2)%vertices;

        for (int i = 0; i < vertices; i++)
        {
            final Button circle = new Button(this);

            if(i == identity)
            {
                circle.setTextSize(textSize);
                circle.setTextColor(Color.parseColor("#000000"));
                circle.setTypeface(null, Typeface.BOLD);
                circle.setText("1");
            }

            if(i == add1 || i == add2)
                circle.setBackgroundResource(R.drawable.yellowdot);
            else
                circle.setBackgroundResource(R.drawable.magentadot);

            circle.setLayoutParams(new ViewGroup.LayoutParams(dotWidth, dotWidth));
            // Loop index i is turned by identity. The labeled dot therefore sits in slot
            // 2*identity mod vertices, and the yellow dots sit identity slots past add1 and add2.
            // Counted from the labeled dot, their steps add up to answer: in the example above the
            // labeled dot is slot 1, the yellows are slots 4 and 0 (steps 3 and 4), and 1+7 is 3
            // mod 5.
            circle.setX(centerX + radius * (float) Math.cos(2 * (i + identity) * Math.PI / vertices));
            circle.setY(centerY + radius * (float) Math.sin(2 * (i + identity) * Math.PI / vertices));
            // Storing at the turned index makes the array index equal to the dot's slot on the
            // circle, which is what parseAnswer looks up.
            dots[(i + identity)%vertices] = circle;

            dots[(i + identity)%vertices].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    parseAnswer(v);
                }
            });
            unityCircleParent.addView(circle);
        }
    }

    public void parseAnswer(View v)
    {
        int x = -1;
        // Finds the tapped button's slot. If the button isn't found the value stays -1, which can
        // never equal answer, since answer is at least 0.
        for (int i = 0; i < dots.length; i++)
        {
            if(dots[i] == v)
                x = i;
        }

        if(x == answer)
        {
            if(questionsLeft > 1)
            {
                PhutariSound.playSound(context, sounds[4], soundPool, sound);
                questionsLeft--;
                TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
                questionsLeftTV.setText(String.valueOf(questionsLeft));

                newDots();
            }
            else if (!ended)
            {
                ended = true;
                sw.stop();
                long totalms = sw.getElapsedTimeMillis();
                // For example, 42000 ms with 3 mistakes becomes 72000 ms.
                totalms = totalms + (long)10000*mistakes;
                SharedPreferences best_times = getSharedPreferences("BestScoresUnityFile", MODE_PRIVATE);
                int rank = CheckTopTen.Compare(totalms, best_times);

                // FinishedActivity receives the mistake count, the rank and the penalized time,
                // together with fixed values under the remaining keys.
                Intent finished = new Intent (this, FinishedActivity.class);
                finished.putExtra("penalty", mistakes);
                finished.putExtra("rank", rank);
                finished.putExtra("time", totalms);
                finished.putExtra("cellstring", 14);
                finished.putExtra("number_of_cells", 14);
                finished.putExtra("difficulty", 14);
                finished.putExtra("game", 14);
                startActivity(finished);
                PhutariSound.playSound(context, sounds[0], soundPool, sound);
                // finish() waits 1800 ms after the win sound starts. onDestroy releases the sound
                // pool, and releasing it stops playback, so finishing at once would cut the sound
                // off.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 1800);
            }
        }
        else
        {
            // A wrong tap leaves the same question up and the stopwatch running.
            PhutariSound.playSound(context, sounds[3], soundPool, sound);
            mistakes++;
        }
    }
}
