package app.ui;

import app.callbacks.CompositeCallback;
import errors.RequestError;
import listeners.ErrorCallback;
import messages.MessageBar;

import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsPolicyFragment;

/**
 * Shows the network error message only when error is non-null and rootView exists. The wrapped
 * callback's target must be a SettingsPolicyFragment.
 */
public final class NetworkErrorListener implements ErrorCallback {
    public final CompositeCallback fragment;

    public NetworkErrorListener(CompositeCallback callback) {
        this.fragment = callback;
    }

    @Override
    public final void onComplete(RequestError error) {
        if (error != null) {
            SettingsPolicyFragment privacyFragment = (SettingsPolicyFragment) this.fragment.target;
            if (privacyFragment.rootView != null) {
                MessageBar.create(privacyFragment.rootView, privacyFragment.getString(R.string.drive_network_ko), 0).show();
            }
        }
    }
}
