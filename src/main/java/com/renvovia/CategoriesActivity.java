/*
 * Shows the category picker. onCreate paints the action bar black, sizes the five category labels
 * by screen size class, and sets them in a bold face loaded from the bundled smart.ttf asset. It
 * also loads one press animation. Tapping a category calls parseCategory, which animates the view
 * and opens StartPlayActivity with the view's numeric tag as the "mode" extra, while the options
 * menu offers sharing and rating.
 */
package com.renvovia;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.plus.PlusShare;
import com.renvovia.phutariutilities.Screen;

public class CategoriesActivity extends Activity {
	
	Animation animation;
	int textSize;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categories);

		ActionBar actionBar = getActionBar();
		ColorDrawable cd = new ColorDrawable(Color.parseColor("#000000"));
		actionBar.setBackgroundDrawable(cd);

		int screen_size = Screen.getSizeName(this);

		// Picks a label size from the screen size class; for example, a normal phone gets 13 and
		// an extra-large tablet 23, and any other class falls back to 14.
		switch (screen_size) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			textSize = 11;
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			textSize = 13;
			break;
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			textSize = 17;
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			textSize = 23;
			break;
		default:
			textSize = 14;
		}

		Typeface smart_font = Typeface.createFromAsset(this.getAssets(), "smart.ttf");
		
		TextView abstractgames = (TextView) findViewById(R.id.abstractgames);
		TextView intuitive = (TextView) findViewById(R.id.intuitive);
		TextView logical = (TextView) findViewById(R.id.logical);
		TextView numerical = (TextView) findViewById(R.id.numerical);
		TextView spatial = (TextView) findViewById(R.id.spatial);
		
		// Grouping the labels lets size and face be applied the same way to every category, so all
		// five ids must exist in the categories layout.
		TextView[] texts = {abstractgames, intuitive, logical,numerical,spatial};
		for (int i=0;i<texts.length;i++) {
			texts[i].setTextSize(textSize);
			texts[i].setTypeface(smart_font, Typeface.BOLD);
		}
		
		// Loaded once here and reused by every category tap in parseCategory.
		animation = AnimationUtils.loadAnimation(this, R.anim.buttonanimation);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.start2, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		int id = item.getItemId();
		Intent intent;
		switch (id) {
		case R.id.action_share:
			// Launch the Google+ share dialog.
			Intent shareIntent = new PlusShare.Builder(this).setType("text/plain")
					.setText("").setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.renvovia"))
					.getIntent();

			startActivityForResult(shareIntent, 0);
			break;
		
		case R.id.action_rate:
			// Opens the store page through the market scheme; if no installed app handles it, the
			// ActivityNotFoundException is caught and a short toast is shown instead.
			intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id=com.renvovia"));
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), "No app store found", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			// Menu ids not handled here go to the superclass and its result is returned; the two
			// handled cases break out to return true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
	
	/**
	 * Click handler for the category views, whose tags must be strings holding a decimal integer
	 * or parseInt throws NumberFormatException. The parsed value is passed on unchanged, so tag
	 * "3" becomes mode 3.
	 */
	public void parseCategory (View v) {
		v.startAnimation(animation);
		String s = (String)v.getTag();
		int x = Integer.parseInt(s);
		Intent intent = new Intent(this, StartPlayActivity.class);
		intent.putExtra("mode", x);
		startActivity(intent);
	}
	
	
}
