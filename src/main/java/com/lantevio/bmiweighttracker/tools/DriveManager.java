/*
 * Holds the Drive client and context that BackgroundTask reads, plus a single-thread executor on
 * which submitted tasks run one at a time, in submission order.
 */
package com.lantevio.bmiweighttracker.tools;

import android.content.Context;

import com.google.api.services.drive.Drive;


import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DriveManager {

    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Drive driveService;
    public final Context context;

    public DriveManager(Drive driveService, Context activityContext) {
        this.driveService = driveService;
        this.context = activityContext;
    }

}
