package com.lantevio.bmiweighttracker;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;

import androidx.preference.Preference;

import colors.ColorResolver;

import com.google.android.gms.internal.measurement.x3_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import host.AccountContext;

import preference.BasePreferenceFragment;

/**
 * Top-level settings screen. Beyond the theme and analytics, it only tints the six navigation
 * preference icons.
 */
public class SettingsFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
  public AccountContext activity;
  public FirebaseAnalytics analytics;
  public SharedPreferences preferences;
  public WeightCalculator themeHelper;

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Same preferences file name as the other settings screens.
    preferenceManager.setSharedPreferencesName("com.lantevio.bmiweighttracker_preferences");
    addPreferencesFromResource(R.xml.fragment_settings);
    activity = getActivity();
    themeHelper = new WeightCalculator();
    preferences = x3_2.k(activity);
    getActivity().setTheme(themeHelper.getThemeResId(preferences));
    preferences.registerOnSharedPreferenceChangeListener(this);
    // An analytics failure only skips the screen-view event.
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
    // With true, resolveAttribute follows references, so value.resourceId names the colour
    // resource the attribute points to.
    activity.getTheme().resolveAttribute(R.attr.preferenceIcon, value, true);
    // findPreference returns null for an unknown key, so all six keys must exist in
    // fragment_settings or onCreate throws.
    Preference key = findPreference("button_support_settings"),
        key2 = findPreference("button_tracking_settings"),
        key3 = findPreference("button_chart_settings"),
        key4 = findPreference("button_theme_settings"),
        key5 = findPreference("button_data_settings"),
        key6 = findPreference("button_policy_settings");

    key.d().setTint(ColorResolver.getColor(activity, value.resourceId));
    key2.d().setTint(ColorResolver.getColor(activity, value.resourceId));
    key3.d().setTint(ColorResolver.getColor(activity, value.resourceId));
    key4.d().setTint(ColorResolver.getColor(activity, value.resourceId));
    key5.d().setTint(ColorResolver.getColor(activity, value.resourceId));
    key6.d().setTint(ColorResolver.getColor(activity, value.resourceId));
  }

  @Override
  public final void onStart() {
    called = true;
  }

  @Override
  public final void onPause() {
    preferences.unregisterOnSharedPreferenceChangeListener(this);
    called = true;
  }

  @Override
  public final void onResume() {
    called = true;
    preferences.registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
  }
}
