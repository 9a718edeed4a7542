// Small working replacement for MPAndroidChart (not served here): holds the data and draws it plainly.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

/** Turns values and axis positions into labels. */
public abstract class ValueFormatter {
    public String getFormattedValue(float value) {
        return new DecimalFormat("#.#").format(value);
    }
}
