// Stand-in for Google Play services auth (not rebuilt here): a token for the signed-in account, no real OAuth.
package com.google.android.gms.auth;

import android.content.Context;

public final class GoogleAuthUtil {
    public static String getToken(Context context, String accountName, String scope) throws GoogleAuthException {
        if (accountName == null) throw new GoogleAuthException("No account");
        return "local-" + accountName;
    }

    public static void clearToken(Context context, String token) {
    }
}
