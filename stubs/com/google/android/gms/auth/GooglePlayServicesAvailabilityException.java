// Stand-in for Google Play services auth (not rebuilt here): a token for the signed-in account, no real OAuth.
package com.google.android.gms.auth;

public class GooglePlayServicesAvailabilityException extends UserRecoverableAuthException {
    public GooglePlayServicesAvailabilityException(String message) {
        super(message);
    }

    public int getConnectionStatusCode() {
        return 0;
    }
}
