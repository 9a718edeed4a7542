package app.ui;

import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener;
import com.lantevio.bmiweighttracker.AddWeightActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * Holds the listener and the same calendar the date picker was preset from, and applies the
 * chosen date to the entry.
 */
public final class DatePickerCallback implements MaterialPickerOnPositiveButtonClickListener<Long> {
    public final AddWeightClickListener listener;
    public final Calendar calendar;

    public DatePickerCallback(AddWeightClickListener addWeightClickListener, Calendar calendar) {
        this.listener = addWeightClickListener;
        this.calendar = calendar;
    }

    /**
     * The picker gives the chosen day as UTC midnight; the entry keeps its time of day.
     */
    @Override
    public void onPositiveButtonClick(Long selection) {
        Calendar chosen = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        chosen.setTimeInMillis(selection);
        calendar.set(chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH));
        AddWeightActivity activity = listener.activity;
        activity.weightYear = calendar.get(Calendar.YEAR);
        // The activity keeps months as 1 to 12.
        activity.weightMonth = calendar.get(Calendar.MONTH) + 1;
        activity.weightDay = calendar.get(Calendar.DAY_OF_MONTH);
        activity.parsedYear = activity.weightYear;
        activity.parsedMonth = activity.weightMonth;
        activity.parsedDay = activity.weightDay;
        activity.weightDate = new SimpleDateFormat("EEE d MMM yyyy").format(calendar.getTime());
        activity.currentDate.setText(activity.weightDate);
    }
}
