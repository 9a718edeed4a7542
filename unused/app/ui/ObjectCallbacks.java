/*
 * A single callback class whose target holds a different object depending on the constructor: an
 * API client, a swipe-dismiss behavior, a content provider client, a text view helper or a
 * main-thread Handler. Each method casts target to the type it needs, so calling a method on an
 * instance built for another type throws ClassCastException. The provider constructor may store
 * null, and close and queryProvider both handle that case. onNavigationItemSelected always returns
 * false, and onMenuModeChanged does nothing.
 */
package app.ui;

import android.app.Dialog;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.behavior.SwipeDismissBehavior;
import com.google.android.material.navigation.NavigationBarView;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsDataFragment;
import com.lantevio.bmiweighttracker.SettingsSupportFragment;
import com.lantevio.bmiweighttracker.SettingsThemeFragment;
import com.lantevio.bmiweighttracker.models.Theme;
import com.lantevio.bmiweighttracker.tools.DifferenceWeightListener;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import app.dispatch.DispatchRunnable;
import app.ui2.ThemeAdapter;
import viewutil.ViewRegistry;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.WeakHashMap;

public final class ObjectCallbacks implements tasks.TaskListener, com.lantevio.bmiweighttracker.tools.PurchaseCallback, viewcommand.ViewCommand, menu.MenuCallback, preferences.PreferenceClickHandler, provider.ProviderQuery {
    public final Object target;

    public ObjectCallbacks(Object target) {
        this.target = target;
    }

    /**
     * Makes one RPC to the get_current_account route with no argument, using the empty reader for
     * both argument and error. An error response is turned into an ApiException that carries its
     * error tag.
     */
    public users.Account fetchCurrentAccount() throws cloudapi.ApiException {
        try {
            client.ApiClient apiClient = (client.ApiClient) this.target;
            api.oauth.RequestConfig defaultConfig = api.oauth.RequestConfig.DEFAULT;
            serialization.JsonStreamReader emptyReader = serialization.JsonStreamReader.NONE;
            return (users.Account) apiClient.rpcCall(
                    "api.dropboxapi.com",
                    "2/users/get_current_account",
                    null,
                    emptyReader,
                    users.AccountReader.INSTANCE,
                    emptyReader);
        } catch (api.oauth.ApiResponseException error) {
            throw new cloudapi.ApiException("Unexpected error response for \"get_current_account\":" + error.errorTag);
        }
    }

    @Override
    public boolean dismissView(View view) {
        SwipeDismissBehavior delegate = (SwipeDismissBehavior) this.target;
        if (delegate.w(view)) {
            // Direction is 1 for a right-to-left layout and 0 otherwise.
            int direction = view.getLayoutDirection() == 1 ? 1 : 0;
            int swipeDirection = delegate.C;
            // The view is pushed off to the left when the swipe direction is 0 in a right-to-left
            // layout, or 1 in a left-to-right one, and off to the right in every other case. For
            // example, width 300, swipe direction 0 and left-to-right gives an offset of +300.
            boolean reversed = (swipeDirection == 0 && direction != 0) || (swipeDirection == 1 && direction == 0);
            WeakHashMap viewMap = ViewRegistry.viewMap;
            view.offsetLeftAndRight(reversed ? -view.getWidth() : view.getWidth());
            // The view is hidden before the listener hears of the dismissal.
            view.setAlpha(0.0F);
            swipe.DismissListener listener = delegate.x;
            if (listener != null) {
                listener.onViewDismissed(view);
            }
            // True only when delegate.w accepts the view. Otherwise the view is left untouched.
            return true;
        }
        return false;
    }

    @Override
    public void close() {
        // The client is null when no provider matched the uri, and then close does nothing.
        ContentProviderClient client = (ContentProviderClient) this.target;
        if (client != null) {
            client.release();
        }
    }

    @Override
    public Cursor queryProvider(Uri uri, String[] projection, String[] arguments) {
        ContentProviderClient client = (ContentProviderClient) this.target;
        if (client == null) {
            return null;
        }
        try {
            // The selection is fixed to "query = ?", so arguments must hold exactly one value. A
            // RemoteException returns null, the same as a missing provider.
            return client.query(uri, projection, "query = ?", arguments, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    public ObjectCallbacks(TextView view) {
        this.target = new textview.TextViewHelper(view);
    }

    // Creates an asynchronous main-thread handler; before API 28 the hidden constructor is used via reflection.
    public ObjectCallbacks() {
        Looper mainLooper = Looper.getMainLooper();
        Handler handler;
        if (Build.VERSION.SDK_INT >= 28) {
            handler = handlers.HandlerFactory.createAsync(mainLooper);
        } else {
            try {
                handler = (Handler) Handler.class.getDeclaredConstructor(Looper.class,
                        Handler.Callback.class, Boolean.TYPE).newInstance(mainLooper, null, true);
            } catch (IllegalAccessException | InstantiationException
                    | NoSuchMethodException e) {
                // Any reflection failure falls back to an ordinary handler on the main looper.
                Log.w("HandlerCompat", "Unable to invoke Handler("
                        + "Looper, Callback, boolean) constructor", e);
                handler = new Handler(mainLooper);
            } catch (InvocationTargetException e) {
                // An exception thrown inside the constructor is rethrown unwrapped if it is
                // unchecked or an Error. A checked cause is wrapped in RuntimeException.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
        this.target = handler;
    }

    public ObjectCallbacks(Context context, Uri uri) {
        // This may store null when no provider matches, which close and queryProvider both allow
        // for.
        this.target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }

    @Override
    public boolean onNavigationItemSelected(menu.MenuModel menuModel, MenuItem item) {
        NavigationBarView navigationView = (NavigationBarView) target;
        int navigationFlag = NavigationBarView.C;
        // Always reports the item as not handled.
        return false;
    }

    @Override
    public void onMenuModeChanged(menu.MenuModel menuModel) {}
}
