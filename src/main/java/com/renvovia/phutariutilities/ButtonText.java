/*
 * Sets a button's label to the given string, bolded over its full length by a single StyleSpan.
 */
package com.renvovia.phutariutilities;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.widget.Button;

public class ButtonText {

	 public static void changeButtonText(Button b, String s) {
		 
		SpannableString spanString = new SpannableString(s);
		spanString.setSpan(new StyleSpan(Typeface.BOLD), 0, spanString.length(), 0);
		b.setText(spanString);

	} 
	 

}
