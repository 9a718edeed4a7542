/*
 * Builds the chart settings screen from an XML preference resource over one named
 * shared-preferences file. It fills each entry's summary or color swatch from stored values and
 * attaches click listeners that open choosers. Picked colors come back through onColorSelected,
 * which stores the color as a hex string under the key picked by whichever picking flag is set,
 * then refreshes the matching swatch. While the fragment is resumed, it also reacts to checkbox
 * changes by updating summaries and writing parallel integer keys. The active profile is read once
 * from the database to decide whether the goal achievement entries are shown.
 */
package com.lantevio.bmiweighttracker;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;
import com.jaredrummler.android.colorpicker.ColorPreferenceCompat;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import api.oauth.ApiUtils;

import app.bmi.misc.ProfileStore;

import app.ui.ChartPreferenceClickListener;
import app.ui.ChartColorPickerListener;
import app.ui.ChartFillColorPickerListener;

/**
 * Serves as the shared-preference listener registered in onResume and as the color dialog listener
 * whose onColorSelected receives the picked color.
 */
public class SettingsChartFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener, ColorPickerDialogListener {
    public FirebaseAnalytics analytics;
    public FragmentActivity activity;
    public SharedPreferences preferences;
    /**
     * onColorSelected reads these flags in a fixed order: weight, weight fill, trend, achievement,
     * BMI, BMI fill, BFP, BFP fill. The first true one alone decides which key receives the color,
     * so if several are true only the earliest in that order is used.
     */
    public boolean weightColorPicking;
    public boolean weightFillColorPicking;
    public boolean achievementColorPicking;
    public boolean trendColorPicking;
    public boolean bmiColorPicking;
    public boolean bfpColorPicking;
    public boolean bfpFillColorPicking;
    public boolean bmiFillColorPicking;
    /**
     * Only used in onCreate, to get the theme style resource for the stored preferences.
     */
    public WeightCalculator themeHelper;


