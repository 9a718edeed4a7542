/*
 * Answers a dialog button by its kind: kind 0 treats target as a FingerprintDialogActivity, takes
 * its PromptViewModel and launches a ViewModelTask through Launcher on p0_2.g of that view model.
 */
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

public final class ActionDialogListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch of onClick; it is fixed at construction.
     */
    public final int kind;

    /**
     * The object the chosen branch works on, cast to the type that branch expects.
     */
    public final Object target;

    public ActionDialogListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
            // The clicked button index is not read; only kind and target decide what runs.
            case 0:
                FingerprintDialogActivity fingerprintDialogActivity = (FingerprintDialogActivity) this.target;
                int staticValue = FingerprintDialogActivity.a0;
                PromptViewModel viewModel = fingerprintDialogActivity.y();
                Launcher.launch(p0_2.g(viewModel), null, null, new ViewModelTask(viewModel, null, 6), 3);
                return;
    }
}
