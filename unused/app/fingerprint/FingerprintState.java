/*
 * Four fingerprint dialog states; FingerprintStateObserver compares against NONE and FINGERPRINT
 * to decide whether to relaunch its task.
 */
package app.fingerprint;

public enum FingerprintState {
    NONE,
    FINGERPRINT,
    FINGERPRINT_ERROR,
    FINGERPRINT_AUTHENTICATED
}
