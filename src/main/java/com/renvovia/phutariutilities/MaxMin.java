/*
 * Scans a non-empty double array once for its smallest value.
 */
package com.renvovia.phutariutilities;

public class MaxMin {
	public static double min(double[] values) {
		double min = values[0];
		for (double v : values) {
			if (v < min) min = v;
		}
		return min;
	}
}
