/*
 * Tests the free version: buying remove-ads, what follows a paid purchase, and the consent
 * question shown to users who must give it. buyRemoveAds opens the support settings and clicks the
 * purchase preference. One test leaves the billing connection unanswered, another feeds
 * processPurchases a purchased answer by hand and checks the stored version, the thanks dialog and
 * the hidden ad container. The consent test puts its own ConsentInformation into the
 * ConsentManager singleton by reflection and clears it again in a finally block.
 */
package com.lantevio.bmiweighttracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;

import com.android.billingclient.api.Purchase;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Collections;

import adconsent.ConsentManager;
import app.ui.DashboardFragment;

/** The free version: the remove-ads purchase, the ads and the consent request. */
@RunWith(RobolectricTestRunner.class)
public class FreeVersionTest {
    /**
     * The default shared preferences hold the "version" key that a completed purchase sets.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * Returns the support fragment so a test can reach its billing object afterwards.
     */
    private SettingsSupportFragment buyRemoveAds(MainActivity main) {
        SettingsSupportFragment support = (SettingsSupportFragment) SettingsTest.openSettings(main, "button_support_settings");
        support.findPreference("button_remove_ads").performClick();
        ShadowLooper.idleMainLooper();
        return support;
    }

    @Test
    public void removeAdsWithBillingUnavailableStaysFree() {
        ProfilesTest.create(context, "Ann");
        buyRemoveAds(MainActivityTest.start());
        // The default 42 differs from 27, so a missing key also passes: the version must not have
        // been set to 27.
        assertNotEquals(27, prefs.getLong("version", 42));
    }

    @Test
    public void aPaidPurchaseThanksAndHidesTheAds() throws Exception {
        ProfilesTest.create(context, "Ann");
        MainActivity main = MainActivityTest.start();
        SettingsSupportFragment support = buyRemoveAds(main);
        // Play's answer for a completed purchase, given by the test: the billing stand-in never pays.
        support.billing.processPurchases(Collections.singletonList(
                new Purchase("{\"purchaseState\":1,\"acknowledged\":true,\"purchaseToken\":\"t\"}", "")));
        // The purchase result updates the preferences and shows a dialog through posted work.
        ShadowLooper.idleMainLooper();
        assertEquals(27, prefs.getLong("version", 42));
        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the start is checked, since the thanks message may carry more text after
        // R.string.thanks_buying.
        assertTrue(((TextView) thanks.findViewById(android.R.id.message)).getText().toString().startsWith(main.getString(R.string.thanks_buying)));

        // Navigates to the dashboard again, so the ad container is built after the purchase.
        main.onNavigationItemSelected(main.navigationView.getMenu().findItem(R.id.nav_dashboard));
        ShadowLooper.idleMainLooper();
        DashboardFragment dashboard = (DashboardFragment) MainActivityTest.screen(main);
        assertEquals(View.GONE, dashboard.getView().findViewById(R.id.ad_view_container).getVisibility());
    }

    /** A user where consent is required: the consent state the test hands to the app's consent manager. */
    static final class RequiredConsent implements ConsentInformation {
        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
            onSuccess.onConsentInfoUpdateSuccess();
        }

        @Override
        public int getConsentStatus() {
            return ConsentStatus.REQUIRED;
        }

        @Override
        public boolean canRequestAds() {
            return false;
        }

        @Override
        public boolean isConsentFormAvailable() {
            return false;
        }

        @Override
        public void reset() {
        }
    }

    @Test
    public void theConsentExplanationShowsOnTheFirstDashboardVisit() throws Exception {
        // The constructor is not public, so it is opened by reflection to build a manager for this
        // context.
        Constructor<ConsentManager> create = ConsentManager.class.getDeclaredConstructor(Context.class);
        create.setAccessible(true);
        ConsentManager manager = create.newInstance(context);
        // Found with getField, so it is a public field; the test replaces it with RequiredConsent
        // before the manager is used.
        Field information = ConsentManager.class.getField("consentInformation");
        information.setAccessible(true);
        information.set(manager, new RequiredConsent());
        // Installing the manager as the static instance makes the app pick it up instead of
        // building its own.
        Field instance = ConsentManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, manager);
        // Starting the app on the dashboard must show the consent explanation dialog.
        try {
            ProfilesTest.create(context, "Ann");
            MainActivity main = MainActivityTest.start();
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(main.getString(R.string.dialog_gdpr_message),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        } finally {
            // Clears the singleton even when the assertion fails, so later tests build their own
            // manager.
            instance.set(null, null);
        }
    }
}
