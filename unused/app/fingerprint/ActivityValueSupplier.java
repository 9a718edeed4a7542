/*
 * Returns a value from the held FingerprintDialogActivity each time invoke runs, calling one of
 * two methods on it chosen by kind.
 */
package app.fingerprint;

import androidx.biometric.internal.ui.FingerprintDialogActivity;

import app.function.ValueFactory;
import app.internal.LambdaBase;

public final class ActivityValueSupplier extends LambdaBase implements ValueFactory {
    public final int kind;

    public final FingerprintDialogActivity activity;

    public ActivityValueSupplier(FingerprintDialogActivity fingerprintDialogActivity, int kind) {
        super(0);
        this.kind = kind;
        this.activity = fingerprintDialogActivity;
    }

    @Override
    public final Object invoke() {
        // Kinds 0 and 2 both call e(), while kind 1 and every other value call b(); nothing is
        // cached, so each invoke calls again.
        switch (this.kind) {
            case 0:
                return this.activity.e();
            case 1:
                return this.activity.b();
            case 2:
                return this.activity.e();
            default:
                return this.activity.b();
        }
    }
}
