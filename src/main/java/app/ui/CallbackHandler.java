/*
 * Connects two UI events to settings-screen state through one untyped target. The purchase path
 * reaches the theme fragment through the ObjectCallbacks wrapper, writes to its shared preferences
 * and posts a confirmation dialog. The preference-click path opens a time picker seeded from
 * stored reminder values and passes the result to a ClickActionListener. A handler built with the
 * wrong kind of target fails with ClassCastException only when the mismatched callback runs.
 */
package app.ui;

import android.content.SharedPreferences;
import android.text.format.DateFormat;

import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.timepicker.MaterialTimePicker;
import com.google.android.material.timepicker.TimeFormat;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsThemeFragment;
import com.lantevio.bmiweighttracker.SettingsTrackingFragment;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Two callbacks: the end of a theme purchase (target is the ObjectCallbacks of the theme screen)
 * and the reminder time picker (target is the tracking screen). Each method casts target to the
 * type it expects.
 */
public final class CallbackHandler implements com.lantevio.bmiweighttracker.tools.PurchaseCallback, Preference.OnPreferenceClickListener {

    /**
     * Untyped and never reassigned, so the cast in each callback is the only check on what was
     * passed in.
     */
    public final Object target;

    public CallbackHandler(Object target) {
        this.target = target;
    }


    @Override
    public void onPurchaseCompleted() {
        SettingsThemeFragment fragment = (SettingsThemeFragment) ((ObjectCallbacks) this.target).target;
        SharedPreferences.Editor editor = fragment.sharedPreferences.edit();
        // The value 27 is written under the key version, and apply() saves it asynchronously, so
        // the dialog below does not wait for the disk write.
        editor.putLong("version", 27L);
        editor.apply();
        // Building the dialog is posted to the UI thread, so this works on whichever thread the
        // purchase callback arrives. The dialog theme is read from the same preferences.
        fragment.requireActivity().runOnUiThread(() -> new MaterialAlertDialogBuilder(fragment.activity, WeightCalculator.getDialogThemeStyle(fragment.sharedPreferences))
                .setTitle(R.string.version_pro_ok)
                .setMessage(fragment.getString(R.string.thanks_buying) + "\n" + fragment.getString(R.string.all_themes_unlocked))
                .setPositiveButton(R.string.done, null)
                .show());
    }


    @Override
    public boolean onPreferenceClick(Preference p) {
        SettingsTrackingFragment fragment = (SettingsTrackingFragment) this.target;
        // The current hour (0-23) and minute are only defaults for when no reminder time is
        // stored. The calendar itself is also passed on to the listener.
        Calendar calendar = new GregorianCalendar();
        int hour   = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        // Follows the device's 12/24-hour setting, so the picker matches the system clock style.
        boolean is24h = DateFormat.is24HourFormat(fragment.activity);

        // Reminder times are stored as longs and narrowed to int for the picker.
        MaterialTimePicker timePickerDialog = new MaterialTimePicker.Builder()
                .setTimeFormat(is24h ? TimeFormat.CLOCK_24H : TimeFormat.CLOCK_12H)
                .setHour((int) fragment.sharedPreferences.getLong("reminder_hour",   hour))
                .setMinute((int) fragment.sharedPreferences.getLong("reminder_minute", minute))
                .setTitleText(R.string.select_time_notification)
                .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
                .build();

        // listener del selector de hora
        com.lantevio.bmiweighttracker.tools.ClickActionListener timeListener =
                new com.lantevio.bmiweighttracker.tools.ClickActionListener(fragment, timePickerDialog, calendar, 2);

        // Only a positive-button listener is attached here. The chosen time is read by the
        // ClickActionListener when the user confirms.
        timePickerDialog.addOnPositiveButtonClickListener(timeListener);
        timePickerDialog.show(fragment.requireActivity().getSupportFragmentManager(), "timePicker");
        // Returning true marks the click as handled, so the preference's default click handling
        // does not run.
        return true;
    }

}
