/*
 * Builds the support screen: a remove-ads row plus rate, share and contact rows, each given to a
 * listener object with this fragment and an index. The stored long "version" decides the
 * remove-ads row. A value of 27 shows the pro title and thanks and adds no listener, and any other
 * value adds SettingsOptionListener index 0. onStart ends and drops any billing connection left in
 * the billing field.
 */
package com.lantevio.bmiweighttracker;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.tools.MyInApp;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;



import app.ui.SettingsFeedbackListener;
import app.ui.SettingsOptionListener;

public class SettingsSupportFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
  public MyInApp billing;
  public Preference removeAdsButton;
  public FragmentActivity activity;
  public FirebaseAnalytics analytics;
  public SharedPreferences preferences;
  public WeightCalculator themeHelper;

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The name is set before inflating, so the rows bind to that preference file.
    getPreferenceManager().setSharedPreferencesName("com.lantevio.bmiweighttracker_preferences");
    addPreferencesFromResource(R.xml.fragment_settings_support);
    activity = getActivity();
    themeHelper = new WeightCalculator();
    preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    getActivity().setTheme(themeHelper.getPreferenceThemeStyle(this.preferences));
    this.preferences.registerOnSharedPreferenceChangeListener(this);
    // Analytics errors are swallowed so the screen still builds.
    try {
      this.analytics = FirebaseAnalytics.getInstance(this.activity);
      Bundle b = new Bundle();
      b.putString(FirebaseAnalytics.Param.SCREEN_NAME, "BMI2 - Settings Support App");
      b.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "SettingsSupportFragment");
      this.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, b);
    } catch (Exception ignored) {
    }

    this.removeAdsButton = this.findPreference("button_remove_ads");
    // 42 is only the fallback for a missing key, so with no stored version the else branch runs
    // and the row stays clickable.
    if (this.preferences.getLong("version", 42) == 27) { // PRO
      CharSequence proMessage = getString(R.string.version_pro_ok);
      this.removeAdsButton.setTitle(proMessage);
      this.removeAdsButton.setSummary(getString(R.string.thanks_buying));
    } else {
      // The listener is added only in this branch, so tapping the pro row does nothing.
      this.removeAdsButton.setOnPreferenceClickListener(new SettingsOptionListener(this, 0));
    }

    Preference buttonRate = findPreference("button_rate");
    // SettingsFeedbackListener index 0 serves rate and index 1 serves contact, while
    // SettingsOptionListener index 1 serves share.
    buttonRate.setOnPreferenceClickListener(new SettingsFeedbackListener(this, 0));

    Preference buttonShare = findPreference("button_share");
    buttonShare.setOnPreferenceClickListener(new SettingsOptionListener(this, 1));

    Preference buttonContact = findPreference("button_contact");
    buttonContact.setOnPreferenceClickListener(new SettingsFeedbackListener(this, 1));
  }

  @Override
  public final void onStart() {
    // Ends the client's connection and clears billing, so every start begins with no live client.
    // A null billingClient is skipped, but billing is still cleared.
    if (billing != null) {
      if (billing.billingClient != null)
        billing.billingClient.endConnection();
      billing = null;
    }
    super.onStart();
  }

  @Override
  public final void onPause() {
    // Paired with the registration in onResume.
    this.preferences.unregisterOnSharedPreferenceChangeListener(this);
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
    this.preferences.registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
  }

  @Override
  public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
  }
}
