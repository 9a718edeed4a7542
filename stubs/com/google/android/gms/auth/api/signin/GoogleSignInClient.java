// Stand-in for Google Sign-In (not rebuilt here): the signed-in account is the one the system property bmiweighttracker.google.account names.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashSet;

public final class GoogleSignInClient {
    static final String EXTRA_SCOPES = "scopes";

    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    /** The sign-in screen's request; its result carries the account that the setting names. */
    public Intent getSignInIntent() {
        HashSet<String> scopes = new HashSet<>();
        options.scopes.forEach(s -> scopes.add(s.getScopeUri()));
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").putExtra(EXTRA_SCOPES, scopes);
    }

    public Task<Void> signOut() {
        GoogleSignIn.lastAccount = null;
        return Tasks.forResult(null);
    }
}
