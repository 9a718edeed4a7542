/*
 * Counterpart of the line-color listener for three fill colors and the achievement color. The
 * selector chooses the setting: 0 is weight fill, 1 achievement, 2 BMI fill, and any other value
 * the bfp fill. Each branch leaves exactly one of the fragment's eight picking flags true. Then,
 * if the fragment is attached, it opens a ColorPickerDialog on the activity, seeded from the
 * stored six-digit hex value. That flag is the only state this listener changes.
 */
package app.ui;

import android.graphics.Color;

import androidx.preference.Preference;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsChartFragment;


/**
 * Its only state is the two final fields, so one instance can serve every tap on its row.
 */
public final class ChartFillColorPickerListener implements Preference.OnPreferenceClickListener {

    /**
     * Its numbering is independent of ChartColorPickerListener: here 1 means the achievement
     * color, there it means the trend color.
     */
    public final int selector;
    /**
     * The flags and preferences are public fields on the fragment and are changed in place.
     */
    public final SettingsChartFragment fragment;

    public ChartFillColorPickerListener(SettingsChartFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference p) {
        // Each branch sets all eight flags, so a flag set true by an earlier tap on any color row
        // is cleared.
        switch (this.selector) {
            case 0:
                fragment.weightColorPicking = false;
                fragment.weightFillColorPicking = true;
                fragment.achievementColorPicking = false;
                fragment.bmiColorPicking = false;
                fragment.bmiFillColorPicking = false;
                fragment.bfpColorPicking = false;
                fragment.bfpFillColorPicking = false;
                fragment.trendColorPicking = false;

                // The flags are assigned before this check, so they stay changed when isAdded()
                // returns false and no picker opens.
                if (fragment.isAdded()) {
                    // Same dialog setup as the line-color picker: no alpha slider and no shade
                    // row.
                    ColorPickerDialog.Builder colorPickerBuilder = ColorPickerDialog.newBuilder();
                    colorPickerBuilder.setShowAlphaSlider(false);
                    colorPickerBuilder.setShowColorShades(false);

                    // The '#' is prepended because the value is stored without it; "#e9d8e9" is
                    // six digits, so it parses with alpha 0xFF. The default applies only when the
                    // key is missing, and malformed stored text makes parseColor throw.
                    String storedColor = fragment.preferences.getString("chart_color_weight_fill", "e9d8e9");
                    colorPickerBuilder.setColor(Color.parseColor("#" + storedColor));

                    colorPickerBuilder.setDialogTitle(R.string.select_color);
                    colorPickerBuilder.setSelectedButtonText(R.string.done);
                    colorPickerBuilder.setPresetsButtonText(R.string.presets_color);
                    colorPickerBuilder.setCustomButtonText(R.string.custom);
                    // Of the twenty presets, only the first varies between branches; the remaining
                    // nineteen are shared.
                    colorPickerBuilder.setPresets(new int[]{ -1451799, -769226, -1499549, -54125, -6543440, -10011977,
                            -12627531, -14575885, -16537100, -16728876, -16738680, -11751600, -7617718, -3285959, -5317,
                            -16121, -26624, -8825528, -10453621, -6381922});
                    colorPickerBuilder.setAllowPresets(true);

                    // isAdded() was checked above, so requireActivity() returns the host activity
                    // instead of throwing.
                    colorPickerBuilder.show(fragment.requireActivity());
                }
                // Reports the click as handled whether or not the dialog opened.
                return true;

            // Achievement branch. It sets achievementColorPicking and reads
            // chart_weight_achievement_color, a key outside the chart_color_ pattern.
            case 1:
                fragment.weightColorPicking = false;
                fragment.weightFillColorPicking = false;
                fragment.achievementColorPicking = true;
                fragment.bmiColorPicking = false;
                fragment.bmiFillColorPicking = false;
                fragment.bfpColorPicking = false;
                fragment.bfpFillColorPicking = false;
                fragment.trendColorPicking = false;

                // Even when this is false, the flag change above has already taken effect.
                if (fragment.isAdded()) {
                    ColorPickerDialog.Builder colorPickerBuilder1 = ColorPickerDialog.newBuilder();
                    colorPickerBuilder1.setShowAlphaSlider(false);
                    colorPickerBuilder1.setShowColorShades(false);

                    String storedColor = fragment.preferences.getString("chart_weight_achievement_color", "7cb342");
                    colorPickerBuilder1.setColor(Color.parseColor("#" + storedColor));

                    colorPickerBuilder1.setDialogTitle(R.string.select_color);
                    colorPickerBuilder1.setSelectedButtonText(R.string.done);
                    colorPickerBuilder1.setPresetsButtonText(R.string.presets_color);
                    colorPickerBuilder1.setCustomButtonText(R.string.custom);
                    colorPickerBuilder1.setPresets(new int[]{ -8604862, -769226, -1499549, -54125, -6543440, -10011977,
                            -12627531, -14575885, -16537100, -16728876, -16738680, -11751600, -7617718, -3285959, -5317,
                            -16121, -26624, -8825528, -10453621, -6381922});
                    colorPickerBuilder1.setAllowPresets(true);

                    colorPickerBuilder1.show(fragment.requireActivity());
                }
                return true;

            // BMI fill branch, which reads chart_color_bmi_fill.
            case 2:
                fragment.weightColorPicking = false;
                fragment.weightFillColorPicking = false;
                fragment.achievementColorPicking = false;
                fragment.bmiColorPicking = false;
                fragment.bmiFillColorPicking = true;
                fragment.bfpColorPicking = false;
                fragment.bfpFillColorPicking = false;
                fragment.trendColorPicking = false;

                if (fragment.isAdded()) {
                    ColorPickerDialog.Builder colorPickerBuilder2 = ColorPickerDialog.newBuilder();
                    colorPickerBuilder2.setShowAlphaSlider(false);
                    colorPickerBuilder2.setShowColorShades(false);

                    // The stored value is six hex digits; the default applies only while the key
                    // has never been written.
                    String storedColor = fragment.preferences.getString("chart_color_bmi_fill", "c5b1e7");
                    colorPickerBuilder2.setColor(Color.parseColor("#" + storedColor));

                    colorPickerBuilder2.setDialogTitle(R.string.select_color);
                    colorPickerBuilder2.setSelectedButtonText(R.string.done);
                    colorPickerBuilder2.setPresetsButtonText(R.string.presets_color);
                    colorPickerBuilder2.setCustomButtonText(R.string.custom);
                    colorPickerBuilder2.setPresets(new int[]{ -3821081, -769226, -1499549, -54125, -6543440, -10011977,
                            -12627531, -14575885, -16537100, -16728876, -16738680, -11751600, -7617718, -3285959, -5317,
                            -16121, -26624, -8825528, -10453621, -6381922});
                    colorPickerBuilder2.setAllowPresets(true);

                    colorPickerBuilder2.show(fragment.requireActivity());
                }
                return true;

            // Every selector other than 0, 1 and 2 lands here and sets bfpFillColorPicking.
            default:
                fragment.weightColorPicking = false;
                fragment.weightFillColorPicking = false;
                fragment.achievementColorPicking = false;
                fragment.bmiColorPicking = false;
                fragment.bmiFillColorPicking = false;
                fragment.bfpColorPicking = false;
                fragment.bfpFillColorPicking = true;
                fragment.trendColorPicking = false;

                if (fragment.isAdded()) {
                    ColorPickerDialog.Builder colorPickerBuilder3 = ColorPickerDialog.newBuilder();
                    colorPickerBuilder3.setShowAlphaSlider(false);
                    colorPickerBuilder3.setShowColorShades(false);

                    // Same stored format as the other branches; a malformed value makes parseColor
                    // throw before any dialog is shown.
                    String storedColor = fragment.preferences.getString("chart_color_bfp_fill", "ffab66");
                    colorPickerBuilder3.setColor(Color.parseColor("#" + storedColor));

                    colorPickerBuilder3.setDialogTitle(R.string.select_color);
                    colorPickerBuilder3.setSelectedButtonText(R.string.done);
                    colorPickerBuilder3.setPresetsButtonText(R.string.presets_color);
                    colorPickerBuilder3.setCustomButtonText(R.string.custom);
                    colorPickerBuilder3.setPresets(new int[]{ -21658, -769226, -1499549, -54125, -6543440, -10011977,
                            -12627531, -14575885, -16537100, -16728876, -16738680, -11751600, -7617718, -3285959, -5317,
                            -16121, -26624, -8825528, -10453621, -6381922});
                    colorPickerBuilder3.setAllowPresets(true);

                    colorPickerBuilder3.show(fragment.requireActivity());
                }
                // Always true, like the other branches.
                return true;
        }
    }
}
