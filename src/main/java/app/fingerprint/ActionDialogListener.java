/*
 * Handles a dialog button press by branching on kind. For kind 1, the target is unwrapped from a
 * ConsentCallback to its DashboardFragment. That fragment's ConsentManager shows the consent form
 * through a GdprConsentDialog, which is built around a ResultCallback of the same callback. Any
 * other kind treats the target as a SettingsDataHolder and empties five tables. It then shows a
 * snackbar, sends an update broadcast to the placed LastRecordWidget instances, clears the saved
 * profile name and relaunches MainActivity. Nothing is kept between clicks beyond the two final
 * fields.
 */
package app.fingerprint;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import adconsent.ConsentCallback;
import adconsent.ConsentManager;

import app.ui.DashboardFragment;
import app.ui.SettingsDataHolder;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.ump.ConsentInformation;
import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsDataFragment;
import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;
import com.lantevio.bmiweighttracker.tools.GdprConsentDialog;
import com.lantevio.bmiweighttracker.tools.LastRecordWidget;
import com.lantevio.bmiweighttracker.tools.ResultCallback;

/**
 * Dialog click handler whose action is picked by kind: 1 may show the consent form, and any other
 * value wipes stored data. The target must have the type that kind casts to, or onClick throws
 * ClassCastException.
 */
public final class ActionDialogListener implements DialogInterface.OnClickListener {
    /**
     * Only 1 is matched, so 0, 2, negative numbers and every other value all run the delete
     * branch.
     */
    public final int kind;

    /**
     * Must be a ConsentCallback whose target is a DashboardFragment when kind is 1, and a
     * SettingsDataHolder otherwise; the casts happen in onClick, not here.
     */
    public final Object target;

    public ActionDialogListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The which argument is never read, so every button given this listener runs the same
        // action.
        switch (this.kind) {
            case 1:
                ConsentCallback proxyHolder = (ConsentCallback) this.target;
                DashboardFragment dashboardFragment = (DashboardFragment) proxyHolder.target;
                ConsentManager adController = dashboardFragment.consentInformation;
                FragmentActivity accountContext = dashboardFragment.getActivity();
                // The ResultCallback wraps the same ConsentCallback that held the fragment and is
                // passed into the GdprConsentDialog.
                ResultCallback resultCallback = new ResultCallback(proxyHolder);
                // The consent form is shown only once it is loaded and while consent is still
                // required.
                if (adController.consentForm != null) {
                    ConsentInformation consentStore = adController.consentInformation;
                    if (consentStore.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                        adController.showConsentForm(accountContext, new GdprConsentDialog(adController, resultCallback));
                    }
                }
                // Without this return the case would fall through into default and wipe all data
                // after the consent check.
                return;
            default:
                // Wipes every table, refreshes the widget and restarts the main screen.
                SettingsDataFragment settingsDataFragment = ((SettingsDataHolder) this.target).fragment;
                // Each table gets its own helper and write handle, closed right after its delete,
                // and a null where clause removes every row. The deletes run in this order with no
                // shared transaction, so an exception part way leaves the earlier tables already
                // empty.
                BmiWeightDatabaseHelper bmiWeightDatabaseHelper = new BmiWeightDatabaseHelper(settingsDataFragment.requireContext());
                SQLiteDatabase writableDatabase = bmiWeightDatabaseHelper.getWritableDatabase();
                writableDatabase.delete("weight", null, null);
                writableDatabase.close();
                BmiWeightDatabaseHelper bmiWeightDatabaseHelper2 = new BmiWeightDatabaseHelper(settingsDataFragment.requireContext());
                SQLiteDatabase writableDatabase2 = bmiWeightDatabaseHelper2.getWritableDatabase();
                writableDatabase2.delete("measurement_value", null, null);
                writableDatabase2.close();
                BmiWeightDatabaseHelper bmiWeightDatabaseHelper3 = new BmiWeightDatabaseHelper(settingsDataFragment.requireContext());
                SQLiteDatabase writableDatabase3 = bmiWeightDatabaseHelper3.getWritableDatabase();
                writableDatabase3.delete("measurement", null, null);
                writableDatabase3.close();
                BmiWeightDatabaseHelper bmiWeightDatabaseHelper4 = new BmiWeightDatabaseHelper(settingsDataFragment.requireContext());
                SQLiteDatabase writableDatabase4 = bmiWeightDatabaseHelper4.getWritableDatabase();
                writableDatabase4.delete("profile_settings", null, null);
                writableDatabase4.close();
                BmiWeightDatabaseHelper bmiWeightDatabaseHelper5 = new BmiWeightDatabaseHelper(settingsDataFragment.requireContext());
                SQLiteDatabase writableDatabase5 = bmiWeightDatabaseHelper5.getWritableDatabase();
                writableDatabase5.delete("profile", null, null);
                writableDatabase5.close();
                Snackbar.make(settingsDataFragment.rootView, settingsDataFragment.getString(R.string.deleted), Snackbar.LENGTH_LONG).show();
                Intent intent = new Intent(settingsDataFragment.requireContext(), LastRecordWidget.class);
                intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                // The extra lists the ids of every LastRecordWidget placed on screen, so each one
                // redraws; with none placed, the array is empty.
                intent.putExtra("appWidgetIds", AppWidgetManager.getInstance(settingsDataFragment.requireContext()).getAppWidgetIds(new ComponentName(settingsDataFragment.requireContext(), LastRecordWidget.class)));
                settingsDataFragment.requireContext().sendBroadcast(intent);
                SharedPreferences.Editor editor = settingsDataFragment.preferences.edit();
                // A null value for putString removes the key, and apply writes it in the
                // background without blocking the click.
                editor.putString("profile_name", null);
                editor.apply();
                Intent intent2 = new Intent(settingsDataFragment.requireContext(), MainActivity.class);
                // Activities above MainActivity are cleared when it is relaunched.
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                settingsDataFragment.startActivity(intent2);
                return;
        }
    }
}
