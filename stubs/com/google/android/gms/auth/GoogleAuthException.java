// Stand-in for Google Play services auth (not rebuilt here): a token for the signed-in account, no real OAuth.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
    public GoogleAuthException(String message) {
        super(message);
    }
}
