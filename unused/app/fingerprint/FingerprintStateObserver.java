/*
 * Reacts to values emitted to it as a ValueCollector for the held FingerprintDialogActivity, with
 * kind choosing which value type is expected and what the activity does with it. Kind 0 takes a
 * cancel flag, kind 1 a FingerprintState that restarts a task, kind 2 an icon resource id, kind 3
 * a text and color-flag pair, and kind 4 a message. Kinds 5 and 6 finish the activity, kind 7
 * takes an AuthError, and any other kind reports the not-recognized string. Each branch casts obj
 * to its own type, so a mismatch throws ClassCastException, and every branch returns
 * VoidResult.INSTANCE without using the continuation.
 */
package app.fingerprint;

import android.app.KeyguardManager;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.biometric.internal.ui.FingerprintDialogActivity;
import androidx.lifecycle.p0_2;

import app.compat.DrawableLoader;
import app.coroutine.Launcher;
import app.coroutine.Task;
import app.dismiss.CancelReason;
import app.error.AuthError;
import app.flow.ValueCollector;
import app.internal.ObjectChecks;
import app.prompt.AuthResult;
import app.prompt.BiometricStrings;
import app.runtime.ValuePair;
import app.runtime.VoidResult;
import app.suspend.SuspendHandle;

import com.google.android.gms.internal.measurement.f4_2;

public final class FingerprintStateObserver implements ValueCollector {
    public final int kind;

    public final FingerprintDialogActivity activity;

    public FingerprintStateObserver(FingerprintDialogActivity fingerprintDialogActivity, int kind) {
        this.kind = kind;
        this.activity = fingerprintDialogActivity;
    }

