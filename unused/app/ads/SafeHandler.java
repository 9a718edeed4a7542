/*
 * Wraps message dispatch with two kinds of failure handling. Through a(Message), any Throwable may
 * be sent to CrashReporter when a context exists and the reporting flag reads true, and then it is
 * rethrown. Exceptions from handleMessage are passed to the runtime's reportException and are not
 * rethrown.
 */
package app.ads;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.internal.ads.rm;
import com.google.android.gms.internal.ads.tv0;

import app.ads.core.AdServices;
import app.ads.crash.CrashReporter;

public final class SafeHandler extends tv0 {
    public SafeHandler(Looper looper, int flags) {
        super(looper, flags);
    }

    @Override
    public final void a(Message msg) {
        try {
            super.a(msg);
        } catch (Throwable error) {
            AdServices services = AdServices.instance;
            AdUtil util = services.util;
            Context context = services.runtime.context;
            if (context != null) {
                boolean reportingEnabled;
                try {
                    // A flag read that throws IllegalStateException counts as reporting disabled,
                    // so the original error is still what gets rethrown.
                    reportingEnabled = ((Boolean) rm.b.v()).booleanValue();
                } catch (IllegalStateException ise) {
                    reportingEnabled = false;
                }
                if (reportingEnabled) {
                    CrashReporter.report(context, error);
                }
            }
            // Rethrown whether or not it was reported, so the caller still sees the failure.
            throw error;
        }
    }

    @Override
    public final void handleMessage(Message msg) {
        try {
            super.handleMessage(msg);
        } catch (Exception ex) {
            // The exception stops here: it is reported under a fixed label and the handler goes on
            // with later messages.
            AdServices.instance.runtime.reportException("AdMobHandler.handleMessage", ex);
        }
    }
}
