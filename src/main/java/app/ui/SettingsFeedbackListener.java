/*
 * Handles two settings entries chosen by action code: 0 opens the app's store listing, and any
 * other code opens an email chooser for feedback whose subject joins the app name and the feedback
 * label. Each click returns true.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsSupportFragment;


public final class SettingsFeedbackListener implements Preference.OnPreferenceClickListener {
    public final int action;
    public final SettingsSupportFragment fragment;

    public SettingsFeedbackListener(SettingsSupportFragment settingsSupportFragment, int i) {
        this.action = i;
        this.fragment = settingsSupportFragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        switch (this.action) {
            case 0:
                SettingsSupportFragment storeFragment = this.fragment;
                Intent intent = new Intent("android.intent.action.VIEW");
                // The market scheme is tried first; if no app can handle it, the same intent is
                // retried with the web page address so a browser can open it.
                try {
                    intent.setData(Uri.parse("market://details?id=com.lantevio.bmiweighttracker"));
                    storeFragment.startActivity(intent);
                } catch (ActivityNotFoundException unused) {
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.lantevio.bmiweighttracker"));
                    storeFragment.startActivity(intent);
                }
                break;
            default:
                // SENDTO with a mailto URI limits the chooser to email apps, and the subject is
                // passed as an extra.
                Intent intent1 = new Intent("android.intent.action.SENDTO", Uri.fromParts("mailto", "feedback@mail.example", null));
                SettingsSupportFragment mailFragment = this.fragment;
                intent1.putExtra("android.intent.extra.SUBJECT", mailFragment.getResources().getString(R.string.app_name) + " - " + mailFragment.getResources().getString(R.string.feedback));
                mailFragment.startActivity(Intent.createChooser(intent1, mailFragment.getResources().getString(R.string.send_email)));
                break;
        }
        // Returning true tells the preference framework the click has been handled.
        return true;
    }
}
