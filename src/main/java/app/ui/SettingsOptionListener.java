/*
 * Handles two settings entries chosen by action code: 0 creates the in-app purchase helper on the
 * fragment and attaches a purchase callback, and any other code shares a recommendation text
 * through the system share chooser.
 */
package app.ui;

import android.content.Intent;

import androidx.preference.Preference;

import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsSupportFragment;
import com.lantevio.bmiweighttracker.tools.MyInApp;


public final class SettingsOptionListener implements Preference.OnPreferenceClickListener {
    public final int action;
    public final SettingsSupportFragment fragment;

    public SettingsOptionListener(SettingsSupportFragment settingsSupportFragment, int i) {
        this.action = i;
        this.fragment = settingsSupportFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.action) {
            case 0:
                SettingsSupportFragment settingsSupportFragment = this.fragment;
                // A new MyInApp is created on each click and stored on the fragment, replacing any
                // earlier one; its purchase callback is attached only after construction.
                settingsSupportFragment.billing = new MyInApp(settingsSupportFragment.getActivity());
                settingsSupportFragment.billing.purchaseCallback = new ObjectCallbacks(this);
                break;
            default:
                Intent intent = new Intent();
                intent.setAction("android.intent.action.SEND");
                SettingsSupportFragment sharingFragment = this.fragment;
                intent.putExtra("android.intent.extra.TEXT", sharingFragment.getString(R.string.recommend_bmiweight));
                // The plain text type lets any app that accepts text appear in the chooser.
                intent.setType("text/plain");
                sharingFragment.startActivity(Intent.createChooser(intent, sharingFragment.getString(R.string.share_with)));
                break;
        }
        return true;
    }
}
