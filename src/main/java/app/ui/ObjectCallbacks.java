/*
 * Serves as the callback object for three settings screens, casting target to the type each entry
 * point expects, so calling an entry point with the wrong kind of target throws
 * ClassCastException. A finished purchase stores the value 27 under "version" in preferences. The
 * theme dialog later reads that same key to decide whether every theme is offered as free. The
 * theme dialog also publishes itself, its list and this object through the static
 * ThemeAdapter.themeDialogState. The account change chains a Google sign-out into a fresh Drive
 * sign-in.
 */
package app.ui;

import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.Preference;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsDataFragment;
import com.lantevio.bmiweighttracker.SettingsSupportFragment;
import com.lantevio.bmiweighttracker.SettingsThemeFragment;
import com.lantevio.bmiweighttracker.models.Theme;
import com.lantevio.bmiweighttracker.tools.ThemeDialogState;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import app.ui2.ThemeAdapter;

import java.util.ArrayList;

/**
 * Three callbacks, each casting target to its screen's type: the end of the "remove ads" purchase
 * (a SettingsOptionListener), the theme dialog (the theme screen) and the change of Google
 * account (a SettingsDataHolder).
 */
public final class ObjectCallbacks implements com.lantevio.bmiweighttracker.tools.PurchaseCallback, Preference.OnPreferenceClickListener {
    /**
     * Screen object the callbacks act on; it is kept as Object and cast anew in each method.
     */
    public final Object target;

    public ObjectCallbacks(Object target) {
        this.target = target;
    }

