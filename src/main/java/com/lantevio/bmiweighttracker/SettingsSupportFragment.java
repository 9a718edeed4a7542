package com.lantevio.bmiweighttracker;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.preference.Preference;

import com.google.android.gms.internal.measurement.x3_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.tools.MyInApp;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import host.AccountContext;

import preference.BasePreferenceFragment;

import app.ui.SettingsFeedbackListener;
import app.ui.SettingsOptionListener;

/**
 * Support screen: remove-ads, rate, share and contact preferences, plus ending any billing
 * connection left open.
 */
public class SettingsSupportFragment extends BasePreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
  public MyInApp billing;
  public Preference removeAdsButton;
  public AccountContext activity;
  public FirebaseAnalytics analytics;
  public SharedPreferences preferences;
  public WeightCalculator themeHelper;

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    preferenceManager.setSharedPreferencesName("com.lantevio.bmiweighttracker_preferences");
    addPreferencesFromResource(R.xml.fragment_settings_support);
    activity = getActivity();
    themeHelper = new WeightCalculator();
    preferences = x3_2.k(activity);
    getActivity().setTheme(themeHelper.getThemeResId(this.preferences));
    this.preferences.registerOnSharedPreferenceChangeListener(this);
    try {
      this.analytics = FirebaseAnalytics.getInstance(this.activity);
      Bundle b = new Bundle();
      b.putString(FirebaseAnalytics.Param.SCREEN_NAME, "BMI2 - Settings Support App");
      b.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "SettingsSupportFragment");
      this.analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, b);
    } catch (Exception ignored) {
    }

    this.removeAdsButton = this.findPreference("button_remove_ads");
    // The default 42 never equals 27, so a missing "version" key is never taken as the PRO state.
    if (this.preferences.getLong("version", 42) == 27) { // PRO
      CharSequence proMessage = getString(R.string.version_pro_ok);
      // The title is only replaced, and l() only called, when the text differs.
      if (!TextUtils.equals(proMessage, this.removeAdsButton.E)) {
        this.removeAdsButton.E = proMessage;
        this.removeAdsButton.l();
      }
      this.removeAdsButton.D(getString(R.string.thanks_buying));
    } else {
      // Only the non-PRO state gets a click listener; in the PRO state the button has none.
      this.removeAdsButton.C = new SettingsOptionListener(this, 0);
    }

    Preference buttonRate = findPreference("button_rate");
    buttonRate.C = new SettingsFeedbackListener(this, 0);

    Preference buttonShare = findPreference("button_share");
    buttonShare.C = new SettingsOptionListener(this, 1);

    Preference buttonContact = findPreference("button_contact");
    buttonContact.C = new SettingsFeedbackListener(this, 1);
  }

  @Override
  public final void onStart() {
    // Each start ends the connection of any billing object left from earlier and drops it, so
    // billing is null afterwards.
    if (billing != null) {
      if (billing.billingClient != null)
        billing.billingClient.endConnection();
      billing = null;
    }
    called = true;
  }

  @Override
  public final void onPause() {
    this.preferences.unregisterOnSharedPreferenceChangeListener(this);
    called = true;
  }

  @Override
  public final void onResume() {
    called = true;
    this.preferences.registerOnSharedPreferenceChangeListener(this);
  }

  @Override
  public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
  }
}
