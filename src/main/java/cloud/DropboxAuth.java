/*
 * Keeps one static client and wraps the Dropbox Android sign-in, so that DropboxSignIn is asked
 * first and the SDK's Auth is used only as the fallback.
 */
package cloud;

import android.content.Context;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.oauth.DbxCredential;
import com.dropbox.core.v2.DbxClientV2;

import java.util.Collection;

import config.RequestConfigProvider;
import servers.DropboxSignIn;

/**
 * The app's Dropbox client, made from the stored credential.
 */
public final class DropboxAuth {
    /**
     * Null until initClient runs; each call replaces it with a new client.
     */
    public static DbxClientV2 client;

    public static void initClient(DbxCredential credential) {
        client = new DbxClientV2(RequestConfigProvider.get(), credential);
    }

    /**
     * The credential that the Dropbox sign-in screen returned, or null.
     */
    public static DbxCredential getCredential() {
        DbxCredential answer = DropboxSignIn.credential();
        return answer != null ? answer : Auth.getDbxCredential();
    }

    public static void startOAuth(Context context, String appKey, DbxRequestConfig config, Collection<String> scopes) {
        // The SDK's PKCE flow starts only when DropboxSignIn.start() returns false.
        if (!DropboxSignIn.start()) {
            Auth.startOAuth2PKCE(context, appKey, config, scopes);
        }
    }
}
