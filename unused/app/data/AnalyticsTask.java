/*
 * Runnable whose action picks one of two jobs, both using the owner UploadSession and the long
 * passed to the constructor. Any nonzero action resets analytics state through the owner's
 * runtime: it cancels the tracker's pending task, resets the app identity ids, clears stored
 * settings, hands a new session record to the service and restarts the session timer. An action of
 * 0 only writes the long into the settings store's sessionTimeout and logs it.
 */
package app.data;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.android.gms.internal.ads.u5_2;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class AnalyticsTask implements Runnable {
    /**
     * Zero selects the session-timeout write; any other value selects the reset.
     */
    public final int action;

    /**
     * On the reset path this value is stored as resetTimestamp; on the other path it becomes
     * sessionTimeout.
     */
    public final long timeoutMillis;
    public final UploadSession owner;

    @Override
    public final void run() {
        if (action != 0) {
            UploadSession session = this.owner;
            session.ensureThread();
            session.ensureInitialized();
            AnalyticsRuntime runtime = (AnalyticsRuntime) session.runtime;
            Logger logger = runtime.logger;
            AnalyticsRuntime.ensureLogger(logger);
            logger.info.log("Resetting analytics data (FE)");
            SessionTracker tracker = runtime.sessionTracker;
            AnalyticsRuntime.ensureComponent(tracker);
            tracker.ensureThread();
            u5_2 timerState = tracker.timerState;
            ((PendingTask) timerState.y).cancel();
            Objects.requireNonNull(((AnalyticsRuntime) ((SessionTracker) timerState.B).runtime).clock);
            // A single elapsedRealtime reading is assigned to both fields, so they start out
            // equal.
            timerState.x = timerState.q = SystemClock.elapsedRealtime();
            runtime.getAppIdentity().resetIds();
            // Taken before the settings are cleared, so it reflects the enabled state before the
            // reset. It is later used for updateEnabled and saved into lastResetDisabled.
            boolean disabled = !runtime.isEnabled();
            SettingsStore settings = runtime.settingsStore;
            AnalyticsRuntime.ensureSettings(settings);

            settings.resetTimestamp.setValue(this.timeoutMillis);

            AnalyticsRuntime settingsRuntime = (AnalyticsRuntime) settings.runtime;
            SettingsStore currentSettings = settingsRuntime.settingsStore;
            AnalyticsRuntime.ensureSettings(currentSettings);
            // The instance id is cleared only when the store reached through the settings' own
            // runtime currently holds a non-empty one.
            if (!TextUtils.isEmpty(currentSettings.instanceId.getString())) {
                settings.instanceId.setString(null);
            }
            settings.firstOpenTime.setValue(0L);
            settings.lastOpenTime.setValue(0L);
            // The enabled flag is rewritten only when the runtime config is not overridden.
            if (!settingsRuntime.config.isOverridden()) {
                settings.updateEnabled(disabled);
            }
            settings.consentSettings.setString(null);
            settings.consentTime.setValue(0L);
            settings.cachedParams.store(null);

            SessionStore sessionStore = runtime.getSessionStore();
            sessionStore.ensureThread();
            sessionStore.ensureInitialized();
            SessionRecord sessionRecord = sessionStore.createRecord(false);
            sessionStore.resetState();
            ((AnalyticsRuntime) sessionStore.runtime).getLocalStore().reset();

            // The record created above is passed with action 0 to run on the service side.
            sessionStore.runOnService(new SessionTask(sessionStore, sessionRecord, 0));
            AnalyticsRuntime.ensureComponent(tracker);
            tracker.sessionTimer.restart();
            session.lastResetDisabled = disabled;
            runtime.getSessionStore().requestValue(new AtomicReference<>());
        } else {
            // Timeout branch: no thread or initialization checks run here before the value is
            // written.
            AnalyticsRuntime runtime = (AnalyticsRuntime) this.owner.runtime;
            SettingsStore settings = runtime.settingsStore;
            AnalyticsRuntime.ensureSettings(settings);
            StoredLong sessionTimeout = settings.sessionTimeout;
            long timeout = this.timeoutMillis;
            sessionTimeout.setValue(timeout);
            Logger logger = runtime.logger;
            AnalyticsRuntime.ensureLogger(logger);
            logger.info.logValue(timeout, "Session timeout duration set");
        }
    }

    /**
     * Both branches store the same fields; a null owner throws NullPointerException from
     * requireNonNull.
     */
    public AnalyticsTask(final UploadSession owner, final long timeoutMillis, final int action) {
        this.action = action;
        if (action != 0) {
            this.timeoutMillis = timeoutMillis;
            Objects.requireNonNull(owner);
            this.owner = owner;
        } else {
            this.timeoutMillis = timeoutMillis;
            Objects.requireNonNull(owner);
            this.owner = owner;
        }
    }
}
