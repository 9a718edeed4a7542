/*
 * Computes a `t5.g_2` for a chart from the layout width in dp and a viewport height. Height grows
 * with width and is clamped by that viewport. When the helper reports a viewport height of -1, a
 * fixed static instance is returned instead. `e` is set to true on either result.
 */
package com.lantevio.bmiweighttracker.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowMetrics;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Measurement;

import data.WeightRepository;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import y1.z_2;

public final class WeightCalculator {
	public static t5.g_2 getChartSize(z_2 activity, z_2 context, FrameLayout mChartLayout) {
		
		int widthDp = getLayoutWidthDp(activity, context, mChartLayout);

		t5.g_2 chartSize = t5.g_2.j;

		final int viewHeight = f6.d_2.p(context);

		if (viewHeight == -1) {
			
			// return an error mark:
			chartSize = t5.g_2.r;
			
		} else {
			
			// Ensure the chart is not too tall. Max 150 dp or 20% of the viewport height, whichever is smaller.
			final int maxHeight = 150;
			int chartHeight = Math.round(viewHeight * 0.2f);
			int maxHeightDynamic = Math.min(maxHeight, chartHeight);

			// Set a min and max height limit:
			int newHeight = Math.max(100, Math.round((widthDp / 320f) * 100));
			// Example: widthDp 400 gives 125, and with viewHeight 1000 the cap is min(150, 200),
			// so 125 stays. With viewHeight 400 the cap is 80, which overrides the floor of 100.
			newHeight = Math.min(newHeight, maxHeightDynamic);
			newHeight = Math.max(50, newHeight);

			chartSize = new t5.g_2(widthDp, newHeight);
			
		}

		chartSize.e = true;

		return chartSize;
	}
}
