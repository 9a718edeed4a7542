/*
 * Builds the theme settings screen. It binds preferences to a named store and loads the theme XML.
 * It then applies the saved theme style to the host activity, logs a screen view, and shows the
 * current theme name as the summary of the theme button. Clicks on that button are handed to
 * ObjectCallbacks along with this fragment. The change listener is registered on create, dropped
 * on pause and added back on resume, though its handler does nothing.
 */
package com.lantevio.bmiweighttracker;


import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;

import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.lantevio.bmiweighttracker.tools.MyInApp;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;


import app.ui.ObjectCallbacks;


public class SettingsThemeFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {

    public SharedPreferences sharedPreferences;
    public FirebaseAnalytics analytics;
    public MyInApp inAppPurchase;
    public WeightCalculator themeHelper;
    public FragmentActivity activity;

    @Override
    public final void onCreate(Bundle bundle) {

        super.onCreate(bundle);

        // Must run before addPreferencesFromResource so the inflated preferences read and write
        // this named store.
        getPreferenceManager().setSharedPreferencesName("com.lantevio.bmiweighttracker_preferences");
        addPreferencesFromResource(R.xml.fragment_settings_theme);

        activity = requireActivity();
        themeHelper = new WeightCalculator();
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // Applies the stored theme choice to the activity before the rest of the screen is set up.
        requireActivity().setTheme(themeHelper.getPreferenceThemeStyle(sharedPreferences));
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // Analytics failures are swallowed so the screen still builds without a logged view.
        try {
            analytics = FirebaseAnalytics.getInstance(activity);
            Bundle bundle2 = new Bundle();
            bundle2.putString(FirebaseAnalytics.Param.SCREEN_NAME, "BMI2 - Settings Theme");
            bundle2.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "SettingsThemeFragment");
            analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle2);
        } catch (Exception ignored) {
        }

        // Theme picker
        Preference themePreference = findPreference("button_theme");
        // Theme numbers are stored 1-based; 1 is the fallback when nothing is saved, and a stored
        // 0 is treated the same way.
        int currentThemePref = sharedPreferences.getInt("theme_selected", 1);
        if (currentThemePref == 0) {
            currentThemePref = 1;
        }

        // Keys match the stored theme numbers, so a saved 4 puts the theme4 string into the
        // summary below.
        SparseArray<String> map = new SparseArray<>(0);
        map.put(1, activity.getString(R.string.theme1));
        map.put(2, activity.getString(R.string.theme2));
        map.put(3, activity.getString(R.string.theme3));
        map.put(4, activity.getString(R.string.theme4));
        map.put(5, activity.getString(R.string.theme5));
        map.put(6, activity.getString(R.string.theme6));
        map.put(7, activity.getString(R.string.theme7));
        map.put(8, activity.getString(R.string.theme8));
        map.put(9, activity.getString(R.string.theme9));
        map.put(10, activity.getString(R.string.theme10));
        map.put(11, activity.getString(R.string.theme11));
        map.put(12, activity.getString(R.string.theme12));
        map.put(13, activity.getString(R.string.theme13));
        map.put(14, activity.getString(R.string.theme14));
        map.put(15, activity.getString(R.string.theme15));

        themePreference.setSummary(getString(R.string.theme_explain, map.get(currentThemePref)));
        themePreference.setOnPreferenceClickListener(new ObjectCallbacks(this));
    }

    @Override
    public final void onDestroy() {
        // Ends any billing connection held through inAppPurchase and drops the reference, so it
        // does not outlive the fragment.
        if (inAppPurchase != null) {
            if (inAppPurchase.billingClient != null)
                inAppPurchase.billingClient.endConnection();
            inAppPurchase = null;
        }
        super.onDestroy();
    }

    @Override
    public final void onPause() {
        // Stops change callbacks while paused. onResume registers the listener again, and
        // registering the same listener object twice leaves it registered once.
        sharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
        super.onPause();
    }


    @Override
    public final void onResume() {
        super.onResume();
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String s) {
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
    }
}
