/*
 * Runs one factor-puzzle game screen. The player first picks a cell count and a difficulty through
 * choose, and then restart builds a pool of numbers, a factor table and empty result cells.
 * MyTouchListener and MyDragListener move numbers between the pool and the cells, and the drag
 * listener multiplies or divides Totals to match each move. check compares every total with the
 * target Phutari. Once all totals match, it scores the time with a penalty, ranks it and hands off
 * to FinishedActivity. change flips the ViewSwitcher between the game and the factor table, and
 * restart, change and check do nothing until their flags allow it.
 */
package com.renvovia;

import android.app.Activity;
import android.content.ClipData;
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
import android.view.DragEvent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.renvovia.phutariutilities.CheckTopTen;
import com.renvovia.phutariutilities.Generate;
import com.renvovia.phutariutilities.PhutariSound;
import com.renvovia.phutariutilities.Screen;
import com.renvovia.phutariutilities.StopWatch;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;

public class NewPhuTAriActivity extends Activity {
	SoundPool soundPool;


	/**
	 * Sound ids loaded in onCreate: index 0 is win, 1 move, 2 change, 3 lose and 4 start. Each is
	 * passed to PhutariSound together with soundPool and the sound flag.
	 */
	int[] sounds;


	Context context;

	// More global stuff
	LinearLayout gameHolder;
	/**
	 * Index 0 is the number pool ll1, and indexes 1 to number_of_cells hold the result cells built
	 * by restart, so at most four result cells fit.
	 */
	LinearLayout[] cells;

	/**
	 * Target value returned by Generate.GenNumbers; the puzzle counts as solved when every entry
	 * of Totals equals it.
	 */
	BigInteger Phutari;
	/**
	 * One entry per result cell, indexed by that cell's view id. The drag listener multiplies an
	 * entry when a number enters the cell and divides it when a number leaves.
	 */
	ArrayList<BigInteger> Totals;

	/**
	 * Each inner list holds the number shown to the player at index 0, followed by its factors, as
	 * read when the pool and the factor table are filled.
	 */
	ArrayList<ArrayList<BigInteger>> ids;
	int width;
	View sv; 
	TableLayout t1;
	Button newButton;
	Button factorsButton;
	boolean showingGame;
	boolean started;
	boolean checked;
	/**
	 * Read from the "soundkey" preference in onCreate, and true when the preference is unset.
	 */
	Boolean sound;
	ViewSwitcher switcher;
	Chronometer mChronometer;
	Button checkButton;

	StopWatch sw;
	SharedPreferences soundsetting;

	/**
	 * Wrong checks in the current game; each one adds 10 seconds to the scored time, and restart
	 * resets the count.
	 */
	int numberOfTimesChecked;

	Button choice1, choice2, choice3;
	TextView choiceText;

	boolean cellsSelected, difficultySelected;
	int number_of_cells;
	int difficulty;
	String diffString;
	String cellString;

	// Layouts
	LinearLayout ll1; 
	LinearLayout cellsHolder;
	LinearLayout parent;
	LinearLayout buttonContainer;
	boolean portrait;
	int textSize;
	/**
	 * Spacing base in pixels for result-cell height and margins; it stays 0 for unrecognised
	 * screen sizes.
	 */
	int bottomParam;
	
	Typeface numbers_font;



	/**** onCreate is the set up routine. It locates the layout and 
	 * prepares everything so that the user runs the game *****/

	public NewPhuTAriActivity(){
		this.Totals = new ArrayList<BigInteger>();
		this.ids = new ArrayList<ArrayList<BigInteger>>();
		this.showingGame = true;
		this.started = false;
		this.checked = false;
		this.cellsSelected = false;
		this.difficultySelected = false;
		this.numberOfTimesChecked = 0;
		this.portrait = false;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and the scroll view type follow the orientation at creation, and the
		// orientation is then locked to it. Portrait uses a HorizontalScrollView for the pool,
		// landscape a vertical ScrollView.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			// Landscape
			setContentView(R.layout.phutari);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
			sv = (ScrollView) findViewById(R.id.sv1);
		}
		else{
			// Portrait
			portrait = true;
			setContentView(R.layout.phutariportrait);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
			sv = (HorizontalScrollView) findViewById(R.id.sv1);
		}
		// The screen size class sets text size and spacing; for example, a normal screen gets 16
		// and 40.
		int sz = Screen.getSizeName(this);
		switch(sz){
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			textSize = 14;
			bottomParam = 20;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			textSize = 16;
			bottomParam = 40;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			textSize = 24;
			bottomParam = 60;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			textSize = 29;
			bottomParam = 80;
			break;
		default:
			textSize = 19;
		}

