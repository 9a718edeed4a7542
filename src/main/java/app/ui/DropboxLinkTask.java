package app.ui;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsDataFragment;

import account.FullAccountInfo;
import auth.AccessToken;
import cloud.DropboxClientHolder;
import api.oauth.ApiException;
import errors.DropboxException;
import notify.MessageBar;
import util.ClientPair;

/**
 * Looks up the linked Dropbox account off the main thread and shows its email in the settings
 * screen.
 */
public final class DropboxLinkTask extends AsyncTask {
    public boolean succeeded = false;
    public String email = "";
    public final SettingsDataFragment fragment;

    public DropboxLinkTask(SettingsDataFragment settingsdatafragment) {
        super();
        fragment = settingsdatafragment;
    }

    @Override
    public final Object doInBackground(Object params[]) {
        SettingsDataFragment settingsFragment = fragment;
        SharedPreferences sharedpreferences = settingsFragment.activity.getSharedPreferences("dropbox-sample", 0);
        String credential = sharedpreferences.getString("credential", null);
        // pendingFlag marks a link in progress. A token obtained then is saved as "credential"
        // before use, so later runs find it.
        if (settingsFragment.pendingFlag) {
            AccessToken accesstoken = DropboxClientHolder.getStoredToken();
            if (accesstoken != null) {
                sharedpreferences.edit().putString("credential", accesstoken.toString()).apply();
                String tokenText = accesstoken.toString();
                DropboxClientHolder.setAccessToken(accesstoken);
                credential = tokenText;
            }
        }
        // With no stored credential, no network call is made and the account shows as not
        // selected.
        if (!TextUtils.isEmpty(credential)) {
            try {
                DropboxClientHolder.setAccessToken((AccessToken) AccessToken.parser.parse(credential));
                FullAccountInfo accountinfo;
                ClientPair client = DropboxClientHolder.client;
                if (client == null) {
                    throw new IllegalStateException("Client not initialized.");
                }
                try {
                    accountinfo = ((ObjectCallbacks) client.second).fetchCurrentAccount();
                    email = accountinfo.email;
                    android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("email_dropbox", accountinfo.email);
                    editor.apply();
                    // succeeded becomes true only after the email is fetched and stored; any
                    // exception leaves it false.
                    succeeded = true;
                }
                catch (ApiException apiexception) {
                    apiexception.printStackTrace();
                }
            }
            catch (DropboxException dropboxexception) {
                dropboxexception.printStackTrace();
            }

        } else {
            succeeded = false;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        if (succeeded) {
            fragment.findPreference("button_account_drop_box").setSummary(email);
        } else {
            fragment.findPreference("button_account_drop_box").setSummary(R.string.no_account_selected);
        }
        SettingsDataFragment settingsFragment = fragment;
        if (settingsFragment.pendingFlag) {
            // Cleared whatever the outcome, so the confirmation shows at most once per link. email
            // stays empty if the lookup failed.
            settingsFragment.pendingFlag = false;
            View view = settingsFragment.rootView;
            if (view != null) {
                MessageBar.make(view, settingsFragment.formatString(new Object[] {
                    email
                }, R.string.account_selected), 0).show();
            }
        }
    }

}
