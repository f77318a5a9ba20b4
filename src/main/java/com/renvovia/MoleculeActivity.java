/*
 * Runs a timed ten-round game in which the player judges whether two drawings show the same
 * molecule or its mirror image. onCreate fixes the layout and orientation, fills the images table
 * and loads the sounds. The first tap on either button relabels both buttons, starts the timers
 * and calls newPair. Each later tap is checked against same, which newPair sets. A right answer
 * draws a new pair, or on the last round adds the mistake penalty, ranks the time and opens
 * FinishedActivity; a wrong answer only counts a mistake.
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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvovia.phutariutilities.CheckTopTen;
import com.renvovia.phutariutilities.PhutariSound;
import com.renvovia.phutariutilities.Screen;
import com.renvovia.phutariutilities.StopWatch;

import java.util.Random;

public class MoleculeActivity extends Activity {

    Chronometer mChronometer;
    Context context;
    SoundPool soundPool;
    Boolean sound;
    SharedPreferences soundsetting;
    TextView sameButton, notButton;
    StopWatch sw;
    int[] sounds;
    Animation buttonPressAnimation;
    /**
     * Drawable ids, one row per molecule with the five views listed in onCreate. Columns 1 and 3
     * are the mirrored views, and 0, 2 and 4 are not.
     */
    int[][] images;
    boolean started = false;
    // Set when the last answer ends the game, so a tap before finish() cannot end it again.
    boolean ended = false;
    /**
     * Whether the pair on screen shows the same molecule. newPair sets it and buttonClick reads
     * it.
     */
    boolean same;
    /**
     * Row count of images. newPair draws rows 0 to this minus 1, so it must equal the number of
     * rows filled in onCreate.
     */
    int number_of_molecules = 13;
    int mistakes=0;
    /**
     * Starts at 10. A correct answer while it is 1 ends the game.
     */
    int questionsLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.molecule);

        // The layout is chosen from the orientation at launch, and the activity is then held to
        // that orientation family. The USER_ variants still allow turning to the opposite side.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setContentView(R.layout.molecule);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }
        else {
            setContentView(R.layout.moleculeportrait);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
        }

        questionsLeft=10;
        int textSize;
        // The screen size class picks a base text size. The buttons use 1.5 times it in integer
        // math, so 13 on a normal screen gives 39 / 2 = 19.
        int screenSize = Screen.getSizeName(this);
        switch(screenSize)
        {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                textSize = 10;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                textSize = 13;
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
        int[] dimensions = new int[2];
        dimensions[0] = number_of_molecules;
        dimensions[1] = 5;
        images = new int[dimensions[0]][dimensions[1]];

        //each row is one molecule.
        //images[x][0] = original
        //images[x][1] = mirror
        //images[x][2] = rotated
        //images[x][3] = mirrored and rotated
        //images[x][4] = rotated more

        images[0][0] = R.drawable.molecule1;
        images[0][1] = R.drawable.molecule1m;
        images[0][2] = R.drawable.molecule1r;
        images[0][3] = R.drawable.molecule1rm;
        images[0][4] = R.drawable.molecule1r2;

        images[1][0] = R.drawable.molecule2;
        images[1][1] = R.drawable.molecule2m;
        images[1][2] = R.drawable.molecule2r;
        images[1][3] = R.drawable.molecule2rm;
        images[1][4] = R.drawable.molecule2r2;


        images[2][0] = R.drawable.molecule3;
        images[2][1] = R.drawable.molecule3m;
        images[2][2] = R.drawable.molecule3r;
        images[2][3] = R.drawable.molecule3rm;
        images[2][4] = R.drawable.molecule3r2;

        images[3][0] = R.drawable.molecule4;
        images[3][1] = R.drawable.molecule4m;
        images[3][2] = R.drawable.molecule4r;
        images[3][3] = R.drawable.molecule4rm;
        images[3][4] = R.drawable.molecule4r2;

        images[4][0] = R.drawable.molecule5;
        images[4][1] = R.drawable.molecule5m;
        images[4][2] = R.drawable.molecule5r;
        images[4][3] = R.drawable.molecule5rm;
        images[4][4] = R.drawable.molecule5r2;

        images[5][0] = R.drawable.molecule6;
        images[5][1] = R.drawable.molecule6m;
        images[5][2] = R.drawable.molecule6r;
        images[5][3] = R.drawable.molecule6rm;
        images[5][4] = R.drawable.molecule6r2;

        images[6][0] = R.drawable.molecule7;
        images[6][1] = R.drawable.molecule7m;
        images[6][2] = R.drawable.molecule7r;
        images[6][3] = R.drawable.molecule7rm;
        images[6][4] = R.drawable.molecule7r2;

        images[7][0] = R.drawable.molecule8;
        images[7][1] = R.drawable.molecule8m;
        images[7][2] = R.drawable.molecule8r;
        images[7][3] = R.drawable.molecule8rm;
        images[7][4] = R.drawable.molecule8r2;

        images[8][0] = R.drawable.molecule9;
        images[8][1] = R.drawable.molecule9m;
        images[8][2] = R.drawable.molecule9r;
        images[8][3] = R.drawable.molecule9rm;
        images[8][4] = R.drawable.molecule9r2;

        images[9][0] = R.drawable.molecule10;
        images[9][1] = R.drawable.molecule10m;
        images[9][2] = R.drawable.molecule10r;
        images[9][3] = R.drawable.molecule10rm;
        images[9][4] = R.drawable.molecule10r2;

        images[10][0] = R.drawable.molecule11;
        images[10][1] = R.drawable.molecule11m;
        images[10][2] = R.drawable.molecule11r;
        images[10][3] = R.drawable.molecule11rm;
        images[10][4] = R.drawable.molecule11r2;

        images[11][0] = R.drawable.molecule12;
        images[11][1] = R.drawable.molecule12m;
        images[11][2] = R.drawable.molecule12r;
        images[11][3] = R.drawable.molecule12rm;
        images[11][4] = R.drawable.molecule12r2;

        images[12][0] = R.drawable.molecule13;
        images[12][1] = R.drawable.molecule13m;
        images[12][2] = R.drawable.molecule13r;
        images[12][3] = R.drawable.molecule13rm;
        images[12][4] = R.drawable.molecule13r2;

        mChronometer = (Chronometer) findViewById(R.id.chronometer);
        sw = new StopWatch();
        //Set up a StopWatch
        context = getApplicationContext();

        //SoundPool
        sounds = new int[5];
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        sounds[0] = soundPool.load(context, R.raw.win, 1);
        sounds[1] = soundPool.load(context, R.raw.move, 1);
        sounds[2] = soundPool.load(context, R.raw.change, 1);
        sounds[3] = soundPool.load(context, R.raw.lose, 1);
        sounds[4] = soundPool.load(context, R.raw.start, 1);
        soundsetting = getSharedPreferences("sound", MODE_PRIVATE);
        sound = soundsetting.getBoolean("soundkey", true);

        // Shows 10 until the game starts.
        TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
        questionsLeftTV.setText(String.valueOf(questionsLeft));

        sameButton = (TextView) findViewById(R.id.SameButton);
        notButton = (TextView) findViewById(R.id.NotButton);

        sameButton.setTextSize(textSize*3/2);
        // Both buttons read Start until the first tap, and either one starts the game.
        sameButton.setText("Start");
        notButton.setText("Start");
        notButton.setTextSize(textSize*3/2);

        buttonPressAnimation = AnimationUtils.loadAnimation(this, R.anim.buttonanimation);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Frees the loaded sounds; onCreate builds a new pool each time.
        soundPool.release();
    }

    /**
     * Click handler for both buttons, told apart by tag: 1 means Match and 2 means No Match. Any
     * other tag value fails both tests below and counts as a mistake.
     */
    public void buttonClick(View view){

        view.startAnimation(buttonPressAnimation);

        if (!started){
            sameButton.setText("Match");
            notButton.setText("No Match");
            TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
            questionsLeftTV.setText(String.valueOf(questionsLeft));
            PhutariSound.playSound(context, sounds[4], soundPool, sound);
            sw.start();
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mChronometer.start();
            started = true;
            newPair();
        }
        else{
            String s = (String)view.getTag();
            int x = Integer.parseInt(s);
            // The answer is right when Match is tapped on a same pair or No Match on a mirrored
            // pair. For example, tag 1 while same is false is a mistake.
            if(!((x == 1 && same) || (x == 2 && !same))) {
                PhutariSound.playSound(context, sounds[3], soundPool, sound);
                mistakes++;
            } else {
                if(questionsLeft>1) {
                    PhutariSound.playSound(context, sounds[4], soundPool, sound);
                    questionsLeft--;
                    TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
                    questionsLeftTV.setText(String.valueOf(questionsLeft));
                    newPair();
                }
                else if (!ended) {
                    ended = true;
                    sw.stop();
                    // The time is the stopwatch reading alone. A 30 s run with two mistakes gives
                    // 30000 + 20000 = 50000 ms.
                    long totalms = sw.getElapsedTimeMillis();
                    totalms+=(mistakes*10000); //10 sec penalty per mistake
                    SharedPreferences best_times = getSharedPreferences("BestTimesMoleculeFile", MODE_PRIVATE);
                    // Ranked against this game's own best-times file, separate from the other
                    // games' files.
                    int rank = CheckTopTen.Compare(totalms, best_times);
                    Intent finished = new Intent(MoleculeActivity.this, FinishedActivity.class);
                    finished.putExtra("penalty",mistakes);
                    finished.putExtra("rank", rank);
                    finished.putExtra("time",totalms);
                    finished.putExtra("cellstring",8);
                    finished.putExtra("number_of_cells",8);
                    finished.putExtra("difficulty",8);
                    finished.putExtra("game", 8);
                    startActivity(finished);
                    PhutariSound.playSound(context, sounds[0], soundPool, sound);

                    // Delaying finish() by 1800 ms keeps this activity alive while the win sound
                    // plays, together with the sound pool that onDestroy releases.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1800);

                }
            }
        }

    }

    /**
     * Shows one random molecule in two different views and records in same whether the two match.
     */
    public void newPair(){
        ImageView leftImage = (ImageView) findViewById(R.id.leftimage);
        ImageView rightImage = (ImageView) findViewById(R.id.rightimage);
        int l,r;
        Random rand = new Random();
        // l and r are columns 0 to 4. The loop redraws r until it differs from l, so the two
        // pictures are never identical.
        l = rand.nextInt(5);
        r = rand.nextInt(5);
        while(r==l){
            r = rand.nextInt(5);
        }
        int n = rand.nextInt(number_of_molecules);
        // Views of equal parity show the same molecule; otherwise one is the mirror image
        if((l&1)==(r&1)){
            same = true;
        }
        else{
            same = false;
        }
        // Both images come from the same row n, so only the view columns differ.
        leftImage.setBackgroundResource(images[n][l]);
        rightImage.setBackgroundResource(images[n][r]);


    }
}
