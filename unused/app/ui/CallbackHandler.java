package app.ui;

import a1.i2_2;
import a1.k2_2;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.preference.Preference;

import app.dispatch.DispatchRunnable;

import com.google.android.gms.internal.ads.gl0;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigationrail.NavigationRailView;
import com.lantevio.bmiweighttracker.MainActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsFragment;
import com.lantevio.bmiweighttracker.SettingsThemeFragment;
import com.lantevio.bmiweighttracker.SettingsTrackingFragment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

/**
 * One class serves many unrelated callback interfaces. What target holds depends on the
 * constructor used, and each method casts it to the type it expects. Calling a method meant for a
 * different target type throws ClassCastException.
 */
public final class CallbackHandler implements com.lantevio.bmiweighttracker.tools.PurchaseCallback, j2.l_2, v7.e_2, v7.d_2, v7.b_2, d3.b_2, n.i, x0.b_2, s8.k0_2, androidx.lifecycle.d0_2, e.b_2 {

    @Override
    public void a(Object obj) {
        e.a_2 result = (e.a_2) obj;
        y1.m0_2 fm = (y1.m0_2) target;
        // pollLast takes the most recently recorded launch. A null means nothing is pending, so
        // the result is logged and dropped.
        y1.i0_2 launched = (y1.i0_2) fm.F.pollLast();
        if (launched == null) {
            Log.w("FragmentManager", "No Activities were started for result for " + this);
            return;
        }
        String who = launched.q;
        int requestCode = launched.x;
        // The result is routed by the stored who key rather than by this handler. If no fragment
        // matches, the result is discarded.
        y1.w_2 f = fm.c.n(who);
        if (f == null) {
            Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + who);
            return;
        }
        // The request code comes from the recorded launch, not from the result object.
        f.D(requestCode, result.q, result.x);
    }

    /**
     * b, f and y all count down the same latch. With the no-arg constructor the count is 1, so the
     * first call releases waiters and later calls have no effect.
     */
    @Override
    public void b(Object obj) {
        ((CountDownLatch) target).countDown();
    }

    @Override
    public d3.a_2 c(String fileName) {
        // fileName does not affect what is returned. Every name gets a w2.a_2 built from the
        // helper's z().
        vc.h_2.e(fileName, "fileName");
        return new w2.a_2(((e3.c_2) target).z());
    }

    @Override
    public void close() {
        // A null target, which occurs when no provider matched the uri, makes close a no-op.
        try {
            ContentProviderClient provider = (ContentProviderClient) target;
            if (provider != null) {
                if (provider instanceof AutoCloseable) {
                    ((AutoCloseable) provider).close();
                } else if (provider instanceof ExecutorService) {
                    w3.b_2.g((ExecutorService) provider);
                } else {
                    provider.release();
                }
            }
        } catch (Throwable th) {
            // Any Throwable from closing is rethrown as is, without wrapping. The throw form keeps
            // the compiler satisfied.
            throw rethrowUnchecked(th);
        }
    }

    @Override
    public Cursor d(Uri uri, String[] projection, String[] selectionArgs) {
        // If no provider client was acquired, the query returns null instead of throwing.
        if (target == null) {
            return null;
        }
        try {
            // The selection is fixed to "query = ?", so selectionArgs must hold exactly one value
            // for that placeholder.
            return ((ContentProviderClient) target).query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            // A remote failure returns null, just like a missing provider, so callers handle both
            // cases the same way.
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }
    @Override
    public void f() {
        ((CountDownLatch) target).countDown();
    }

    public void executePendingActions(){
        ((y1.y_2) target).B.S();
    }

    @Override
    public boolean h(n.k_2 k2, MenuItem menu_item){
        // With no listener set, the item is reported as not handled and the drawer stays open.
        w8.n_2 listener = ((NavigationView) target).H;
        if (listener != null) {
            // (the navigation body moved to MainActivity.onNavigationItemSelected)
            MainActivity mainActivity = (MainActivity) listener;
        }
        return false;
    }
    @Override
    public k2_2 k(View view, k2_2 insets, gl0 navigationRailInitialPadding){
        k2_2 result = insets;
        i2_2 impl = result.a;
        s0.c_2 systemBarInsets = impl.f(7); // WindowInsetsCompat.Type.systemBars()
        s0.c_2 cutoutInsets = impl.f(128); // WindowInsetsCompat.Type.displayCutout()

        NavigationRailView navigationrail_view = (NavigationRailView) this.target;
        Boolean fitTop = navigationrail_view.H;
        // Each side has its own Boolean override. When an override is null, that side follows
        // getFitsSystemWindows.
        if (fitTop != null ? fitTop.booleanValue() : navigationrail_view.getFitsSystemWindows()) {
            navigationRailInitialPadding.b += systemBarInsets.b;
        }
        Boolean fitBottom = navigationrail_view.I;
        if (fitBottom != null ? fitBottom.booleanValue() : navigationrail_view.getFitsSystemWindows()) {
            navigationRailInitialPadding.d += systemBarInsets.d;
        }
        Boolean fitStart = navigationrail_view.J;
        if (fitStart != null ? fitStart.booleanValue() : navigationrail_view.getFitsSystemWindows()) {
            // When s8.h0_2.k(view) is true, the start padding uses the c component of both insets,
            // otherwise the a component.
            if (s8.h0_2.k(view)) {
                // The larger of the system bar and cutout insets is added. For example, a bar of 0
                // and a cutout of 24 add 24 to the start.
                navigationRailInitialPadding.a = Math.max(systemBarInsets.c, cutoutInsets.c) + navigationRailInitialPadding.a;
            } else {
                navigationRailInitialPadding.a = Math.max(systemBarInsets.a, cutoutInsets.a) + navigationRailInitialPadding.a;
            }
        }
        // The end padding (c) never receives any inset.
        view.setPaddingRelative(
                navigationRailInitialPadding.a,
                navigationRailInitialPadding.b,
                navigationRailInitialPadding.c,
                navigationRailInitialPadding.d);
        // The insets are passed on unchanged, so children still see them.
        return result;
    }

    @Override
    public void m(n.k_2 k2){
    }


    public CallbackHandler() {
        // A latch with count 1 means one countDown from b, f or y releases any waiter.
        this.target = new CountDownLatch(1);
    }


    public CallbackHandler(e3.c_2 openHelper) {
        vc.h_2.e(openHelper, "openHelper");
        this.target = openHelper;
    }

    public CallbackHandler(EditText editText){
        this.target = new w1.a_2(editText);
    }

    public CallbackHandler(Context context, Uri uri) {
        // This can return null when no provider matches. close and d both handle that.
        this.target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    @Override
    public void n(Object dialogIntf){
        androidx.lifecycle.u_2 dialogIntf2 = (androidx.lifecycle.u_2) dialogIntf;
        y1.p_2 dialogFragment = (y1.p_2) this.target;
        // Nothing happens for a null value or when E0 is false.
        if (dialogIntf2 != null) {
            if (dialogFragment.E0) {
                View view = dialogFragment.Y();
                // A view already inside a parent cannot become the dialog content, so this fails
                // loudly.
                if (view.getParent() != null) {
                    throw new IllegalStateException("DialogFragment can not be attached to a container view");
                }
                // The content view is set only when I0 exists.
                if (dialogFragment.I0 != null) {
                    if (y1.m0_2.L(3)) {
                        Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + dialogFragment.I0);
                    }
                    dialogFragment.I0.setContentView(view);
                }
            }
        }
    }

    @Override
    public void y(Exception exc) {
        ((CountDownLatch) target).countDown();
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        throw (T) th;
    }
