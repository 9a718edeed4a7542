package app.ui;

import com.lantevio.bmiweighttracker.R;

public final class TaskRunner implements Runnable {
    public final int mode;
    public final DashboardFragment owner;

    public TaskRunner(DashboardFragment owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // Mode 0 refreshes and mode 1 shows the created message. Any other value starts
        // fingerprint authentication.
        switch (this.mode) {
            case 0:
                this.owner.refresh();
                return;
            case 1:
                DashboardFragment dashboardFragment = this.owner;
                // The snackbar is shown only when z() is true. Otherwise the run does nothing.
                if (dashboardFragment.z()) {
                    f9.i.f(dashboardFragment.snackbarView, dashboardFragment.u(R.string.weight_created), -1).g();
                    return;
                }
                return;
            default:
                this.owner.authenticateWithFingerprint();
                return;
        }
    }
}
