package com.renvovia;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.LinearLayout;

/**
 * 26: the slider on a 3 x 3 x 3 cube, its layers side by side (stacked in portrait). The time is
 * ranked in "BestTimesTDSliderFile", the file BestTimesActivity reads for game 11.
 */
public class TDSliderActivity extends SliderActivity {

	public TDSliderActivity(){
		side = 3;
		cells = 27;
		layout = R.layout.tdslider;
		game = 11;
		file = "BestTimesTDSliderFile";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
			((LinearLayout) findViewById(R.id.cube)).setOrientation(LinearLayout.VERTICAL);
		}
	}
}
