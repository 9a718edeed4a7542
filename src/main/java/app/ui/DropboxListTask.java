/*
 * Lists the entry names of the Dropbox root folder on a background thread. On the main thread, it
 * offers those names in a selection dialog. The client is built from the credential stored under
 * key credential in the dropbox-sample preferences. When no credential is stored, OAuth is
 * started, the fragment's pendingFlag is set, and the list stays empty, so no dialog appears. The
 * dialog listener is built with this task and code 8.
 */
package app.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import app.ads.DialogActionListener;
import cloud.DropboxAuth;
import config.RequestConfigProvider;

import com.dropbox.core.DbxApiException;
import com.dropbox.core.DbxException;
import com.dropbox.core.json.JsonReadException;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsDataFragment;


public final class DropboxListTask extends AsyncTask {
    public final SettingsDataFragment fragment;
    /**
     * Filled in doInBackground and read in onPostExecute. AsyncTask runs the second only after the
     * first returns.
     */
    public final ArrayAdapter adapter;

    public DropboxListTask(SettingsDataFragment dropboxFragment) {
        this.fragment = dropboxFragment;
        adapter = new ArrayAdapter<>(dropboxFragment.activity, R.layout.dialog_select_list);
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        Void[] voidArr = (Void[]) objArr;
        SettingsDataFragment dropboxFragment = this.fragment;
        String string = dropboxFragment.activity.getSharedPreferences("dropbox-sample", Context.MODE_PRIVATE).getString("credential", null);
        DbxClientV2 apiClient;
        // TextUtils.isEmpty treats null and the empty string alike, so both cases start OAuth.
        if (!TextUtils.isEmpty(string)) {
            try {
                DropboxAuth.initClient(DbxCredential.Reader.readFully(string));
                apiClient = DropboxAuth.client;
                if (apiClient == null) {
                    throw new IllegalStateException("Client not initialized.");
                }
            } catch (JsonReadException jsonProcessingException) {
                jsonProcessingException.printStackTrace();
                apiClient = null;
            }
        } else {
            DropboxAuth.startOAuth(dropboxFragment.activity, dropboxFragment.getString(R.string.app_key_dpbx), RequestConfigProvider.get(), dropboxFragment.scopes);
            dropboxFragment.pendingFlag = true;
            apiClient = null;
        }
        if (apiClient != null) {
            try {
                // Errors from the account lookup are only printed, and listing still goes on.
                apiClient.users().getCurrentAccount();
            } catch (DbxApiException e) {
                e.printStackTrace();
            } catch (DbxException e) {
                e.printStackTrace();
            }
            try {
                // Results come in pages. Each page's entries are added, then listFolderContinue
                // with that page's cursor fetches the next page until getHasMore is false.
                ListFolderResult fileList = apiClient.files().listFolder("");
                while (true) {
                    for (Metadata file : fileList.getEntries()) {
                        adapter.add(file.getName());
                    }
                    if (!fileList.getHasMore()) {
                        return null;
                    }
                    fileList = apiClient.files().listFolderContinue(fileList.getCursor());
                }
            } catch (DbxException e22) {
                e22.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        Void voidR = (Void) obj;
        SettingsDataFragment dropboxFragment = this.fragment;
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(dropboxFragment.activity, dropboxFragment.themeHelper.getDialogThemeStyle(dropboxFragment.preferences));
        builder.setTitle(R.string.select_file);
        ArrayAdapter arrayAdapter = this.adapter;
        // An empty adapter shows no dialog at all. This covers no files, a failed client and a
        // pending OAuth.
        if (arrayAdapter.getCount() > 0) {
            DialogActionListener listener = new DialogActionListener(8, this);
            builder.setAdapter(arrayAdapter, listener);
            builder.show();
        }
    }
}
