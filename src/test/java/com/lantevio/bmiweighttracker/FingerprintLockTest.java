/*
 * Checks the fingerprint lock on profiles, with Robolectric's biometric shadow deciding whether a
 * fingerprint can be used. The lockedProfile helper makes the shadow report enrolment or not,
 * creates a profile, marks it locked directly in the database and gives it one weight. The tests
 * then drive AuthCallback's success method by hand, first from the profile editor and then from
 * the dashboard, and check the stored flag, the window's secure flag and which cards and drawer
 * items are shown. Without an enrolled fingerprint, starting MainActivity must clear every lock
 * and explain why in a snackbar.
 */
package com.lantevio.bmiweighttracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.hardware.biometrics.BiometricManager;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;

import com.google.android.material.snackbar.Snackbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowLooper;

import app.ui.AuthCallback;
import app.ui.DashboardFragment;

/** The fingerprint lock on the dashboard; the biometric hardware is Robolectric's shadow. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintLockTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The lock is written to password_use straight into the profile row rather than through the
     * editor, so the test also covers the app finding a lock it did not just set.
     */
    private void lockedProfile(boolean fingerprintEnrolled) {
        ShadowBiometricManager shadow = Shadow.extract(context.getSystemService(BiometricManager.class));
        shadow.setCanAuthenticate(fingerprintEnrolled);
        long id = ProfilesTest.create(context, "Ann");
        SQLiteDatabase db = ProfilesTest.db();
        ContentValues lock = new ContentValues();
        lock.put("password_use", 1);
        db.update("profile", lock, "_id=" + id, null);
        // Gives the dashboard data to hide while locked.
        DataLayerTest.insertWeight(db, id, "2026-12-01 08:00:00", 80);
        db.close();
    }

    @Test
    public void theEditorSwitchLocksTheProfileAfterAFingerprint() {
        ShadowBiometricManager shadow = Shadow.extract(context.getSystemService(BiometricManager.class));
        shadow.setCanAuthenticate(true);
        long id = ProfilesTest.create(context, "Ann");
        AddProfileActivity editor = ProfilesTest.editor(ProfilesTest.editIntent(context, id));
        // Turning the switch on alone must not lock the profile; the flag stays 0 until
        // authentication succeeds.
        editor.findViewById(R.id.switch_fingerprint_auth).performClick();
        assertEquals(0, ProfilesTest.single("SELECT password_use FROM profile"), 0);
        // Called directly because no real biometric prompt runs under Robolectric; a null result
        // is enough for this callback.
        new AuthCallback(0, editor).onAuthenticationSucceeded(null);
        assertEquals(1, ProfilesTest.single("SELECT password_use FROM profile"), 0);
        // Once locked, the editor's window is marked FLAG_SECURE.
        assertTrue((editor.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);
    }

    @Test
    public void theLockHidesTheDataUntilAuthenticationSucceeds() {
        lockedProfile(true);
        MainActivity main = MainActivityTest.start();
        DashboardFragment dashboard = (DashboardFragment) MainActivityTest.screen(main);
        // While locked, only the authentication card shows: the chart and the weight list are
        // gone, and the drawer hides the weight item.
        assertEquals(View.VISIBLE, dashboard.authCard.getVisibility());
        assertEquals(View.GONE, dashboard.chartCard.getVisibility());
        assertEquals(View.GONE, dashboard.recyclerView.getVisibility());
        Menu drawer = main.navigationView.getMenu();
        assertTrue(!drawer.findItem(R.id.nav_weight).isVisible());

        new AuthCallback(1, dashboard).onAuthenticationSucceeded(null);
        // The unlock updates the views through posted work, so the looper runs before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, dashboard.authCard.getVisibility());
        assertEquals(View.VISIBLE, dashboard.chartCard.getVisibility());
        // Success unlocks the whole session as well as the dashboard, which is why the drawer item
        // comes back.
        assertTrue(main.isSessionAuthenticated());
        assertTrue(drawer.findItem(R.id.nav_weight).isVisible());
    }

    @Test
    public void withNoFingerprintEnrolledTheLockIsCleared() {
        lockedProfile(false);
        MainActivity main = MainActivityTest.start();
        // The sum covers every profile, so any one still locked fails the check.
        assertEquals(0, ProfilesTest.single("SELECT SUM(password_use) FROM profile"), 0);
        View snackbarText = main.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals(main.getString(R.string.error_no_more_fingerprint), ((android.widget.TextView) snackbarText).getText().toString());
    }
}
