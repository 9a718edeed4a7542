package com.lantevio.bmiweighttracker;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;

import com.google.android.gms.internal.measurement.x3_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.tools.DifferenceWeightListener;
import com.lantevio.bmiweighttracker.tools.FrequencyPreferenceListener;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import listener.MeasurementSizeListener;

import preference.BasePreferenceFragment;

import java.util.Arrays;

import app.data.RoomHelper;

import app.ui.CallbackHandler;

import fragment.PermissionRequest;
import fragment.FragmentCoordinator;
import fragment.AccountContext;

import compat.ColorResolver;

import app.ui3.ComponentHelper;

/**
 * Settings screen for dashboard display options and the weight reminder. It keeps each picker's
 * summary in step with the stored value, and reschedules or cancels the reminder when its keys
 * change.
 */
public class SettingsTrackingFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {

    public SharedPreferences sharedPreferences;
    public FirebaseAnalytics analytics;
    public AccountContext activity;
    public WeightCalculator themeHelper;

    @Override
    public final void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // Set before inflating the XML so its preferences bind to this file.
        preferenceManager.setSharedPreferencesName("com.lantevio.bmiweighttracker_preferences");
        addPreferencesFromResource(R.xml.fragment_settings_tracking);

        activity = getHostActivity();
        themeHelper = new WeightCalculator();
        sharedPreferences = x3_2.k(activity);

        getHostActivity().setTheme(themeHelper.getPreferenceThemeStyle(sharedPreferences));

        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // Analytics failures are swallowed so they never stop the screen from being set up.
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
        int numberOfWeightsPreferences = sharedPreferences.getInt("dashboard_display_number_weight", 3);

        // A stored value of 0 falls back to 3
        if (numberOfWeightsPreferences == 0) {
            numberOfWeightsPreferences = 3;
        }

        buttonDashboardNumberWeight.D(
                getFormattedString(new Object[]{numberOfWeightsPreferences, getStringResource(R.string.menu_weight)}, R.string.dashboard_number_weight_explain));

        buttonDashboardNumberWeight.C = preference -> {
            SettingsTrackingFragment w = this;
            String[] stringArray = w.t().getStringArray(R.array.dashboard_number_weight_values);
            // The stored choice is 1-based with default 3; the dialog takes a 0-based index, so the
            // default selects the third entry.
            int xPosition = w.preferences.getInt("dashboard_display_number_weight", 3);
            HostActivity activity = w.activity;
            WeightCalculator calcutateBMIAndReturn = w.weightCalculator;

            SharedPreferences prefs = w.preferences;
            calcutateBMIAndReturn.getClass();
            int dialogThemeStyle = WeightCalculator.getDialogThemeStyle(prefs);

            ChoiceDialogBuilder b = new ChoiceDialogBuilder(activity, dialogThemeStyle);
            b.setTitle(R.string.dashboard_number_weight);
            b.setSingleChoiceItems(stringArray, xPosition - 1, new ChoiceListener(9, new RoomHelper(this, preference)));
            b.setCallback(new DialogCallback(12));

            b.show();
            // Returning false leaves the click unconsumed.
            return false;
        };


        // Size of the measurement display pick
        Preference buttonDashboardMeasurementSize = findPreference("button_dashboard_measurement_size");
        int currentMeasurementSize = sharedPreferences.getInt("dashboard_measurement_size", 1);

        // A stored value of 0 falls back to 1
        if (currentMeasurementSize == 0) {
            currentMeasurementSize = 1;
        }

        Resources res = requireResources();
        String[] measurementSizeList = res.getStringArray(R.array.text_size_array);
        // The stored size is 1-based, so 1 selects the first entry of text_size_array. It must
        // stay within the array length or this lookup throws.
        buttonDashboardMeasurementSize.D(measurementSizeList[currentMeasurementSize - 1]);
        buttonDashboardMeasurementSize.C = new MeasurementSizeListener(6, this, buttonDashboardMeasurementSize);


        // Difference weight preference pick
        Preference buttonDifferenceWeight = findPreference("button_difference_weight");
        // Stored as a numeric string and also 1-based. A non-numeric value makes parseInt throw.
        int selectedChoice = Integer.parseInt(sharedPreferences.getString("button_difference_weight", "1"));

        Resources res1 = requireResources();
        String[] differenceChoiceList = res1.getStringArray(R.array.difference_weight_array);
        buttonDifferenceWeight.D(differenceChoiceList[selectedChoice - 1]);
        buttonDifferenceWeight.C = new DifferenceWeightListener(this, differenceChoiceList, buttonDifferenceWeight, 10);


