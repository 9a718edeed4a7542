package app.ads;

import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.preference.Preference;

import com.google.android.gms.internal.ads.nm1;
import com.lantevio.bmiweighttracker.AddMeasurementActivity;
import com.lantevio.bmiweighttracker.AddProfileActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsDataFragment;
import com.lantevio.bmiweighttracker.SettingsTrackingFragment;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.models.ProfileSettings;
import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;
import com.lantevio.bmiweighttracker.tools.DriveDialogClickListener;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import java.util.concurrent.atomic.AtomicInteger;

import api.oauth.ApiUtils;
import app.ads.core.AdServices;
import app.alert.AlertParams;
import app.bmi.misc.ProfileStore;
import app.data.ProfileSettingsDao;
import app.data.RoomHelper;
import app.dialog.DialogBuilder;
import app.dialogs.OptionDialog;
import app.prefs.ListChoiceDialog;
import app.profiles.ProfilesListener;
import app.security.PromptDialogFragment;
import app.ui.DeleteMeasurementAction;
import app.ui.DropboxListTask;
import app.ui.DropboxSyncTask;
import app.ui.RestoreMeasurementsAction;
import app.ui2.ProfilesController;
import app.widget.MessageBar;

/**
 * One listener shared by many dialogs; mode selects the action and payload is cast to the type
 * that mode expects, so a mismatched pair throws ClassCastException only when clicked.
 */
public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object payload;

    public DialogActionListener(int mode, Object payload) {
        this.mode = mode;
        this.payload = payload;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface entry, int position) {
        int mode = this.mode;
        // Used only by mode 10; it stays 0 if the MAX query returns no row.
        long maxId = 0L;
        Object payload = this.payload;
        switch (mode) {
            case 0:
                ((AtomicInteger) payload).set(position);
                return;
            case 1:
                ((DebugGestureMenu) payload).onDialogFinished();
                return;
            case 2:
                AdUtil util = AdServices.instance.util;
                AdUtil.launchUri((Context) payload, Uri.parse("https://support.google.com/dfp_premium/answer/7160685#push"));
                return;
            case 3:
                ListChoiceDialog choiceDialog = (ListChoiceDialog) payload;
                choiceDialog.clickedIndex = position;
                // -1 is DialogInterface.BUTTON_POSITIVE, so an item click is recorded as if the
                // positive button were pressed.
                choiceDialog.whichButton = -1;
                entry.dismiss();
                return;
            case 4:
                ((PromptDialogFragment) payload).promptState.setPending(true);
                return;
            default:
                // Any mode other than 0 to 10 is treated as an OptionDialog.
                OptionDialog optionDialog = (OptionDialog) payload;
                OptionDialog.applyChoice(optionDialog, optionDialog.choice);
                return;

    /**
     * Convenience constructor for mode 2; debugMenu is not stored.
     */
    public DialogActionListener(AdDebugMenu debugMenu, Context context) {
        this.mode = 2;
        this.payload = context;
    }
}
