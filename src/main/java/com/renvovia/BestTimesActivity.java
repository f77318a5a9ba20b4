/*
 * Shows a player's stored best times for one game as a line graph. onCreate reads the game id and
 * cell setting from the launching Intent, sizes the graph for the screen, loads times through
 * getTimes and draws them with showTimes. onPrepareOptionsMenu repeats the load and draw each time
 * the menu is prepared, so a cell choice made in onOptionsItemSelected appears on the rebuilt
 * graph. getTimes and showTimes share the max and min fields, which are reset before each load and
 * give showTimes its vertical label range. Game 1 keeps three difficulty series; the other ids use
 * only the easy arrays.
 */
package com.renvovia;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.jjoe64.graphview.GraphViewSeries;
import com.jjoe64.graphview.GraphViewStyle;
import com.jjoe64.graphview.LineGraphView;
import com.renvovia.phutariutilities.GraphViewData;
import com.renvovia.phutariutilities.MStoT;
import com.renvovia.phutariutilities.MaxMin;
import com.renvovia.phutariutilities.Screen;

public class BestTimesActivity extends Activity{
	/**
	 * Graph values in seconds, one slot per stored rank, filled by getTimes.
	 */
	double[] best_easy, best_medium, best_hard;
	/**
	 * Formatted time strings, or N/A for an empty rank, written by getTimes alongside the arrays
	 * above.
	 */
	String[] best_easy_list, best_medium_list, best_hard_list;
	SharedPreferences best_times_easy, best_times_medium, best_times_hard;
	int NumberOfTimes = 10;
	Typeface numbers_font;
	String cellstring;
	/**
	 * Game id from the Intent, defaulting to 1; it picks the title, icon, preferences file and
	 * whether three series are drawn.
	 */
	int game;
	int textsize;
	int legendWidth;
	int labelsWidth;
	int textPadding;
	int screensize;
	int lineWidth;
	float pointRadius;
	/**
	 * Largest and smallest stored times in milliseconds across every array loaded since the last
	 * reset; they set the vertical label range.
	 */
	long max;
	long min;
	
