/*
 * Rebuilds the dashboard line chart after the user confirms which measurements to plot. The
 * selected flags run parallel to the measurements list, and each checked flag gets its own series.
 * For every weight entry in fragment.chartWeights, the measurement_value table is queried once per
 * selected measurement, and the results become dated points. The series are styled from
 * preferences and the stored hex colours, then loaded into fragment.lineChart. When nothing can be
 * plotted, the chart is hidden behind a help text. Both paths end by resetting the
 * displayDialogBody preference.
 */
package app.ui;

import androidx.core.content.ContextCompat;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Measurement;
import com.lantevio.bmiweighttracker.models.MeasurementValue;
import com.lantevio.bmiweighttracker.models.WeightChart;
import com.lantevio.bmiweighttracker.tools.ChartValueFormatter;
import com.lantevio.bmiweighttracker.tools.CustomMarkerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import api.oauth.ApiUtils;
import app.data.RoomHelper;

public final class ChartUpdateListener implements DialogInterface.OnClickListener {
    public final DashboardFragment fragment;
    public final ArrayList measurements;
    /**
     * Runs parallel to measurements: selected[i] decides whether measurements.get(i) gets a
     * series, so the array must be at least as long as that list.
     */
    public final boolean[] selected;
    /**
     * A value of 1 gives value labels of size 10. Any other value gives 14.
     */
    public final int textSizeMode;
    /**
     * Its resourceId is resolved as a colour for the value labels, so it must refer to a colour
     * resource.
     */
    public final TypedValue typedValue;
    public final ChartValueFormatter markerFormatter;
    /**
     * Limit lines on this axis are cleared, and its maximum reset, on every rebuild.
     */
    public final YAxis axis;
    public final Legend legend;


