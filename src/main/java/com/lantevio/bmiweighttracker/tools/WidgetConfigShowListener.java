/*
 * Once the widget setup dialog is shown, replaces its positive button's click handler with a mode
 * 0 ClickActionListener.
 */
package com.lantevio.bmiweighttracker.tools;

import android.content.DialogInterface;

import app.bmi.misc.ProfileStore;

import androidx.appcompat.app.AlertDialog;

public final class WidgetConfigShowListener implements DialogInterface.OnShowListener {
    public final MyAppWidgetConfigureActivity activity;
    public final AlertDialog alertDialog;
    public final ProfileStore configHelper;

    public WidgetConfigShowListener(MyAppWidgetConfigureActivity activity, AlertDialog dialog, ProfileStore dbHelper) {
        this.activity = activity;
        this.alertDialog = dialog;
        this.configHelper = dbHelper;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        int configState = MyAppWidgetConfigureActivity.configState;
        AlertDialog dialog = this.alertDialog;
        // -1 is the positive button. A listener set directly on the button bypasses the dialog's
        // automatic dismiss, so the dialog closes only when the selection is accepted.
        dialog.getButton(-1).setOnClickListener(new ClickActionListener(this.activity, this.configHelper, dialog, 0));
    }
}
