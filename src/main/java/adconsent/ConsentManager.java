package adconsent;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

/**
 * The app's one holder of the consent state: the consent information and the consent form once
 * it is loaded.
 */
public final class ConsentManager {
    private static ConsentManager instance;

    public final ConsentInformation consentInformation;
    public ConsentForm consentForm;
    private boolean formShowing;

    private ConsentManager(Context context) {
        consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static synchronized ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean canRequestAds() {
        return consentInformation.canRequestAds();
    }

    public boolean isFormShowing() {
        return formShowing;
    }

    /**
     * Shows the loaded form; it counts as showing until it is dismissed.
     */
    public void showConsentForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        formShowing = true;
        consentForm.show(activity, error -> {
            formShowing = false;
            listener.onConsentFormDismissed(error);
        });
    }
}