    /**
     * Stays empty because the resource is inflated in onCreate, after the shared-preferences file
     * name has been set.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Preferences are set up in onCreate
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Must run before addPreferencesFromResource so the inflated preferences read and write
        // the same file that the preferences field opens below. Otherwise checkbox toggles would
        // land in a different file and onSharedPreferenceChanged, registered on that field, would
        // never see them.
        getPreferenceManager().setSharedPreferencesName("com.lantevio.bmiweighttracker_preferences");

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.fragment_settings_charts);
        activity = requireActivity();
        themeHelper = new WeightCalculator();

        preferences = activity.getSharedPreferences("com.lantevio.bmiweighttracker_preferences", Context.MODE_PRIVATE);
        // Applies the theme style returned for the current stored preferences to the host
        // activity.
        requireActivity().setTheme(themeHelper.getPreferenceThemeStyle(preferences));

        // Any analytics failure is swallowed, so the screen view event is best effort and the rest
        // of the screen is still built.
        try {
            // Obtain the FirebaseAnalytics instance.
            analytics = FirebaseAnalytics.getInstance(activity);
            Bundle analyticsBundle = new Bundle();
            analyticsBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "BMI2 - Settings Charts");
            analyticsBundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "SettingsChartFragment");
            analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, analyticsBundle);
        } catch (Exception ignored) { }

        // Chart text size
        Preference chartTextSize = findPreference("button_chart_text_size");
        // Stored chooser values are 1-based indexes into the label array, and 0 is read as 1. For
        // example, a stored 3 shows textSizes[2], and a stored 0 or a missing key shows
        // textSizes[0].
        int textSize = preferences.getInt("chart_text_size", 1);
        if (textSize == 0)
            textSize = 1;
        String[] textSizes = getResources().getStringArray(R.array.text_size_array);
        chartTextSize.setSummary(textSizes[textSize - 1]);
        chartTextSize.setOnPreferenceClickListener(new ChartPreferenceClickListener(0, chartTextSize, this, textSizes));

        // Chart display values
        CheckBoxPreference displayValues = (CheckBoxPreference) findPreference("checkbox_chart_display_values");
        // Sets the initial summary only; later toggles are reflected by onSharedPreferenceChanged.
        boolean display = preferences.getBoolean("checkbox_chart_display_values", false);
        if (display) {
            displayValues.setSummary(R.string.display);
        } else {
            displayValues.setSummary(R.string.hide);
        }

        // Chart weight scale
        Preference chartWeightScale = findPreference("button_chart_weight_scale");
        // Same 1-based rule as text size: a stored 2 shows weightScales[1], and a stored 0 shows
        // the first label.
        int weightScale = preferences.getInt("chart_weight_scale", 1);
        if (weightScale == 0)
            weightScale = 1;
        String[] weightScales = getResources().getStringArray(R.array.chart_weight_scale_array);
        chartWeightScale.setSummary(weightScales[weightScale - 1]);
        chartWeightScale.setOnPreferenceClickListener(new ChartPreferenceClickListener(1, chartWeightScale, this, weightScales));

        // Chart weight color
        ColorPreferenceCompat chartWeightColor = (ColorPreferenceCompat) findPreference("button_chart_weight_color");
        // Colors are kept as hex strings without '#'. Prefixing '#' gives #RRGGBB for a six-digit
        // default or #AARRGGBB for values written by onColorSelected, and Color.parseColor accepts
        // both. saveValue then sets the swatch to the parsed int.
        chartWeightColor.saveValue(Color.parseColor("#" + preferences.getString("chart_color_weight", "700870")));
        // Line color listeners get a second argument that follows the entry they sit on: 0 weight,
        // 1 trend, 2 BMI, 3 BFP.
        chartWeightColor.setOnPreferenceClickListener(new ChartColorPickerListener(this, 0));

        // Chart weight fill
        CheckBoxPreference chartWeightFill = (CheckBoxPreference) findPreference("checkbox_chart_weight_fill");
        // The weight fill checkbox defaults to on, unlike the BMI and BFP fill checkboxes, which
        // default to off.
        boolean fill = preferences.getBoolean("checkbox_chart_weight_fill", true);
        if (fill) {
            chartWeightFill.setSummary(R.string.chart_weight_fill_on);
        } else {
            chartWeightFill.setSummary(R.string.chart_weight_fill_off);
        }

        // Chart weight filling type
        Preference chartWeightFillingType = findPreference("button_chart_weight_filling_type");
        // Read as a 1-based label index, so a stored 2 shows weightFillingTypes[1].
        int weightFillingType = preferences.getInt("chart_weight_filling_type", 1);
        String[] weightFillingTypes = getResources().getStringArray(R.array.filling_type_array);
        chartWeightFillingType.setSummary(weightFillingTypes[weightFillingType - 1]);
        chartWeightFillingType.setOnPreferenceClickListener(new ChartPreferenceClickListener(2, chartWeightFillingType, this, weightFillingTypes));

        // Chart weight color filling
        ColorPreferenceCompat chartWeightColorFilling = (ColorPreferenceCompat) findPreference("button_chart_weight_color_fill");
        chartWeightColorFilling.saveValue(Color.parseColor("#" + preferences.getString("chart_color_weight_fill", "e9d8e9")));
        // Fill color listeners get a second argument that follows the entry they sit on: 0 weight
        // fill, 1 achievement, 2 BMI fill, 3 BFP fill.
        chartWeightColorFilling.setOnPreferenceClickListener(new ChartFillColorPickerListener(this, 0));

        // Chart weight trend
        CheckBoxPreference chartWeightTrend = (CheckBoxPreference) findPreference("checkbox_chart_weight_trend");
        boolean trend = preferences.getBoolean("checkbox_chart_weight_trend", false);
        if (trend) {
            // The summary puts the explanation and the current state on two lines.
            // onSharedPreferenceChanged rebuilds the same text when the checkbox changes.
            chartWeightTrend.setSummary(getString(R.string.trend_line_explain) + "\n" + getString(R.string.display));
        } else {
            chartWeightTrend.setSummary(getString(R.string.trend_line_explain) + "\n" + getString(R.string.hide));
        }

        // Chart weight trend color
        ColorPreferenceCompat chartWeightTrendColor = (ColorPreferenceCompat) findPreference("button_chart_trend_color");
        chartWeightTrendColor.saveValue(Color.parseColor("#" + preferences.getString("chart_weight_trend_color", "6e3dc1")));
        chartWeightTrendColor.setOnPreferenceClickListener(new ChartColorPickerListener(this, 1));

        // Chart goal weight achievement
        CheckBoxPreference chartWeightAchievement = (CheckBoxPreference) findPreference("checkbox_chart_weight_achievement");
        // Defaults to shown, the same default that onSharedPreferenceChanged uses when it reads
        // this key.
        boolean chartAchievement = preferences.getBoolean("checkbox_chart_weight_achievement", true);
        if (chartAchievement) {
            chartWeightAchievement.setSummary(R.string.display);
        } else {
            chartWeightAchievement.setSummary(R.string.hide);
        }

        // Chart goal weight achievement color
        ColorPreferenceCompat chartWeightAchievementColor = (ColorPreferenceCompat) findPreference("button_chart_achievement_color");
        chartWeightAchievementColor.saveValue(Color.parseColor("#" + preferences.getString("chart_weight_achievement_color", "7cb342")));
        chartWeightAchievementColor.setOnPreferenceClickListener(new ChartFillColorPickerListener(this, 1));

        // Disables achievement settings if achievement is not active
        // in the selected user profile
        SQLiteDatabase db = ApiUtils.openDatabase(activity);
        Profile profile = new Profile();
        try {
            // Takes the first profile row flagged in_use. If no row matches, the
            // default-constructed Profile from above is kept.
            Cursor cursor = db.rawQuery("SELECT * FROM profile WHERE in_use=1", new String[]{});
            if (cursor.moveToFirst()) {
                profile = ProfileStore.cursorToProfile(cursor);
            }
            cursor.close();
        } finally {
            // Closes the database in finally, so it is closed even when the query or the cursor
            // conversion throws.
            db.close();
        }

        int type = profile.getProfileAchievementType();
        // An achievement type of 0 both hides and disables the achievement checkbox and its color
        // picker. Any other type leaves them as inflated.
        if (type == 0) {
            chartWeightAchievement.setVisible(false);
            chartWeightAchievementColor.setVisible(false);
            chartWeightAchievement.setEnabled(false);
            chartWeightAchievementColor.setEnabled(false);
        }

        // Chart BMI scale
        Preference chartBmiScale = findPreference("button_chart_bmi_scale");
        // Same 1-based, zero-means-one rule as the other chooser values, applied to the
        // chart_bmi_bfp_scale key.
        int bmiScale = preferences.getInt("chart_bmi_bfp_scale", 1);
        if (bmiScale == 0)
            bmiScale = 1;
        String[] bmiScales = getResources().getStringArray(R.array.chart_bmi_scale_array);
        chartBmiScale.setSummary(bmiScales[bmiScale - 1]);
        chartBmiScale.setOnPreferenceClickListener(new ChartPreferenceClickListener(3, chartBmiScale, this, bmiScales));

        // Chart BMI color
        ColorPreferenceCompat chartBmiColor = (ColorPreferenceCompat) findPreference("button_chart_bmi_color");
        chartBmiColor.saveValue(Color.parseColor("#" + preferences.getString("chart_color_bmi", "673ab7")));
        chartBmiColor.setOnPreferenceClickListener(new ChartColorPickerListener(this, 2));

        // Chart bmi fill
        CheckBoxPreference chartBmiFill = (CheckBoxPreference) findPreference("checkbox_chart_bmi_fill");
        boolean bmiFill = preferences.getBoolean("checkbox_chart_bmi_fill", false);
        if (bmiFill) {
            chartBmiFill.setSummary(R.string.chart_weight_fill_on);
        } else {
            chartBmiFill.setSummary(R.string.chart_weight_fill_off);
        }

        // Chart BMI color filling
        ColorPreferenceCompat chartBmiColorFilling = (ColorPreferenceCompat) findPreference("button_chart_bmi_color_fill");
        chartBmiColorFilling.saveValue(Color.parseColor("#" + preferences.getString("chart_color_bmi_fill", "c5b1e7")));
        chartBmiColorFilling.setOnPreferenceClickListener(new ChartFillColorPickerListener(this, 2));

        // Chart BFP color
        ColorPreferenceCompat chartBfpColor = (ColorPreferenceCompat) findPreference("button_chart_bfp_color");
        chartBfpColor.saveValue(Color.parseColor("#" + preferences.getString("chart_color_bfp", "ef6c00")));
        chartBfpColor.setOnPreferenceClickListener(new ChartColorPickerListener(this, 3));

        // Chart bfp fill
        CheckBoxPreference chartBfpFill = (CheckBoxPreference) findPreference("checkbox_chart_bfp_fill");
        boolean bfpFill = preferences.getBoolean("checkbox_chart_bfp_fill", false);
        if (bfpFill) {
            chartBfpFill.setSummary(R.string.chart_weight_fill_on);
        } else {
            chartBfpFill.setSummary(R.string.chart_weight_fill_off);
        }

        // Chart BFP color filling
        ColorPreferenceCompat chartBfpColorFilling = (ColorPreferenceCompat) findPreference("button_chart_bfp_color_fill");
        chartBfpColorFilling.saveValue(Color.parseColor("#" + preferences.getString("chart_color_bfp_fill", "ffab66")));
        chartBfpColorFilling.setOnPreferenceClickListener(new ChartFillColorPickerListener(this, 3));
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        // Skips all work when the fragment is no longer attached, for example when a dialog result
        // arrives after the fragment has been removed.
        if (isAdded()) {
            // One editor is shared by whichever branch runs; each branch applies its own change.
            SharedPreferences.Editor editor = preferences.edit();

            if (weightColorPicking) { // Weight color preference
                // Integer.toHexString writes the ARGB int in lowercase hex without '#'. For
                // example, opaque 0xFF700870 becomes "ff700870", which the read below turns back
                // into the same int via "#ff700870".
                editor.putString("chart_color_weight", Integer.toHexString(color));
                editor.apply();

                // Re-reading the key just written refreshes the swatch. apply updates the
                // in-memory preferences at once, so this read already sees the new value. The null
                // check skips the refresh when the key is absent from the inflated screen.
                ColorPreferenceCompat colorAchievement = (ColorPreferenceCompat) findPreference("button_chart_weight_color");
                if (colorAchievement != null)
                    colorAchievement.saveValue(Color.parseColor("#" + preferences.getString("chart_color_weight", "700870")));
            } else if (weightFillColorPicking) { // Weight fill color preference
                // Same pattern as the weight branch: store the hex string, then reload the swatch
                // from the stored value with the same default used in onCreate.
                editor.putString("chart_color_weight_fill", Integer.toHexString(color));
                editor.apply();

                ColorPreferenceCompat colorAchievement = (ColorPreferenceCompat) findPreference("button_chart_weight_color_fill");
                if (colorAchievement != null)
                    colorAchievement.saveValue(Color.parseColor("#" + preferences.getString("chart_color_weight_fill", "e9d8e9")));
            } else if (trendColorPicking) { // Weight trend line color
                editor.putString("chart_weight_trend_color", Integer.toHexString(color));
                editor.apply();

                ColorPreferenceCompat colorAchievement = (ColorPreferenceCompat) findPreference("button_chart_trend_color");
                if (colorAchievement != null)
                    colorAchievement.saveValue(Color.parseColor("#" + preferences.getString("chart_weight_trend_color", "6e3dc1")));
            } else if (achievementColorPicking) { // Goal weight achievement line color
                // The achievement color is written even when the achievement entries are hidden
                // for the current profile. The null check below only covers a missing preference,
                // not a hidden one.
                editor.putString("chart_weight_achievement_color", Integer.toHexString(color));
                editor.apply();

                ColorPreferenceCompat colorAchievement = (ColorPreferenceCompat) findPreference("button_chart_achievement_color");
                if (colorAchievement != null)
                    colorAchievement.saveValue(Color.parseColor("#" + preferences.getString("chart_weight_achievement_color", "7cb342")));
            } else if (bmiColorPicking) { // BMI color
                editor.putString("chart_color_bmi", Integer.toHexString(color));
                editor.apply();

                ColorPreferenceCompat colorAchievement = (ColorPreferenceCompat) findPreference("button_chart_bmi_color");
                if (colorAchievement != null)
                    colorAchievement.saveValue(Color.parseColor("#" + preferences.getString("chart_color_bmi", "673ab7")));
            } else if (bmiFillColorPicking) { // BMI fill color
                editor.putString("chart_color_bmi_fill", Integer.toHexString(color));
                editor.apply();

                ColorPreferenceCompat colorAchievement = (ColorPreferenceCompat) findPreference("button_chart_bmi_color_fill");
                if (colorAchievement != null)
                    colorAchievement.saveValue(Color.parseColor("#" + preferences.getString("chart_color_bmi_fill", "c5b1e7")));
            } else if (bfpColorPicking) { // BFP color
                editor.putString("chart_color_bfp", Integer.toHexString(color));
                editor.apply();

                ColorPreferenceCompat colorAchievement = (ColorPreferenceCompat) findPreference("button_chart_bfp_color");
                if (colorAchievement != null)
                    colorAchievement.saveValue(Color.parseColor("#" + preferences.getString("chart_color_bfp", "ef6c00")));
            } else if (bfpFillColorPicking) { // BFP fill color
                editor.putString("chart_color_bfp_fill", Integer.toHexString(color));
                editor.apply();

                ColorPreferenceCompat colorAchievement = (ColorPreferenceCompat) findPreference("button_chart_bfp_color_fill");
                if (colorAchievement != null)
                    colorAchievement.saveValue(Color.parseColor("#" + preferences.getString("chart_color_bfp_fill", "ffab66")));
            }
        }
    }

    /**
     * Nothing happens on dismissal, and the picking flags keep whatever values they had.
     */
    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onPause() {
        // Unregistering before super.onPause means checkbox changes made while paused are not
        // mirrored into the integer keys. onResume registers the listener again.
        preferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered after super.onResume, so the mirroring in onSharedPreferenceChanged is only
        // active while the fragment is resumed.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // The branches are separate ifs rather than an else chain. Since the key can equal only
        // one string, at most one runs per call.
        if (key.equals("checkbox_chart_display_values")) {
            CheckBoxPreference chechkBoxPreference = (CheckBoxPreference) findPreference("checkbox_chart_display_values");
            // Display the set key
            boolean display = sharedPreferences.getBoolean("checkbox_chart_display_values", false);
            if (display) {
                chechkBoxPreference.setSummary(R.string.display);
                // On is written as 1 and off as 0 for this key, with apply called inside each
                // branch.
                editor.putInt("chart_display_values", 1);
                editor.apply();
            } else {
                chechkBoxPreference.setSummary(R.string.hide);
                editor.putInt("chart_display_values", 0);
                editor.apply();
            }
        }

        if (key.equals("checkbox_chart_weight_trend")) {
            CheckBoxPreference chechkBoxPreference = (CheckBoxPreference) findPreference("checkbox_chart_weight_trend");

            // Display the set key
            boolean display = sharedPreferences.getBoolean("checkbox_chart_weight_trend", false);
            if (display) {
                chechkBoxPreference.setSummary(getString(R.string.trend_line_explain) + "\n" + getString(R.string.display));
                // The trend line stores 1 for shown and 2 for hidden, so a reader of this key must
                // not treat 0 as hidden.
                editor.putInt("display_weight_trend_line", 1);
            } else {
                chechkBoxPreference.setSummary(getString(R.string.trend_line_explain) + "\n" + getString(R.string.hide));
                editor.putInt("display_weight_trend_line", 2);
            }
            editor.apply();
        }

        if (key.equals("checkbox_chart_weight_achievement")) {
            CheckBoxPreference chechkBoxPreference = (CheckBoxPreference) findPreference("checkbox_chart_weight_achievement");

            // Display the set key
            boolean display = sharedPreferences.getBoolean("checkbox_chart_weight_achievement", true);
            if (display) {
                chechkBoxPreference.setSummary(R.string.display);
                editor.putInt("chart_weight_achievement_line", 1);
            } else {
                chechkBoxPreference.setSummary(R.string.hide);
                // Hidden is stored as 2, the same encoding as the trend line.
                editor.putInt("chart_weight_achievement_line", 2);
            }
            editor.apply();
        }

        if (key.equals("checkbox_chart_weight_fill")) {
            CheckBoxPreference chechkBoxPreference = (CheckBoxPreference) findPreference("checkbox_chart_weight_fill");

            // Display the set key
            boolean display = sharedPreferences.getBoolean("checkbox_chart_weight_fill", true);
            if (display) {
                chechkBoxPreference.setSummary(R.string.chart_weight_fill_on);
                editor.putInt("chart_weight_fill", 1);
            } else {
                chechkBoxPreference.setSummary(R.string.chart_weight_fill_off);
                // Weight fill uses 2 for off, while the BMI and BFP fill keys below use 0.
                editor.putInt("chart_weight_fill", 2);
            }
            editor.apply();
        }

        if (key.equals("checkbox_chart_bmi_fill")) {
            CheckBoxPreference chechkBoxPreference = (CheckBoxPreference) findPreference("checkbox_chart_bmi_fill");
            // Display the set key
            boolean display = sharedPreferences.getBoolean("checkbox_chart_bmi_fill", false);
            if (display) {
                chechkBoxPreference.setSummary(R.string.chart_weight_fill_on);
                // BMI fill reuses the weight fill summary strings but stores 1/0 rather than 1/2.
                editor.putInt("chart_bmi_fill", 1);
                editor.apply();
            } else {
                chechkBoxPreference.setSummary(R.string.chart_weight_fill_off);
                editor.putInt("chart_bmi_fill", 0);
                editor.apply();
            }
        }

        if (key.equals("checkbox_chart_bfp_fill")) {
            CheckBoxPreference chechkBoxPreference = (CheckBoxPreference) findPreference("checkbox_chart_bfp_fill");
            // Display the set key
            boolean display = sharedPreferences.getBoolean("checkbox_chart_bfp_fill", false);
            if (display) {
                chechkBoxPreference.setSummary(R.string.chart_weight_fill_on);
                // BFP fill follows the BMI fill encoding: 1 when on and 0 when off, with the
                // shared weight fill summary strings.
                editor.putInt("chart_bfp_fill", 1);
                editor.apply();
            } else {
                chechkBoxPreference.setSummary(R.string.chart_weight_fill_off);
                editor.putInt("chart_bfp_fill", 0);
                editor.apply();
            }
        }
    }
}
