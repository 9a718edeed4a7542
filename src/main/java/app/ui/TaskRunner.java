package app.ui;

import com.lantevio.bmiweighttracker.R;
import com.google.android.material.snackbar.Snackbar;

public final class TaskRunner implements Runnable {
    public final int mode;
    public final DashboardFragment owner;

    public TaskRunner(DashboardFragment owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Mode 0 loads the banner and mode 1 shows the created message. Any other value starts
        // fingerprint authentication.
        switch (this.mode) {
            case 0:
                this.owner.loadAds();
                return;
            case 1:
                DashboardFragment dashboardFragment = this.owner;
                // The snackbar is shown only while the fragment is added. Otherwise the run does nothing.
                if (dashboardFragment.isAdded()) {
                    Snackbar.make(dashboardFragment.coordinatorLayout, dashboardFragment.getString(R.string.weight_created), Snackbar.LENGTH_SHORT).show();
                    return;
                }
                return;
            default:
                this.owner.authenticateWithFingerprint();
                return;
        }
    }
}
