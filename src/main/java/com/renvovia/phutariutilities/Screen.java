package com.renvovia.phutariutilities;

import android.content.Context;
import android.content.res.Configuration;

public class Screen {
	/**
	 * The screen-size bucket: Configuration.SCREENLAYOUT_SIZE_SMALL (1) to SCREENLAYOUT_SIZE_XLARGE
	 * (4), or 0 when the size is undefined.
	 */
	public static int getSizeName(Context context) {
		return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}
}