		// sw times the score, while mChronometer only displays the elapsed time.
		sw = new StopWatch();

		// Initialize chronometer
		mChronometer = (Chronometer) findViewById(R.id.chronometer);

		context=getApplicationContext();

		sounds = new int[5];
		// At most two sounds play at once, on the music stream.
		soundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 100);
		sounds[0] = soundPool.load(context, R.raw.win, 1);
		sounds[1] = soundPool.load(context, R.raw.move, 1);
		sounds[2] = soundPool.load(context, R.raw.change, 1);
		sounds[3] = soundPool.load(context, R.raw.lose, 1);
		sounds[4] = soundPool.load(context, R.raw.start, 1);

		soundsetting = getSharedPreferences("sound",0);
		sound = soundsetting.getBoolean("soundkey",true);

		// Assign some mover button variables
		numbers_font = Typeface.createFromAsset(getAssets(), "numbers.ttf");
		switcher = (ViewSwitcher) findViewById(R.id.profileSwitcher);
		ll1 = (LinearLayout) findViewById(R.id.LinearLayout01);
		t1 = (TableLayout) findViewById(R.id.FactorsTable);
		cellsHolder = (LinearLayout) findViewById(R.id.cellsHolder);
		gameHolder = (LinearLayout) findViewById(R.id.gameHolder);
		parent = (LinearLayout) findViewById(R.id.parent);
		buttonContainer = (LinearLayout) findViewById(R.id.ButtonContainer);
		newButton = (Button) findViewById(R.id.RestartButton);
		newButton.setTextSize(textSize);

		checkButton=(Button) findViewById(R.id.CheckButton);
		checkButton.setTextSize(textSize);

		factorsButton=(Button) findViewById(R.id.ChangeButton);
		factorsButton.setTextSize(textSize);

		// Slot 0 is the pool, and restart fills slots 1 onward.
		cells = new LinearLayout[5];
		cells[0]=ll1;
		// The parent also listens so that a drag leaving it can show the hidden number again.
		parent.setOnDragListener(new MyDragListener());
		ll1.setOnDragListener(new MyDragListener());

		choice1 = (Button) findViewById(R.id.choice1);
		choice2 = (Button) findViewById(R.id.choice2);
		choice3 = (Button) findViewById(R.id.choice3);
		choiceText = (TextView) findViewById(R.id.chooseText);
		// Choice buttons get 1.25 times the base size; for example, 16 becomes 20 by integer
		// arithmetic.
		choice1.setTextSize(textSize*5/4);
		choice2.setTextSize(textSize*5/4);
		choice3.setTextSize(textSize*5/4);
		choiceText.setTextSize(textSize*2);
	}

	/** Called when the activity is about to be destroyed. */
	@Override
	public void onDestroy() {
		super.onDestroy();
		soundPool.release();
	}


	// First picks the number of cells, then the difficulty
	public void choose(View v){
		// The button's tag holds a number as text. The first call takes it as the cell count, the
		// second as the difficulty, and later calls change nothing.
		String s = (String) v.getTag();
		int x = Integer.parseInt(s);
		if(!this.difficultySelected && !this.cellsSelected){
			this.number_of_cells = x;
			switch(x){
			case 2:
				this.cellString = "2 Cells";
				break;
			case 3:
				this.cellString = "3 Cells";
				break;
			case 4:
				this.cellString = "4 Cells";
				break;
			default:
				this.cellString = "2 Cells";
			}

			this.cellsSelected = true;

			choice1.setText("Easy");
			choice2.setText("Med");
			choice3.setText("Hard");
			choiceText.setText("Difficulty?");
		}

		else if(!this.difficultySelected && this.cellsSelected){
			// Tags 2, 3 and 4 map to difficulty 8, 12 and 16; restart later uses this value to
			// size the generated puzzle.
			switch(x){
			case 2:
				this.difficulty = 8;
				this.diffString="Easy";
				break;
			case 3:
				this.difficulty = 12;
				this.diffString="Medium";
				break;
			case 4:
				this.difficulty = 16;
				this.diffString="Hard";
				break;
			default:
				this.difficulty = 8;
				this.diffString="Easy";

			}

			this.difficultySelected = true;
			// Clearing cellsHolder and showing the new-game button lets restart run, since restart
			// requires difficultySelected.
			cellsHolder.removeAllViews();
			newButton.setVisibility(View.VISIBLE);
		}
	}


	/******************************** 
	 * This method is the main engine of the game. 
	 * It runs upon the push of the new game button
	 * and causes the game to show up on the screen.
	 *******************************/

	public void restart(View v){
		// Nothing happens until both choices are made.
		if(this.difficultySelected){
			if(!this.started){
				// The first time restart is touched
				this.started = true;
				newButton.setText("New Game");
				factorsButton.setVisibility(View.VISIBLE);
				checkButton.setVisibility(View.VISIBLE);
				sv.setVisibility(View.VISIBLE);
			}

			// Each call starts a fresh game: the timers, check state and totals are reset, and
			// every view built by a previous game is removed.
			sw.setTimes();

			// Start the timer
			sw.start();
			mChronometer.setBase(SystemClock.elapsedRealtime());
			mChronometer.start();

			this.checked = false;

			this.numberOfTimesChecked=0;

			// New game, new factors, so clear the view 
			Totals.clear();
			// Generate, called below with difficulty*2/number_of_cells, refills these lists. Hard
			// with 4 cells passes 16*2/4 = 8, and Easy with 3 cells passes 16/3 = 5 by integer
			// division.
			ids.clear();
			cellsHolder.removeAllViews();
			ll1.removeAllViews();
			t1.removeAllViews();
			sv.setBackground(getResources().getDrawable(R.drawable.hsv1));

			// The measured width is read here and becomes the minimum width of every result cell.
			width = cellsHolder.getWidth();
			// In portrait the pool scrolls sideways, so it is stretched to the scroll view's
			// width; in landscape it is stretched to the scroll view's height.
			if(portrait){
				int svParam = sv.getWidth();
				ll1.setMinimumWidth(svParam);
			}
			else{
				int svParam = sv.getHeight();
				ll1.setMinimumHeight(svParam);
			}
			// Play Sound
			PhutariSound.playSound(context, sounds[4], soundPool, sound);

			// Generate the random numbers for the game
			Phutari=Generate.GenNumbers(difficulty*2/number_of_cells, ids, number_of_cells, Totals);


			// Put the numbers into the sv, and make some views for the factors
			Collections.shuffle(ids);

			// ids has just been shuffled, so the pool order differs from the generation order.
			// Each pool entry shows its number followed by spaces and a newline, and the drag
			// listener trims this text before parsing it.
			for(int kk=0; kk<ids.size(); kk++){
				TextView hw=new TextView(this);
				hw.setTextSize(textSize);
				hw.setTextColor(Color.YELLOW);
				hw.setTypeface(numbers_font);
				hw.setGravity(Gravity.CENTER);
				hw.setShadowLayer(2.0f, 1, 1, Color.BLACK);
				hw.setOnTouchListener(new MyTouchListener());
				hw.setText(String.valueOf(ids.get(kk).get(0))+" "+" "+"\n");
				ll1.addView(hw);
			}
			// Now we fill the table of factors
			for(int m=0; m<ids.size(); m++){
				// Each table row reads number = f1 x f2 x ..., with a multiplication sign between
				// factors but none after the last one.
				TableRow row = new TableRow(this);

				TextView tv=new TextView(this);
				tv.setTextSize(textSize);
				tv.setTextColor(Color.YELLOW);
				tv.setTypeface(numbers_font);

				tv.setText(ids.get(m).get(0)+" ");

				TextView eq=new TextView(this);
				eq.setTextSize(textSize);
				eq.setTextColor(Color.WHITE);
				eq.setText("= ");

				row.addView(tv);
				row.addView(eq);	
				t1.addView(row, m);

				for(int n=1; n<ids.get(m).size(); n++){
					TextView tv2=new TextView(this);
					tv2.setTextSize(textSize);
					tv2.setTextColor(Color.GREEN);
					tv2.setTypeface(numbers_font);

					String factorText=String.valueOf(ids.get(m).get(n));

					if(n==ids.get(m).size()-1){
						tv2.setText(factorText);
						row.addView(tv2);

					}
					else{
						tv2.setText(factorText);
						row.addView(tv2);

						TextView mu=new TextView(this);
						mu.setTextSize(textSize);
						mu.setTextColor(Color.WHITE);
						mu.setText(" x ");
						row.addView(mu);
					}
				} 	

			}



			// Make the cells for the end result
			for (int jj=0; jj<number_of_cells; jj++){
				// Each result cell is a LinearLayout inside its own HorizontalScrollView. Its id
				// jj is its index in Totals, and it is stored at cells[jj+1].
				LinearLayout ll=new LinearLayout(this);
				HorizontalScrollView dhsv = new HorizontalScrollView(this);
				ll.setOnDragListener(new MyDragListener());
				dhsv.setBackground(getResources().getDrawable(R.drawable.ll));

				int holderHeight = cellsHolder.getHeight();

				// Height is a quarter of the holder minus a third of bottomParam; for example, an
				// 800-pixel holder on a normal screen gives 200 - 13 = 187.
				LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, (holderHeight)/4-bottomParam/3);

				// Vertical margins shrink as the cell count grows; for example, bottomParam 40
				// with 3 cells gives 40/2/2 = 10 pixels above and below.
				parms.setMargins(0, bottomParam/2/(number_of_cells-1), 0, bottomParam/2/(number_of_cells-1));

				ll.setLayoutParams(parms);  
				ll.setGravity(Gravity.CENTER);
				ll.setId(jj);

				ll.setMinimumWidth(width);

				ll.setLayoutParams(parms); 

				dhsv.setLayoutParams(parms);


				dhsv.addView(ll);
				cells[jj+1]=ll;
				cellsHolder.addView(dhsv);
			}


		}// Closes if(difficultySelected)

	} // Closes restart()


	// The following method brings up the factors if clicked, and if 
	// already showing, reverts to the game layout
	public void change (View v){
		// Ignored before the first game. Afterwards each call flips between the game and the
		// factor table and labels the button with the way back.
		if(this.started){
			switcher.showNext();
			if(this.showingGame)
				factorsButton.setText("Back");
			else
				factorsButton.setText("Factors");
			this.showingGame = !this.showingGame;
			PhutariSound.playSound(context, sounds[2], soundPool, sound);
		}
	}

	// This method checks if the user inputed the solution. When done
	// it sends the user to the finished activity with the useful info
	public void check (View v){
		if(this.started){
			int counter=0;          
			// The game is solved only when every total equals Phutari.
			for (int j=0; j < Totals.size(); j++ ){
				if(Totals.get(j).equals(Phutari)){
					counter++;
				}
			}
			if (counter==Totals.size()){
				// checked stops a second tap from scoring and launching FinishedActivity twice.
				if(!this.checked){
					this.checked = true;

					// Stop times
					sw.stop();

					Intent finished = new Intent(NewPhuTAriActivity.this, FinishedActivity.class);

					// Elapsed time plus a penalty for each wrong check
					long totalms = sw.getElapsedTimeMillis();
					// The penalty is 10,000 ms per wrong check; for example, 45,000 ms with 2
					// wrong checks is scored as 65,000.
					totalms+=(long)(this.numberOfTimesChecked*10000);

					// Best times are kept per difficulty and cell-count pair; for example, Hard
					// with 3 cells uses "BestTimesFileHard3 Cells".
					String fileName = "BestTimesFile" + diffString + cellString;
					SharedPreferences best_times = 
							getSharedPreferences(fileName, 0);

					// CheckTopTen works out the rank from the time and that file, and the rank is
					// passed on unchanged.
					int rank = CheckTopTen.Compare(totalms, best_times);

					finished.putExtra("penalty", this.numberOfTimesChecked);
					finished.putExtra("rank", rank);
					finished.putExtra("time", totalms);
					finished.putExtra("cellstring", cellString);
					finished.putExtra("number_of_cells", number_of_cells);
					finished.putExtra("difficulty", difficulty);
					finished.putExtra("game", 1);
					
					NewPhuTAriActivity.this.startActivity(finished);
					PhutariSound.playSound(context, sounds[0], soundPool, sound);
					// This activity closes 1.8 seconds after FinishedActivity is started.
					Handler handler = new Handler(); 
					handler.postDelayed(new Runnable() { 
						public void run() { 
							NewPhuTAriActivity.this.finish();
						} 
					}, 1800);

				}
			}
			else{
				// A wrong check adds to the penalty count and shows the wrong background until the
				// next accepted drop or a new game.
				this.numberOfTimesChecked++;
				sv.setBackground(getResources().getDrawable(R.drawable.wrong));
				PhutariSound.playSound(context, sounds[3], soundPool, sound);
			}

		}
	}

	/** Drag Listeners **/
	class MyDragListener implements View.OnDragListener {


		@Override
		public boolean onDrag(View v, DragEvent event) {

			switch (event.getAction()) {
			case DragEvent.ACTION_DROP:
				// The local state is the dragged number view, passed in by MyTouchListener's
				// startDrag.
				View view = (View) event.getLocalState();
				ViewGroup owner = (ViewGroup) view.getParent();
				// The view is detached first so that it can be re-added either to the target or
				// back to its owner.
				owner.removeView(view);

				// Play sound
				PhutariSound.playSound(context, sounds[1], soundPool, sound);

				// Only the pool and the result cells accept numbers, and a drop into the container
				// the number came from puts it back unchanged.
				if(((v==cells[0]||v==cells[1]||v==cells[2]||v==cells[3]||v==cells[4])
						&& v.getId() != owner.getId())){

					TextView numberView = (TextView) view;
					String x =numberView.getText().toString();
					BigInteger z = new BigInteger(x.trim());

					sv.setBackground(getResources().getDrawable(R.drawable.hsv1));

					// Moving a number from one result cell to another
					if(!(owner.getId()==ll1.getId()) && !(v.getId()==ll1.getId())){
						BigInteger newTotal = Totals.get(v.getId()).multiply(z);
						Totals.set(v.getId(), newTotal);
						newTotal = Totals.get(owner.getId()).divide(z);
						Totals.set(owner.getId(), newTotal);
					}

					else if(owner==cells[0]){
						Totals.set(v.getId(), Totals.get(v.getId()).multiply(z));
					}

					else if(v==cells[0]){
						Totals.set(owner.getId(), Totals.get(owner.getId()).divide(z));
					}

					LinearLayout container = (LinearLayout) v;
					container.addView(view); 

				}

				else { 
					owner.addView(view);
				}

				// Undoes the hiding done when the drag started.
				view.setVisibility(View.VISIBLE);
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				View dragview = (View) event.getLocalState();
				// When a drag leaves the parent, the dragged number is shown again.
				if(v==parent){
					dragview.setVisibility(View.VISIBLE); 
				}
				break;

			default:
				break;
			}
			// Returning true for every event keeps this view receiving the drag's events.
			return true;
		}

	}
	private final class MyTouchListener implements View.OnTouchListener {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			// A touch down starts a drag that carries the view itself as local state, and it hides
			// the original while its shadow moves.
			if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
				ClipData data = ClipData.newPlainText("", "");
				View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(
						view);
				view.startDrag(data, shadowBuilder, view, 0);
				view.setVisibility(View.INVISIBLE);

				return true;
			}
			else {
				return false;
			}
		}
	}
}
