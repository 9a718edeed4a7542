/*
 * Draws the chart tooltip for a highlighted point. getOffset places the view centred above the
 * point, and refreshContent rewrites its single text view with the value, a unit chosen by the
 * constructor's codes, and the date.
 */
package com.lantevio.bmiweighttracker.tools;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.lantevio.bmiweighttracker.R;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CustomMarkerView extends MarkerView {
    public MPPointF offset;
    public final int mode;
    public final int unitMode;
    public final Context context;
    public final TextView contentText;

    public CustomMarkerView(Context context, int selected, int unit) {
        super(context, R.layout.marker_view);

        mode = selected;
        unitMode = unit;
        this.context = context;

        contentText = findViewById(R.id.tvContent);
    }

    @Override
    public com.github.mikephil.charting.utils.MPPointF getOffset() {
        // Built once on first call and reused: x shifts left by half the width using integer
        // division (width 101 gives -50), and y shifts up by the full height.
        if (offset == null)
            offset = new MPPointF((float) (-(getWidth() / 2)), -getHeight());

        return offset;
    }

    @Override
    public final void refreshContent(Entry entry, Highlight highlight) {
        // The entry's x is read as epoch milliseconds. Values use US symbols so the decimal mark
        // is always a dot, with at most one fractional digit, so 72.0 shows as "72".
        DateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
        DecimalFormat decimalFormat = new DecimalFormat("#0.#");
        decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.US));

        // Mode 1 prints the bare value. Mode 2 prints cm for unitMode 0, else inches. Any other
        // mode prints kg for unitMode 0, lb for 1, else stones and pounds, so 11.5 shows as "11 st
        // 7 lb".
        if (mode == 1)
            contentText.setText(decimalFormat.format(entry.getY()) + "\n" + dateFormat.format(new Date((long) entry.getX())));
        else if (mode == 2) {
            if (unitMode == 0)
                contentText.setText(decimalFormat.format(entry.getY()) + " " + context.getString(R.string.cm_lower) + "\n" + dateFormat.format(new Date((long) entry.getX())));
            else
                contentText.setText(decimalFormat.format(entry.getY()) + " " + context.getString(R.string.in_lower) + "\n" + dateFormat.format(new Date((long) entry.getX())));
        } else if (unitMode == 0)
            contentText.setText(decimalFormat.format(entry.getY()) + " " + context.getString(R.string.kg) + "\n" + dateFormat.format(new Date((long) entry.getX())));
        else if (unitMode == 1)
            contentText.setText(decimalFormat.format(entry.getY()) + " " + context.getString(R.string.lb) + "\n" + dateFormat.format(new Date((long) entry.getX())));
        else
            contentText.setText((int) entry.getY() + " " + context.getString(R.string.st) + " " + decimalFormat.format((entry.getY() % 1.0F) * 14.0F) + " " + context.getString(R.string.lb) + "\n" + dateFormat.format(new Date((long) entry.getX())));

        // Called after the text is set so the base class measures and lays out the new content.
        super.refreshContent(entry, highlight);
    }
}
