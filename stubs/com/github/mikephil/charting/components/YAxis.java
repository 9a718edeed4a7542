// Small working replacement for MPAndroidChart (not served here): holds the data and draws it plainly.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
