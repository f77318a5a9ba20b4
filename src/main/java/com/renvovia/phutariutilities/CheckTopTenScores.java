package com.renvovia.phutariutilities;

import android.content.SharedPreferences;

import java.util.Arrays;

public class CheckTopTenScores {
	public static int Compare(int score, SharedPreferences best_scores) {
		
		int NumberOfScores = 10;
		int[] a = new int[NumberOfScores+1];
		// Empty slots read 0, so only a score above 0 and above slot "10" is stored; otherwise -1
		// comes back and nothing is written.
		a[NumberOfScores-1] = best_scores.getInt(String.valueOf(NumberOfScores), 0);
		int rank = -1;
		if (score > a[NumberOfScores-1]) {
			a[NumberOfScores] = score;
			for (int x=0; x<(NumberOfScores-1); x++) {
				a[x] = best_scores.getInt(String.valueOf(x+1),0);
			}
			// The ascending sort leaves the lowest of the eleven in a[0], which is never written
			// back.
			Arrays.sort(a);
			SharedPreferences.Editor editor = best_scores.edit();
			for (int x=0; x<NumberOfScores; x++) {
				editor.putInt(String.valueOf(x+1),a[(NumberOfScores-x)]);
				// so that 10--->1; 9--->2;......1--->10
				// can map position of each score & flip positions
				// so that highest score eg, 10 is record 1; 9 is 2 ... 1 is 10
			}
			editor.commit();
			
			// and find and record what rank position of this score.......
			for (int j=0; j<a.length; j++) {
				if (score == a[j]) {
					// this completes the 'flipping' of highest = record 1, record 2...., lowest = record 10
					rank = NumberOfScores-j+1;
					j = a.length;
			   	}
			}
		}
		return rank;
	}
}