    public ChartUpdateListener(DashboardFragment fragment, ArrayList measurements, boolean[] selected, int textSizeMode, TypedValue typedValue, ChartValueFormatter markerFormatter, YAxis axis, Legend legend) {
        this.fragment = fragment;
        this.measurements = measurements;
        this.selected = selected;
        this.textSizeMode = textSizeMode;
        this.typedValue = typedValue;
        this.markerFormatter = markerFormatter;
        this.axis = axis;
        this.legend = legend;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int indexInt) {
        // The editor is opened up front but only applied at the very end, after either branch has
        // run.
        SharedPreferences.Editor editor = fragment.prefs.edit();
        // With no weights at all, querying is skipped and the empty-chart state is shown directly.
        if (fragment.chartWeights.size() > 0) {
            ArrayList<ILineDataSet> dataSets = new ArrayList<>();
            // This one handle serves every query below and is closed once all weights have been
            // read.
            SQLiteDatabase database = ApiUtils.openDatabase(fragment.activity);
            ArrayList entryLists = new ArrayList();
            ArrayList names = new ArrayList();
            ArrayList colors = new ArrayList();
            int index = 0;
            // Creates one empty entry list, one name and one colour per selected measurement, in
            // measurement order. These three lists stay index-aligned and fix the series order.
            // Example: three measurements with flags {true,false,true} give two series, for the
            // first and third measurements.
            while (true) {
                int measurementSize = measurements.size();
                boolean[] selected = this.selected;
                if (index >= measurementSize)  break;
                if (selected[index]) {
                    entryLists.add(new ArrayList());
                    names.add(((Measurement) measurements.get(index)).getName());
                    colors.add(((Measurement) measurements.get(index)).getColor());
                }
                index++;
            }
            // One Calendar is reused for every date. Only year, month and day are set, so every
            // point keeps the current hour, minute and second.
            Calendar calendar = Calendar.getInstance();
            ArrayList weights = fragment.chartWeights;
            int weightsSize = weights.size();
            int weightIndex = 0;
            while (weightIndex < weightsSize) {
                Object weightObject = weights.get(weightIndex);
                weightIndex++;
                WeightChart chart = (WeightChart) weightObject;
                String weightDate = chart.getWeightDate();
                ArrayList values = new ArrayList();
                boolean hasPositiveValue = false;
                int measurementIndex = 0;
                // values gets one float per selected measurement, in the same order as entryLists,
                // so position k in values belongs to series k.
                while (measurementIndex < measurements.size()){
                    if (selected[measurementIndex]) {
                        long measurementId = ((Measurement) measurements.get(measurementIndex)).getId();
                        long weightId = chart.getId();
                        MeasurementValue measurementValue = new MeasurementValue();
                        // The query filters on this measurement's id and the current weight's id.
                        // Only the first matching row is read.
                        StringBuilder sql = new StringBuilder(ApiUtils.concat(measurementId, "SELECT * FROM measurement_value WHERE measurement_id=", " AND weight_id="));
                        sql.append(weightId);
                        Cursor cursor = database.rawQuery(sql.toString(), new String[0]);
                        // When no row matches, the freshly constructed MeasurementValue is kept
                        // and its value is used.
                        if (cursor.moveToFirst()) {
                            measurementValue = RoomHelper.toMeasurementValue(cursor);
                        }
                        cursor.close();
                        // A value counts as present only when it is above zero. A weight date is
                        // plotted only if at least one selected measurement has such a value, and
                        // then every selected series gets a point for that date, zeros included.
                        float floatValue = (float) measurementValue.getValue();
                        if (floatValue > 0.0f) {
                            hasPositiveValue = true;
                        }
                        values.add(Float.valueOf(floatValue));
                    }
                    measurementIndex++;
                }
                if (hasPositiveValue == true) {
                    // The whole date is parsed before any point is added, so a bad date adds no
                    // points rather than a partial set. A NumberFormatException or
                    // NullPointerException skips that weight without any message.
                    try {
                        // The date is read by position: characters 0-3 are the year, 5-6 the month
                        // and 8-9 the day. Characters 4 and 7 are never checked.
                        int year = Integer.parseInt(weightDate.substring(0, 4));
                        int monthEntry = Integer.parseInt(weightDate.substring(5, 7));
                        int day = Integer.parseInt(weightDate.substring(8, 10));
                        // Fields 1, 2 and 5 are Calendar.YEAR, MONTH and DAY_OF_MONTH. MONTH is
                        // zero-based, so a stored month of 12 becomes 11.
                        calendar.set(1, year);
                        calendar.set(2, monthEntry - 1);
                        calendar.set(5, day);
                        for (int valueIndex = 0; valueIndex < values.size(); valueIndex++) {
                            ((List) entryLists.get(valueIndex)).add(new Entry(calendar.getTimeInMillis(), ((Float) values.get(valueIndex)).floatValue()));
                        }
                    } catch (NumberFormatException | NullPointerException ignored) {
                    }
                }
            }
            database.close();
            int setIndex = 0;
            // One LineDataSet is made per selected measurement, even when its entry list stayed
            // empty.
            while (setIndex < names.size()) {
                LineDataSet lineDataSet = new LineDataSet((List) entryLists.get(setIndex), (String) names.get(setIndex));
                lineDataSet.setDrawFilled(false);
                lineDataSet.setLineWidth(2.0f);
                lineDataSet.setCircleRadius(4.0f);
                lineDataSet.setDrawCircleHole(false);
                // Point labels follow the checkbox_chart_display_values preference and are off by
                // default.
                lineDataSet.setDrawValues(fragment.prefs.getBoolean("checkbox_chart_display_values", false));
                if (this.textSizeMode == 1) {
                    lineDataSet.setValueTextSize(10.0f);
                } else {
                    lineDataSet.setValueTextSize(14.0f);
                }
                lineDataSet.setValueTextColor(ContextCompat.getColor(fragment.activity, this.typedValue.resourceId));
                lineDataSet.setValueFormatter(this.markerFormatter);
                // The highlight line is dashed with 4-unit dashes, 6-unit gaps and phase 0. Only
                // the vertical indicator is drawn.
                lineDataSet.enableDashedHighlightLine(4.0f, 6.0f, 0.0f);
                lineDataSet.setDrawHorizontalHighlightIndicator(false);
                // Stored colours have no leading #, so one is added before parsing. The same
                // colour is used for the line and its circles.
                lineDataSet.setColors(new int[]{Color.parseColor("#" + ((String) colors.get(setIndex)))});
                lineDataSet.setCircleColor(Color.parseColor("#" + ((String) colors.get(setIndex))));
                dataSets.add(lineDataSet);
                setIndex++;
            }
            YAxis yAxis = this.axis;
            // Limit lines from earlier renders are cleared so none carry over to this data.
            yAxis.removeAllLimitLines();
            this.legend.setWordWrapEnabled(true);
            LineData lineChart = new LineData(dataSets);
            fragment.lineChart.setData(lineChart);
            // getEntryCount counts points across all series. It can be zero even with weights
            // present, when no date had a positive value or every date failed to parse.
            if (lineChart.getEntryCount() > 0) {
                CustomMarkerView customMarkerView = new CustomMarkerView(fragment.activity, 2, fragment.profile.getProfileHeightUnit());
                fragment.lineChart.setMarker(customMarkerView);
                // Adds five units of headroom above the highest point. Example: a top value of
                // 82.4 gives an axis maximum of 87.4.
                yAxis.setAxisMaximum(fragment.lineChart.getYMax() + 5);
                fragment.lineChart.animateY(500);
                fragment.lineChart.invalidate();
            } else {
                // The same empty state as the no-weights branch: the help text and smiley are
                // shown and the chart is removed from the layout.
                fragment.noDataText.setVisibility(View.VISIBLE);
                fragment.noDataText.setText(R.string.how_works_measurement);
                fragment.showRandomSmiley();
                fragment.lineChart.setVisibility(View.GONE); // View.GONE
            }
        } else {
            fragment.noDataText.setVisibility(View.VISIBLE);
            fragment.noDataText.setText(R.string.how_works_measurement);
            fragment.showRandomSmiley();
            fragment.lineChart.setVisibility(View.GONE);
        }
        // Reset on every confirmation, whether or not a chart was drawn.
        editor.putInt("displayDialogBody", 0);
        editor.apply();
    }
}
