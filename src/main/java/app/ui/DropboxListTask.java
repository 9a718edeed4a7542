package app.ui;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ArrayAdapter;

import app.ads.DialogActionListener;
import actions.DialogCloseListener;
import alert.DialogParams;
import api.oauth.ApiException;
import api.RequestException;
import app.callbacks.CompositeCallback;
import cloud.DropboxAuth;
import config.RequestConfigProvider;
import credentials.StoredCredential;
import dialogs.DialogBuilder;
import files.FileEntry;
import files.FolderPage;
import json.JsonFormatException;
import requests.RequestPair;

import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsDataFragment;

import java.util.List;

/**
 * Fills an adapter in the background with the entry names returned by listFolder, then offers them
 * in a selection dialog. With no stored credential it starts OAuth instead and sets pendingFlag,
 * so no listing happens.
 */
public final class DropboxListTask extends AsyncTask {
    public final SettingsDataFragment fragment;
    public final ArrayAdapter adapter;

    public DropboxListTask(SettingsDataFragment dropboxFragment) {
        this.fragment = dropboxFragment;
        // The adapter is filled from doInBackground, off the main thread, and read in
        // onPostExecute.
        adapter = new ArrayAdapter<>(dropboxFragment.activity, R.layout.dialog_select_list);
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        Void[] voidArr = (Void[]) objArr;
        SettingsDataFragment dropboxFragment = this.fragment;
        String string = dropboxFragment.activity.getSharedPreferences("dropbox-sample", 0).getString("credential", null);
        RequestPair apiClient;
        // A null or empty credential leads to OAuth. A stored credential that fails to parse only
        // leaves the client null.
        if (!TextUtils.isEmpty(string)) {
            try {
                DropboxAuth.initClient((StoredCredential) StoredCredential.parser.parse(string));
                apiClient = DropboxAuth.client;
                if (apiClient == null) {
                    throw new IllegalStateException("Client not initialized.");
                }
            } catch (JsonFormatException jsonProcessingException) {
                jsonProcessingException.printStackTrace();
                apiClient = null;
            }
        } else {
            DropboxAuth.startOAuth(dropboxFragment.activity, dropboxFragment.getString(R.string.app_key_dpbx), RequestConfigProvider.get(), dropboxFragment.scopes);
            dropboxFragment.pendingFlag = true;
            apiClient = null;
        }
        // Errors from the account fetch are only logged, and the listing still runs.
        if (apiClient != null) {
            try {
                ((UserRequests) apiClient.second).fetchCurrentAccount();
            } catch (RequestException e) {
                e.printStackTrace();
            } catch (ApiException e) {
                e.printStackTrace();
            }
            try {
                FolderPage fileList = ((CompositeCallback) apiClient.first).listFolder();
                // Pages are followed with the cursor until hasMore is false. An ApiException
                // partway through keeps the names already added.
                while (true) {
                    for (FileEntry file : (List<FileEntry>) fileList.entries) {
                        adapter.add(file.getName());
                    }
                    if (!fileList.hasMore) {
                        return null;
                    }
                    fileList = ((CompositeCallback) apiClient.first).listFolderContinue(fileList.cursor);
                }
            } catch (ApiException e22) {
                e22.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        Void voidR = (Void) obj;
        SettingsDataFragment dropboxFragment = this.fragment;
        DialogBuilder builder = new DialogBuilder(dropboxFragment.activity, dropboxFragment.themeHelper.getDialogThemeStyle(dropboxFragment.preferences));
        builder.setTitle(R.string.select_file);
        builder.setDismissListener(new DialogCloseListener(4));
        ArrayAdapter arrayAdapter = this.adapter;
        // An empty adapter shows no dialog. An empty folder, a failed listing and a pending OAuth
        // therefore look the same to the user.
        if (arrayAdapter.getCount() > 0) {
            DialogActionListener listener = new DialogActionListener(8, this);
            DialogParams params = (DialogParams) builder.params;
            params.adapter = arrayAdapter;
            params.onClickListener = listener;
            builder.show();
        }
    }
}
