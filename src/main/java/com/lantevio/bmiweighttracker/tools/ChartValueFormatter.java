/*
 * Turns chart floats into label text. Mode 1 reads the float as epoch milliseconds and prints day
 * and short month; any other mode prints the number with at most one decimal. The Format is chosen
 * once in the constructor by the same switch that getFormattedValue uses, so both casts stay
 * valid.
 */
package com.lantevio.bmiweighttracker.tools;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class ChartValueFormatter extends ValueFormatter {

	public final int mode;

	public final Format format;

	public ChartValueFormatter(int mode) {
		super();
		this.mode = mode;
		switch (mode) {
			case 1:
				// Month names follow the device's default locale, unlike the numeric format below.
				format = new SimpleDateFormat("dd MMM");
				break;
			default:
				format = new DecimalFormat("#.#");
				((DecimalFormat)format).setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));
				break;
		}
	}

	@Override
	public final String getFormattedValue(float value) {
		switch (mode) {
			case 1:
				// Format the values if they are expected date values.
				return ((SimpleDateFormat)format).format(new Date((long) value));
			default:
				// Format the values if they are expected numeric values.
				return ((DecimalFormat)format).format(value);
		}
	}
}
