/*
 * Binds the views of one weight-history row and forwards taps on that row to an ItemListener. The
 * constructor looks up every child view once, so binding code can set text and icons directly. It
 * registers the holder itself as the row's click and long-click handler. Both gestures go to the
 * same listener, told apart only by a boolean.
 */
package app.ui2;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lantevio.bmiweighttracker.R;

import app.items.ItemListener;

public final class MeasurementViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    public final View root;
    public final RelativeLayout measurementsLayout;
    public final TextView dayNumber;
    public final TextView dayLiteral;
    public final TextView monthLiteral;
    public final TextView yearText;
    public final TextView hoursText;
    public final TextView minutesText;
    public final TextView formatHourText;
    public final TextView commentText;
    public final TextView weightText;
    public final TextView weightDecimalText;
    public final TextView weightUnitText;
    public final TextView differenceText;
    public final TextView differenceCumulativeText;
    public final ImageView trendIcon;
    public final TextView bmiText;
    public final TextView bfpText;

    public final TextView weightStoneText;
    public final TextView weightStoneUnitText;

    /**
     * Must be assigned before the row can be tapped, because both handlers call it without a null
     * check.
     */
    public ItemListener clickListener;


    public MeasurementViewHolder(final View view) {
        super(view);
        root = view;
        measurementsLayout = view.findViewById(R.id.relative_measurements);
        dayNumber = view.findViewById(R.id.day_number);
        dayLiteral = view.findViewById(R.id.day_literal);
        monthLiteral = view.findViewById(R.id.month_literal);
        yearText = view.findViewById(R.id.year);
        hoursText = view.findViewById(R.id.hours);
        formatHourText = view.findViewById(R.id.format_hour);
        minutesText = view.findViewById(R.id.minutes);
        commentText = view.findViewById(R.id.comment);
        weightText = view.findViewById(R.id.weight);
        weightDecimalText = view.findViewById(R.id.weight_decimal);
        weightUnitText = view.findViewById(R.id.weight_unit);
        differenceText = view.findViewById(R.id.difference);
        differenceCumulativeText = view.findViewById(R.id.difference_cumulative);
        trendIcon = view.findViewById(R.id.trend);
        bmiText = view.findViewById(R.id.bmi);
        bfpText = view.findViewById(R.id.bfp);

        weightStoneText = view.findViewById(R.id.weight_st);
        weightStoneUnitText = view.findViewById(R.id.weight_unit_st);

        // The whole row, not a single child view, receives the taps.
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);

    }

    @Override
    public final void onClick(View view) {
        ItemListener link = clickListener;
        // false marks an ordinary tap.
        link.dispatch(view, false);
    }

    @Override
    public final boolean onLongClick(View view) {
        ItemListener link = clickListener;
        // true marks a long press.
        link.dispatch(view, true);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

}
