/*
 * Gathers many unrelated callback implementations in one class. Each interface method casts the
 * shared target field to the type it expects and forwards to it, so an instance only works for
 * methods whose cast matches the object it was built with. The type code is fixed at construction,
 * and onApplyWindowInsets reads it to choose among three inset handlers. Other methods cover
 * collapsed button sizing, pager advancing, menu hover delays, fingerprint icon transitions, a
 * consent request flow, and remote file calls that turn error responses into exceptions. They also
 * handle measurement sessions, where checkForegroundSession and updateSession both end in
 * startSession.
 */
package app.callbacks;

import accessibility.ViewCommand;

import actions.CompositeRunnable;

import adexec.AdExecutors;

import adload.AdLoadListener;

import adquery.QueryBuilder;

import adrequest.AdRequestSpec;

import adsconfig.AdsConfig;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.y1_2;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.preference.Preference;
import androidx.viewpager2.widget.ViewPager2;

import biometric.FingerprintDialog;

import com.google.android.gms.internal.ads.bl;
import com.google.android.gms.internal.ads.el;
import com.google.android.gms.internal.ads.gm;
import com.google.android.gms.internal.ads.n70;
import com.google.android.gms.internal.ads.s71;
import com.google.android.gms.internal.ads.wt;
import com.google.android.gms.internal.consent_sdk.b7_2;
import com.google.android.gms.internal.consent_sdk.c2_2;
import com.google.android.gms.internal.consent_sdk.e7;
import com.google.android.gms.internal.consent_sdk.f0_2;
import com.google.android.gms.internal.consent_sdk.i;
import com.google.android.gms.internal.consent_sdk.n_2;
import com.google.android.gms.internal.consent_sdk.o_2;
import com.google.android.gms.internal.consent_sdk.z2_2;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.android.material.floatingtoolbar.FloatingToolbarLayout;
import com.google.android.material.internal.ScrimInsetsFrameLayout;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsDataFragment;
import com.lantevio.bmiweighttracker.SettingsPolicyFragment;

import compat.ContextHelper;

import components.ComponentSource;
import components.InstanceFactory;

import consentparams.ConsentParams;

import core.DeferredDbAction;
import core.InsetsImpl;
import core.InsetsListener;
import core.ViewSupport;
import core.WindowInsetsWrapper;

import delayed.ResetRunnable;

import app.bmi.misc.FingerprintDialogIds;

import api.oauth.ApiResponseException;
import dropboxapi.DownloadHandle;
import dropboxapi.ErrorMessages;
import api.oauth.RequestConfig;

import dropboxclient.ApiClient;

import dropboxfiles.ContinueFailure;
import dropboxfiles.ContinueRequest;
import dropboxfiles.DownloadFailure;
import dropboxfiles.DownloadRequest;
import dropboxfiles.ErrorSerializers;
import dropboxfiles.FileSerializers;
import dropboxfiles.FilesApiException;
import dropboxfiles.ListFailure;
import dropboxfiles.ListRequest;
import dropboxfiles.ListResult;

import fonts.TypefaceCallback;

import fragments.AccountContext;

import futures.PendingResult;

import graphics.EdgeInsets;

import holders.ValueHolder;

import inject.ContextSupplier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import measurement.ConsentSettings;
import measurement.ConsentState;
import app.data.Logger;
import measurement.MeasurementListener;
import measurement.MeasurementPrefs;
import measurement.MeasurementService;
import app.data.ServiceCallback;
import measurement.SessionTracker;
import app.data.UploadSession;
import app.data.UploadWorker;

import menu.CascadingPopup;
import menu.MenuEntry;
import menu.MenuModel;
import menu.ShownMenu;

import pageraccess.PageAccessibility;

import prefs.PreferenceClickListener;

import providers.ValueProvider;

import registrar.ComponentBuilder;

import routing.ConnectionRoute;

import sizing.SizeSpec;

import tasks.ParsedResponse;
import tasks.PendingTask;

import textanim.TextCollapser;

import ui.DriveAccountHandler;
import app.ui.NetworkErrorListener;
import app.ui.ObjectCallbacks;

