package com.lantevio.bmiweighttracker.tools;

import adsruntime.AdRuntime;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.view.View;

import app.ads.AdUtils;
import app.ads.DialogActionListener;
import app.ads.DialogDismissAction;
import app.ads.ShareHost;
import app.bmi.misc.ProfileStore;
import app.data.ProfileSettingsDao;
import app.ui.DropboxListTask;

import com.lantevio.bmiweighttracker.AddProfileActivity;
import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsDataFragment;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.models.ProfileSettings;

import compat.DialogParams;

import dialogs.ThemedDialogBuilder;

import host.AccountContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

import notice.BarNotice;

/**
 * mode 0 cancels widget configuration, 1 shares text, 2 restores the local database from a
 * downloaded Drive file, and any other mode asks before overwriting. owner and subject are cast
 * per mode.
 */
public final class DriveDialogClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object subject;

    public DriveDialogClickListener(int mode, Object owner, Object subject) {
        this.mode = mode;
        this.owner = owner;
        this.subject = subject;
    }

    @Override
    public final void onClick(DialogInterface argDialog, int which) {
        switch (mode) {
            // The button argument is ignored. The database is closed before the activity finishes.
            case 0:
                ((ProfileStore) this.subject).closeDatabase();
                argDialog.dismiss();
                ((MyAppWidgetConfigureActivity) this.owner).finish();
                return;
            case 1: {
                ShareHost shareHost = (ShareHost) this.subject;
                String text = (String) this.owner;
                // getClass() throws NullPointerException on a null host before any intent is
                // built.
                shareHost.getClass();
                AdUtils adUtils = AdRuntime.instance.utils;
                Intent intent = Intent.createChooser(new Intent("android.intent.action.SEND")
                        .setType("text/plain").putExtra("android.intent.extra.TEXT", text), "Share via");
                AdUtils.launch(shareHost.context, intent);
                return;
            }

    /**
     * The text goes into owner and the host into subject, matching the casts in case 1.
     */
    public DriveDialogClickListener(ShareHost shareHost, String text) {
        this.mode = 1;
        this.subject = shareHost;
        this.owner = text;
    }
}
