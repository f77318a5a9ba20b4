/*
 * Runs a timed ten-question quiz on congruences of the form a ± b ≡ c (mod m): one of a, b or c is
 * shown as x, and the player picks its residue from four buttons. The first tap on any button
 * starts the stopwatch and chronometer and calls newNumbers, which fills questionNumbers, answer,
 * answerSpot and possibleAnswers. Every later tap goes to check, which compares the tapped slot
 * with answerSpot. A right answer draws the next question; after the last one the time, plus a
 * penalty per mistake, is ranked and sent to FinishedActivity. onSaveInstanceState and onCreate
 * carry a running game, and the time already played in totalms, across recreation.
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

public class ModActivity extends Activity{
    /**
     * Display views in the same order as questionNumbers: 0 and 1 show the operands, 2 the
     * right-hand side and 3 the modulus.
     */
    TextView[] question;
    int[] questionNumbers;
    /**
     * Shuffled dummy values for the four slots. The entry at answerSpot is stored but never shown,
     * because that button shows answer instead; the restore path in onCreate keeps the same rule.
     */
    int[] possibleAnswers;
    TextView[] buttons;
    TextView[] tabs;
    /**
     * answer is the residue of the hidden value, answerSpot is the button slot 0 to 3 that shows
     * it, and hidden is the index 0 to 2 of the question view shown as x.
     */
    int answer, answerSpot, hidden;
    /**
     * True for a + b and false for a - b; it sets both the symbol and how the right-hand side is
     * computed.
     */
    boolean addOrSubtract;
    /**
     * False until the first tap. check treats that tap as the start, and only a started game is
     * saved and restored.
     */
    boolean started = false;
    // Set when the last answer ends the game, so a tap before finish() cannot end it again.
    boolean ended = false;
    StopWatch sw;
    Chronometer mChronometer;
    Context context;
    SoundPool soundPool;
    Boolean sound;
    SharedPreferences soundsetting;
    TextView symbol;
    TextView congruent;
    Animation animation;
    int[] sounds;
    int mistakes = 0;
    /**
     * Milliseconds played in earlier instances of this activity, taken from the saved state. At
     * the end the final stopwatch reading and the penalties are added to it.
     */
    long totalms = 0;
    /**
     * Counts down from 10. A correct answer while it is 1 ends the game instead of taking it to 0.
     */
    int questionsLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int textSize;

        super.onCreate(savedInstanceState);

        setContentView(R.layout.multiplechoice);
        // The screen size class picks a base text size. The question views use three times it and
        // the buttons twice it, so 12 on a normal screen gives 36 and 24.
        int screenSize = Screen.getSizeName(this);
        switch(screenSize)
        {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                textSize = 11;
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

        questionsLeft = 10;

        questionNumbers = new int[4];    //0 is the first number, 1 is the second number, 2 is the RHS , 3 is the modulus
        possibleAnswers = new int[4];
        sw = new StopWatch();
        mChronometer = (Chronometer) findViewById(R.id.chronometer);
        context = getApplicationContext();

                    //SoundPool
        sounds = new int[5];
        // Up to two sounds play at once. Slot order in sounds: 0 win, 1 move, 2 change, 3 lose,
        // 4 start.
        soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
        sounds[0] = soundPool.load(context, R.raw.win, 1);
        sounds[1] = soundPool.load(context, R.raw.move, 1);
        sounds[2] = soundPool.load(context, R.raw.change, 1);
        sounds[3] = soundPool.load(context, R.raw.lose, 1);
        sounds[4] = soundPool.load(context, R.raw.start, 1);
        soundsetting = getSharedPreferences("sound", MODE_PRIVATE);
        sound = soundsetting.getBoolean("soundkey", true);
        animation = AnimationUtils.loadAnimation(this, R.anim.buttonanimation);


        question = new TextView[4];
        question[0] = (TextView) findViewById(R.id.questionLeft);
        question[1] = (TextView) findViewById(R.id.questionRight);
        question[2] = (TextView) findViewById(R.id.rhs);
        question[3] = (TextView) findViewById(R.id.mod);
        symbol = (TextView) findViewById(R.id.symbol);
        congruent = (TextView) findViewById(R.id.congruence);

        for(TextView tv : question){
            tv.setTextSize(textSize*3);
        }
        symbol.setTextSize(textSize*3);
        congruent.setTextSize(textSize*3);
        buttons = new TextView[4];
        buttons[0] = (TextView) findViewById(R.id.A);
        buttons[1] = (TextView) findViewById(R.id.B);
        buttons[2] = (TextView) findViewById(R.id.C);
        buttons[3] = (TextView) findViewById(R.id.D);
        tabs = new TextView[4];
        tabs[0] = (TextView) findViewById(R.id.tabA);
        tabs[1] = (TextView) findViewById(R.id.tabB);
        tabs[2] = (TextView) findViewById(R.id.tabC);
        tabs[3] = (TextView) findViewById(R.id.tabD);

        for (TextView b:buttons)
        {
            b.setTextSize(textSize*2);
        }
        for(TextView b:tabs){
            b.setBackgroundColor(Color.parseColor("#66a280ff"));
        }

        // Shows 10 before the game starts; the restore block below overwrites it for a running
        // game.
        TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
        questionsLeftTV.setText(String.valueOf(questionsLeft));

        // Rebuilds the screen of a running game from the keys written in onSaveInstanceState. A
        // game that has not started keeps the defaults and waits for the first tap.
        if (savedInstanceState != null) {
            started = savedInstanceState.getBoolean("started");


            if (started == true) {
                questionsLeft = savedInstanceState.getInt("questionsLeft");
                questionsLeftTV.setText(String.valueOf(questionsLeft));

                questionNumbers[0] = savedInstanceState.getInt("questionNumbers1");
                questionNumbers[1] = savedInstanceState.getInt("questionNumbers2");
                questionNumbers[2] = savedInstanceState.getInt("questionNumbers3");

                questionNumbers[3] = savedInstanceState.getInt("questionNumbers4");
                addOrSubtract = savedInstanceState.getBoolean("addOrSubtract");
                possibleAnswers[0] = savedInstanceState.getInt("possibleAnswers1");
                possibleAnswers[1] = savedInstanceState.getInt("possibleAnswers2");
                possibleAnswers[2] = savedInstanceState.getInt("possibleAnswers3");
                possibleAnswers[3] = savedInstanceState.getInt("possibleAnswers4");
                answerSpot = savedInstanceState.getInt("answerSpot");
                answer = savedInstanceState.getInt("answer");
                hidden = savedInstanceState.getInt("hidden");
                congruent.setText(Html.fromHtml(getString(R.string.congruentSymbol)));
                if(addOrSubtract) {
                    symbol.setText(Html.fromHtml(getString(R.string.addSymbol)));
                }
                else{
                    symbol.setText(Html.fromHtml(getString(R.string.subSymbol)));
                }
                // Same display rule as newNumbers: the hidden index shows an orange x, the other
                // two show their numbers, and the last view shows the modulus.
                for (int i = 0; i<questionNumbers.length;i++){
                    if (i != questionNumbers.length-1){
                        if(i==hidden){
                            question[i].setText("x");
                            question[i].setTextColor(Color.parseColor("#f9a500"));
                        }
                        else {
                            question[i].setText(Integer.toString(questionNumbers[i]));
                        }
                    }
                    else{
                        question[i].setText(" (mod "+Integer.toString(questionNumbers[i])+")");
                    }
                }
                // The answer slot shows answer instead of its stored dummy, as in newNumbers.
                for(int i = 0; i<buttons.length;i++){
                    if (i!= answerSpot){
                        buttons[i].setText(Integer.toString(possibleAnswers[i]));
                    }
                    else{
                        buttons[i].setText(Integer.toString(answer));
                    }
                }
                mistakes = savedInstanceState.getInt("mistakes");
                // The chronometer base is on the elapsedRealtime clock, which keeps counting
                // across recreation, so the displayed time carries on. The stopwatch restarts from
                // zero, and totalms holds the time played before.
                mChronometer.setBase(savedInstanceState.getLong("baseTime"));
                mChronometer.start();
                totalms = savedInstanceState.getLong("totalms");
                sw.start();
            }
        }

    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
        // Only a started game writes state, and every key here must match the one read in
        // onCreate.
        if(started) {
            savedInstanceState.putBoolean("started", started);
            savedInstanceState.putInt("questionsLeft",questionsLeft);
            savedInstanceState.putBoolean("addOrSubtract", addOrSubtract);
            savedInstanceState.putInt("questionNumbers1", questionNumbers[0]);
            savedInstanceState.putInt("questionNumbers2", questionNumbers[1]);
            savedInstanceState.putInt("questionNumbers3", questionNumbers[2]);
            savedInstanceState.putInt("questionNumbers4", questionNumbers[3]);
            savedInstanceState.putInt("possibleAnswers1", possibleAnswers[0]);
            savedInstanceState.putInt("possibleAnswers2", possibleAnswers[1]);
            savedInstanceState.putInt("possibleAnswers3", possibleAnswers[2]);
            savedInstanceState.putInt("possibleAnswers4", possibleAnswers[3]);
            savedInstanceState.putInt("answer", answer);
            savedInstanceState.putInt("answerSpot", answerSpot);
            savedInstanceState.putInt("hidden", hidden);
            savedInstanceState.putInt("mistakes", mistakes);
            savedInstanceState.putLong("baseTime", mChronometer.getBase());
            // Stopwatch time is folded into totalms here because the recreated activity gets a
            // fresh StopWatch; this one restarts for when the screen comes back unrecreated.
            sw.stop();
            totalms+=sw.getElapsedTimeMillis();
            sw.setTimes();
            sw.start();
            savedInstanceState.putLong("totalms", totalms);
            super.onSaveInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Frees the loaded sounds; onCreate builds a new pool each time.
        soundPool.release();
    }

    /**
     * Draws a new question and its answer set and writes both to the views. check calls it for the
     * first question and for each one after it.
     */
    public void newNumbers(){
        // Turns the three number views back to white, because the previous hidden view was
        // coloured orange. The modulus view is left as it is.
        for (int i=0; i<question.length-1;i++){
            question[i].setTextColor(Color.parseColor("#ffffff"));
        }
        Random rand = new Random();
        // hidden is 0, 1 or 2, so the x can fall on either operand or on the right-hand side,
        // never on the modulus.
        hidden = rand.nextInt(3);
        addOrSubtract = rand.nextBoolean();
        // Operands are 1 to 20 and the modulus is 2 to 10.
        questionNumbers[0] = rand.nextInt(20)+1;
        questionNumbers[1] = rand.nextInt(20)+1;
        questionNumbers[3] = rand.nextInt(0+9)+2;
        if(addOrSubtract){
            questionNumbers[2] = (questionNumbers[0]+questionNumbers[1])%questionNumbers[3];
        }
        else
        {
            // Java's % keeps the sign of the dividend, so a - b can give a negative remainder. For
            // example, (3 - 17) % 5 = -4, which the step below raises to 1.
            questionNumbers[2] = (questionNumbers[0]-questionNumbers[1])%questionNumbers[3];
        }

        if(questionNumbers[2]<0){
            questionNumbers[2] = questionNumbers[2] + questionNumbers[3];
        }


        if(addOrSubtract) {
            symbol.setText(Html.fromHtml(getString(R.string.addSymbol)));
        }
        else{
            symbol.setText(Html.fromHtml(getString(R.string.subSymbol)));
        }
        for (int i = 0; i<questionNumbers.length;i++){
            if (i != questionNumbers.length-1){
                if(i==hidden){
                    question[i].setText("x");
                    question[i].setTextColor(Color.parseColor("#f9a500"));
                }
                else {
                    question[i].setText(Integer.toString(questionNumbers[i]));
                }
            }
            else{
                question[i].setText(" (mod "+Integer.toString(questionNumbers[i])+")");
            }
        }
        // The answer is the residue of the hidden value, not the value itself. With a = 17, b = 5,
        // m = 6 and +, c = 22 % 6 = 4, and hiding a makes the answer 17 % 6 = 5. Because c is
        // already reduced, hiding c gives c.
        answer = (questionNumbers[hidden])%questionNumbers[3];
        answerSpot = rand.nextInt(4);
        // At least four candidates are needed to fill the buttons. A modulus above 4 gives more
        // candidates, and the shuffle picks four of them.
        int max = Math.max(4, questionNumbers[3]);
        int[] dummies = new int[max];
        // The slot holding the real answer gets a value that can never equal it
        for(int i = 0; i < dummies.length;i++){
            if(i!=answer) {
                dummies[i] = i;
            }
            else{
                // Example: m = 3 gives max 4, and answer 2 turns the array into 0, 1, 6, 3. max +
                // answer is larger than every other entry, so all entries stay distinct.
                dummies[i] = dummies.length+i;
            }
        }
        // After the shuffle the first four entries are distinct and none equals answer. Once
        // answerSpot shows answer, the four buttons still show four different numbers. Dummies can
        // lie outside 0 to m - 1, like the 6 and 3 above.
        shuffleArray(dummies);
        for (int i = 0; i<buttons.length;i++){
            possibleAnswers[i] = dummies[i];
            if(i != answerSpot){
                buttons[i].setText(Integer.toString(dummies[i]));
            }
            else{
                buttons[i].setText(Integer.toString(answer));
            }
        }
    }

    /**
     * Click handler for the answer views. The first tap only starts the game. After that, a tap on
     * slot answerSpot moves on or ends the game, and a tap on any other slot plays the lose sound
     * and adds a mistake.
     */
    public void check(View v){
        v.startAnimation(animation);
        if(!started)
        {
            TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
            questionsLeftTV.setText(String.valueOf(questionsLeft));
            PhutariSound.playSound(context, sounds[4], soundPool, sound);
            congruent.setText(Html.fromHtml(getString(R.string.congruentSymbol)));
            sw.start();
            mChronometer.setBase(SystemClock.elapsedRealtime());
            mChronometer.start();
            newNumbers();
            started = true;
        }
        else {
            // The tapped view's tag must parse as an int, which is then compared with answerSpot.
            String s = (String) v.getTag();
            int x = Integer.parseInt(s);

            if (x == answerSpot) {
                if(questionsLeft>1) {
                    PhutariSound.playSound(context, sounds[4], soundPool, sound);
                    questionsLeft--;
                    TextView questionsLeftTV = (TextView) findViewById(R.id.questionsRemaining);
                    questionsLeftTV.setText(String.valueOf(questionsLeft));
                    newNumbers();
                }
                else if (!ended) {
                    ended = true;
                    sw.stop();
                    // The final reading is added to time that may come from before a recreation.
                    // For example, 40 s played with 2 mistakes gives 40000 + 20000 = 60000 ms.
                    totalms+=sw.getElapsedTimeMillis();
                    totalms+=(mistakes*10000); //10 sec penalty per mistake
                    SharedPreferences best_times = getSharedPreferences("BestTimesMODFile", MODE_PRIVATE);
                    // The penalised time is ranked against this game's own best-times file, and
                    // the rank goes to FinishedActivity with the other extras.
                    int rank = CheckTopTen.Compare(totalms, best_times);
                    Intent finished = new Intent(ModActivity.this, FinishedActivity.class);
                    finished.putExtra("penalty",mistakes);
                    finished.putExtra("rank", rank);
                    finished.putExtra("time",totalms);
                    finished.putExtra("cellstring",7);
                    finished.putExtra("number_of_cells",7);
                    finished.putExtra("difficulty",7);
                    finished.putExtra("game", 9);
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


            } else {

                PhutariSound.playSound(context, sounds[3], soundPool, sound);
                mistakes++;
            }
        }
    }

    /**
     * Fisher–Yates shuffle in place: each position, going down from the end, swaps with a random
     * position at or before it. With a uniform Random, every ordering is equally likely.
     */
    static void shuffleArray(int[] array){
        Random rnd = new Random();
        for (int i = array.length-1; i>0; i--){
            int index = rnd.nextInt(i+1);


            //Simple swap
            int temp = array[index];
            array[index] = array[i];
            array[i] = temp;
        }
    }
}