/**
 * Multi-purpose callback; {@code target} is interpreted by whichever interface method is invoked.
 */
public final class CompositeCallback implements InstanceFactory, s71, y1_2, InsetsListener, ViewCommand, SizeSpec, TypefaceCallback, Observer,
ValueProvider, MeasurementListener, ServiceCallback, ValueHolder, ParsedResponse, PreferenceClickListener {

    /**
     * Read by onApplyWindowInsets (3, 10, anything else) and by the one-argument constructor; the
     * static factory and the boolean constructor set 18 and 4.
     */
    public final int type;

    /**
     * Not final, and its runtime class must match the cast made by whichever method is called; a
     * mismatch surfaces as a ClassCastException at that cast.
     */
    public Object target;

    /**
     * Stores both values as given, with no check that target suits type.
     */
    public CompositeCallback(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    /**
     * Always calls el.a(context) first, then takes one of two load paths. When both the gm.j value
     * and the flag read through AdsConfig for el.pc are true, the request goes to the background
     * executor as a DeferredDbAction with 10 and false, and the method returns at once.
     */
    public static void requestAds(Context context, AdRequestSpec request, AdLoadListener adLoadCallback) {
        el.a(context);
        if (((Boolean) gm.j.v()).booleanValue()) {
            bl pc = el.pc;
            if (((Boolean) AdsConfig.instance.flags.read(pc)).booleanValue()) {
                AdExecutors.background.execute(new DeferredDbAction(context, request, adLoadCallback, 10, false));
                return;
            }
        }
        // Reached when either flag is false, so the listener is handed to exactly one of the two
        // paths, here on the caller's thread.
        new wt(0, context, request.data).p(adLoadCallback);
    }
    
    /**
     * Every type except 15 gets an empty LinkedHashSet as target, the set removeRoute later edits;
     * type 15 leaves target null until it is assigned.
     */
    public CompositeCallback(int type) {
        this.type = type;

        switch(type) {
            case 15:
                break;
            default:
                this.target = new LinkedHashSet();
                break;
        }
    }

    /**
     * Fixes the type at 4 and wraps the flag in an AtomicBoolean, giving atomic get and set on it.
     */
    public CompositeCallback(boolean status) {
        this.type = 4;
        this.target = new AtomicBoolean(status);
    }

    /**
     * Only a string of exactly one character is parsed; null, empty or longer input keeps
     * UNINITIALIZED. For "ab" the length check fails, and the result holds UNINITIALIZED with type
     * 18.
     */
    public static CompositeCallback fromCode(String RCodeString) {
        ConsentState response = ConsentState.UNINITIALIZED;
        if (!TextUtils.isEmpty(RCodeString)) {
            // Together with the emptiness check above, this admits length 1 only, so charAt(0) is
            // always in range.
            if (RCodeString.length() <= 1) {
                response = ConsentSettings.parseState(RCodeString.charAt(0));
            }
        }

        return new CompositeCallback(18, response);
    }

    @Override
    public Object fetchValue(ComponentSource attributionKey) {
        // Passes the key through unchanged to the builder and returns whatever it creates.
        return ((ComponentBuilder) this.target).create(attributionKey);
    }

    @Override 
    public void onFontLoaded(Typeface typeface) {
        final TextCollapser target = (TextCollapser) this.target;
        // Layout is recalculated only when updateTypeface returns true, and then with false as the
        // argument.
        if(target.updateTypeface(typeface)) {
            target.recalculate(false);
        }
    }

    /**
     * Returns false on every path that returns. Outcomes are either posted to the f0_2.a handler
     * or handed to an executor, so none of the work below runs to completion before the method
     * returns.
     */
    @Override
    public boolean requestConsentUpdate(final Preference preference) {
        // The listener wraps this callback and is passed, together with a code from 0 to 3, into
        // each n_2 posted below, one code per branch in the order the checks run.
        SettingsPolicyFragment settingsPolicyFragment = (SettingsPolicyFragment) this.target;
        AccountContext accountContext = settingsPolicyFragment.getHostActivity();
        NetworkErrorListener listener = new NetworkErrorListener(this);

        o_2 consentInformation = (o_2) ((b7_2) com.google.android.gms.internal.consent_sdk.c_2.e(accountContext).e).c();
        
        f0_2.a();
        
        z2_2 debugUtils = (z2_2) ((b7_2) com.google.android.gms.internal.consent_sdk.c_2.e(accountContext).h).c();

        // Code 0 when the second lookup yields null; nothing else happens on this path.
        if(debugUtils == null) {
            Handler handlerFa = f0_2.a;
            handlerFa.post(new n_2(listener, 0));
        } else {
            // Code 1 is posted when c.c holds nothing and a() is not 2. A retry then follows only
            // if d() is true and the h flag is false.
            if(debugUtils.c.c.get() == null && debugUtils.a() != 2) {

                Handler handlerFb = f0_2.a;
                handlerFb.post(new n_2(listener, 1));
                if(debugUtils.d()) {
                    boolean isRetryRequestIsInProgress;

                    // The flag is read inside a block synchronized on e, and the c(true) call
                    // below happens after that lock is released.
                    synchronized(debugUtils.e) {
                        isRetryRequestIsInProgress = debugUtils.h;
                    }

                    if(!isRetryRequestIsInProgress) {
                        // c(true) runs before the e7 task is built and handed to the executor
                        // stored in loader.c; the method returns without waiting for it.
                        debugUtils.c(true);

                        com.google.android.gms.internal.consent_sdk.c_2 loader = debugUtils.b;
                        ConsentParams status = debugUtils.i;
                        c2_2 successCallback = new c2_2(debugUtils);
                        c2_2 failureCallback = new c2_2(debugUtils);

                        e7 task = new e7(loader, accountContext, status, successCallback, failureCallback, 0);
                        Executor executor = (Executor) loader.c;
                        executor.execute(task);
                        return false;
                    }
                }

                // Reached when d() is false or the retry flag was already set. Both values are
                // re-read for the warning, so they may differ from the ones tested above.
                boolean isConsentInfoUpdateHasBeenCalled = debugUtils.d();
                boolean isRetryRequestInProgress = debugUtils.e();
                Log.w("UserMessagingPlatform", "Retry request is not executed. consentInfoUpdateHasBeenCalled=" + isConsentInfoUpdateHasBeenCalled + ", retryRequestIsInProgress=" + isRetryRequestInProgress);
                return false;
            } else {
                // Code 2 when a() is 2, checked before the stored form object is looked up.
                if (debugUtils.a() == 2) {
                    Handler handlerFd = f0_2.a;
                    handlerFd.post(new n_2(listener, 2));
                } else {
                    Object object = consentInformation.d.get();
                    com.google.android.gms.internal.consent_sdk.l_2 consentForm = (com.google.android.gms.internal.consent_sdk.l_2) object;
                    // Code 3 when consentInformation.d holds nothing. Otherwise the object's a is
                    // called with the activity and listener, and i(1, consentInformation) runs on
                    // the b executor.
                    if (consentForm == null) {
                        Handler handlerFf = f0_2.a;
                        handlerFf.post(new n_2(listener, 3));
                    } else {
                        consentForm.a(accountContext, listener);
                        consentInformation.b.execute(new i(1, consentInformation));
                    }
                }
            }
        }
        return false;
    }

    @Override
    public int getCollapsedPadding2() {
        // Both padding getters return the same collapsed padding, read from the button at each
        // call, so later changes to the button show up.
        return ((ExtendedFloatingActionButton) this.target).getCollapsedPadding();
    }

    @Override
    public int getCollapsedPaddingEnd() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedPadding();
    }

    @Override
    public int getHeight() {
        // Height and width both report the collapsed size, so the reported shape is square.
        return ((ExtendedFloatingActionButton) this.target).getCollapsedSize();
    }

    @Override
    public int getWidth() {
        return ((ExtendedFloatingActionButton) this.target).getCollapsedSize();
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Builds new params on every call with both sides set to the collapsed size; a collapsed
        // size of 56 gives 56 by 56.
        return new ViewGroup.LayoutParams(((ExtendedFloatingActionButton) this.target).getCollapsedSize(), ((ExtendedFloatingActionButton) this.target).getCollapsedSize());
    }

    @Override
    public boolean advancePage(View v) {
        // The next index comes from the view passed in, but the move is applied to holder.pager,
        // and only while that pager's P field is true; true is returned either way. A view showing
        // item 2 gives a smooth move to item 3.
        ViewPager2 viewPager2 = (ViewPager2) v;
        PageAccessibility holder = (PageAccessibility) this.target;

        int nextPageItem = viewPager2.getCurrentItem() + 1;

        ViewPager2 tooltipViewPager = (ViewPager2) holder.pager;

        if(tooltipViewPager.P) {
            tooltipViewPager.c(nextPageItem, true);
        }

        return true;
    }

    @Override
    public WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets) {
        // Type 3 handles a CoordinatorLayout, 10 a FloatingToolbarLayout, and any other value a
        // ScrimInsetsFrameLayout.
        switch (this.type) {
            case 3: {
                InsetsImpl impl = insets.impl;

                CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.target;

                // Insets equal to the stored ones skip all work, including the child pass and
                // requestLayout, and are returned as received.
                if (!Objects.equals(coordinatorLayout.L, insets)) {
                    coordinatorLayout.L = insets;
                    // Any positive top inset sets M: a top of 24 sets it, a top of 0 clears it.
                    boolean drawStatusBar = insets.getTopInset() > 0;
                    coordinatorLayout.M = drawStatusBar;
                    // willNotDraw becomes true only when there is neither a top inset nor a
                    // background; either one keeps drawing enabled.
                    coordinatorLayout.setWillNotDraw(!drawStatusBar && coordinatorLayout.getBackground() == null);

                    // Insets that arrive already consumed are offered to no child.
                    if (!impl.isConsumed()) {
                        int childCount = coordinatorLayout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            View childAt = coordinatorLayout.getChildAt(i);
                            WeakHashMap viewMap = ViewSupport.viewMap;
                            androidx.coordinatorlayout.widget.c_2 params = (androidx.coordinatorlayout.widget.c_2) childAt.getLayoutParams();
                            // A child's behavior gets the insets first. Once it consumes them, the
                            // later children are skipped.
                            if (childAt.getFitsSystemWindows() && params.a != null) {
                                insets = params.a.onApplyWindowInsets(coordinatorLayout, childAt, insets);
                                impl = insets.impl;
                                if (impl.isConsumed()) {
                                    break;
                                }
                            }
                        }
                    }

                    // Runs whenever the insets changed, even if no child saw them.
                    coordinatorLayout.requestLayout();
                }

                // May be the insets returned by the last child behavior rather than the ones
                // passed in.
                return insets;
            }
            case 10: {
                FloatingToolbarLayout floatingToolbarLayout = (FloatingToolbarLayout) this.target;

                // Insets are recorded only when at least one of the four flags is set; otherwise
                // the fields keep their previous values. The insets are returned unconsumed in
                // both cases.
                if (floatingToolbarLayout.q || floatingToolbarLayout.y || floatingToolbarLayout.x || floatingToolbarLayout.B) {
                    // system bars, IME and display cutout
                    EdgeInsets systemInsets = insets.impl.getInsets(143);

                    // All four fields are assigned before a() is called.
                    floatingToolbarLayout.D = systemInsets.bottom;
                    floatingToolbarLayout.E = systemInsets.top;
                    floatingToolbarLayout.G = systemInsets.right;
                    floatingToolbarLayout.F = systemInsets.left;
                    floatingToolbarLayout.a();
                }
                return insets;
            }
            default: {
                ScrimInsetsFrameLayout scrimInsetsFrameLayout = (ScrimInsetsFrameLayout) this.target;

                // The rect is created once, on the first call, and reused after that.
                if (scrimInsetsFrameLayout.x == null) {
                    scrimInsetsFrameLayout.x = new Rect();
                }

                scrimInsetsFrameLayout.x.set(insets.getLeftInset(), insets.getTopInset(), insets.getRightInset(), insets.getBottomInset());
                scrimInsetsFrameLayout.e(insets);
                InsetsImpl impl = insets.impl;
                // Drawing is turned off when the system window insets are all zero or q is null;
                // either condition alone is enough.
                scrimInsetsFrameLayout.setWillNotDraw(impl.getSystemWindowInsets().equals(EdgeInsets.EMPTY) || scrimInsetsFrameLayout.q == null);
                scrimInsetsFrameLayout.postInvalidateOnAnimation();
                // The returned copy has its system window insets consumed. The other two branches
                // instead return what they received or what a child returned.
                return impl.consumeSystemWindowInsets();
            }
        }
    }
    
    @Override
    public void e(MenuModel menu, MenuItem menuItem) {
        // Removes only callbacks posted with this menu as token, which is how o schedules its
        // delayed runnable, so runnables tokened by other menus stay queued.
        CascadingPopup target = (CascadingPopup) this.target;
        target.hoverHandler.removeCallbacksAndMessages(menu);
    }

    @Override
    public void o(final MenuModel menu, final MenuEntry menuPresenter) {
        CascadingPopup target = (CascadingPopup) this.target;
        // Clears every pending callback and message on the handler before scheduling, so at most
        // one runnable posted by this method is waiting at a time.
        target.hoverHandler.removeCallbacksAndMessages(null);
        
        ArrayList items = target.showingMenus;

        int index = -1;

        int i = 0;
        int size = items.size();

        // Linear search by identity, not equals. With showingMenus [A, B, C] and menu B, index is
        // 1 and itemAfter is C; for C, itemAfter stays null.
        while(i < size) {
            if(menu == ((ShownMenu) items.get(i)).menu) {
                index = i;
                break;
            }

            i++;
        }

        // A menu that is not in the list schedules nothing.
        if(index == -1) return;

        ShownMenu itemAfter = null;

        if(index + 1 < target.showingMenus.size()) {
            itemAfter = (ShownMenu) items.get(index + 1);
        }

        Handler rootCallback = target.hoverHandler;

        // Posted 200 ms after the current uptime with the menu as token, so a later e call for
        // that menu removes it before it fires.
        rootCallback.postAtTime(
            new CompositeRunnable(this, itemAfter, menuPresenter, menu, 2, false), 
            menu,

            SystemClock.uptimeMillis() + 200L 
        );
    }

    @Override
    public Object get() {
        // Resolves the context on each call and returns its package name; a null name becomes a
        // NullPointerException instead of a return value.
        String packageName = ((Context) ((ContextSupplier) this.target).get()).getPackageName();

        if(packageName == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }

        return packageName;
    }

    @Override
    public void logErrorEvent(String s, Bundle bundle, String s2) {
        UploadSession uploadSession = (UploadSession) this.target;

        // Only a null or empty first argument is accepted; anything else throws
        // IllegalStateException before anything is logged.
        if(!TextUtils.isEmpty(s)) {
            throw new IllegalStateException("Unexpected call on client side");
        }

        // Logs the bundle as an _err event with origin "auto", stamped with the current wall-clock
        // time.
        uploadSession.logEvent("auto", "_err", bundle, true, true, System.currentTimeMillis());
    }

    @Override
    public void logFailure(String source, int status, Throwable error, byte[] response, Map map) {
        UploadWorker uploadWorker = (UploadWorker) this.target;
        // Forwards all five arguments unchanged.
        uploadWorker.handleUploadResponse(source, status, error, response, map);
    }

    @Override
    public void onChanged(Object fingerprintState) {
        // Unboxing below means a null state throws NullPointerException.
        Integer stateValue = (Integer) fingerprintState;

        FingerprintDialog fingerPrintFragment = (FingerprintDialog) this.target;
        
        Handler mHandlerResetIcon = fingerPrintFragment.handler;
        ResetRunnable resetFingerPrint = fingerPrintFragment.resetIconTask;

        // The pending reset is removed here and posted again at the end, so each state change
        // restarts the 2000 ms delay.
        mHandlerResetIcon.removeCallbacks(resetFingerPrint);

        int state = stateValue;

        FingerprintDialog fPFragment;

        if (fingerPrintFragment.iconView != null) {
            // The icon depends on the pair (previous, new): 0 to 1, 2 to 1 and 1 to 3 show the
            // fingerprint icon, and 1 to 2 shows the error icon. Any other pair, or a null
            // context, leaves both the icon and previousState unchanged.
            int icBackdrop = fingerPrintFragment.viewModel.previousState;
    
            Drawable icon = null;
    
            Context context = fingerPrintFragment.getHostContext();
            if (context == null) {
                Log.w("FingerprintFragment", "Unable to get asset. Context is null.");
            } else if (icBackdrop == 0 && state == 1) {
                icon = ContextHelper.getDrawable(context, FingerprintDialogIds.fingerprint_dialog_fp_icon);
            } else if (icBackdrop == 1 && state == 2) {
                icon = ContextHelper.getDrawable(context, FingerprintDialogIds.fingerprint_dialog_error);
            } else if (icBackdrop == 2 && state == 1) {
                icon = ContextHelper.getDrawable(context, FingerprintDialogIds.fingerprint_dialog_fp_icon);
            } else if (icBackdrop == 1 && state == 3) {
                icon = ContextHelper.getDrawable(context, FingerprintDialogIds.fingerprint_dialog_fp_icon);
            }
    
            if (icon != null) {
                fingerPrintFragment.iconView.setImageDrawable(icon);
                // Only the 1 to 2 and 2 to 1 transitions animate, and only when the drawable is an
                // AnimatedVectorDrawable. Going from 1 to 2 animates the error icon and records 2.
                if (icBackdrop == 1 && state == 2 || icBackdrop == 2 && state == 1) {
                    Drawable iconAnimated = icon;

                    if (iconAnimated instanceof AnimatedVectorDrawable) {
                        ((AnimatedVectorDrawable) iconAnimated).start();
                    }
                }
                // Stored only when an icon was chosen, so after an unmatched pair the next call
                // still compares against the older state.
                fingerPrintFragment.viewModel.previousState = state;
            }
        }
    
        TextView mErrorText = fingerPrintFragment.messageView;
        if (mErrorText != null) {
            fPFragment = (FingerprintDialog) this.target;
            // The error color is used for state 2 only. This also runs when iconView is null or
            // the icon was left unchanged.
            mErrorText.setTextColor(state == 2 ? fPFragment.errorColor : fPFragment.normalColor);
        }
        // Posted on every call, whatever the state.
        mHandlerResetIcon.postDelayed(resetFingerPrint, 2000L);
    }

    @Override
    public void signOutGoogleDrive(PendingTask controller) {
        ObjectCallbacks target = (ObjectCallbacks) this.target;
        
        ((DriveAccountHandler) target.owner).fragment.findPreference("button_account_google_drive")
            .C(R.string.no_account_selected);

        // Clear Google Drive account
        SharedPreferences.Editor editor = ((DriveAccountHandler) target.owner).fragment.sharedPreferences.edit();
        // apply() writes in the background, so the access request that follows does not wait for
        // the disk write.
        editor.putString("email_google_drive", "");
        editor.apply();

        // Requests drive access again through the same fragment once the stored account entry has
        // been overwritten.
        SettingsDataFragment.requestDriveAccess(((DriveAccountHandler) target.owner).fragment); 

    } 

    /**
     * Synchronized on this instance. It expects the LinkedHashSet target set by the one-argument
     * constructor; removing an absent route changes nothing.
     */
    public synchronized void removeRoute(ConnectionRoute route) {
        ((LinkedHashSet) this.target).remove(route);
    }

    @Override
    public PendingResult a() {
        QueryBuilder bigOverlayHost = (QueryBuilder) this.target;

        try {
            // Builds a banner query from the host's config with a fresh Bundle and returns the
            // future from its outcome. A NullPointerException in that chain is passed to n70.B,
            // and its result is returned instead of being thrown.
            return (PendingResult) bigOverlayHost.buildQuery(bigOverlayHost.config, null, "BANNER", null, null, new Bundle()).outcome.future();
        } catch (NullPointerException e) {
            return n70.B(e);
        }
    }

    /**
     * Sends a download request for the path to the content host. An API error response becomes a
     * FilesApiException whose message combines the response, the error tag and the route; a
     * response without an error tag becomes a NullPointerException. The outer catch passes every
     * throwable on unchanged through rethrow.
     */
    public DownloadHandle downloadFile(final String path) {
        try {
            DownloadRequest arg = new DownloadRequest(path, null);
            List emptyList = Collections.EMPTY_LIST;

            try {
                ApiClient cacheClient = (ApiClient) this.target;
                RequestConfig requestConfig = RequestConfig.INSTANCE;
                FileSerializers argSerializer = FileSerializers.DOWNLOAD;
                FileSerializers resultSerializer = FileSerializers.DOWNLOAD;
                ErrorSerializers errorSerializer = ErrorSerializers.DOWNLOAD_ERROR;
                return cacheClient.download("content.dropboxapi.com", arg);
            } catch (ApiResponseException apiException) {
                DownloadFailure errorValue = (DownloadFailure) apiException.errorTag;
                String msg = ErrorMessages.build(apiException.response, errorValue, "2/files/download");
                FilesApiException ex = new FilesApiException(msg);

                // The exception and its message are built before this test, so ErrorMessages.build
                // also runs when the tag is null.
                if(errorValue != null) {
                    throw ex;
                }

                throw new NullPointerException("errorValue");
            }
        } catch (Throwable _e) {
            throw rethrow(_e);
        }
    }

    /**
     * Issues a list_folder RPC to the api host with fixed request arguments. Errors are converted
     * as in downloadFile, with the list_folder route in the message.
     */
    public ListResult listFolder() {
        try {
            ListRequest _arg = new ListRequest("", false, false, false, false, true, null, null, null, true);

            try {
                ApiClient cacheClient = (ApiClient) this.target;
                RequestConfig requestConfig = RequestConfig.INSTANCE;
                return (ListResult) cacheClient.rpcRequest("api.dropboxapi.com", "2/files/list_folder", _arg, FileSerializers.LIST_FOLDER_ARG, FileSerializers.LIST_FOLDER_RESULT, ErrorSerializers.LIST_FOLDER_ERROR);
            } catch (ApiResponseException apiException) {
                ListFailure errorValue = (ListFailure) apiException.errorTag;
                String msg = ErrorMessages.build(apiException.response, errorValue, "2/files/list_folder");
                FilesApiException ex = new FilesApiException(msg);

                if(errorValue != null) {
                    throw ex;
                }

                throw new NullPointerException("errorValue");
            }
        } catch (Throwable _e) {
            throw rethrow(_e);
        }
    }

    /**
     * Continues a listing from the value passed in, using the continue serializers. Errors are
     * converted as in downloadFile, with the continue route in the message.
     */
    public ListResult listFolderContinue(String start) {
        try {
            ContinueRequest arg = new ContinueRequest(start);

            try {
                ApiClient cacheClient = (ApiClient) this.target;
                RequestConfig requestConfig = RequestConfig.INSTANCE;
                return (ListResult) cacheClient.rpcRequest("api.dropboxapi.com", "2/files/list_folder/continue", arg, FileSerializers.LIST_CONTINUE_ARG, FileSerializers.LIST_FOLDER_RESULT, ErrorSerializers.LIST_CONTINUE_ERROR);
            } catch (ApiResponseException apiException) {
                ContinueFailure errorValue = (ContinueFailure) apiException.errorTag;
                String msg = ErrorMessages.build(apiException.response, errorValue, "2/files/list_folder/continue");
                FilesApiException ex = new FilesApiException(msg);

                if(errorValue != null) {
                    throw ex;
                }

                throw new NullPointerException("errorValue");
            }
        } catch (Throwable _e) {
            throw rethrow(_e);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // The cast to T is unchecked and erased, so the original throwable propagates as is,
        // checked or not. The RuntimeException return type lets callers write throw rethrow(e) to
        // end a block.
        throw (T) t;
    }

    /**
     * Tests the stored session against the current wall-clock time, and only an expired session
     * sets startNewSession. A new session starts at once only when process importance is 100, the
     * platform's foreground level; otherwise the flag stays set for updateSession to act on.
     */
    public void checkForegroundSession() {
        SessionTracker sessionSource = (SessionTracker) this.target;
        sessionSource.checkOnWorker();

        MeasurementService session = (MeasurementService) sessionSource.service;
        
        MeasurementPrefs appSession = session.preferences;
        MeasurementService.verifyPrefs(appSession);

        long curTime = System.currentTimeMillis();
        
        if(appSession.isSessionExpired(curTime)) {
            MeasurementPrefs appSession1 = session.preferences;
            MeasurementService.verifyPrefs(appSession1);
            appSession1.startNewSession.set(true);

            ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();

            // Fills the info for the calling process.
            ActivityManager.getMyMemoryState(appProcessInfo);

            int importance = appProcessInfo.importance;

            if(importance == 100) {
                Logger appLog = session.logger;
                MeasurementService.verifyLogger(appLog);
                appLog.verbose.log("Detected application was in foreground");
                // Takes a fresh time reading, not curTime, so a few milliseconds may separate the
                // expiry check from the session start.
                startSession(System.currentTimeMillis());
            }
        }
    }

    /**
     * Always records j as the session timestamp, and an expiry at j also sets startNewSession and
     * resets cached app metadata. A session starts whenever the flag is set afterwards, including
     * a flag left over from an earlier check.
     */
    public void updateSession(final long j) {
        SessionTracker source = (SessionTracker) this.target;
        source.checkOnWorker();
        source.checkInitialized();
        MeasurementService session = (MeasurementService) source.service;

        MeasurementPrefs appSession = session.preferences;
        MeasurementService.verifyPrefs(appSession);

        // Expiry is tested against the old timestamp, before it is overwritten below.
        if(appSession.isSessionExpired(j)) {
            MeasurementService.verifyPrefs(appSession);
            appSession.startNewSession.set(true);

            session.getAppMetadata().resetCachedData();
        }

        MeasurementService.verifyPrefs(appSession);
        appSession.sessionTimestamp.set(j);

        if(appSession.startNewSession.get()) {
            startSession(j);
        }
    }

    public void startSession(final long j) {
        SessionTracker source = (SessionTracker) this.target;
        source.checkOnWorker();

        MeasurementService session = (MeasurementService) source.service;

        // With the service disabled nothing is written, so startNewSession keeps whatever value it
        // had.
        if(!session.isEnabled()) return;

        MeasurementPrefs appSession = session.preferences;
        MeasurementService.verifyPrefs(appSession);
        appSession.sessionTimestamp.set(j);

        // The log records elapsed realtime since boot, not j.
        long uptime = SystemClock.elapsedRealtime();
        Logger appLog = session.logger;
        MeasurementService.verifyLogger(appLog);
        appLog.verbose.logWithValue(uptime, "Session started, time");

        // The session id is j in whole seconds, truncated: j = 123_456 ms gives 123.
        long sidMilis = j / 1_000L;

        UploadSession uploadSession = session.uploadSession;
        Long sid = sidMilis;

        MeasurementService.verifySession(uploadSession);
        // The same id is set as the _sid user property, stored in prefs and sent in the _s event
        // bundle, all stamped with j.
        uploadSession.setUserProperty(j, sid, "auto", "_sid");

        MeasurementService.verifyPrefs(appSession);
        appSession.sessionId.set(sidMilis);
        // Cleared here, so a later updateSession starts a session again only after another expiry
        // sets the flag.
        appSession.startNewSession.set(false);

        Bundle bundle = new Bundle();
        bundle.putLong("_sid", sidMilis);

        MeasurementService.verifySession(uploadSession);
        uploadSession.logEventAt(j, bundle, "auto", "_s");

        // The _ssr event is logged only when the stored featureRollouts value is non-empty, and
        // carries that value under _ffr.
        String firebaseInstanceId = appSession.featureRollouts.get();

        if(!TextUtils.isEmpty(firebaseInstanceId)) {
            Bundle bundle2 = new Bundle();
            bundle2.putString("_ffr", firebaseInstanceId);

            MeasurementService.verifySession(uploadSession);
            uploadSession.logEventAt(j, bundle2, "auto", "_ssr");
        }
    }
}
