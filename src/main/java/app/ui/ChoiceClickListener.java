/*
 * Saves a single-choice dialog selection to shared preferences, shows the chosen entry as the
 * preference summary and closes the dialog. mode 0 stores the position as an int under
 * dashboard_measurement_size. Any other mode stores it as a string under button_difference_weight.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import com.lantevio.bmiweighttracker.SettingsTrackingFragment;

public final class ChoiceClickListener implements DialogInterface.OnClickListener {
    public final SettingsTrackingFragment fragment;
    public final Preference preference;
    public final CharSequence[] entries;
    public final int mode;


    /**
     * entries must be in the same order as the dialog's choices, because the clicked position
     * indexes it directly.
     */
    public ChoiceClickListener(SettingsTrackingFragment fragment, Preference preference, CharSequence[] entries, int i) {
        this.mode = i;
        this.fragment = fragment;
        this.preference = preference;
        this.entries = entries;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int indexInt) {
        switch (this.mode) {
            case 0:
                SharedPreferences.Editor editor = this.fragment.sharedPreferences.edit();
                // Positions are stored one-based: choosing the first item (index 0) saves 1.
                editor.putInt("dashboard_measurement_size", indexInt + 1);
                editor.apply();
                CharSequence charSequence = this.entries[indexInt];
                this.preference.setSummary(charSequence);
                dialogInterface.dismiss();
                return;
            default:
                SharedPreferences.Editor editor2 = this.fragment.sharedPreferences.edit();
                // Stored as text, so choosing the second item (index 1) saves "2". Code that reads
                // this key gets a string, not an int.
                editor2.putString("button_difference_weight", String.valueOf(indexInt + 1));
                editor2.apply();
                CharSequence charSequence2 = this.entries[indexInt];
                this.preference.setSummary(charSequence2);
                dialogInterface.dismiss();
                return;
        }
    }
}
