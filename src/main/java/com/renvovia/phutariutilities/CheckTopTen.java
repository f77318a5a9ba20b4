/*
 * Merges a new time into a fastest-ten table in SharedPreferences keyed "1" to "10", and returns
 * its rank, or -1 if it does not beat slot 10.
 */
package com.renvovia.phutariutilities;

import android.content.SharedPreferences;

import java.util.Arrays;

public class CheckTopTen {
	public static int Compare(Long totalms, SharedPreferences best_times) {
		
		int NumberOfTimes = 10;
		long[] a = new long[NumberOfTimes+1];
		a[NumberOfTimes-1] = best_times.getLong(String.valueOf(NumberOfTimes), Integer.MAX_VALUE);
		int rank = -1;
		if (totalms < a[NumberOfTimes-1]) {
			a[NumberOfTimes] = totalms;
			for (int x=0; x<(NumberOfTimes-1); x++) {
				a[x] = best_times.getLong(String.valueOf(x+1), Integer.MAX_VALUE);
			}
			// Sorting the eleven values puts the fastest first, and only the first ten are written
			// back, so the slowest is dropped. For example, with stored times 100 to 1000 in steps
			// of 100, a time of 250 lands third and gets rank 3.
			Arrays.sort(a);
			SharedPreferences.Editor editor = best_times.edit();
			for (int x=0; x<NumberOfTimes; x++) {
				editor.putLong(String.valueOf(x+1),a[x]);
			}
			editor.commit();
			
			// and find and record what rank position of this time.......
			for (int j=0; j<a.length; j++) {
				if (totalms == a[j]) {
					rank = j+1;
					j = a.length;
			   	}
			}
		}
		return rank;
	}
}
