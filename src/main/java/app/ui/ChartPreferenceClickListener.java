/*
 * Opens a single-choice dialog for one of four integer chart settings, with the current stored
 * value shown as the checked row. Each branch gives a ChartScaleDialogListener the same entries
 * and preference, so a tapped row is saved and its label becomes the row's summary. The dialog
 * theme comes from WeightCalculator.getDialogThemeStyle on every tap.
 */
package app.ui;

import androidx.preference.Preference;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsChartFragment;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;


public final class ChartPreferenceClickListener implements Preference.OnPreferenceClickListener {

    /**
     * 0 is text size, 1 weight scale and 2 filling type; any other value is the bmi/bfp scale.
     * These map to ChartScaleDialogListener selectors 1, 3, 2 and 0, so the two numberings differ.
     */
    public final int selector;
    public final SettingsChartFragment fragment;
    /**
     * Serves as both the dialog rows and, in the follow-up listener, the summary text, so its
     * order decides which number a row saves.
     */
    public final CharSequence[] entries;
    /**
     * Receives the new summary; the p passed to onPreferenceClick is ignored.
     */
    public final Preference preference;

    public ChartPreferenceClickListener(int selector, Preference preference, SettingsChartFragment fragment, CharSequence[] entries) {
        this.selector = selector;
        this.fragment = fragment;
        this.entries = entries;
        this.preference = preference;
    }

    @Override
    public final boolean onPreferenceClick(Preference p) {
        switch (this.selector) {
            // default is written first, but Java still matches 0, 1 and 2 to their own labels, so
            // only other selectors run this branch.
            default:

                int themeId = WeightCalculator.getDialogThemeStyle(fragment.preferences);
                MaterialAlertDialogBuilder materialAlertDialogBuilder = new MaterialAlertDialogBuilder(fragment.activity, themeId);
                materialAlertDialogBuilder.setTitle(R.string.chart_scale);
                // Stored values start at 1, and the default 1 checks row 0; a stored 0 would give
                // -1, which checks no row.
                int currentScale = fragment.preferences.getInt("chart_bmi_bfp_scale", 1) -1;
                // Selector 0 makes the follow-up listener write chart_bmi_bfp_scale.
                materialAlertDialogBuilder.setSingleChoiceItems(this.entries, currentScale, new ChartScaleDialogListener(0, this.preference, fragment, this.entries));
                materialAlertDialogBuilder.show();
                break;

            case 0:
                int themeId1 = WeightCalculator.getDialogThemeStyle(fragment.preferences);
                MaterialAlertDialogBuilder materialAlertDialogBuilder1 = new MaterialAlertDialogBuilder(fragment.activity, themeId1);
                materialAlertDialogBuilder1.setTitle(R.string.chart_text_size);
                // Same 1-based shift, so a stored text size of 2 checks the second row.
                int currentTextSize = fragment.preferences.getInt("chart_text_size", 1) -1;
                materialAlertDialogBuilder1.setSingleChoiceItems(this.entries, currentTextSize, new ChartScaleDialogListener(1, this.preference, fragment, this.entries));
                materialAlertDialogBuilder1.show();
                break;

            case 2:
                int themeId2 = WeightCalculator.getDialogThemeStyle(fragment.preferences);
                MaterialAlertDialogBuilder materialAlertDialogBuilder2 = new MaterialAlertDialogBuilder(fragment.activity, themeId2);
                materialAlertDialogBuilder2.setTitle(R.string.filling_type);
                int fillingType = fragment.preferences.getInt("chart_weight_filling_type", 1) -1;
                materialAlertDialogBuilder2.setSingleChoiceItems(this.entries, fillingType, new ChartScaleDialogListener(2, this.preference, fragment, this.entries));
                materialAlertDialogBuilder2.show();
                break;

            case 1:
                int themeId3 = WeightCalculator.getDialogThemeStyle(fragment.preferences);
                MaterialAlertDialogBuilder materialAlertDialogBuilder3 = new MaterialAlertDialogBuilder(fragment.activity, themeId3);
                materialAlertDialogBuilder3.setTitle(R.string.chart_scale);
                int currentScale1 = fragment.preferences.getInt("chart_weight_scale", 1) -1;
                // Selector 3 falls to the follow-up listener's default branch, which writes
                // chart_weight_scale.
                materialAlertDialogBuilder3.setSingleChoiceItems(this.entries, currentScale1, new ChartScaleDialogListener(3, this.preference, fragment, this.entries));
                materialAlertDialogBuilder3.show();
                break;
        }

        // False tells the preference the click was not consumed, unlike the color listeners, which
        // return true.
        return false;
    }
}
