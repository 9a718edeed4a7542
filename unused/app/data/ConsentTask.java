/*
 * Runnable that dispatches on action to one of three SessionStore operations: 0 connects to the
 * service, 1 sends a Dma consent record, and any other value sends a storage consent record. Both
 * send paths build the record with createRecord(false) and call onServiceCallDone only after the
 * send returns. A missing service or a RemoteException is logged as an error, and no retry or
 * reconnect follows.
 */
package app.data;

import android.os.RemoteException;

public final class ConsentTask implements Runnable {
    public final int action;

    public final SessionStore owner;

    @Override
    public final void run() {
        if (action == 0) {
            owner.connectToService();
        } else if (action == 1) {
            SessionStore sessionStore = owner;
            AnalyticsRuntime runtime = (AnalyticsRuntime) sessionStore.runtime;
            AnalyticsService service = sessionStore.service;
            // With no service object the send is skipped after logging; this task does not try to
            // connect.
            if (service == null) {
                Logger logger = runtime.logger;
                AnalyticsRuntime.ensureLogger(logger);
                logger.error.log("Failed to send Dma consent settings to service");
                return;
            }
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                service.sendDmaConsent(sessionStore.createRecord(false));
                // Reached only after sendDmaConsent returns without throwing.
                sessionStore.onServiceCallDone();
            } catch (RemoteException e) {
                Logger logger = runtime.logger;
                AnalyticsRuntime.ensureLogger(logger);
                logger.error.logValue(e, "Failed to send Dma consent settings to the service");
            }
        } else {
            SessionStore sessionStore = owner;
            AnalyticsRuntime runtime = (AnalyticsRuntime) sessionStore.runtime;
            AnalyticsService service = sessionStore.service;
            if (service == null) {
                Logger logger = runtime.logger;
                AnalyticsRuntime.ensureLogger(logger);
                logger.error.log("Failed to send storage consent settings to service");
                return;
            }
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                service.sendStorageConsent(sessionStore.createRecord(false));
                sessionStore.onServiceCallDone();
            } catch (RemoteException e) {
                Logger logger = runtime.logger;
                AnalyticsRuntime.ensureLogger(logger);
                logger.error.logValue(e, "Failed to send storage consent settings to the service");
            }
        }
    }

    /**
     * The int is stored unchecked, so any value other than 0 or 1 takes the storage-consent
     * branch.
     */
    public ConsentTask(SessionStore sessionStore, int i) {
        action = i;
        this.owner = sessionStore;
    }
}
