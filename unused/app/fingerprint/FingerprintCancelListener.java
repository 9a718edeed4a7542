/*
 * On cancel, writes true into the canceled state holder reached through the activity's z().
 */
package app.fingerprint;

import android.content.DialogInterface;

import androidx.biometric.internal.ui.FingerprintDialogActivity;

import app.flow.StateHolder;

public final class FingerprintCancelListener implements DialogInterface.OnCancelListener {
    public final FingerprintDialogActivity activity;

    public FingerprintCancelListener(FingerprintDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        int staticValue = FingerprintDialogActivity.a0;
        StateHolder canceled = this.activity.z().canceled;
        Boolean bool = Boolean.TRUE;
        // getClass() throws NullPointerException here if the holder is null, before update runs.
        canceled.getClass();
        canceled.update(null, bool);
    }
}
