package com.lantevio.bmiweighttracker.tools;

import androidx.preference.Preference;

import app.ui.FrequencyClickListener;

import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsTrackingFragment;

import dialogactions.SimpleDialogAction;

import dialogs.ThemedDialogBuilder;

import java.util.Arrays;
import java.util.List;

import preferenceclick.PreferenceClickHandler;

// Shows the notification frequency choice dialog when the preference is clicked.
public final class FrequencyPreferenceListener implements PreferenceClickHandler {

    public final Object fragmentRef;

    public final Object valuesRef;

    public final Object entriesRef;

    public final Object preferenceRef;

    /**
     * The arguments are stored untyped and cast on each click. values and entries must be parallel
     * arrays in the same order.
     */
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
        // "1" is used when no frequency has been stored yet.
        String currentValue = fragment.preferences.getString("notification_frequency", "1");
        // indexOf returns -1 when the stored value is not in values, and that -1 is passed on as
        // the checked index.
        int index = valuesList.indexOf(currentValue);

        ThemedDialogBuilder dialog =
                new ThemedDialogBuilder(
                        fragment.activity,
                        com.lantevio.bmiweighttracker.tools.WeightCalculator.getDialogThemeStyle(
                                fragment.preferences));
        dialog.setTitle(R.string.notification_frequency);
        dialog.setSingleChoiceItems(
                frequencyEntries,
                index,
                new FrequencyClickListener(fragment, frequencyValues, target, frequencyEntries));
        dialog.setCancelListener(new SimpleDialogAction(10));
        dialog.show();

        // Returns false, which reports the click as not handled.
        return false;
    }
}
