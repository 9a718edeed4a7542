/*
 * Handles a button click in one of three ways chosen by mode, casting owner, picker and extra to
 * the types each branch needs. Mode 0 confirms a widget's profile choice. Mode 1 applies a time
 * picked for a new weight entry, and any other mode stores a reminder time in preferences. Each
 * branch writes its result straight into the owning screen's fields or preferences rather than
 * returning it.
 */
package com.lantevio.bmiweighttracker.tools;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import app.bmi.misc.ProfileStore;
import app.ui.AddWeightClickListener;

import com.google.android.material.timepicker.MaterialTimePicker;
import com.lantevio.bmiweighttracker.AddWeightActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsTrackingFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public final class ClickActionListener implements View.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object picker;
    public final Object extra;

    public ClickActionListener(Object owner, Object picker, Object extra, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.picker = picker;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                MyAppWidgetConfigureActivity activity = (MyAppWidgetConfigureActivity) owner;
                ProfileStore dbHelper = (ProfileStore) picker;
                AlertDialog alertDialog = (AlertDialog) extra;

                // The click is ignored while the selected profile is locked or no profiles exist,
                // so the dialog stays open. Otherwise the database is closed before the dialog is
                // dismissed and the choice is saved.
                if (!activity.selectedProfileLocked && activity.profileCount > 0) {
                    dbHelper.closeDatabase();
                    alertDialog.dismiss();
                    activity.saveWidgetProfile(activity.selectedProfileId);
                }
                break;
            }
            case 1: {
                AddWeightClickListener outer = (AddWeightClickListener) owner;
                MaterialTimePicker timePickerDial = (MaterialTimePicker) picker;
                Calendar calTime = (Calendar) extra;
                int newHour = timePickerDial.getHour();
                int newMinute = timePickerDial.getMinute();

                // The format follows the device's 24-hour setting. 14:05 shows as 14:05, or as
                // 02:05 PM in 12-hour mode under an English locale.
                SimpleDateFormat sdfDate = new SimpleDateFormat("HH:mm");
                if (!android.text.format.DateFormat.is24HourFormat(outer.activity.activityContext)) {
                    sdfDate = new SimpleDateFormat("hh:mm a");
                }

                // calTime is changed before validation, so a rejected pick has to set it back
                // below.
                calTime.set(Calendar.HOUR_OF_DAY, newHour);
                calTime.set(Calendar.MINUTE, newMinute);

                AddWeightActivity activity = outer.activity;
                // The future-time check applies only when the entry's date fields match
                // activity.year, month and day.
                if (activity.year == activity.weightYear
                        && activity.month == activity.weightMonth
                        && activity.day == activity.weightDay) {

                    // Equal times pass. With hour 10 and minute 30, picking 10:30 is accepted,
                    // while 10:31 or 11:00 is rejected. On rejection the previous weight time is
                    // restored in both calTime and the local values.
                    if (newHour > activity.hour
                            || (newHour == activity.hour && newMinute > activity.minute)) {
                        // invalid time

                        Toast.makeText(activity.activityContext,
                                        activity.getString(R.string.add_weight_hour_future),
                                        Toast.LENGTH_SHORT)
                                .show();
                        calTime.set(Calendar.HOUR_OF_DAY, activity.weightHour);
                        calTime.set(Calendar.MINUTE, activity.weightMinute);

                        newHour = activity.weightHour;
                        newMinute = activity.weightMinute;
                    }
                }

                // The weight and parsed hour/minute pairs both receive the final value, whether
                // accepted or restored. The label is formatted from calTime, so it matches them.
                activity.weightHour = newHour;
                activity.weightMinute = newMinute;
                activity.parsedHour = newHour;
                activity.parsedMinute = newMinute;
                String formattedTime = sdfDate.format(calTime.getTime());
                activity.currentTimeText = formattedTime;
                activity.currentTime.setText(formattedTime);
                break;
            }
            default: {
                SettingsTrackingFragment fragment = (SettingsTrackingFragment) owner;
                MaterialTimePicker timePicker = (MaterialTimePicker) picker;
                GregorianCalendar selectedCal = (GregorianCalendar) extra;

                int selectedHour = timePicker.getHour();
                int selectedMinute = timePicker.getMinute();
                selectedCal.set(Calendar.HOUR_OF_DAY, selectedHour);
                selectedCal.set(Calendar.MINUTE, selectedMinute);

                // Hour and minute are stored as longs under reminder_hour and reminder_minute.
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background, before the permission request runs.
                SharedPreferences.Editor editor = fragment.sharedPreferences.edit();
                editor.putLong("reminder_hour", selectedHour);
                editor.putLong("reminder_minute", selectedMinute);
                editor.apply();
                fragment.requestNotificationPermission();
                break;
            }
        }
    }
}
