/*
 * Links a Dropbox account in the background and reports the result on the settings screen.
 * doInBackground reads the saved credential from private preferences, swaps in a fresh one from
 * DropboxAuth when the fragment's pendingFlag is set, builds the client and fetches the account
 * email. It leaves its outcome in succeeded and email. onPostExecute reads those on the main
 * thread to set the account summary and, after a pending link, show a Snackbar.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import cloud.DropboxAuth;
import com.dropbox.core.DbxException;
import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.users.FullAccount;
import com.google.android.material.snackbar.Snackbar;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsDataFragment;


public final class DropboxLinkTask extends AsyncTask {
    /**
     * Stays false on every failure path: no saved credential, a JSON parse error or a Dropbox API
     * error.
     */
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
        SharedPreferences sharedpreferences = settingsFragment.activity.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE);
        String credential = sharedpreferences.getString("credential", null);
        // A non-null credential from DropboxAuth is saved and replaces the stored string; a null
        // result keeps the stored one.
        if (settingsFragment.pendingFlag) {
            DbxCredential accesstoken = DropboxAuth.getCredential();
            if (accesstoken != null) {
                sharedpreferences.edit().putString("credential", accesstoken.toString()).apply();
                String tokenText = accesstoken.toString();
                DropboxAuth.initClient(accesstoken);
                credential = tokenText;
            }
        }
        // TextUtils.isEmpty is true for null and for an empty string, so with no credential no
        // network call is made.
        if (!TextUtils.isEmpty(credential)) {
            try {
                // The client is rebuilt from the parsed string on both paths; a malformed string
                // throws JsonReadException and leaves succeeded false.
                DropboxAuth.initClient(DbxCredential.Reader.readFully(credential));
                FullAccount accountinfo;
                DbxClientV2 client = DropboxAuth.client;
                if (client == null) {
                    throw new IllegalStateException("Client not initialized.");
                }
                try {
                    accountinfo = client.users().getCurrentAccount();
                    email = accountinfo.getEmail();
                    android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("email_dropbox", accountinfo.getEmail());
                    editor.apply();
                    succeeded = true;
                }
                catch (DbxException apiexception) {
                    apiexception.printStackTrace();
                }
            }
            catch (JsonReadException dropboxexception) {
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
            // AsyncTask runs this on the main thread only after doInBackground has finished
            // writing succeeded and email.
            fragment.findPreference("button_account_drop_box").setSummary(email);
        } else {
            fragment.findPreference("button_account_drop_box").setSummary(R.string.no_account_selected);
        }
        SettingsDataFragment settingsFragment = fragment;
        if (settingsFragment.pendingFlag) {
            // Cleared whatever the outcome, so the confirmation shows at most once per link, and
            // only when the account was found.
            settingsFragment.pendingFlag = false;
            View view = settingsFragment.rootView;
            if (view != null && succeeded) {
                Snackbar.make(view, settingsFragment.getString(R.string.account_selected, email), Snackbar.LENGTH_LONG).show();
            }
        }
    }

}
