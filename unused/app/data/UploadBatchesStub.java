/*
 * Receives upload batches through a Binder callback and hands them to whichever thread is waiting
 * for them. h0 accepts only transaction code 2. For that code it reads an UploadBatchList from the
 * parcel and passes it to onUploadBatches. That method logs the batch count, stores the list in
 * batchesRef and wakes every thread waiting on that reference's monitor.
 */
package app.data;

import android.os.Parcel;

import com.google.android.gms.internal.measurement.x_2;
import com.google.android.gms.internal.measurement.y_2;

import java.util.concurrent.atomic.AtomicReference;

public final class UploadBatchesStub extends x_2 implements UploadBatchesCallback {
    public final AtomicReference batchesRef;
    public final ServiceClient measurementService;
    public UploadBatchesStub(ServiceClient measurementService, AtomicReference batchesRef) {
        // This descriptor names the callback interface that incoming transactions are matched
        // against.
        super("com.google.android.gms.measurement.internal.IUploadBatchesCallback");
        this.batchesRef = batchesRef;
        this.measurementService = measurementService;
    }

    @Override
    public final void onUploadBatches(UploadBatchList batches) {
        // The value is set and notifyAll is called under the same lock, so a thread waiting on
        // batchesRef sees the new batches when it wakes.
        synchronized (batchesRef) {
            MeasurementRuntime runtime = (MeasurementRuntime) measurementService.runtime;
            MeasurementLogger logger = runtime.logger;
            MeasurementRuntime.checkInitialized(logger);
            logger.verbose.log(batches.items.size(), "[sgtm] Got upload batches from service. count");
            batchesRef.set(batches);
            batchesRef.notifyAll();
        }
    }
    @Override
    public final boolean h0(int i, Parcel parcel, Parcel reply) {
        // Any code other than 2 returns false, which reports the transaction as unhandled.
        if (i != 2)
            return false;
        UploadBatchList batches = (UploadBatchList) y_2.a(parcel, UploadBatchList.CREATOR);
        y_2.d(parcel);
        onUploadBatches(batches);
        return true;
    }
}
