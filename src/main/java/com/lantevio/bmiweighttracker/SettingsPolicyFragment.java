/*
 * Shows the privacy settings screen and enables its consent row only when the recorded consent
 * status is OBTAINED. In every other case the row is disabled and its summary explains why.
 * Tapping the row opens the User Messaging Platform privacy options form, and NetworkErrorListener
 * receives the result when the form is dismissed. The preference listener follows the same
 * register and unregister steps as the other settings screens.
 */
package com.lantevio.bmiweighttracker;

import adconsent.ConsentManager;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;


import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import app.ui.NetworkErrorListener;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;



public class SettingsPolicyFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
  public FragmentActivity activity;
  public FirebaseAnalytics analytics;
  public SharedPreferences preferences;
  public WeightCalculator themeHelper;

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    getPreferenceManager().setSharedPreferencesName("com.lantevio.bmiweighttracker_preferences");
    addPreferencesFromResource(R.xml.fragment_settings_policy);
    activity = getActivity();
    themeHelper = new WeightCalculator();
    preferences = PreferenceManager.getDefaultSharedPreferences(activity);
    // The stored theme is applied before the rows are used.
    getActivity().setTheme(themeHelper.getPreferenceThemeStyle(preferences));
    preferences.registerOnSharedPreferenceChangeListener(this);
    try {
      this.analytics = FirebaseAnalytics.getInstance(activity);
      Bundle b = new Bundle();
      b.putString(FirebaseAnalytics.Param.SCREEN_NAME, "BMI2 - Settings Policy");
      b.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "SettingsPolicyFragment");
      analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, b);
    } catch (Exception ignored) {
    }

    Preference buttonGDPR = findPreference("gdpr");
    // The status is read once, in onCreate, so a change while the screen is open shows only after
    // the fragment is recreated.
    if (ConsentManager.getInstance(activity).consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.OBTAINED) {
      buttonGDPR.setEnabled(true);
    } else {
      buttonGDPR.setEnabled(false);
      buttonGDPR.setSummary(getString(R.string.gdpr_summary_ko));
    }

    // Add button click event
    buttonGDPR.setOnPreferenceClickListener(preference -> {
      // requireActivity throws if the fragment is detached when the click arrives.
      UserMessagingPlatform.showPrivacyOptionsForm(requireActivity(), new NetworkErrorListener(this));
      // Returning false lets the preference go on with its own default click handling.
      return false;
    });
  }

  @Override
  public final void onStart() {
    super.onStart();
  }

  @Override
  public final void onPause() {
    // Paired with the registration in onResume.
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
