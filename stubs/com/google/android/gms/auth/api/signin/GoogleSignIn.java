// Stand-in for Google Sign-In (not rebuilt here): the signed-in account is the one the system property bmiweighttracker.google.account names.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class GoogleSignIn {
    /**
     * Held in memory only, so it is lost with the process; the library keeps the last sign-in
     * across restarts.
     */
    static GoogleSignInAccount lastAccount;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastAccount;
    }

    public static boolean hasPermissions(GoogleSignInAccount account, Scope... scopes) {
        return account != null && account.getGrantedScopes().containsAll(Arrays.asList(scopes));
    }

    /** Signs in the account that the setting names, with the scopes that the request asked for. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = System.getProperty("bmiweighttracker.google.account", "");
        Serializable requested = data == null ? null : data.getSerializableExtra(GoogleSignInClient.EXTRA_SCOPES);
        if (email.isEmpty() || requested == null) {
            // The library fails with an ApiException carrying a status code instead.
            return Tasks.forException(new IllegalStateException("Sign-in was cancelled."));
        }
        Set<Scope> scopes = new HashSet<>();
        for (Object uri : (Collection<?>) requested) {
            scopes.add(new Scope((String) uri));
        }
        lastAccount = new GoogleSignInAccount(email, scopes);
        return Tasks.forResult(lastAccount);
    }
}
