/*
 * Saves the row picked in a single-choice dialog to one of four integer chart preferences and
 * shows that row's label as the preference summary, then closes the dialog. The field set at
 * construction chooses the key, and the dialog supplies only the tapped position.
 */
package app.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import androidx.preference.Preference;

import com.lantevio.bmiweighttracker.SettingsChartFragment;

public final class ChartScaleDialogListener implements DialogInterface.OnClickListener {

    /**
     * Despite its name, this is the key selector rather than a position: 0 writes
     * chart_bmi_bfp_scale, 1 chart_text_size, 2 chart_weight_filling_type and anything else
     * chart_weight_scale.
     */
    public final int selectedIndex;
    public final SettingsChartFragment fragment;
    public final Preference preference;
    /**
     * The same array the dialog displays, so selectedOption indexes it directly.
     */
    public final CharSequence[] entries;

    public ChartScaleDialogListener(int selectedScale, Preference preference, SettingsChartFragment fragment, CharSequence[] entries) {
        this.selectedIndex = selectedScale;
        this.fragment = fragment;
        this.preference = preference;
        this.entries = entries;
    }

    @Override
    public final void onClick(DialogInterface dialog, int selectedOption) {
        SharedPreferences.Editor editor;
        // Stored values are 1-based, dialog positions are 0-based
        switch (this.selectedIndex) {
            case 0:
                editor = this.fragment.preferences.edit();
                editor.putInt("chart_bmi_bfp_scale", selectedOption + 1);
                // apply() writes to disk in the background, but the in-memory preferences already
                // hold the new value when it returns.
                editor.apply();
                this.preference.setSummary(this.entries[selectedOption]);
                // A tap on a single-choice row does not close the dialog by itself, so it is
                // dismissed here.
                dialog.dismiss();
                break;
            case 1:
                editor = this.fragment.preferences.edit();
                editor.putInt("chart_text_size", selectedOption + 1);
                editor.apply();
                CharSequence selectedValue = this.entries[selectedOption];
                this.preference.setSummary(selectedValue);
                dialog.dismiss();
                break;
            case 2:
                editor = this.fragment.preferences.edit();
                editor.putInt("chart_weight_filling_type", selectedOption + 1);
                editor.apply();
                this.preference.setSummary(this.entries[selectedOption]);
                dialog.dismiss();
                break;
            default:
                editor = this.fragment.preferences.edit();
                editor.putInt("chart_weight_scale", selectedOption + 1);
                editor.apply();
                this.preference.setSummary(this.entries[selectedOption]);
                dialog.dismiss();
                break;
        }
    }
}
