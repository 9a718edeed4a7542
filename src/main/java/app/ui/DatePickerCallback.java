package app.ui;

import java.util.Calendar;

/**
 * Holds the listener and the same calendar the date picker was preset from.
 */
public final class DatePickerCallback {
    public final AddWeightClickListener listener;
    public final Calendar calendar;

    public DatePickerCallback(AddWeightClickListener addWeightClickListener, Calendar calendar) {
        this.listener = addWeightClickListener;
        this.calendar = calendar;
    }
}
