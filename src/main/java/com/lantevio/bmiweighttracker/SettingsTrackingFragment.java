/*
 * Builds the tracking settings screen. For each preference button it reads the stored value,
 * writes a summary, and attaches a click handler that opens a themed single-choice dialog or hands
 * off to a helper listener. The buttons cover the dashboard weight count, measurement size,
 * difference weight, reminder time and reminder frequency. A SharedPreferences listener,
 * registered on create and resume and removed on pause, keeps the reminder time summary current.
 * It also reacts to the reminder toggle: switching it off cancels reminder work through
 * ComponentHelper. Switching it on goes through requestNotificationPermission, which on Android 13
 * and later may first ask for the notification permission and finish scheduling in
 * onRequestPermissionsResult.
 */
package com.lantevio.bmiweighttracker;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.tools.FrequencyPreferenceListener;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;



import java.util.Arrays;

import app.ads.DialogActionListener;
import app.data.RoomHelper;

import app.ui.CallbackHandler;



import app.ui.ChoiceClickListener;
import app.ui3.ComponentHelper;

public class SettingsTrackingFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    public SharedPreferences sharedPreferences;
    public FirebaseAnalytics analytics;
    public FragmentActivity activity;
    public WeightCalculator themeHelper;

    @Override
    public final void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // Must precede addPreferencesFromResource so the inflated preferences bind to this named
        // store.
        getPreferenceManager().setSharedPreferencesName("com.lantevio.bmiweighttracker_preferences");
        addPreferencesFromResource(R.xml.fragment_settings_tracking);

        activity = requireActivity();
        themeHelper = new WeightCalculator();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);

        requireActivity().setTheme(themeHelper.getPreferenceThemeStyle(sharedPreferences));

        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        try {
            analytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle2 = new Bundle();
            bundle2.putString(FirebaseAnalytics.Param.SCREEN_NAME, "BMI2 - Settings Tracking");
            bundle2.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "SettingsTrackingFragment");
            analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle2);
        } catch (Exception ignored) {
        }

        // Number of weights display pick
        Preference buttonDashboardNumberWeight = findPreference("button_dashboard_number_weight");
        // The count is stored as a plain number, with 3 as the default when nothing is saved.
        int numberOfWeightsPreferences = sharedPreferences.getInt("dashboard_display_number_weight", 3);

        // A stored value of 0 falls back to 3
        if (numberOfWeightsPreferences == 0) {
            numberOfWeightsPreferences = 3;
        }

        buttonDashboardNumberWeight.setSummary(
                getString(R.string.dashboard_number_weight_explain, numberOfWeightsPreferences, getString(R.string.menu_weight)));

        buttonDashboardNumberWeight.setOnPreferenceClickListener(preference -> {
            String[] stringArray = getResources().getStringArray(R.array.dashboard_number_weight_values);
            // Re-read at click time rather than reusing the value captured above, so the dialog
            // marks whatever is stored now.
            int xPosition = sharedPreferences.getInt("dashboard_display_number_weight", 3);
            int dialogThemeStyle = WeightCalculator.getDialogThemeStyle(sharedPreferences);

            MaterialAlertDialogBuilder b = new MaterialAlertDialogBuilder(activity, dialogThemeStyle);
            b.setTitle(R.string.dashboard_number_weight);
            // Stored counts are 1-based and dialog indexes 0-based, so a stored 3 checks the item
            // at index 2. A stored 0 gives -1, which the dialog treats as no item checked.
            b.setSingleChoiceItems(stringArray, xPosition - 1, new DialogActionListener(9, new RoomHelper(this, preference)));
            b.setNegativeButton(R.string.cancel, null);

            b.show();
            // Returning false leaves the click unconsumed; the dialog is already shown.
            return false;
        });


        // Size of the measurement display pick
        Preference buttonDashboardMeasurementSize = findPreference("button_dashboard_measurement_size");
        // Stored 1-based, with 1 as the default.
        int currentMeasurementSize = sharedPreferences.getInt("dashboard_measurement_size", 1);

        // A stored value of 0 falls back to 1
        if (currentMeasurementSize == 0) {
            currentMeasurementSize = 1;
        }

        Resources res = getResources();
        String[] measurementSizeList = res.getStringArray(R.array.text_size_array);
        // A stored 2 shows the second entry of text_size_array.
        buttonDashboardMeasurementSize.setSummary(measurementSizeList[currentMeasurementSize - 1]);
        buttonDashboardMeasurementSize.setOnPreferenceClickListener(preference -> {
            new MaterialAlertDialogBuilder(activity, WeightCalculator.getDialogThemeStyle(sharedPreferences))
                    .setTitle(R.string.dashboard_measurement_size)
                    .setSingleChoiceItems(measurementSizeList, sharedPreferences.getInt("dashboard_measurement_size", 1) - 1,
                            new ChoiceClickListener(this, buttonDashboardMeasurementSize, measurementSizeList, 0))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return false;
        });


        // Difference weight preference pick
        Preference buttonDifferenceWeight = findPreference("button_difference_weight");
        // Unlike the other picks, this value is kept as a string, so it is parsed before it is
        // used as a 1-based index. The default "1" maps to index 0.
        int selectedChoice = Integer.parseInt(sharedPreferences.getString("button_difference_weight", "1"));

        Resources res1 = getResources();
        String[] differenceChoiceList = res1.getStringArray(R.array.difference_weight_array);
        buttonDifferenceWeight.setSummary(differenceChoiceList[selectedChoice - 1]);
        buttonDifferenceWeight.setOnPreferenceClickListener(preference -> {
            new MaterialAlertDialogBuilder(activity, WeightCalculator.getDialogThemeStyle(sharedPreferences))
                    .setTitle(R.string.difference_weight)
                    .setSingleChoiceItems(differenceChoiceList, Integer.parseInt(sharedPreferences.getString("button_difference_weight", "1")) - 1,
                            new ChoiceClickListener(this, buttonDifferenceWeight, differenceChoiceList, 1))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
            return false;
        });


        // Time of notification reminder preference pick
        Preference notificationHour = findPreference("notification_hour");
        // The hour is stored in 24-hour form as a long, with 8 as the default.
        long currentHour = sharedPreferences.getLong("reminder_hour", 8);
        String amPm = "";

        // Convert to 12-hour display with an AM/PM suffix when the device uses it
        if (!DateFormat.is24HourFormat(activity)) {
            // Worked cases on a 12-hour device: 15 becomes 3 PM, 12 stays 12 PM, 0 becomes 12 AM,
            // and 9 stays 9 AM. On a 24-hour device amPm stays empty, so the summary ends with a
            // lone space.
            if (sharedPreferences.getLong("reminder_hour", 8) > 12) {
                currentHour -= 12;
                amPm = "PM";
            } else if (sharedPreferences.getLong("reminder_hour", 8) == 12) {
                amPm = "PM";
            } else if (sharedPreferences.getLong("reminder_hour", 8) == 0) {
                currentHour += 12;
                amPm = "AM";
            } else {
                amPm = "AM";
            }
        }

        // Single-digit minutes get a leading zero, so hour 8 and minute 5 show as 8:05 AM rather
        // than 8:5 AM.
        if (sharedPreferences.getLong("reminder_minute", 0) < 10) {
            notificationHour.setSummary(currentHour + ":" + "0" + sharedPreferences.getLong("reminder_minute", 0) + " " + amPm);
        } else {
            notificationHour.setSummary(currentHour + ":" + sharedPreferences.getLong("reminder_minute", 0) + " " + amPm);
        }
        notificationHour.setOnPreferenceClickListener(new CallbackHandler(this));

        // Set reminder frequency pick
        Preference notificationFrequency = findPreference("notification_frequency");
        Resources res2 = getResources();
        String[] frequencyList = res2.getStringArray(R.array.frequency);

        String[] frequencyValues = res2.getStringArray(R.array.frequency_values);
        // The stored code is looked up in frequency_values and its position picks the label in
        // frequency. The two arrays must stay the same length and order.
        notificationFrequency.setSummary(frequencyList[Arrays.asList(frequencyValues)
                .indexOf(sharedPreferences.getString("notification_frequency", "1"))]);

        notificationFrequency.setOnPreferenceClickListener(new FrequencyPreferenceListener(this, frequencyValues, frequencyList, notificationFrequency));
    }


    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Called when the reminder toggle turns on. Scheduling happens here directly unless Android 13
     * or later still lacks POST_NOTIFICATIONS. In that case the request is made and scheduling is
     * left to onRequestPermissionsResult.
     */
    public final void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!(ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)) {
                final String[] deniedPermissionsList = new String[1];
                deniedPermissionsList[0] = Manifest.permission.POST_NOTIFICATIONS;
                // The result comes back to onRequestPermissionsResult with code 7.
                requestPermissions(deniedPermissionsList, 7);
            } else {
                new ComponentHelper(9, activity, getView()).scheduleReminder(sharedPreferences, true);
            }
        } else {
            // Before Android 13 the notification permission needs no runtime grant, so scheduling
            // goes ahead at once.
            new ComponentHelper(9, activity, getView()).scheduleReminder(sharedPreferences, true);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Matches the request code passed to requestPermissions above.
        if (requestCode == 7) {
            // An empty grantResults, as when the request is interrupted, is handled the same as a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ComponentHelper componentHelper = new ComponentHelper(9, activity, getView());
                componentHelper.scheduleReminder(sharedPreferences, true);
            } else {
                // On denial the user is told, the reminder checkbox summary explains why, and the
                // box is unchecked so the screen no longer shows reminders as on.
                Snackbar.make(getView(), getString(R.string.function_not_available) + "\n" + getString(R.string.allow_permission_notification), Snackbar.LENGTH_SHORT).show();
                CheckBoxPreference notificationReminder = (CheckBoxPreference) findPreference("notification_reminder");
                notificationReminder.setSummary(getString(R.string.function_not_available) + "\n" + getString(R.string.allow_permission_notification));
                notificationReminder.setChecked(false);
            }
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Only these four keys matter here; changes to any other key are ignored.
        if (key.equals("reminder_hour") || key.equals("reminder_minute") || key.equals("notification_frequency") || key.equals("notification_reminder")) {
            ComponentHelper componentHelper = new ComponentHelper(9, activity, getView());
            // Repeats the formatting used in onCreate, so a new time shows in the summary without
            // reopening the screen.
            if (key.equals("reminder_hour") || key.equals("reminder_minute")) {
                Preference notificationHour = findPreference("notification_hour");
                long currentHour = preferences.getLong("reminder_hour", 8);
                String amPm = "";
                if (!DateFormat.is24HourFormat(activity)) {
                    if (preferences.getLong("reminder_hour", 8) > 12) {
                        currentHour -= 12;
                        amPm = "PM";
                    } else if (preferences.getLong("reminder_hour", 8) == 12) {
                        amPm = "PM";
                    } else if (preferences.getLong("reminder_hour", 8) == 0) {
                        currentHour += 12;
                        amPm = "AM";
                    } else {
                        amPm = "AM";
                    }
                }
                // Pads single-digit minutes, as in onCreate.
                if (preferences.getLong("reminder_minute", 0) < 10) {
                    notificationHour.setSummary(currentHour + ":" + "0" + preferences.getLong("reminder_minute", 0) + " " + amPm);
                } else {
                    notificationHour.setSummary(currentHour + ":" + preferences.getLong("reminder_minute", 0) + " " + amPm);
                }
            }
            // Only the reminder toggle starts or cancels reminder work in this method. Hour and
            // minute changes only refresh the summary, and a frequency change does nothing further
            // here.
            if (key.equals("notification_reminder")) {
                if (!preferences.getBoolean("notification_reminder", false)) {
                    componentHelper.cancelReminderWork();
                } else
                    requestNotificationPermission();

            }
        }

    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }
}
