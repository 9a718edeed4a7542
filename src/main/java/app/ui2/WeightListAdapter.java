/*
 * Binds weight entries to list rows and inserts one ad row at position 7 when ads are enabled, an
 * AdView is attached and there are more than seven entries. Rows after the ad shift back by one to
 * reach their entry, so getItemCount, getItemViewType and onBindViewHolder all rely on
 * shouldShowAd giving the same answer. A weight row fills its date, weight, BMI, BFP, difference
 * and comment fields from the WeightViewModel. It then builds a two-column grid of measurement
 * name and value TextViews in code with RelativeLayout rules, and hides the grid when every value
 * is zero. Each bind attaches a WeightClickListener built with the entry's weight id.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.models.Measurement;
import com.lantevio.bmiweighttracker.models.WeightViewModel;

import java.util.ArrayList;
import java.util.List;

import listeners.WeightClickListener;

public final class WeightListAdapter extends RecyclerView.Adapter {
    public final List<WeightViewModel> weights;
    public final Context context;
    public final SharedPreferences prefs;
    /**
     * Text size in sp for the measurement grid: 9 by default, or 12 when
     * dashboard_measurement_size holds any value other than its default of 1.
     */
    public float textSize = 9f;
    /**
     * Overwritten on every bind, so it holds only the measurement list of the most recently bound
     * entry.
     */
    public List<Measurement> measurements;
    public final TypedValue secondaryTextValue;
    /**
     * While this is null no ad row is shown, because shouldShowAd requires it.
     */
    public AdView adView;
    public Refreshable holder;
    public final boolean adEnabled;

    public WeightListAdapter(ArrayList weights, Context context, SharedPreferences prefs, boolean adEnabled) {
        this.weights = weights;
        this.context = context;
        this.prefs = prefs;
        this.adEnabled = adEnabled;
        if (prefs.getInt("dashboard_measurement_size", 1) != 1) {
            textSize = 12f;
        }
        // Resolved once here; its resourceId gives the color of every measurement name and value.
        this.secondaryTextValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.textSecondaryContent, this.secondaryTextValue, true);
    }

    @Override
    public final int getItemCount() {
        int n = this.weights.size();
        // Adds one row for the ad, so 10 entries with an ad give 11 rows.
        return n + (this.shouldShowAd() ? 1 : 0);
    }

    @Override
    public final int getItemViewType(int position) {
        // Type 1 is the ad row and type 0 a weight row; onCreateViewHolder inflates a different
        // layout for each.
        return (this.shouldShowAd() && position == 7) ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (this.getItemViewType(position) == 1) {
            AdViewHolder adViewHolder = (AdViewHolder) viewHolder;
            if (this.adView != null) {
                // The single AdView can have only one parent, so it is first detached from any
                // earlier container and this container is emptied before it is added. When it
                // already sits in this container, nothing is moved.
                if (this.adView.getParent() != adViewHolder.adContainer) {
                    if (this.adView.getParent() != null) {
                        ((ViewGroup) this.adView.getParent()).removeView(this.adView);
                    }
                    adViewHolder.adContainer.removeAllViews();
                    adViewHolder.adContainer.addView(this.adView);
                }
            }
            return;
        }

        MeasurementViewHolder holder = (MeasurementViewHolder) viewHolder;
        int adjustedPosition = position;
        // Rows after the ad map one entry back: with 9 entries and an ad, positions 0 to 6 show
        // entries 0 to 6, position 7 is the ad and position 8 shows entry 7.
        if (this.shouldShowAd() && position > 7) {
            adjustedPosition = position - 1;
        }

        long weightId = this.weights.get(adjustedPosition).getWeightId();
        TextView weightText = holder.weightText;
        TextView differenceCumulativeTextView = holder.differenceCumulativeText;
        TextView differenceTextView = holder.differenceText;
        ImageView trendIcon = holder.trendIcon;
        TextView weightStText = holder.weightStoneUnitText;
        TextView weightStTextView = holder.weightStoneText;
        RelativeLayout measurementsLayout = holder.measurementsLayout;

        weightText.setText(this.weights.get(adjustedPosition).getWeightValue());
        holder.weightDecimalText.setText(this.weights.get(adjustedPosition).getWeightDecimal());
        holder.weightUnitText.setText(this.weights.get(adjustedPosition).getWeightUnitDisplay());
        weightStTextView.setText(this.weights.get(adjustedPosition).getWeightValueSt());
        weightStText.setText(this.weights.get(adjustedPosition).getWeightUnitDisplaySt());
        weightStTextView.setVisibility(this.weights.get(adjustedPosition).getStVisibility());
        weightStText.setVisibility(this.weights.get(adjustedPosition).getStVisibility());
        holder.bmiText.setText(this.weights.get(adjustedPosition).getBMI());
        holder.bfpText.setText(this.weights.get(adjustedPosition).getBFP());
        holder.dayNumber.setText(this.weights.get(adjustedPosition).getDateDayNumber());
        holder.dayLiteral.setText(this.weights.get(adjustedPosition).getDateDayLiteral());
        holder.monthLiteral.setText(this.weights.get(adjustedPosition).getDateMonthLiteral());
        holder.yearText.setText(this.weights.get(adjustedPosition).getDateYear());
        holder.formatHourText.setText(this.weights.get(adjustedPosition).getDateFormatHour());
        holder.hoursText.setText(this.weights.get(adjustedPosition).getDateHours());
        holder.minutesText.setText(this.weights.get(adjustedPosition).getDateMinutes());
        holder.commentText.setText(this.weights.get(adjustedPosition).getComment());
        trendIcon.setImageResource(this.weights.get(adjustedPosition).getImageTrend());
        trendIcon.setColorFilter(this.weights.get(adjustedPosition).getWeightDifferenceTextColor());
        differenceTextView.setText(this.weights.get(adjustedPosition).getWeightDifference());
        differenceTextView.setTextColor(this.weights.get(adjustedPosition).getWeightDifferenceTextColor());
        differenceCumulativeTextView.setText(this.weights.get(adjustedPosition).getWeightDifferenceCumulative());
        differenceCumulativeTextView.setTextColor(this.weights.get(adjustedPosition).getWeightDifferenceCumulativeTextColor());

        this.measurements = this.weights.get(adjustedPosition).getListMeasurement();
        int idMeasurementNameMaxLeft = this.weights.get(adjustedPosition).getIdMeasurementNameMaxLeft();
        int iteratorMeasurementNameMaxLeft = this.weights.get(adjustedPosition).getIteratorMeasurementNameMaxLeft();
        int idMeasurementNameMaxRight = this.weights.get(adjustedPosition).getIdMeasurementNameMaxRight();
        int iteratorMeasurementNameMaxRight = this.weights.get(adjustedPosition).getIteratorMeasurementNameMaxRight();
        int diffValueLengthRight = this.weights.get(adjustedPosition).getDiffValueLengthRight();
        String heightUnitDisplay = this.weights.get(adjustedPosition).getHeightUnitDisplay();

        Typeface typeface;
        typeface = ResourcesCompat.getFont(this.context, R.font.lato);
        // hasNonZeroValue turns true on any nonzero measurement, while maxRightNonZero and
        // showMeasurement track nonzero values in the right column and choose the margins of the
        // entry at iteratorMeasurementNameMaxRight.
        boolean hasNonZeroValue = false;
        boolean maxRightNonZero = false;
        boolean showMeasurement = false;
        // A recycled row still holds the views of the weight it showed before.
        measurementsLayout.removeAllViews();
        for (int i = 0; i < this.measurements.size(); ++i) {
            RelativeLayout.LayoutParams paramsRight;
            RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            paramsRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            TextView nameMeasurement = new TextView(this.context);
            nameMeasurement.setLayoutParams(paramsLeft);
            nameMeasurement.setText(this.measurements.get(i).getName());
            nameMeasurement.setId((int) this.measurements.get(i).getId());

            TextView measurementValue = new TextView(this.context);
            double value = this.measurements.get(i).getMeasurementValueValue();
            boolean isNonZero = value != 0.0d;
            if (isNonZero) {
                hasNonZeroValue = true;
            }
            // Whole numbers print without a decimal part: 72.0 becomes "72" followed by the unit,
            // while 72.5 stays "72.5".
            boolean isInteger = value % 1.0d == 0.0d;
            if (isInteger) {
                measurementValue.setText((int) value + " " + heightUnitDisplay);
            } else {
                measurementValue.setText(value + " " + heightUnitDisplay);
            }
            // Value views use the measurement id offset by 1000 so they can be referenced in layout rules.
            measurementValue.setId((int)(this.measurements.get(i).getId() + 1000L));
            measurementValue.setLayoutParams(paramsRight);
            nameMeasurement.setTextSize(this.textSize);
            measurementValue.setTextSize(this.textSize);
            nameMeasurement.setTextColor(ContextCompat.getColor(this.context, this.secondaryTextValue.resourceId));
            measurementValue.setTextColor(ContextCompat.getColor(this.context, this.secondaryTextValue.resourceId));
            nameMeasurement.setTypeface(typeface);
            measurementValue.setTypeface(typeface);

            // Even indexes fill the left column and odd indexes the right, so indexes 0 and 1
            // share the first row and 2 and 3 the second. Rule 9 is ALIGN_PARENT_LEFT and rule 1
            // is RIGHT_OF, which places the value just after its name.
            if (i % 2 == 0) {
                paramsLeft.addRule(9);
                paramsRight.addRule(1, (int)this.measurements.get(i).getId());
                // Rule 5 is ALIGN_LEFT. Every left value except the one at
                // iteratorMeasurementNameMaxLeft lines its left edge up with the view whose id is
                // idMeasurementNameMaxLeft, so these values form a column. That one entry instead
                // gets a right margin of 40 on its name.
                if (i != iteratorMeasurementNameMaxLeft) {
                    paramsRight.addRule(5, idMeasurementNameMaxLeft);
                    paramsRight.setMargins(0, 0, 5, 0);
                    paramsLeft.setMargins(24, 0, 0, 0);
                } else {
                    paramsRight.setMargins(0, 0, 5, 0);
                    paramsLeft.setMargins(24, 0, 40, 0);
                }
            } else {
                // These flags depend on loop order: at index iteratorMeasurementNameMaxRight,
                // showMeasurement reflects only odd entries before it. For example, with
                // iteratorMeasurementNameMaxRight at 1, showMeasurement is still false there, so a
                // nonzero value at index 1 takes the branch with the 80 margin.
                if (isNonZero && i != iteratorMeasurementNameMaxRight) {
                    showMeasurement = true;
                }
                if (isNonZero && i == iteratorMeasurementNameMaxRight) {
                    maxRightNonZero = true;
                }
                // Rule 11 is ALIGN_PARENT_RIGHT and rule 0 is LEFT_OF, so the value sits at the
                // right edge and the name sits to its left, found through the value's id plus
                // 1000.
                paramsRight.addRule(11);
                paramsLeft.addRule(0, (int)(this.measurements.get(i).getId() + 1000L));
                if (i != iteratorMeasurementNameMaxRight) {
                    paramsLeft.addRule(5, idMeasurementNameMaxRight);
                    paramsRight.setMargins(0, 0, 24, 0);
                } else if (!showMeasurement && maxRightNonZero) {
                    paramsRight.setMargins(0, 0, 28, 0);
                    paramsLeft.setMargins(0, 0, 80, 0);
                } else if (diffValueLengthRight == 2) {
                    paramsRight.setMargins(0, 0, 28, 0);
                    paramsLeft.setMargins(0, 0, 100, 0);
                } else if (diffValueLengthRight == 1) {
                    paramsRight.setMargins(0, 0, 28, 0);
                    paramsLeft.setMargins(0, 0, 80, 0);
                } else {
                    paramsRight.setMargins(0, 0, 28, 0);
                    paramsLeft.setMargins(0, 0, 50, 0);
                }
            }
            // Rule 3 is BELOW: from the second row on, the name and value each sit under the
            // matching views of the entry two indexes earlier, which is the same column one row
            // up.
            if (i > 1) {
                paramsLeft.addRule(3, (int)this.measurements.get(i - 2).getId());
                paramsRight.addRule(3, (int)(this.measurements.get(i - 2).getId() + 1000L));
            }
            measurementsLayout.addView(nameMeasurement);
            measurementsLayout.addView(measurementValue);
        }

        // An empty measurement list, or one with only zero values, hides the whole grid.
        if (hasNonZeroValue || maxRightNonZero) {
            measurementsLayout.setVisibility(View.VISIBLE);
        } else {
            measurementsLayout.setVisibility(View.GONE);
        }

        // A new listener on each bind ties the click to the entry now shown, not the one the
        // recycled row held before.
        holder.clickListener = new WeightClickListener(this, weightId, 2);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // viewType 1 comes from getItemViewType at the ad position; every other type gets the
        // weight row layout.
        if (viewType == 1) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int layout_id = R.layout.item_weight_list_ad;
            v = inflater.inflate(layout_id, parent, false);
            return new AdViewHolder(v);
        } else {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            int layout_id = R.layout.list_weight;
            v = inflater.inflate(layout_id, parent, false);
            return new MeasurementViewHolder(v);
        }
    }

    // An ad row is inserted at position 7 once the list is long enough and an ad is available.
    public final boolean shouldShowAd() {
        return this.adEnabled && this.adView != null && this.weights.size() > 7;
    }
}
