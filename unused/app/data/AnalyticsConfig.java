/*
 * Collects analytics settings from the application context, a session id and an optional t0_2
 * setting object. enabled starts true and lastUpdate starts at zero. When a setting is given, its
 * y, x and C fields overwrite enabled, lastUpdate and gmpAppId. defaultEnabled is then read from
 * the setting's bundle B, with true used when the key is absent.
 */
package app.data;

import android.content.Context;
import android.os.BaseBundle;

import com.google.android.gms.internal.measurement.t0_2;

import guard.Guard;

public final class AnalyticsConfig {
    public final Context appContext;
    public t0_2 settings;
    public Boolean defaultEnabled;
    public String gmpAppId;
    public long lastUpdate;
    public boolean enabled;
    public final Long sessionId;

    public AnalyticsConfig(Context context, t0_2 setting, Long sessionId) {
        enabled = true;
        Guard.checkNotNull(context);
        // Keeps the application context rather than the caller's context, and rejects a null
        // result.
        Context appContext = context.getApplicationContext();
        Guard.checkNotNull(appContext);
        this.appContext = appContext;
        this.sessionId = sessionId;
        if (setting != null) {
            settings = setting;
            enabled = setting.y;
            lastUpdate = setting.x;
            gmpAppId = setting.C;
            BaseBundle bundle = setting.B;
            // defaultEnabled stays null when there is no setting or the setting has no bundle.
            if (bundle != null)
                defaultEnabled = bundle.getBoolean("dataCollectionDefaultEnabled", true);
        }
    }
}
