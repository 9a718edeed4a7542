/*
 * Opens a single-choice dialog of notification frequencies when a preference is clicked, with the
 * stored value preselected. The constructor takes untyped references that onPreferenceClick casts
 * to the fragment, the value array, the label array and the preference. Values and labels must be
 * parallel arrays, because a position found in one is used as the checked item in the other.
 * FrequencyClickListener handles the choice itself.
 */
package com.lantevio.bmiweighttracker.tools;

import androidx.preference.Preference;

import app.ui.FrequencyClickListener;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsTrackingFragment;

import java.util.Arrays;
import java.util.List;

// Shows the notification frequency choice dialog when the preference is clicked.
public final class FrequencyPreferenceListener implements Preference.OnPreferenceClickListener {

    public final Object fragmentRef;

    public final Object valuesRef;

    public final Object entriesRef;

    public final Object preferenceRef;

    public FrequencyPreferenceListener(Object fragment, Object values, Object entries, Object listPreference)
    {
        this.fragmentRef = fragment;
        this.valuesRef = values;
        this.entriesRef = entries;
        this.preferenceRef = listPreference;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsTrackingFragment fragment = (SettingsTrackingFragment) this.fragmentRef;
        String[] frequencyValues = (String[]) this.valuesRef;
        CharSequence[] frequencyEntries = (CharSequence[]) this.entriesRef;
        Preference target = (Preference) this.preferenceRef;

        List<String> valuesList = Arrays.asList(frequencyValues);
        // An unset preference counts as 1. A stored value missing from the values gives index -1,
        // and the dialog then shows no item checked.
        String currentValue = fragment.sharedPreferences.getString("notification_frequency", "1");
        int index = valuesList.indexOf(currentValue);

        MaterialAlertDialogBuilder dialog =
                new MaterialAlertDialogBuilder(
                        fragment.activity,
                        com.lantevio.bmiweighttracker.tools.WeightCalculator.getDialogThemeStyle(
                                fragment.sharedPreferences));
        dialog.setTitle(R.string.notification_frequency);
        dialog.setSingleChoiceItems(
                frequencyEntries,
                index,
                new FrequencyClickListener(fragment, frequencyValues, target, frequencyEntries));
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();

        // Returning false tells the preference framework that the click was not handled.
        return false;
    }
}
