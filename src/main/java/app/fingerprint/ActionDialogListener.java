package app.fingerprint;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import androidx.biometric.internal.ui.FingerprintDialogActivity;
import androidx.lifecycle.p0_2;

import app.coroutine.Launcher;
import app.host.AccountContext;
import app.message.MessageBar;
import app.proxy.ProxyHolder;
import app.task.ViewModelTask;
import app.ui.DashboardFragment;
import app.ui.SettingsDataHolder;
import app.viewmodel.PromptViewModel;

import com.google.android.gms.internal.ads.j0_2;
import com.google.android.gms.internal.consent_sdk.l_2;
import com.google.android.gms.internal.consent_sdk.z2_2;
import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsDataFragment;
import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;
import com.lantevio.bmiweighttracker.tools.GdprConsentDialog;
import com.lantevio.bmiweighttracker.tools.LastRecordWidget;
import com.lantevio.bmiweighttracker.tools.ResultCallback;

/**
 * Dialog click handler whose action is picked by kind: 0 starts a ViewModelTask on the prompt view
 * model, 1 may show the consent dialog, and any other value wipes stored data. The target must
 * have the type that kind casts to, or onClick throws ClassCastException.
 */
public final class ActionDialogListener implements DialogInterface.OnClickListener {
    public final int kind;

    public final Object target;

    public ActionDialogListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                FingerprintDialogActivity fingerprintDialogActivity = (FingerprintDialogActivity) this.target;
                int staticValue = FingerprintDialogActivity.a0;
                PromptViewModel viewModel = fingerprintDialogActivity.y();
                Launcher.launch(p0_2.g(viewModel), null, null, new ViewModelTask(viewModel, null, 6), 3);
                return;
            case 1:
                ProxyHolder proxyHolder = (ProxyHolder) this.target;
                DashboardFragment dashboardFragment = (DashboardFragment) proxyHolder.target;
                j0_2 adController = dashboardFragment.consentInformation;
                AccountContext accountContext = dashboardFragment.getHostActivity();
                ResultCallback resultCallback = new ResultCallback(proxyHolder);
                // The consent dialog is shown only when q is set, B is non-null and the stored
                // consent_status is 2. When d() is false the status reads as 0, so nothing is
                // shown.
                if (adController.q && (l_2) adController.B != null) {
                    z2_2 consentStore = (z2_2) adController.x_3;
                    if ((consentStore.d() ? consentStore.a.b.getInt("consent_status", 0) : 0) == 2) {
                        ((l_2) adController.B).a(accountContext, new GdprConsentDialog(adController, resultCallback));
                    }
                }
                return;
            default:
                // Wipes every table, refreshes the widget and restarts the main screen.
                SettingsDataFragment settingsDataFragment = ((SettingsDataHolder) this.target).fragment;
                // Each table gets its own helper and connection, closed before the next opens. A
                // null where clause deletes every row, and an already empty table is fine. Order:
                // weight, measurement_value, measurement, profile_settings, profile.
                BmiWeightDatabaseHelper bmiWeightDatabaseHelper = new BmiWeightDatabaseHelper(settingsDataFragment.hostContext);
                SQLiteDatabase writableDatabase = bmiWeightDatabaseHelper.getWritableDatabase();
                writableDatabase.delete("weight", null, null);
                writableDatabase.close();
                BmiWeightDatabaseHelper bmiWeightDatabaseHelper2 = new BmiWeightDatabaseHelper(settingsDataFragment.hostContext);
                SQLiteDatabase writableDatabase2 = bmiWeightDatabaseHelper2.getWritableDatabase();
                writableDatabase2.delete("measurement_value", null, null);
                writableDatabase2.close();
                BmiWeightDatabaseHelper bmiWeightDatabaseHelper3 = new BmiWeightDatabaseHelper(settingsDataFragment.hostContext);
                SQLiteDatabase writableDatabase3 = bmiWeightDatabaseHelper3.getWritableDatabase();
                writableDatabase3.delete("measurement", null, null);
                writableDatabase3.close();
                BmiWeightDatabaseHelper bmiWeightDatabaseHelper4 = new BmiWeightDatabaseHelper(settingsDataFragment.hostContext);
                SQLiteDatabase writableDatabase4 = bmiWeightDatabaseHelper4.getWritableDatabase();
                writableDatabase4.delete("profile_settings", null, null);
                writableDatabase4.close();
                BmiWeightDatabaseHelper bmiWeightDatabaseHelper5 = new BmiWeightDatabaseHelper(settingsDataFragment.hostContext);
                SQLiteDatabase writableDatabase5 = bmiWeightDatabaseHelper5.getWritableDatabase();
                writableDatabase5.delete("profile", null, null);
                writableDatabase5.close();
                MessageBar.make(settingsDataFragment.rootView, settingsDataFragment.getString(R.string.deleted), 0).show();
                // Sends APPWIDGET_UPDATE with every current LastRecordWidget id so placed widgets
                // redraw from the emptied tables. With no widgets placed the id array is empty.
                Intent intent = new Intent(settingsDataFragment.hostContext, LastRecordWidget.class);
                intent.setAction("android.appwidget.action.APPWIDGET_UPDATE");
                intent.putExtra("appWidgetIds", AppWidgetManager.getInstance(settingsDataFragment.hostContext).getAppWidgetIds(new ComponentName(settingsDataFragment.hostContext, LastRecordWidget.class)));
                settingsDataFragment.hostContext.sendBroadcast(intent);
                SharedPreferences.Editor editor = settingsDataFragment.preferences.edit();
                // Putting null for a SharedPreferences key removes that key. apply writes it
                // asynchronously.
                editor.putString("profile_name", null);
                editor.apply();
                Intent intent2 = new Intent(settingsDataFragment.hostContext, MainActivity.class);
                // 67108864 is FLAG_ACTIVITY_CLEAR_TOP and 268435456 is FLAG_ACTIVITY_NEW_TASK, so
                // activities above MainActivity are cleared when it is relaunched.
                intent2.addFlags(67108864);
                intent2.addFlags(268435456);
                settingsDataFragment.startActivity(intent2);
                return;
        }
    }
}
