package app.ui;

import android.graphics.Color;

import androidx.preference.Preference;

import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsChartFragment;

import colorpicker.ColorPicker;
import colorpicker.ColorPickerBuilder;
import prefs.PreferenceClickHandler;

/**
 * Opens the color picker for one chart line color: selector 0 weight, 1 trend, 2 BMI, anything
 * else BFP. Every branch returns true.
 */
public final class ChartColorPickerListener implements PreferenceClickHandler {

    public final int selector;
    public final SettingsChartFragment fragment;

    public ChartColorPickerListener(SettingsChartFragment fragment, int selector) {
        this.selector = selector;
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference p) {
        final SettingsChartFragment fragment = this.fragment;
        switch (this.selector) {
            case 0:
                // Of the seven flags assigned here, only weightColorPicking is set true.
                fragment.weightColorPicking = true;
                fragment.weightFillColorPicking = false;
                fragment.achievementColorPicking = false;
                fragment.bmiColorPicking = false;
                fragment.bmiFillColorPicking = false;
                fragment.bfpColorPicking = false;
                fragment.bfpFillColorPicking = false;

                // The flags above are assigned before this check, so they stay changed even when
                // z() returns false and no picker opens.
                if (fragment.z()) {
                    ColorPickerBuilder colorPickerBuilder = ColorPicker.create();
                    // With no alpha slider and no hex field, a choice carries no transparency and
                    // cannot be typed in.
                    colorPickerBuilder.showAlphaSlider = false;
                    colorPickerBuilder.showHexField = false;

                    // Colors are stored as hex digits without the leading '#'. A missing key falls
                    // back to "700870", which parses as "#700870".
                    String storedColor = fragment.preferences.getString("chart_color_weight", "700870");
                    // Color.parseColor throws IllegalArgumentException unless the stored string is
                    // six or eight hex digits. A value saved with its own '#' becomes "##..." and
                    // fails.
                    colorPickerBuilder.color = Color.parseColor("#" + storedColor);

                    colorPickerBuilder.titleRes = R.string.select_color;
                    colorPickerBuilder.doneButtonRes = R.string.done;
                    colorPickerBuilder.presetsTextRes = R.string.presets_color;
                    colorPickerBuilder.customTextRes = R.string.custom;
                    // Opaque color ints carry alpha 0xFF in the top byte, which sets the sign bit,
                    // so every preset is negative. Only the first entry differs between branches;
                    // the other nineteen are shared.
                    colorPickerBuilder.presets = new int[] { -9435024, -769226, -1499549, -54125, -6543440, -10011977,
                            -12627531, -14575885, -16537100, -16728876, -16738680, -11751600, -7617718, -3285959, -5317,
                            -16121, -26624, -8825528, -10453621, -6381922 };
                    colorPickerBuilder.showPresets = true;

                    colorPickerBuilder.show(fragment.W());
                }
                return true;

            case 1:
                fragment.weightColorPicking = false;
                fragment.weightFillColorPicking = false;
                fragment.achievementColorPicking = false;
                // This is the only branch that assigns trendColorPicking. The other three leave it
                // as it was.
                fragment.trendColorPicking = true;
                fragment.bmiColorPicking = false;
                fragment.bmiFillColorPicking = false;
                fragment.bfpColorPicking = false;
                fragment.bfpFillColorPicking = false;

                if (fragment.z()) {
                    ColorPickerBuilder coloPickerBuilder = ColorPicker.create();
                    coloPickerBuilder.showAlphaSlider = false;
                    coloPickerBuilder.showHexField = false;

                    // The trend color falls back to "6e3dc1" when the key is missing.
                    String storedColor = fragment.preferences.getString("chart_weight_trend_color", "6e3dc1");
                    coloPickerBuilder.color = Color.parseColor("#" + storedColor);

                    coloPickerBuilder.titleRes = R.string.select_color;
                    coloPickerBuilder.doneButtonRes = R.string.done;
                    coloPickerBuilder.presetsTextRes = R.string.presets_color;
                    coloPickerBuilder.customTextRes = R.string.custom;
                    coloPickerBuilder.presets = new int[]{ -8604862, -769226, -1499549, -54125, -6543440, -10011977,
                            -12627531, -14575885, -16537100, -16728876, -16738680, -11751600, -7617718, -3285959, -5317,
                            -16121, -26624, -8825528, -10453621, -6381922};
                    coloPickerBuilder.showPresets = true;

                    coloPickerBuilder.show(fragment.W());
                }
                return true;


            case 2:
                fragment.weightColorPicking = false;
                fragment.weightFillColorPicking = false;
                fragment.achievementColorPicking = false;
                fragment.bmiColorPicking = true;
                fragment.bmiFillColorPicking = false;
                fragment.bfpColorPicking = false;
                fragment.bfpFillColorPicking = false;

                if (fragment.z()) {
                    ColorPickerBuilder colorPickerBuilder1 = ColorPicker.create();
                    colorPickerBuilder1.showAlphaSlider = false;
                    colorPickerBuilder1.showHexField = false;

                    // A missing key falls back to "673ab7".
                    String storedColor = fragment.preferences.getString("chart_color_bmi", "673ab7");
                    colorPickerBuilder1.color = Color.parseColor("#" + storedColor);

                    colorPickerBuilder1.titleRes = R.string.select_color;
                    colorPickerBuilder1.doneButtonRes = R.string.done;
                    colorPickerBuilder1.presetsTextRes = R.string.presets_color;
                    colorPickerBuilder1.customTextRes = R.string.custom;
                    colorPickerBuilder1.presets = new int[]{ -10011977, -769226, -1499549, -54125, -6543440, -10011977,
                            -12627531, -14575885, -16537100, -16728876, -16738680, -11751600, -7617718, -3285959, -5317,
                            -16121, -26624, -8825528, -10453621, -6381922};
                    colorPickerBuilder1.showPresets = true;

                    colorPickerBuilder1.show(fragment.W());
                }
                return true;

            // Any selector other than 0, 1 and 2 lands here and picks the BFP line color, falling
            // back to "ef6c00".
            default:
                fragment.weightColorPicking = false;
                fragment.weightFillColorPicking = false;
                fragment.achievementColorPicking = false;
                fragment.bmiColorPicking = false;
                fragment.bmiFillColorPicking = false;
                fragment.bfpColorPicking = true;
                fragment.bfpFillColorPicking = false;

                if (fragment.z()) {
                    ColorPickerBuilder colorPickerBuilder2 = ColorPicker.create();
                    colorPickerBuilder2.showAlphaSlider = false;
                    colorPickerBuilder2.showHexField = false;

                    String storedColor = fragment.preferences.getString("chart_color_bfp", "ef6c00");
                    colorPickerBuilder2.color = Color.parseColor("#" + storedColor);

                    colorPickerBuilder2.titleRes = R.string.select_color;
                    colorPickerBuilder2.doneButtonRes = R.string.done;
                    colorPickerBuilder2.presetsTextRes = R.string.presets_color;
                    colorPickerBuilder2.customTextRes = R.string.custom;
                    colorPickerBuilder2.presets = new int[]{ -1086464, -769226, -1499549, -54125, -6543440, -10011977,
                            -12627531, -14575885, -16537100, -16728876, -16738680, -11751600, -7617718, -3285959, -5317,
                            -16121, -26624, -8825528, -10453621, -6381922};
                    colorPickerBuilder2.showPresets = true;

                    colorPickerBuilder2.show(fragment.W());
                }
                return true;
        }
    }
}