    @Override
    public void onPurchaseCompleted() {
        SettingsSupportFragment fragment = ((SettingsOptionListener) target).fragment;
        SharedPreferences.Editor editor = fragment.preferences.edit();
        // 27 is the marker onPreferenceClick compares against; any other stored value, including
        // the default 42 used there when the key is absent, leaves the paid themes locked.
        editor.putLong("version", 27L);
        editor.apply();
        // Views may only be changed on the main thread, so the button texts and the dialog are
        // posted there; this lets the purchase callback itself run on any thread.
        fragment.requireActivity().runOnUiThread(() -> {
            fragment.removeAdsButton.setTitle(fragment.getString(R.string.version_pro_ok));
            fragment.removeAdsButton.setSummary(fragment.getString(R.string.thanks_buying));
            new MaterialAlertDialogBuilder(fragment.activity, WeightCalculator.getDialogThemeStyle(fragment.preferences))
                    .setTitle(fragment.activity.getString(R.string.version_pro_ok))
                    .setMessage(fragment.activity.getString(R.string.thanks_buying) + "\n" + fragment.activity.getString(R.string.all_themes_unlocked))
                    .setPositiveButton(fragment.activity.getString(R.string.done), null)
                    .show();
        });
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Builds fifteen themes in display order: ids 1, 2, 6, 15, 3, 4, 10, 12, 5 and 8 start
        // free, while 7, 9, 11, 13 and 14 start locked.
        ArrayList<Theme> themes = new ArrayList<>();
        Theme theme = new Theme();
        theme.setId(1);
        SettingsThemeFragment fragment = (SettingsThemeFragment) target;
        theme.setName(fragment.activity.getString(R.string.theme1));
        theme.setFree(true);
        themes.add(theme);
        Theme theme2 = new Theme();
        theme2.setId(2);
        theme2.setName(fragment.activity.getString(R.string.theme2));
        theme2.setFree(true);
        themes.add(theme2);
        theme2 = new Theme();
        theme2.setId(6);
        theme2.setName(fragment.activity.getString(R.string.theme6));
        theme2.setFree(true);
        themes.add(theme2);
        theme2 = new Theme();
        theme2.setId(15);
        theme2.setName(fragment.activity.getString(R.string.theme15));
        theme2.setFree(true);
        themes.add(theme2);

        theme2 = new Theme();
        theme2.setId(3);
        theme2.setName(fragment.activity.getString(R.string.theme3));
        theme2.setFree(true);
        themes.add(theme2);
        theme2 = new Theme();
        theme2.setId(4);
        theme2.setName(fragment.activity.getString(R.string.theme4));
        theme2.setFree(true);
        themes.add(theme2);
        theme2 = new Theme();
        theme2.setId(10);
        theme2.setName(fragment.activity.getString(R.string.theme10));
        theme2.setFree(true);
        themes.add(theme2);
        theme2 = new Theme();
        theme2.setId(12);
        theme2.setName(fragment.activity.getString(R.string.theme12));
        theme2.setFree(true);
        themes.add(theme2);

        theme2 = new Theme();
        theme2.setId(5);
        theme2.setName(fragment.activity.getString(R.string.theme5));
        theme2.setFree(true);
        themes.add(theme2);

        theme2 = new Theme();
        theme2.setId(8);
        theme2.setName(fragment.activity.getString(R.string.theme8));
        theme2.setFree(true);
        themes.add(theme2);

        theme2 = new Theme();
        theme2.setId(7);
        theme2.setName(fragment.activity.getString(R.string.theme7));
        theme2.setFree(false);
        themes.add(theme2);
        theme2 = new Theme();
        theme2.setId(9);
        theme2.setName(fragment.activity.getString(R.string.theme9));
        theme2.setFree(false);
        themes.add(theme2);
        theme2 = new Theme();
        theme2.setId(11);
        theme2.setName(fragment.activity.getString(R.string.theme11));
        theme2.setFree(false);
        themes.add(theme2);
        theme2 = new Theme();
        theme2.setId(13);
        theme2.setName(fragment.activity.getString(R.string.theme13));
        theme2.setFree(false);
        themes.add(theme2);
        theme2 = new Theme();
        theme2.setId(14);
        theme2.setName(fragment.activity.getString(R.string.theme14));
        theme2.setFree(false);
        themes.add(theme2);
        // With no stored "version" the default 42 is read, so the locked themes stay locked; only
        // an exact 27 sets every theme free before the adapter receives the list.
        long free = fragment.sharedPreferences.getLong("version", 42L);
        if (free == 27L) {
        	{
        		for (Theme t: themes) {
        			t.setFree(true);
        		}
        	}
        }
        ThemeAdapter adp = new ThemeAdapter(fragment.activity, themes);
        int theme3 = WeightCalculator.getDialogThemeStyle(fragment.sharedPreferences);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.activity, theme3);
        // Back presses and outside touches do not close the dialog; only the Cancel button, or
        // code holding the dialog, can close it.
        builder.setCancelable(false);
        builder.setTitle(fragment.activity.getString(R.string.theme));
        View view = LayoutInflater.from(fragment.activity).inflate(R.layout.dialog_theme, null);
        RecyclerView recyclerView = view.findViewById(R.id.theme_recycler_view);
        // The recycler needs a layout manager before it can lay out any rows from the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.activity));
        recyclerView.setAdapter(adp);
        builder.setView(view);
        builder.setNegativeButton(fragment.activity.getString(R.string.cancel), null);
        AlertDialog dialog = builder.create();
        dialog.show();
        // Set after show, this static slot is replaced on every click, so it refers to the dialog
        // opened most recently here.
        ThemeAdapter.themeDialogState = new ThemeDialogState(this, dialog, themes);
        // Returning true tells the preference framework the click was handled.
        return true;
    }

    /**
     * Signs out of Google; once that is done the account is forgotten and a new one is asked for.
     */
    public void requestBackup(Task<?> result) {
        SettingsDataFragment fragment = ((SettingsDataHolder) target).fragment;
        // The listener is tied to the activity, so the Tasks API drops it if the activity stops
        // before sign-out completes, and the follow-up steps then do not run.
        fragment.signInClient.signOut().addOnCompleteListener(fragment.activity, task -> {
            fragment.findPreference("button_account_google_drive").setSummary(R.string.no_account_selected);
            // Clear Google Drive account
            SharedPreferences.Editor editor = fragment.preferences.edit();
            editor.putString("email_google_drive", "");
            editor.apply();
            // Runs only inside the completion listener, so the new sign-in starts after the old
            // account is signed out and its stored email is cleared.
            SettingsDataFragment.signInToGoogleDrive(fragment);
        });
    }
}
