/*
 * Saves the chosen notification frequency, updates the preference summary, closes the dialog and
 * then asks the fragment to request notification permission.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import com.lantevio.bmiweighttracker.SettingsTrackingFragment;

public final class FrequencyClickListener implements DialogInterface.OnClickListener {
    public final SettingsTrackingFragment fragment;
    /**
     * values and entries both run parallel to the dialog's items: values holds the code that gets
     * stored, and entries holds the text shown as the summary.
     */
    public final String[] values;
    public final Preference preference;
    public final CharSequence[] entries;

    public FrequencyClickListener(SettingsTrackingFragment fragment, String[] values, Preference preference, CharSequence[] entries) {
        this.fragment = fragment;
        this.values = values;
        this.preference = preference;
        this.entries = entries;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int indexInt) {
        SharedPreferences.Editor editor = fragment.sharedPreferences.edit();
        editor.putString("notification_frequency", this.values[indexInt]);
        editor.apply();
        CharSequence charSequence = this.entries[indexInt];
        this.preference.setSummary(charSequence);
        dialogInterface.dismiss();
        // Runs after the choice is saved, so permission is requested whichever frequency is
        // picked.
        fragment.requestNotificationPermission();
    }

}
