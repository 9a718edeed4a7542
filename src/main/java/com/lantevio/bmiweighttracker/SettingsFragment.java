/*
 * Builds the top settings menu from fragment_settings, applies the stored theme and logs a
 * screen-view event. It then tints the six section icons with the color the theme gives for
 * preferenceIcon. The preference listener is registered in onCreate and onResume and removed in
 * onPause; its callback is empty.
 */
package com.lantevio.bmiweighttracker;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.core.content.ContextCompat;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;



public class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
  public FragmentActivity activity;
  public FirebaseAnalytics analytics;
  public SharedPreferences preferences;
  public WeightCalculator themeHelper;

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The name is set before inflating, so the rows bind to that preference file.
    getPreferenceManager().setSharedPreferencesName("com.lantevio.bmiweighttracker_preferences");
    addPreferencesFromResource(R.xml.fragment_settings);
    activity = getActivity();
    themeHelper = new WeightCalculator();
    preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    // The theme is read from preferences and applied before the icon color is resolved from that
    // theme.
    getActivity().setTheme(themeHelper.getPreferenceThemeStyle(preferences));
    preferences.registerOnSharedPreferenceChangeListener(this);
    // Analytics errors are swallowed so the menu still builds.
    try {
      analytics = FirebaseAnalytics.getInstance(activity);
      Bundle b = new Bundle();
      b.putString(FirebaseAnalytics.Param.SCREEN_NAME, "BMI2 - Settings");
      b.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "SettingsFragment");
      analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, b);
    } catch (Exception ignored) {
    }
    // Tint the preference icons with the theme's preferenceIcon color
    TypedValue value = new TypedValue();
    // With resolveRefs true, the color resource id ends up in value.resourceId, and each setTint
    // line turns it into a color.
    activity.getTheme().resolveAttribute(R.attr.preferenceIcon, value, true);
    // Each key must exist in the XML and carry an icon, or the matching tint line throws.
    Preference key = findPreference("button_support_settings"),
        key2 = findPreference("button_tracking_settings"),
        key3 = findPreference("button_chart_settings"),
        key4 = findPreference("button_theme_settings"),
        key5 = findPreference("button_data_settings"),
        key6 = findPreference("button_policy_settings");

    // All six icons get the same resolved color.
    key.getIcon().setTint(ContextCompat.getColor(activity, value.resourceId));
    key2.getIcon().setTint(ContextCompat.getColor(activity, value.resourceId));
    key3.getIcon().setTint(ContextCompat.getColor(activity, value.resourceId));
    key4.getIcon().setTint(ContextCompat.getColor(activity, value.resourceId));
    key5.getIcon().setTint(ContextCompat.getColor(activity, value.resourceId));
    key6.getIcon().setTint(ContextCompat.getColor(activity, value.resourceId));
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onPause() {
    // Paired with the registration in onResume, so no callbacks arrive while paused.
    preferences.unregisterOnSharedPreferenceChangeListener(this);
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
    preferences.registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
  }
}
