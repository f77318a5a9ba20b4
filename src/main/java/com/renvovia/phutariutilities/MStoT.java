/*
 * Formats a millisecond count as zero-padded [hh:]mm:ss.th, leaving out the hours field under one
 * hour and truncating the last millisecond digit.
 */
package com.renvovia.phutariutilities;

public class MStoT {
	public static String convert(long x) {
		String hours, minutes, seconds, tenths, hundredths, Time;
		// Hours below ten get a leading zero, and larger counts print as they are, so 100 hours
		// gives "100".
		if (x/3600000 <= 9) {
			hours = String.valueOf(0) + String.valueOf((x/3600000));
		} else {
			hours = String.valueOf(x/3600000);
		}
		if ((x%3600000)/60000 <= 9) {
			minutes = String.valueOf(0) + String.valueOf((x%3600000)/60000);
		} else {
			minutes = String.valueOf((x%3600000)/60000);
		}
		if (((x%3600000)%60000)/1000 <= 9) {
			seconds = String.valueOf(0) + String.valueOf((((x%3600000)%60000)/1000));
		} else {
			seconds = String.valueOf((((x%3600000)%60000)/1000));
		}
		tenths = String.valueOf(((((x%3600000)%60000)%1000)/100));
		hundredths = String.valueOf((((((x%3600000)%60000)%1000)%100)/10));
		// For example, 3723456 gives "01:02:03.45" and 83456 gives "01:23.45".
		if (x/3600000 == 0) {
			Time = minutes + ":" + seconds + "." + tenths + hundredths;
		} else {
			Time = hours + ":" + minutes + ":" + seconds + "." + tenths + hundredths;
		}
		return Time;
	}
}
