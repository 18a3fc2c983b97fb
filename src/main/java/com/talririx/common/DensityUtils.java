package com.talririx.common;

import android.content.Context;

public class DensityUtils {
	/** dp to pixels on this screen, rounded */
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: 3dp at density 1.5 is 4.5, and 4.5 + 0.5
		// truncates to 5.
		return (int) (dpValue * scale + 0.5f);
	}
}
