// Stand-in for Dropbox's sign-in page (not rebuilt here): when the system property
// bmiweighttracker.dropbox.token names a token, asking to sign in answers with that credential at
// once, in place of the page.
package servers;

import com.dropbox.core.oauth.DbxCredential;

public final class DropboxSignIn {
    private static DbxCredential answer;

    /** Asks to sign in; false when no token is named and the real page must be shown. */
    public static boolean start() {
        String token = System.getProperty("bmiweighttracker.dropbox.token");
        if (token == null) return false;
        answer = new DbxCredential(token);
        return true;
    }

    /** The credential of the last sign-in, or null. */
    public static DbxCredential credential() {
        return answer;
    }
}