        // Time of notification reminder preference pick
        Preference notificationHour = findPreference("notification_hour");
        // Stored as a 24-hour value, default 8.
        long currentHour = sharedPreferences.getLong("reminder_hour", 8);
        String amPm = "";

        // Convert to 12-hour display with an AM/PM suffix when the device uses it
        if (!DateFormat.is24HourFormat(activity)) {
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

        // Minutes below 10 get a leading zero, so 5 shows as 05.
        if (sharedPreferences.getLong("reminder_minute", 0) < 10) {
            notificationHour.D(currentHour + ":" + "0" + sharedPreferences.getLong("reminder_minute", 0) + " " + amPm);
        } else {
            notificationHour.D(currentHour + ":" + sharedPreferences.getLong("reminder_minute", 0) + " " + amPm);
        }
        notificationHour.C =  new CallbackHandler(this);

        // Set reminder frequency pick
        Preference notificationFrequency = findPreference("notification_frequency");
        Resources res2 = requireResources();
        String[] frequencyList = res2.getStringArray(R.array.frequency);

        String[] frequencyValues = res2.getStringArray(R.array.frequency_values);
        // frequency and frequency_values are parallel arrays. The stored value must be one of
        // frequency_values, since indexOf returns -1 otherwise and the lookup throws.
        notificationFrequency.D(frequencyList[Arrays.asList(frequencyValues)
                .indexOf(sharedPreferences.getString("notification_frequency", "1"))]);

        notificationFrequency.C = new FrequencyPreferenceListener(this, frequencyValues, frequencyList, notificationFrequency);
    }


    @Override
    public final void onDestroy() {
        called = true;
    }

    @Override
    public final void onPause() {
        // Stops change callbacks while paused; onResume registers again.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        called = true;
    }

    @Override
    public final void onResume() {
        called = true;
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * From Android 13, posting notifications needs the runtime permission. If it is already
     * granted, or on older versions, the reminder is scheduled at once; otherwise scheduling waits
     * for onRequestPermissionsResult.
     */
    public final void requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!(ColorResolver.checkSelfPermission(activity,
                    Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED)) {
                final String[] deniedPermissionsList = new String[1];
                deniedPermissionsList[0] = Manifest.permission.POST_NOTIFICATIONS;
                // The request goes through the parent manager, so the fragment must be attached.
                if (fragmentHost == null) {
                    throw new IllegalStateException("Fragment " + this + " not attached to Activity");
                }
                FragmentCoordinator host = getParentManager();
                if (host.permissionLauncher != null) {
                    // Queue the request so the result is routed back to this fragment
                    host.pendingRequests.addLast(new PermissionRequest(who, 7));
                    host.permissionLauncher.launch(deniedPermissionsList);
                } else {
                    host.hostCallback.getClass();
                }
            } else {
                new ComponentHelper(9, activity, rootView).scheduleReminder(sharedPreferences, true);
            }
        } else {
            new ComponentHelper(9, activity, rootView).scheduleReminder(sharedPreferences, true);
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 7 is the code queued with the request in requestNotificationPermission.
        if (requestCode == 7) {
            // An empty result, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ComponentHelper componentHelper = new ComponentHelper(9, activity, rootView);
                componentHelper.scheduleReminder(sharedPreferences, true);
            } else {
                message.MessageBar.make(rootView, getStringResource(R.string.function_not_available) + "\n" + getStringResource(R.string.allow_permission_notification), -1).show();
                CheckBoxPreference notificationReminder = (CheckBoxPreference) findPreference("notification_reminder");
                notificationReminder.D(getStringResource(R.string.function_not_available) + "\n" + getStringResource(R.string.allow_permission_notification));
                notificationReminder.H(false);
            }
        }
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Only the reminder keys are handled; changes to any other key are ignored.
        if (key.equals("reminder_hour") || key.equals("reminder_minute") || key.equals("notification_frequency") || key.equals("notification_reminder")) {
            ComponentHelper componentHelper = new ComponentHelper(9, activity, rootView);
            if (key.equals("reminder_hour") || key.equals("reminder_minute")) {
                // Same 12/24-hour summary formatting as in onCreate.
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
                if (preferences.getLong("reminder_minute", 0) < 10) {
                    notificationHour.D(currentHour + ":" + "0" + preferences.getLong("reminder_minute", 0) + " " + amPm);
                } else {
                    notificationHour.D(currentHour + ":" + preferences.getLong("reminder_minute", 0) + " " + amPm);
                }
            }
            if (key.equals("notification_reminder")) {
                // Unchecking cancels the reminder. Checking it goes through the permission check
                // before anything is scheduled.
                if (!preferences.getBoolean("notification_reminder", false)) {
                    componentHelper.cancelReminder();
                } else
                    requestNotificationPermission();

            }
        }

    }

}
