package app.ui;

import android.graphics.Color;

import androidx.preference.Preference;

import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsChartFragment;

import colorpicker.ColorPicker;
import colorpicker.ColorPickerBuilder;
import prefs.PreferenceClickHandler;

/**
 * Opens the color picker for one fill or accent color: selector 0 weight fill, 1 achievement, 2
 * BMI fill, anything else BFP fill. Every branch returns true.
 */
public final class ChartFillColorPickerListener implements PreferenceClickHandler {

    public final int selector;
    public final SettingsChartFragment fragment;

    public ChartFillColorPickerListener(SettingsChartFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference p) {
        final SettingsChartFragment fragment = this.fragment;
        switch (this.selector) {
            case 0:
                // trendColorPicking is never assigned in this class. Each branch sets one of the
                // seven other flags true and the rest false.
                fragment.weightColorPicking = false;
                fragment.weightFillColorPicking = true;
                fragment.achievementColorPicking = false;
                fragment.bmiColorPicking = false;
                fragment.bmiFillColorPicking = false;
                fragment.bfpColorPicking = false;
                fragment.bfpFillColorPicking = false;

                // The flags are assigned before this check, so they stay changed when z() returns
                // false and no picker opens.
                if (fragment.z()) {
                    ColorPickerBuilder colorPickerBuilder = ColorPicker.create();
                    colorPickerBuilder.showAlphaSlider = false;
                    colorPickerBuilder.showHexField = false;

                    // Stored as hex digits without '#'. A missing key yields "#e9d8e9".
                    String storedColor = fragment.preferences.getString("chart_color_weight_fill", "e9d8e9");
                    // Color.parseColor throws IllegalArgumentException unless the stored string is
                    // six or eight hex digits. For example, "#" + "#abcdef" gives "##abcdef" and
                    // fails.
                    colorPickerBuilder.color = Color.parseColor("#" + storedColor);

                    colorPickerBuilder.titleRes = R.string.select_color;
                    colorPickerBuilder.doneButtonRes = R.string.done;
                    colorPickerBuilder.presetsTextRes = R.string.presets_color;
                    colorPickerBuilder.customTextRes = R.string.custom;
                    // Opaque color ints carry alpha 0xFF in the top byte, which sets the sign bit,
                    // so each preset is negative. Only the first entry differs between branches;
                    // the remaining nineteen match those in ChartColorPickerListener.
                    colorPickerBuilder.presets = new int[]{ -1451799, -769226, -1499549, -54125, -6543440, -10011977,
                            -12627531, -14575885, -16537100, -16728876, -16738680, -11751600, -7617718, -3285959, -5317,
                            -16121, -26624, -8825528, -10453621, -6381922};
                    colorPickerBuilder.showPresets = true;

                    colorPickerBuilder.show(fragment.W());
                }
                return true;

            case 1:
                fragment.weightColorPicking = false;
                fragment.weightFillColorPicking = false;
                fragment.achievementColorPicking = true;
                fragment.bmiColorPicking = false;
                fragment.bmiFillColorPicking = false;
                fragment.bfpColorPicking = false;
                fragment.bfpFillColorPicking = false;

                if (fragment.z()) {
                    ColorPickerBuilder colorPickerBuilder1 = ColorPicker.create();
                    colorPickerBuilder1.showAlphaSlider = false;
                    colorPickerBuilder1.showHexField = false;

                    // The achievement color falls back to "7cb342" when unset.
                    String storedColor = fragment.preferences.getString("chart_weight_achievement_color", "7cb342");
                    colorPickerBuilder1.color = Color.parseColor("#" + storedColor);

                    colorPickerBuilder1.titleRes = R.string.select_color;
                    colorPickerBuilder1.doneButtonRes = R.string.done;
                    colorPickerBuilder1.presetsTextRes = R.string.presets_color;
                    colorPickerBuilder1.customTextRes = R.string.custom;
                    colorPickerBuilder1.presets = new int[]{ -8604862, -769226, -1499549, -54125, -6543440, -10011977,
                            -12627531, -14575885, -16537100, -16728876, -16738680, -11751600, -7617718, -3285959, -5317,
                            -16121, -26624, -8825528, -10453621, -6381922};
                    colorPickerBuilder1.showPresets = true;

                    colorPickerBuilder1.show(fragment.W());
                }
                return true;

            case 2:
                fragment.weightColorPicking = false;
                fragment.weightFillColorPicking = false;
                fragment.achievementColorPicking = false;
                fragment.bmiColorPicking = false;
                fragment.bmiFillColorPicking = true;
                fragment.bfpColorPicking = false;
                fragment.bfpFillColorPicking = false;

                if (fragment.z()) {
                    ColorPickerBuilder colorPickerBuilder2 = ColorPicker.create();
                    colorPickerBuilder2.showAlphaSlider = false;
                    colorPickerBuilder2.showHexField = false;

                    // A missing key falls back to "c5b1e7".
                    String storedColor = fragment.preferences.getString("chart_color_bmi_fill", "c5b1e7");
                    colorPickerBuilder2.color = Color.parseColor("#" + storedColor);

                    colorPickerBuilder2.titleRes = R.string.select_color;
                    colorPickerBuilder2.doneButtonRes = R.string.done;
                    colorPickerBuilder2.presetsTextRes = R.string.presets_color;
                    colorPickerBuilder2.customTextRes = R.string.custom;
                    colorPickerBuilder2.presets = new int[]{ -3821081, -769226, -1499549, -54125, -6543440, -10011977,
                            -12627531, -14575885, -16537100, -16728876, -16738680, -11751600, -7617718, -3285959, -5317,
                            -16121, -26624, -8825528, -10453621, -6381922};
                    colorPickerBuilder2.showPresets = true;

                    colorPickerBuilder2.show(fragment.W());
                }
                return true;

            // Any selector other than 0, 1 and 2 lands here and picks the BFP fill color, falling
            // back to "ffab66".
            default:
                fragment.weightColorPicking = false;
                fragment.weightFillColorPicking = false;
                fragment.achievementColorPicking = false;
                fragment.bmiColorPicking = false;
                fragment.bmiFillColorPicking = false;
                fragment.bfpColorPicking = false;
                fragment.bfpFillColorPicking = true;

                if (fragment.z()) {
                    ColorPickerBuilder colorPickerBuilder3 = ColorPicker.create();
                    colorPickerBuilder3.showAlphaSlider = false;
                    colorPickerBuilder3.showHexField = false;

                    String storedColor = fragment.preferences.getString("chart_color_bfp_fill", "ffab66");
                    colorPickerBuilder3.color = Color.parseColor("#" + storedColor);

                    colorPickerBuilder3.titleRes = R.string.select_color;
                    colorPickerBuilder3.doneButtonRes = R.string.done;
                    colorPickerBuilder3.presetsTextRes = R.string.presets_color;
                    colorPickerBuilder3.customTextRes = R.string.custom;
                    colorPickerBuilder3.presets = new int[]{ -21658, -769226, -1499549, -54125, -6543440, -10011977,
                            -12627531, -14575885, -16537100, -16728876, -16738680, -11751600, -7617718, -3285959, -5317,
                            -16121, -26624, -8825528, -10453621, -6381922};
                    colorPickerBuilder3.showPresets = true;

                    colorPickerBuilder3.show(fragment.W());
                }
                return true;
        }
    }
}