    @Override
    public final Object emit(Object obj, SuspendHandle continuation) {
        int mappedCode;
        switch (this.kind) {
            case 0:
                // A true value passes CancelReason.USER to x() before finishing, while false
                // leaves the dialog open.
                if (((Boolean) obj).booleanValue()) {
                    int staticValue = FingerprintDialogActivity.a0;
                    this.activity.x(CancelReason.USER);
                    this.activity.finish();
                }
                VoidResult result = VoidResult.INSTANCE;
                return result;
            case 1:
                FingerprintState fingerprintState = (FingerprintState) obj;
                int staticValue2 = FingerprintDialogActivity.a0;
                FingerprintDialogActivity fingerprintDialogActivity = this.activity;
                // The task is restarted unless the holder's state is still NONE while the emitted
                // state is FINGERPRINT; for example, NONE with FINGERPRINT_ERROR and FINGERPRINT
                // with FINGERPRINT both restart it.
                if (fingerprintDialogActivity.z().state != FingerprintState.NONE || fingerprintState != FingerprintState.FINGERPRINT) {
                    Task task = fingerprintDialogActivity.T;
                    if (task != null) {
                        // The earlier task kept in T is cancelled first, so it does not run
                        // alongside the replacement stored below.
                        task.cancel(null);
                    }
                    fingerprintDialogActivity.T = Launcher.launch(p0_2.e(fingerprintDialogActivity), null, null, new FingerprintDialogTask(fingerprintDialogActivity, null, 1), 3);
                }
                VoidResult result2 = VoidResult.INSTANCE;
                return result2;
            case 2:
                int intValue = ((Number) obj).intValue();
                // An id of zero is skipped, leaving the current icon in place.
                if (intValue != 0) {
                    Drawable drawable = DrawableLoader.load(this.activity, intValue);
                    FingerprintDialogActivity fingerprintDialogActivity2 = this.activity;
                    ImageView imageView = fingerprintDialogActivity2.U;
                    if (imageView != null) {
                        imageView.setImageDrawable(drawable);
                    }
                    // Animation starts only when animationEnabled holds true and the drawable is
                    // an AnimatedVectorDrawable; the icon is still set when either test fails.
                    if (((Boolean) fingerprintDialogActivity2.z().animationEnabled.getValue()).booleanValue() && drawable != null && (drawable instanceof AnimatedVectorDrawable)) {
                        ((AnimatedVectorDrawable) drawable).start();
                    }
                }
                VoidResult result3 = VoidResult.INSTANCE;
                return result3;
            case 3:
                ValuePair pair = (ValuePair) obj;
                CharSequence charSequence = (CharSequence) pair.first;
                boolean booleanValue = ((Boolean) pair.second).booleanValue();
                FingerprintDialogActivity fingerprintDialogActivity3 = this.activity;
                TextView textView = fingerprintDialogActivity3.V;
                // Text and color change together only when the text differs, so the same text
                // arriving with the flag flipped from true to false keeps the old color. A true
                // flag picks color W, and false picks X.
                if (!ObjectChecks.areEqual(textView != null ? textView.getText() : null, charSequence)) {
                    TextView textView2 = fingerprintDialogActivity3.V;
                    if (textView2 != null) {
                        textView2.setText(charSequence);
                    }
                    TextView textView3 = fingerprintDialogActivity3.V;
                    if (textView3 != null) {
                        textView3.setTextColor(booleanValue ? fingerprintDialogActivity3.W : fingerprintDialogActivity3.X);
                    }
                }
                VoidResult result4 = VoidResult.INSTANCE;
                return result4;
            case 4:
                CharSequence charSequence2 = (CharSequence) obj;
                // A null message is ignored.
                if (charSequence2 != null) {
                    FingerprintDialogActivity.w(this.activity, charSequence2);
                }
                VoidResult result5 = VoidResult.INSTANCE;
                return result5;
            case 5:
                VoidResult signal = (VoidResult) obj;
                FingerprintDialogActivity fingerprintDialogActivity4 = this.activity;
                // Kinds 5 and 6 close the activity whatever the payload holds.
                fingerprintDialogActivity4.finish();
                VoidResult result6 = VoidResult.INSTANCE;
                return result6;
            case 6:
                AuthResult authResult = (AuthResult) obj;
                this.activity.finish();
                VoidResult result7 = VoidResult.INSTANCE;
                return result7;
            case 7:
                AuthError authError = (AuthError) obj;
                int staticValue3 = FingerprintDialogActivity.a0;
                FingerprintDialogActivity fingerprintDialogActivity5 = this.activity;
                // Codes without their own handling collapse: 18 and 21 to 1, all others to 8.
                switch (authError.code) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 20:
                    case 22:
                        mappedCode = authError.code;
                        break;
                    case 6:
                    case 16:
                    case 17:
                    case 19:
                    default:
                        mappedCode = 8;
                        break;
                    case 18:
                    case 21:
                        mappedCode = 1;
                        break;
                }
                // For example, code 6 becomes 8, code 21 becomes 1, and code 7 stays 7.
                int intValue2 = mappedCode;
                boolean credentialFallback = false;
                // Only mapped codes 7 and 9 can take the fallback, and only at API 28 or lower on
                // a secure device when f4_2.n(0) also returns true.
                if (intValue2 == 7 || intValue2 == 9) {
                    // getClass() throws NullPointerException if config is null, before the version
                    // check.
                    fingerprintDialogActivity5.y().config.getClass();
                    if (Build.VERSION.SDK_INT <= 28) {
                        KeyguardManager keyguardManager = (KeyguardManager) fingerprintDialogActivity5.getSystemService(KeyguardManager.class);
                        // A missing KeyguardManager counts as not secure.
                        if ((keyguardManager == null ? false : keyguardManager.isDeviceSecure()) && f4_2.n(0)) {
                            credentialFallback = true;
                        }
                    }
                }
                // The fallback or code 5 closes the activity. Other codes pass the error message
                // to w() and launch a FingerprintDialogTask of kind 8, unless finishOnError is
                // set, in which case the activity also closes.
                if (credentialFallback || intValue2 == 5) {
                    fingerprintDialogActivity5.finish();
                } else if (!fingerprintDialogActivity5.z().finishOnError) {
                    FingerprintDialogActivity.w(fingerprintDialogActivity5, authError.message);
                    // This task is not stored in T, so the kind 1 branch does not cancel it.
                    Launcher.launch(p0_2.e(fingerprintDialogActivity5), null, null, new FingerprintDialogTask(fingerprintDialogActivity5, null, 8), 3);
                } else {
                    fingerprintDialogActivity5.finish();
                }
                VoidResult result8 = VoidResult.INSTANCE;
                return result8;
            default:
                VoidResult signal2 = (VoidResult) obj;
                FingerprintDialogActivity fingerprintDialogActivity6 = this.activity;
                // Any kind above 7 or below 0 lands here and passes the fingerprint_not_recognized
                // string to w().
                FingerprintDialogActivity.w(fingerprintDialogActivity6, fingerprintDialogActivity6.getString(BiometricStrings.fingerprint_not_recognized));
                VoidResult result9 = VoidResult.INSTANCE;
                return result9;
        }
    }
}
