/*
 * Opens a color picker for one of four chart line colors when a settings row is tapped, and the
 * selector given at construction picks which one. Each branch first leaves exactly one of the
 * fragment's eight picking flags true and clears the other seven. Then, only while the fragment is
 * attached, it builds a ColorPickerDialog seeded from the stored color and shows it on the
 * fragment's activity. Nothing here reads the chosen color, so the flag left true is the only
 * state this listener changes.
 */
package app.ui;

import android.graphics.Color;

import androidx.preference.Preference;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsChartFragment;


/**
 * Its only state is the two final fields, so every tap rebuilds the dialog from the preference
 * value current at that moment.
 */
public final class ChartColorPickerListener implements Preference.OnPreferenceClickListener {

    /**
     * 0 picks the weight branch, 1 the trend branch and 2 the BMI branch; every other value,
     * negatives included, goes to the branch that sets bfpColorPicking.
     */
    public final int selector;
    /**
     * Its public flag fields and its preferences are read and written directly, with no accessor
     * in between.
     */
    public final SettingsChartFragment fragment;

    /**
     * Takes the fragment first and the selector second, while ChartPreferenceClickListener takes
     * the selector first.
     */
    public ChartColorPickerListener(SettingsChartFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference p) {
        // Every branch writes all eight flags, not just its own, so a flag left true by an earlier
        // tap on another row does not survive.
        switch (this.selector) {
            case 0:
                fragment.weightColorPicking = true;
                fragment.weightFillColorPicking = false;
                fragment.achievementColorPicking = false;
                fragment.bmiColorPicking = false;
                fragment.bmiFillColorPicking = false;
                fragment.bfpColorPicking = false;
                fragment.bfpFillColorPicking = false;
                fragment.trendColorPicking = false;

                // The flags above are assigned before this check, so they stay changed even when
                // isAdded() returns false and no picker opens.
                if (fragment.isAdded()) {
                    // The alpha slider and the shade row under the presets are both hidden.
                    ColorPickerDialog.Builder colorPickerBuilder = ColorPickerDialog.newBuilder();
                    colorPickerBuilder.setShowAlphaSlider(false);
                    colorPickerBuilder.setShowColorShades(false);

                    // The stored value is six hex digits with no '#', so the prefix is added here;
                    // for example "#700870" parses to an opaque color, because a six-digit form
                    // gets alpha 0xFF. The default applies only when the key is absent, and text
                    // that is not a valid color makes parseColor throw IllegalArgumentException
                    // out of onPreferenceClick.
                    String storedColor = fragment.preferences.getString("chart_color_weight", "700870");
                    colorPickerBuilder.setColor(Color.parseColor("#" + storedColor));

                    colorPickerBuilder.setDialogTitle(R.string.select_color);
                    colorPickerBuilder.setSelectedButtonText(R.string.done);
                    colorPickerBuilder.setPresetsButtonText(R.string.presets_color);
                    colorPickerBuilder.setCustomButtonText(R.string.custom);
                    // Twenty presets: the first differs per branch, and the other nineteen are the
                    // same in all four branches.
                    colorPickerBuilder.setPresets(new int[] { -9435024, -769226, -1499549, -54125, -6543440, -10011977,
                            -12627531, -14575885, -16537100, -16728876, -16738680, -11751600, -7617718, -3285959, -5317,
                            -16121, -26624, -8825528, -10453621, -6381922 });
                    // Lets the user switch between the preset grid and the custom picker, using
                    // the button labels set above.
                    colorPickerBuilder.setAllowPresets(true);

                    // requireActivity() does not throw here, because isAdded() was checked just
                    // above in the same call.
                    colorPickerBuilder.show(fragment.requireActivity());
                }
                // True reports the click as handled, even when the fragment was detached and no
                // dialog was shown.
                return true;

            // Trend branch. Its key, chart_weight_trend_color, does not follow the chart_color_
            // prefix used by the other three branches.
            case 1:
                fragment.weightColorPicking = false;
                fragment.weightFillColorPicking = false;
                fragment.achievementColorPicking = false;
                fragment.trendColorPicking = true;
                fragment.bmiColorPicking = false;
                fragment.bmiFillColorPicking = false;
                fragment.bfpColorPicking = false;
                fragment.bfpFillColorPicking = false;

                // Same attached-fragment guard as the first branch; the flags above have already
                // changed whatever it returns.
                if (fragment.isAdded()) {
                    ColorPickerDialog.Builder coloPickerBuilder = ColorPickerDialog.newBuilder();
                    coloPickerBuilder.setShowAlphaSlider(false);
                    coloPickerBuilder.setShowColorShades(false);

                    String storedColor = fragment.preferences.getString("chart_weight_trend_color", "6e3dc1");
                    coloPickerBuilder.setColor(Color.parseColor("#" + storedColor));

                    coloPickerBuilder.setDialogTitle(R.string.select_color);
                    coloPickerBuilder.setSelectedButtonText(R.string.done);
                    coloPickerBuilder.setPresetsButtonText(R.string.presets_color);
                    coloPickerBuilder.setCustomButtonText(R.string.custom);
                    coloPickerBuilder.setPresets(new int[]{ -8604862, -769226, -1499549, -54125, -6543440, -10011977,
                            -12627531, -14575885, -16537100, -16728876, -16738680, -11751600, -7617718, -3285959, -5317,
                            -16121, -26624, -8825528, -10453621, -6381922});
                    coloPickerBuilder.setAllowPresets(true);

                    coloPickerBuilder.show(fragment.requireActivity());
                }
                return true;


            // BMI line branch, which reads chart_color_bmi.
            case 2:
                fragment.weightColorPicking = false;
                fragment.weightFillColorPicking = false;
                fragment.achievementColorPicking = false;
                fragment.bmiColorPicking = true;
                fragment.bmiFillColorPicking = false;
                fragment.bfpColorPicking = false;
                fragment.bfpFillColorPicking = false;
                fragment.trendColorPicking = false;

                if (fragment.isAdded()) {
                    ColorPickerDialog.Builder colorPickerBuilder1 = ColorPickerDialog.newBuilder();
                    colorPickerBuilder1.setShowAlphaSlider(false);
                    colorPickerBuilder1.setShowColorShades(false);

                    String storedColor = fragment.preferences.getString("chart_color_bmi", "673ab7");
                    colorPickerBuilder1.setColor(Color.parseColor("#" + storedColor));

                    colorPickerBuilder1.setDialogTitle(R.string.select_color);
                    colorPickerBuilder1.setSelectedButtonText(R.string.done);
                    colorPickerBuilder1.setPresetsButtonText(R.string.presets_color);
                    colorPickerBuilder1.setCustomButtonText(R.string.custom);
                    colorPickerBuilder1.setPresets(new int[]{ -10011977, -769226, -1499549, -54125, -6543440, -10011977,
                            -12627531, -14575885, -16537100, -16728876, -16738680, -11751600, -7617718, -3285959, -5317,
                            -16121, -26624, -8825528, -10453621, -6381922});
                    colorPickerBuilder1.setAllowPresets(true);

                    colorPickerBuilder1.show(fragment.requireActivity());
                }
                return true;

            // Reached by 3 and by every other selector outside 0 to 2.
            default:
                fragment.weightColorPicking = false;
                fragment.weightFillColorPicking = false;
                fragment.achievementColorPicking = false;
                fragment.bmiColorPicking = false;
                fragment.bmiFillColorPicking = false;
                fragment.bfpColorPicking = true;
                fragment.bfpFillColorPicking = false;
                fragment.trendColorPicking = false;

                if (fragment.isAdded()) {
                    ColorPickerDialog.Builder colorPickerBuilder2 = ColorPickerDialog.newBuilder();
                    colorPickerBuilder2.setShowAlphaSlider(false);
                    colorPickerBuilder2.setShowColorShades(false);

                    String storedColor = fragment.preferences.getString("chart_color_bfp", "ef6c00");
                    colorPickerBuilder2.setColor(Color.parseColor("#" + storedColor));

                    colorPickerBuilder2.setDialogTitle(R.string.select_color);
                    colorPickerBuilder2.setSelectedButtonText(R.string.done);
                    colorPickerBuilder2.setPresetsButtonText(R.string.presets_color);
                    colorPickerBuilder2.setCustomButtonText(R.string.custom);
                    colorPickerBuilder2.setPresets(new int[]{ -1086464, -769226, -1499549, -54125, -6543440, -10011977,
                            -12627531, -14575885, -16537100, -16728876, -16738680, -11751600, -7617718, -3285959, -5317,
                            -16121, -26624, -8825528, -10453621, -6381922});
                    colorPickerBuilder2.setAllowPresets(true);

                    colorPickerBuilder2.show(fragment.requireActivity());
                }
                // Like every branch, it reports the click as handled.
                return true;
        }
    }
}