	Boolean menuCreated;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.besttimes);
		ActionBar actionBar = getActionBar();
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#000000"));
		actionBar.setBackgroundDrawable(cd);
        // The screen stays locked to the orientation it opened in.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        else
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT);
		Intent myIntent = getIntent();
		// For game 1, cellstring becomes part of the preferences file name, so it decides which
		// set of times is shown.
		cellstring = myIntent.getStringExtra("cellstring");
		game = myIntent.getIntExtra("game", 1);
		// Runs before showTimes so the text size, widths and point radius are set by the time the
		// graph is styled.
		setScreenStuff();
		numbers_font = Typeface.createFromAsset(this.getAssets(), "numbers.ttf");
		best_easy = new double[NumberOfTimes];
		best_medium = new double[NumberOfTimes];
		best_hard = new double[NumberOfTimes];
		best_easy_list = new String[NumberOfTimes];
		best_medium_list = new String[NumberOfTimes];
		best_hard_list = new String[NumberOfTimes];
		
		for(int s = 0; s < NumberOfTimes; s++){
			best_easy[s] = 0;
			best_medium[s] = 0;
			best_hard[s] = 0;
			best_easy_list[s] = "";
			best_medium_list[s] = "";
			best_hard_list[s] = "";
		}
		max = 0;
		// Integer.MAX_VALUE is the "no stored time" value. getTimes only ever lowers min, and showTimes
		// reads a min still at this value as "nothing loaded".
		min = Integer.MAX_VALUE;
		// Game 1 loads all three difficulties; each other listed id reads a single file into the
		// easy arrays with an empty choice.
		if(game == 1){
		getTimes("Easy", best_easy, best_easy_list);
		getTimes("Medium", best_medium, best_medium_list);
		getTimes("Hard", best_hard, best_hard_list);
		setTitle("My Best Times (PhuTAri)");
		actionBar.setIcon(R.drawable.phutari);
		}
		else if(game == 2){
		getTimes("", best_easy, best_easy_list);
		setTitle("My Best Times (CNW)");
		actionBar.setIcon(R.drawable.fractal);
		}
		else if(game == 4){
			getTimes("", best_easy, best_easy_list);
			setTitle("My Best Times (Chromation)");
			actionBar.setIcon(R.drawable.algebra);
		}
		else if(game == 7){
			getTimes("", best_easy, best_easy_list);
			setTitle("My Best Times (Radix Workout)");
			actionBar.setIcon(R.drawable.binary);
		}
		else if(game == 8){
			getTimes("", best_easy, best_easy_list);
			setTitle("My Best Times (Isometric)");
			actionBar.setIcon(R.drawable.molecule);
		}
		else if(game == 9){
			getTimes("", best_easy, best_easy_list);
			setTitle("My Best Times (MAW)");
			actionBar.setIcon(R.drawable.mod);
		}
		else if(game == 10){
			getTimes("", best_easy, best_easy_list);
			setTitle("My Best Times (Slider)");
			actionBar.setIcon(R.drawable.constants);
		}
		else if(game == 11){
			getTimes("", best_easy, best_easy_list);
			setTitle("My Best Times (26)");
			actionBar.setIcon(R.drawable.cube);
		}
		else if(game == 12){
			getTimes("", best_easy, best_easy_list);
			setTitle("My Best Times (Color Switch)");
			actionBar.setIcon(R.drawable.arithmetic);
		}
		else if(game == 13){
			getTimes("", best_easy, best_easy_list);
			setTitle("My Best Times (ArithmetiQ)");
			actionBar.setIcon(R.drawable.audio);
		}
		else if(game == 14){
			getTimes("", best_easy, best_easy_list);
			setTitle("My Best Times (Unity)");
			actionBar.setIcon(R.drawable.unity);
		}
		else if(game == 15){
			getTimes("", best_easy, best_easy_list);
			setTitle("My Best Times (Basic Workout)");
			actionBar.setIcon(R.drawable.numbers);
		}
		else if(game == 16){
			getTimes("", best_easy, best_easy_list);
			setTitle("My Best Times (Water Transfer)");
			actionBar.setIcon(R.drawable.water);
		}
		showTimes();
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		// Only game 1 gets the cell menu, and its action item shows the current cell setting as
		// its title.
		if(game == 1){
		getMenuInflater().inflate(R.menu.besttimes, menu);
		MenuItem cell = menu.findItem(R.id.action_cells);
		cell.setTitle(cellstring);
		}
		else{
		getMenuInflater().inflate(R.menu.blankmenu, menu);
		}
		// Resetting max and min before reloading keeps the range of an earlier cell setting out of
		// the new labels.
		max = 0;
		min = Integer.MAX_VALUE;
		if(game == 1){
		getTimes("Easy", best_easy, best_easy_list);
		getTimes("Medium", best_medium, best_medium_list);
		getTimes("Hard", best_hard, best_hard_list);	
		}
		else{
		getTimes("", best_easy, best_easy_list);	
		}
		showTimes();
		return(true);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		  boolean result = true;
		  // Asks for the menu to be rebuilt, which runs onPrepareOptionsMenu again and reloads the
		  // graph from the file named by the new cellstring.
		  invalidateOptionsMenu();
		  switch (item.getItemId()) {
		  case (R.id.twocells):
		    cellstring = "2 Cells";
		    break;
		  case (R.id.threecells):
			    cellstring = "3 Cells";
			    break;
		  case (R.id.fourcells):
			    cellstring = "4 Cells";
			    break;
		  default:
		    result = super.onOptionsItemSelected(item);
		    break;
		  }
		  return(result);
		}
	
	private void showTimes(){
		RelativeLayout rl;
		rl = (RelativeLayout) findViewById(R.id.timesview);
		// Clears the previous graph so repeated calls from onPrepareOptionsMenu leave only one on
		// screen.
		rl.removeAllViews();
		String easyString, mediumString, hardString;
		if(game == 1){
			easyString = "Easy"; mediumString = "Medium"; hardString = "Hard";
		}
		else{
			// Single-series games get empty series names, as no legend is shown for them.
			easyString = ""; mediumString = ""; hardString = "";
		}
		LineGraphView graphView = new LineGraphView(this, "");
		// With nothing stored both bounds end at 0. With one distinct time, e.g. min = max =
		// 30000, the range becomes 0 to 60000 so the five labels don't all show the same value.
		if(min == Integer.MAX_VALUE) min = 0;
		else if(min == max) {min = 0; max = max*2;}      //min 0; max double
		String[] VerticalLabels = new String[5];
		// Labels run top to bottom from max down to min in quarter steps; for min 20000 and max
		// 60000 they are the times for 60000, 50000, 40000, 30000 and 20000 ms.
		for(int j = 0; j <= 4; j++){
		VerticalLabels[j] = MStoT.convert(min + ((max - min)*(4-j)/4));
		}
		graphView.setVerticalLabels(VerticalLabels);
		// A series is added only when MaxMin.min of its array is positive; the medium and hard
		// series are also limited to game 1.
		if(MaxMin.min(best_easy) > 0){
		GraphViewSeries bestTimesEasySeries = new GraphViewSeries(easyString, new GraphViewSeries.GraphViewSeriesStyle(Color.BLUE, lineWidth), this.makeGVD(best_easy)); 
		graphView.addSeries(bestTimesEasySeries);
		}
		if(MaxMin.min(best_medium) > 0 && game == 1){
		GraphViewSeries bestTimesMediumSeries = new GraphViewSeries(mediumString, new GraphViewSeries.GraphViewSeriesStyle(Color.MAGENTA, lineWidth), this.makeGVD(best_medium)); 
		graphView.addSeries(bestTimesMediumSeries);
		}
		if(MaxMin.min(best_hard) > 0 && game == 1){
		GraphViewSeries bestTimesHardSeries = new GraphViewSeries(hardString, new GraphViewSeries.GraphViewSeriesStyle(Color.CYAN, lineWidth), this.makeGVD(best_hard)); 
		graphView.addSeries(bestTimesHardSeries);
		}
		graphView.getGraphViewStyle().setTextSize(textsize);
		graphView.getGraphViewStyle().setGridColor(Color.GREEN);
		graphView.getGraphViewStyle().setGridStyle(GraphViewStyle.GridStyle.BOTH);
		graphView.getGraphViewStyle().setHorizontalLabelsColor(Color.YELLOW);
		graphView.getGraphViewStyle().setNumHorizontalLabels(10);
		graphView.getGraphViewStyle().setVerticalLabelsColor(Color.RED);
		graphView.getGraphViewStyle().setVerticalLabelsWidth(labelsWidth);
		graphView.setDrawDataPoints(true);
		graphView.setDataPointsRadius(pointRadius);
		// Only game 1 shows a legend, since only it draws several named series.
		if(game == 1) graphView.setShowLegend(true);
		graphView.getGraphViewStyle().setLegendWidth(legendWidth);
		rl.addView(graphView);
		
	}
	
	/**
	 * Chooses graph text size, legend and label widths, line width and point radius from the size
	 * class returned by Screen.getSizeName. The default branch sets no line width or point radius,
	 * so those keep their current field values.
	 */
	private void setScreenStuff(){
		screensize = Screen.getSizeName(this);
		switch(screensize){
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			textsize = 12;
			legendWidth = 75;
			labelsWidth = 58;
			textPadding = 20;
			lineWidth = 2;
			pointRadius = 3;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
		    textsize = 18;
		    legendWidth = 140;
		    labelsWidth = 90;
		    textPadding = 70;
		    lineWidth = 3;
		    pointRadius = 5;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			textsize = 22;
			legendWidth = 160;
			labelsWidth = 110;
			textPadding = 90;
			lineWidth = 4;
			pointRadius = 7;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			textsize = 29;
			legendWidth = 200;
			labelsWidth = 145;
			textPadding = 120;
			lineWidth = 5;
			pointRadius = 8;
			break;
		default:
			textsize = 19;
			legendWidth = 175;
		    labelsWidth = 115;
		    textPadding = 50;
		    break;
		}
	}
	
	/**
	 * Builds the points for one series: x is the rank 1 to 10 and y is the stored time in seconds;
	 * the array length 10 matches NumberOfTimes.
	 */
	private GraphViewData[] makeGVD(double[] values){
		GraphViewData[] gvd = new GraphViewData[10];
		for(int i = 0; i < NumberOfTimes; i++){
			gvd[i] = new GraphViewData(i+1,values[i]);
		}
		return gvd;
	}
	
	/**
	 * Reads ranks 1 to NumberOfTimes from one preferences file into best as seconds and list as
	 * text, widening the shared max and min as it goes.
	 */
	private void getTimes(String choice, double[] best, String[] list){
		SharedPreferences sp; 
		// For game 1 the file name joins base, difficulty and cell setting, e.g. Easy and 3 Cells
		// give BestTimesFileEasy3 Cells; other ids use a fixed base with choice empty, and any id
		// not listed falls through to the water file.
		if(game == 1){
		sp = getSharedPreferences("BestTimesFile" + choice + cellstring, 0);
		}
		else if(game == 2){	
		sp = getSharedPreferences("BestTimesComplexFile" + choice, 0);	
		}
		else if(game == 4){	
		sp = getSharedPreferences("BestTimesChromationFile" + choice, 0);	
		}
		else if(game == 7){	
			sp = getSharedPreferences("BestTimesRadixFile" + choice, 0);	
		}
		else if(game == 8){	
			sp = getSharedPreferences("BestTimesMoleculeFile" + choice, 0);	
		}
		else if(game == 9){	
			sp = getSharedPreferences("BestTimesMODFile" + choice, 0);	
		}
		else if(game == 10){	
			sp = getSharedPreferences("BestTimesSliderFile" + choice, 0);
		}
		else if(game == 11){	
			sp = getSharedPreferences("BestTimesTDSliderFile" + choice, 0);
		}
		else if(game == 12){	
			sp = getSharedPreferences("BestTimesColorSwitchFile" + choice, 0);	
		}
		else if(game == 13){	
			sp = getSharedPreferences("BestScoresHearSeeFile" + choice, 0);	
		}
		else if(game == 14){	
			sp = getSharedPreferences("BestScoresUnityFile" + choice, 0);	
		}
		else if(game == 15){	
			sp = getSharedPreferences("BestTimesBasicWorkoutFile" + choice, 0);	
		}
		else{
		sp = getSharedPreferences("BestTimesWaterFile" + choice, 0);	
		}
		
		for(int j = 1; j <= NumberOfTimes; j++){
			// Keys are the rank as text; a missing key yields Integer.MAX_VALUE, the same value
			// treated as empty below.
			long temp = sp.getLong(String.valueOf(j), Integer.MAX_VALUE);

					// An empty first rank plots as 0 and a later empty rank repeats the point
					// before it, e.g. a stored 40000 at rank 1 with rank 2 empty gives 40.0 for
					// both; each empty rank lists as N/A.
					if(j == 1 && temp == Integer.MAX_VALUE){
					best[j-1] = 0; list[j-1] = "N/A";
					}
					else if(j != 1 && temp == Integer.MAX_VALUE){
					best[j-1] = best[j-2]; list[j-1] = "N/A";	
					}
					else{
					// Stored values are milliseconds; dividing by 1000.0 gives seconds for the
					// graph, e.g. 40500 becomes 40.5.
					best[j-1] = temp/1000.0; list[j-1] = MStoT.convert(temp);
					}

					// Empty ranks are kept out of max, and they cannot lower min because min never
					// rises above Integer.MAX_VALUE.
					if(temp > max && temp != Integer.MAX_VALUE) max = temp;
					if(temp < min) min = temp;

		}
	}
}
