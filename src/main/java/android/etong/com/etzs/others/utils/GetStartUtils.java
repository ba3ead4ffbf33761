/*
 * Picks a star-rating drawable for a score string, in half-star steps from zero to five.
 */
package android.etong.com.etzs.others.utils;

import android.etong.com.etzs.R;

public class GetStartUtils {
	/**
	 * The score is parsed with Float.parseFloat, so a non-numeric or null string throws. Each
	 * range is open below and closed above. For example, 3.2 falls in (3, 3.5] and gives
	 * value_three_half.
	 */
	public static int getStartDrawable(String Score) {
		float score = Float.parseFloat(Score);
		// The default value_five covers scores above 5 and NaN, because none of the comparisons
		// below hold for them.
		int stars = R.drawable.value_five;
		if (score <= 0) {
			stars = R.drawable.value_zero;
		} else {
			if (0 < score && score <= 0.5) {
				stars = R.drawable.value_half;
			} else if (0.5 < score && score <= 1) {
				stars = R.drawable.value_one;
			} else if (1 < score && score <= 1.5) {
				stars = R.drawable.value_one_half;
			} else if (1.5 < score && score <= 2) {
				stars = R.drawable.value_two;
			} else if (2 < score && score <= 2.5) {
				stars = R.drawable.value_two_half;
			} else if (2.5 < score && score <= 3) {
				stars = R.drawable.value_three;
			} else if (3 < score && score <= 3.5) {
				stars = R.drawable.value_three_half;
			} else if (3.5 < score && score <= 4) {
				stars = R.drawable.value_four;
			} else if (4 < score && score <= 4.5) {
				stars = R.drawable.value_four_half;
			} else if (4.5 < score && score <= 5) {
				stars = R.drawable.value_five;
			}
		}
		return stars;
	}
}
