/*
 * Packs many unrelated helpers into one class: kind names the role and first and second hold that
 * role's two objects, set by the matching constructor. Instance methods cast the fields to the
 * types their role needs, so a method called on an instance built for another role fails. The
 * roles include a cross-process file lock (acquireProcessLock then releaseLock), inset and size
 * callbacks for views, pre/post info records keyed by holder (run, pollCallback, removeItem),
 * retry handling for trigger registration, token parsing, saved-state restore and save, a loader
 * dump, and a file upload. The two static methods use no instance state.
 */
package app.ui3;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.c0_2;
import androidx.lifecycle.n_2;
import androidx.lifecycle.z0_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.internal.ads.o00;
import com.google.android.gms.internal.measurement.f4_2;
import androidx.preference.PreferenceManager;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.api.client.json.webtoken.JsonWebSignature;
import com.google.api.client.json.webtoken.JsonWebToken;
import com.google.api.client.util.z_2;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.tools.NotificationWorker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.lang.ref.ReferenceQueue;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import api.oauth.ApiException;
import api.oauth.ApiHelper;
import api.oauth.NetworkIoException;
import api.oauth.RequestConfig;
import app.adconfig.AdsRuntime;
import app.adload.LoadHandler;
import app.adload.LoadListener;
import app.adload.LoadStatus;
import app.ads.AdUtils;
import app.ads.SafeHandler;
import app.ads.UrlTask;
import app.asserts.Assertions;
import app.auth.AccessToken;
import app.backend.BackendFactory;
import app.callbacks.CompositeCallback;
import app.checks.NullGuard;
import app.collection.ArrayMarkers;
import app.collection.IndexedArray;
import app.collection.LongKeyArray;
import app.collection.SparseStringArray;
import app.context.ContextHolder;
import app.data.AppMeasurement;
import app.data.FlagsHolder;
import app.data.Logger;
import app.data.MeasurementStore;
import app.data.RetryTask;
import app.data.UploadSession;
import app.data.UriTrigger;
import app.dispatch.InfoRecord;
import app.extras.ExtrasHolder;
import app.fab.SizeSpec;
import app.files.ArgsSerializer;
import app.files.UploadArgs;
import app.files.UploadMode;
import app.files.Uploader;
import app.gmsres.StringRes;
import app.http.CompositeObject;
import app.http.ConfigBuilder;
import app.http.ErrorMessages;
import app.http.HeaderSet;
import app.http.HttpReply;
import app.http.ResultCallback;
import app.httpclient.Header;
import app.httpclient.HttpRequestor;
import app.inject.InstanceFactory;
import app.io.StreamCopier;
import app.jsonimpl.JsonCodecImpl;
import app.jsonimpl.JsonReaderAdapter;
import app.json.JsonCodec;
import app.jsonstream.JsonStreamReader;
import app.loader.LoaderInfo;
import app.loader.LoaderViewModel;
import app.model.ApiSession;
import app.model.DataLoader;
import app.observers.LoaderObserver;
import app.pairs.KeyValue;
import app.prefs.PreferenceAdapter;
import app.prefs.PreferenceClickHandler;
import app.progress.WrappedException;
import app.providers.ValueProvider;
import app.proxy.ProxyHolder;
import app.refresh.SyncRunnable;
import app.remote.FilesRequests;
import app.runtime.ClassRefs;
import app.runtime.KClassRef;
import app.runtime.NullChecks;
import app.savedstate.SavedStateStore;
import app.sets.EmptySet;
import app.sets.SetUtils;
import app.snackbar.Notice;
import app.stateprovider.StateProvider;
import app.tasks.CompletionListener;
import app.tasks.TaskCompletion;
import app.tasks.TaskResult;
import app.time.TimeSource;
import app.ui.ObjectCallbacks;
import app.viewsupport.InsetsListener;
import app.viewsupport.InsetsSnapshot;
import app.viewsupport.ItemInfo;
import app.viewsupport.ViewSupport;
import app.work.ExistingPolicy;
import app.work.NetworkRequirement;
import app.work.PeriodicRequest;
import app.work.PeriodicRequestBuilder;
import app.work.WorkConfiguration;
import app.work.WorkConstraints;
import app.work.WorkLogger;
import app.work.WorkSettings;
import app.workimpl.ContinuationImpl;
import app.workimpl.WorkService;
import app.workinit.WorkFactory;
import app.workspec.TaskSpec;
import app.workutil.CancelRunnable;
import app.workutil.RequestNetwork;
import app.workutil.SerialExecutor;

/**
 * Shared helper whose role is chosen by {@code kind}; {@code first} and {@code second} hold the
 * objects that role works on.
 */
public final class ComponentHelper implements CompletionListener, ResultCallback, LoadHandler, PreferenceClickHandler, InstanceFactory, InsetsListener, SizeSpec {
    /**
     * Set by every constructor; only toString and handle switch on it, while the other methods
     * rely on first and second already holding the right types.
     */
    public int kind;
    /**
     * Primary object of the role, such as a FileChannel, Toolbar, Resources, SavedStateStore,
     * record map or codec.
     */
    public Object first;
    /**
     * Secondary object of the role, such as a FileLock, LoaderViewModel, package name or payload
     * class.
     */
    public Object second;

    /**
     * Returns null whenever the lock cannot be created or acquired, so every caller must handle
     * null before calling releaseLock.
     */
    public static ComponentHelper acquireProcessLock(Context context) {
        FileChannel fileChannel = null;
        FileLock fileLock = null;
        try {
            // Opening the file with mode rw creates it in the app's files directory when it is
            // missing.
            File file = new File(context.getFilesDir(), "generatefid.lock");
            fileChannel = new RandomAccessFile(file, "rw").getChannel();
            // FileChannel.lock blocks until this process holds an exclusive lock on the whole
            // file.
            fileLock = fileChannel.lock();
            return new ComponentHelper(7, fileChannel, fileLock);
        } catch (IOException | Error | OverlappingFileLockException e) {
            Log.e("CrossProcessLock", "encountered error while creating and acquiring the lock, ignoring", e);
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException ignored) {
                }
            }
            if (fileChannel != null) {
                try {
                    fileChannel.close();
                } catch (IOException ignored) {
                }
            }
            return null;
        }
    }

    /**
     * For groupSize of 1 or more this returns count divided by groupSize, rounded down: count 5
     * and groupSize 2 go 1, 2 (group 1), 1, 2 (group 2), 1 and return 2, leaving the trailing
     * partial group uncounted. A count of zero or less gives 0.
     */
    public static int countGroups(int count, int groupSize) {
        int groups = 0;
        int current = 0;
        for (int index = 0; index < count; index++) {
            current++;
            if (current == groupSize) {
                groups++;
                current = 0;
            } else if (current > groupSize) {
                groups++;
                current = 1;
            }
        }
        return current + 1 > groupSize ? groups + 1 : groups;
    }

    @Override
    public void onServiceDisconnected(TaskResult result) {
        // Removes the TaskCompletion in first from the map kept in the session's secondary field.
        ApiSession session = (ApiSession) this.second;
        ((Map) session.secondary).remove((TaskCompletion) this.first);
    }

    /**
     * Adds the trigger's source and timestamp to the stored URI sources and writes all of them
     * back as two parallel arrays; a source already present gets its timestamp replaced.
     */
    public void sendUriSources() {
        AppMeasurement measurement = (AppMeasurement) ((UploadSession) this.second).owner;
        MeasurementStore store = measurement.store;
        AppMeasurement.requireInitialized(store);
        SparseArray sources = store.getUriSources();
        UriTrigger trigger = (UriTrigger) this.first;
        sources.put(trigger.source, trigger.timestamp);
        MeasurementStore targetStore = measurement.store;
        AppMeasurement.requireInitialized(targetStore);
        // SparseArray iterates by ascending key, so stored sources {3: 100} plus a trigger for
        // source 5 at 200 give uriSources [3, 5] and uriTimestamps [100, 200].
        int[] sourceIds = new int[sources.size()];
        long[] timestamps = new long[sources.size()];
        for (int index = 0; index < sources.size(); index++) {
            sourceIds[index] = sources.keyAt(index);
            timestamps[index] = (Long) sources.valueAt(index);
        }
        Bundle bundle = new Bundle();
        bundle.putIntArray("uriSources", sourceIds);
        bundle.putLongArray("uriTimestamps", timestamps);
        targetStore.uriSourcesPref.set(bundle);
    }

    @Override
    public LoadStatus handle(String argument) {
        LoadStatus status = LoadStatus.SUCCESS;
        // Returns SUCCESS on every path; nothing from the dispatched UrlTask or the started o00
        // feeds back into the status.
        switch (this.kind) {
            case 12: {
                SafeHandler handler = AdUtils.handler;
                AdUtils utils = AdsRuntime.instance.utils;
                Context context = (Context) this.first;
                String value = (String) this.second;
                new UrlTask(context, value, argument, null).dispatch();
                return status;
            }
            default:
                // Any kind other than 12 expects a LoadListener in first and a Context in second,
                // the reverse of case 12's use of first.
                new o00((LoadListener) this.first, (Context) this.second, argument).start();
                return status;
        }
    }

    @Override
    public int getPaddingEnd() {
        return ((ExtendedFloatingActionButton) this.second).t0;
    }

    @Override
    public InsetsSnapshot onApplyInsets(View view, InsetsSnapshot insets) {
        // Insets are applied to the pager first; if that consumes them, children are never visited
        // and the result is returned unchanged.
        ViewGroup pager = (ViewPager) this.second;
        InsetsSnapshot applied = ViewSupport.applyInsets(view, insets);
        if (applied.impl.isConsumed()) {
            return applied;
        }
        Rect rect = (Rect) this.first;
        rect.left = applied.getLeft();
        rect.top = applied.getTop();
        rect.right = applied.getRight();
        rect.bottom = applied.getBottom();
        // The Rect in first is reused on each call and starts from the pager's own insets.
        int childCount = pager.getChildCount();
        // Keep the smallest inset any child consumed on each side
        for (int index = 0; index < childCount; index++) {
            // Each child receives the same insets the pager got, not what earlier children left;
            // with a left inset of 24 and children returning 24 and 0, the final left is 0.
            InsetsSnapshot childInsets = ViewSupport.dispatchInsets(pager.getChildAt(index), applied);
            rect.left = Math.min(childInsets.getLeft(), rect.left);
            rect.top = Math.min(childInsets.getTop(), rect.top);
            rect.right = Math.min(childInsets.getRight(), rect.right);
            rect.bottom = Math.min(childInsets.getBottom(), rect.bottom);
        }
        return applied.replace(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public Object get() {
        // A new BackendFactory is built on each call, with the clock taken fresh from the
        // ValueProvider in second.
        Context context = ((ContextHolder) this.first).context;
        Object clock = ((ValueProvider) this.second).get();
        return new BackendFactory(context, (TimeSource) clock);
    }

    @Override
    public int getHeight() {
        // Measured sizes come from the view held by the ProxyHolder in first, while layout values
        // come from the button in second.
        View target = (ExtendedFloatingActionButton) ((ProxyHolder) this.first).target;
        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) this.second;
        int height = extendedFloatingActionButton.A0;
        // -1 fills the parent; 0 and -2 use the measured height
        if (height != -1) {
            if (height != 0 && height != -2) {
                return height;
            }
            return target.getMeasuredHeight();
        }
        // Without a View parent there is nothing to fill, so the measured height is used.
        if (!(extendedFloatingActionButton.getParent() instanceof View)) {
            return target.getMeasuredHeight();
        }
        View view = (View) extendedFloatingActionButton.getParent();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // A parent whose own layout height is -2 (WRAP_CONTENT) sizes to its children, so the
        // measured height is used instead of the parent's.
        if (layoutParams != null && layoutParams.height == -2) {
            return target.getMeasuredHeight();
        }
        int paddingBottom = view.getPaddingBottom() + view.getPaddingTop();
        ViewGroup.MarginLayoutParams marginLayoutParams = extendedFloatingActionButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) extendedFloatingActionButton.getLayoutParams() : null;
        // Parent height minus its vertical padding and the button's vertical margins: 800 high
        // with padding 16 and 16 and margins 8 and 8 gives 752; a button without
        // MarginLayoutParams counts no margins.
        return view.getHeight() - ((marginLayoutParams != null ? marginLayoutParams.topMargin + marginLayoutParams.bottomMargin : 0) + paddingBottom);
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // Width is always -1 (MATCH_PARENT); an A0 of 0 is turned into -2 (WRAP_CONTENT) and any
        // other value is used as the height.
        int height = ((ExtendedFloatingActionButton) this.second).A0;
        if (height == 0) {
            height = -2;
        }
        return new ViewGroup.LayoutParams(-1, height);
    }

    @Override
    public int getWidth() {
        // Same steps as getHeight on the horizontal axis, falling back to the ProxyHolder's width.
        ProxyHolder proxyHolder = (ProxyHolder) this.first;
        View extendedFloatingActionButton = (ExtendedFloatingActionButton) this.second;
        if (!(extendedFloatingActionButton.getParent() instanceof View)) {
            return proxyHolder.getWidth();
        }
        View view = (View) extendedFloatingActionButton.getParent();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null && layoutParams.width == -2) {
            return proxyHolder.getWidth();
        }
        int paddingRight = view.getPaddingRight() + view.getPaddingLeft();
        ViewGroup.MarginLayoutParams marginLayoutParams = extendedFloatingActionButton.getLayoutParams() instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) extendedFloatingActionButton.getLayoutParams() : null;
        // Parent width minus its horizontal padding and the button's left and right margins: 400
        // wide with padding 12 and 12 and margins 8 and 8 gives 360.
        return view.getWidth() - ((marginLayoutParams != null ? marginLayoutParams.leftMargin + marginLayoutParams.rightMargin : 0) + paddingRight);
    }

    @Override
    public void initialize(ConfigBuilder configBuilder) {
        ((ResultCallback) this.first).initialize(configBuilder);
        // The user agent in second is set after the wrapped callback has configured the builder.
        configBuilder.headers.setUserAgent((String) this.second);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        ((PreferenceGroup) this.first).p0 = Integer.MAX_VALUE;
        PreferenceAdapter adapter = (PreferenceAdapter) this.second;
        Handler handler = adapter.handler;
        SyncRunnable syncRunnable = adapter.syncRunnable;
        // Removing pending copies before posting leaves one queued copy of the runnable, however
        // often the preference is clicked; the click is reported as handled.
        handler.removeCallbacks(syncRunnable);
        handler.post(syncRunnable);
        return true;
    }

    @Override
    public int getPaddingStart() {
        return ((ExtendedFloatingActionButton) this.second).s0;
    }

    /**
     * Uses the holder-keyed record map of a kind 27 instance; a record is taken from the pool when
     * the holder has none.
     */
    public void run(androidx.recyclerview.widget.l_2 holder, ItemInfo info) {
        SparseStringArray records = (SparseStringArray) this.first;
        InfoRecord record = (InfoRecord) records.get(holder);
        if (record == null) {
            record = InfoRecord.obtain();
            records.put(holder, record);
        }
        record.postInfo = info;
        // Bit 8 marks post info as present, the bit pollCallback clears when asked for post info.
        record.flags |= 8;
    }

    public String lookupStringResource(String name) {
        String packageName = (String) this.second;
        Resources resources = (Resources) this.first;
        // getIdentifier returns 0 when no string resource of that name exists in the package in
        // second, and this method returns null in that case.
        int identifier = resources.getIdentifier(name, "string", packageName);
        if (identifier == 0) {
            return null;
        }
        return resources.getString(identifier);
    }


    /**
     * Clears only the map in first; the one in second keeps its entries.
     */
    public void clearSparseArray() {
        ((SparseIntArray) this.first).clear();
    }

    /**
     * Marks registration as finished, classifies the error, then retries now, re-queues with
     * back-off or drops the trigger, depending on the class.
     */
    public void handleRegistrationError(Throwable error) {
        int errorType;
        UriTrigger trigger = (UriTrigger) this.first;
        UploadSession uploadSession = (UploadSession) this.second;
        uploadSession.checkOnWorkerThread();
        uploadSession.registering = false;
        AppMeasurement measurement = (AppMeasurement) uploadSession.owner;
        Logger logger = measurement.logger;
        // 1 = retry later, 2 = drop the URI, 3 = retry with back-off
        if (!measurement.config.isEnabled(null, FlagsHolder.TRIGGER_ERROR_TYPES)) {
            errorType = 2;
        } else {
            String message = error.getMessage();
            uploadSession.backgroundRestricted = false;
            if (message != null) {
                // With the flag on: a null message gives 2; IllegalStateException, a message
                // mentioning garbage collected, or a ServiceUnavailableException gives 1, and a
                // message containing Background also sets backgroundRestricted; a
                // SecurityException whose message does not end with READ_DEVICE_CONFIG gives 3;
                // anything else gives 2.
                if (!(error instanceof IllegalStateException) && !message.contains("garbage collected") && !error.getClass().getSimpleName().equals("ServiceUnavailableException")) {
                    errorType = (!(error instanceof SecurityException) || message.endsWith("READ_DEVICE_CONFIG")) ? 2 : 3;
                } else {
                    if (message.contains("Background")) {
                        uploadSession.backgroundRestricted = true;
                    }
                    errorType = 1;
                }
            } else {
                errorType = 2;
            }
        }
        // Error type 1 maps to outcome 0, 3 to the drop branch, and 2 to the final branch that
        // re-queues with back-off.
        int outcome = errorType - 1;
        if (outcome == 0) {
            AppMeasurement.requireReady(logger);
            logger.warning.record(Logger.safeArg(measurement.getIdentity().getAppId()), Logger.safeArg(error.toString()), "registerTriggerAsync failed with retriable error. Will try later. App ID, throwable");
            // The retriable case re-queues the trigger and resets the back-off to one second
            // without scheduling a retry here.
            uploadSession.retryDelay = 1;
            uploadSession.getPendingTriggers().add(trigger);
        } else if (outcome != 1) {
            AppMeasurement.requireReady(logger);
            logger.error.record(Logger.safeArg(measurement.getIdentity().getAppId()), error, "registerTriggerAsync failed. Dropping URI. App ID, Throwable");
            // Dropping still records the trigger's source and timestamp through sendUriSources
            // before the next trigger is processed.
            sendUriSources();
            uploadSession.retryDelay = 1;
            uploadSession.processNext();
        } else {
            uploadSession.getPendingTriggers().add(trigger);
            // Once the delay has grown past MAX_RETRY_DELAY it is reset to 1 and the trigger stays
            // queued without a scheduled retry.
            if (uploadSession.retryDelay > ((Integer) FlagsHolder.MAX_RETRY_DELAY.get(null)).intValue()) {
                uploadSession.retryDelay = 1;
                AppMeasurement.requireReady(logger);
                logger.warning.record(Logger.safeArg(measurement.getIdentity().getAppId()), Logger.safeArg(error.toString()), "registerTriggerAsync failed. May try later. App ID, throwable");
                return;
            }
            AppMeasurement.requireReady(logger);
            logger.warning.log("registerTriggerAsync failed. App ID, delay in seconds, throwable", Logger.safeArg(measurement.getIdentity().getAppId()), Logger.safeArg(String.valueOf(uploadSession.retryDelay)), Logger.safeArg(error.toString()));
            int delaySeconds = uploadSession.retryDelay;
            // The retry task is created on first use and reused for later retries.
            if (uploadSession.retryTask == null) {
                uploadSession.retryTask = new RetryTask(uploadSession, measurement, 1);
            }
            // Seconds become milliseconds as a long, so a large delay does not overflow int
            // arithmetic.
            uploadSession.retryTask.schedule(delaySeconds * 1000L);
            // The delay doubles after each scheduled retry: 1, 2, 4, 8 seconds and so on, until it
            // exceeds the limit and is reset.
            uploadSession.retryDelay += uploadSession.retryDelay;
        }
    }

    /**
     * Splits the token into exactly three segments at character 46, decodes each segment with
     * e_2.a, parses the header and the payload as JSON, and returns them with the signature bytes
     * and the signed bytes.
     */
    public CompositeObject parseToken(String token) throws IOException {
        JsonCodec codec = (JsonCodec) this.first;
        int headerEnd = token.indexOf(46);
        Assertions.checkArgument(headerEnd != -1);
        byte[] headerBytes = com.google.api.client.util.e_2.a(token.substring(0, headerEnd));
        int payloadStart = headerEnd + 1;
        int payloadEnd = token.indexOf(46, payloadStart);
        Assertions.checkArgument(payloadEnd != -1);
        int signatureStart = payloadEnd + 1;
        // A third separator fails this check, so the token must have exactly three segments, and
        // the first two checks reject fewer.
        Assertions.checkArgument(token.indexOf(46, signatureStart) == -1);
        byte[] payloadBytes = com.google.api.client.util.e_2.a(token.substring(payloadStart, payloadEnd));
        byte[] signatureBytes = com.google.api.client.util.e_2.a(token.substring(signatureStart));
        // The signed content is everything before the second separator, header and payload with
        // the first separator between them, taken as UTF-8 bytes.
        String signedContent = token.substring(0, payloadEnd);
        String separator = z_2.a;
        byte[] signedBytes = signedContent == null ? null : signedContent.getBytes(StandardCharsets.UTF_8);
        ByteArrayInputStream headerStream = new ByteArrayInputStream(headerBytes);
        // getClass on the codec throws NullPointerException when the codec is null.
        codec.getClass();
        JsonCodecImpl codecImpl = (JsonCodecImpl) codec;
        Charset charset = StandardCharsets.UTF_8;
        InputStreamReader headerReader = new InputStreamReader(headerStream, charset);
        JsonWebSignature.Header header = (JsonWebSignature.Header) new JsonReaderAdapter(codecImpl, new JsonStreamReader(headerReader)).parseAs(JsonWebSignature.Header.class);
        // A header without an algorithm fails this check before the payload is read.
        Assertions.checkArgument(header.getAlgorithm() != null);
        ByteArrayInputStream payloadStream = new ByteArrayInputStream(payloadBytes);
        // The payload type comes from second, which the kind 15 constructor sets to
        // JsonWebToken.Payload.
        Class payloadClass = (Class) this.second;
        InputStreamReader payloadReader = new InputStreamReader(payloadStream, charset);
        JsonWebToken.Payload payload = (JsonWebToken.Payload) new JsonReaderAdapter(codecImpl, new JsonStreamReader(payloadReader)).parseAs(payloadClass);
        return new CompositeObject(header, payload, signatureBytes, signedBytes);
    }

    /**
     * Allowed once and only before the owner reaches STARTED; a missing bundle or one without the
     * registry key leaves restoredState null.
     */
    public void restoreState(Bundle bundle) {
        SavedStateStore store = (SavedStateStore) this.first;
        androidx.lifecycle.u_2 owner = store.owner;
        if (!store.attached) {
            // The store is attached before the lifecycle check, so even a call that then throws
            // leaves it attached.
            store.attach();
        }
        if (owner.n().d.compareTo(n_2.STARTED) >= 0) {
            throw new IllegalStateException("performRestore cannot be called when owner is " + owner.n().d);
        }
        // A second call throws, even with a null bundle.
        if (!store.restored) {
            store.restoredState = bundle != null && bundle.containsKey("androidx.lifecycle.BundlableSavedStateRegistry.key") ? x3_2.r("androidx.lifecycle.BundlableSavedStateRegistry.key", bundle) : null;
            store.restored = true;
        } else {
            throw new IllegalStateException("SavedStateRegistry was already restored.");
        }
    }

    public void saveState(Bundle bundle) {
        SavedStateStore store = (SavedStateStore) this.first;
        // Restored entries are copied in first, so a key restored earlier but not saved by any
        // current provider is carried into the next save.
        Bundle state = x3_2.e(Arrays.copyOf(new KeyValue[0], 0));
        Bundle restored = store.restoredState;
        if (restored != null) {
            state.putAll(restored);
        }
        synchronized (store.lock) {
            // Providers are read under the store's lock; a provider whose key matches a restored
            // entry replaces that entry.
            for (Map.Entry entry : (Set<Map.Entry>) store.providers.entrySet()) {
                String key = (String) entry.getKey();
                Bundle saved = ((StateProvider) entry.getValue()).saveState();
                NullChecks.requireParameter(key, "key");
                state.putBundle(key, saved);
            }
        }
        // Nothing is added to the bundle when there is no state, so an empty registry writes no
        // key.
        if (!state.isEmpty()) {
            bundle.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", state);
        }
    }

    /**
     * Flag 4 asks for pre info and 8 for post info; the bit is cleared and that info returned, or
     * null when the holder has no record or the bit is not set.
     */
    public ItemInfo pollCallback(androidx.recyclerview.widget.l_2 holder, int flag) {
        SparseStringArray records = (SparseStringArray) this.first;
        int index = records.indexOfKey(holder);
        if (index >= 0) {
            InfoRecord record = (InfoRecord) records.valueAt(index);
            if (record != null) {
                int flags = record.flags;
                if ((flags & flag) != 0) {
                    // From flags 12, polling 4 leaves 8 and returns preInfo with the record kept;
                    // polling 8 then leaves 0 and the record is recycled.
                    int remaining = (~flag) & flags;
                    record.flags = remaining;
                    ItemInfo info = null;
                    if (flag == 4) {
                        info = record.preInfo;
                    } else if (flag == 8) {
                        info = record.postInfo;
                    } else {
                        throw new IllegalArgumentException("Must provide flag PRE or POST");
                    }
                    // Recycle the record once neither pre nor post info is left
                    if ((remaining & 12) == 0) {
                        records.removeAt(index);
                        record.flags = 0;
                        record.preInfo = null;
                        record.postInfo = null;
                        InfoRecord.pool.release(record);
                    }
                    return info;
                }
            }
            return null;
        }
        return null;
    }

    @Override
    public String toString() {
        // Kind 17 gives a form such as LoaderManager{1a2b3c in HostClass{4d5e6f}}, where the
        // second hex number is the identity hash of the owner's class, not of the owner.
        switch (this.kind) {
            case 17: {
                StringBuilder builder = new StringBuilder(128).append("LoaderManager{").append(Integer.toHexString(System.identityHashCode(this))).append(" in ");
                Class ownerClass = ((androidx.lifecycle.u_2) this.first).getClass();
                return builder.append(ownerClass.getSimpleName()).append("{").append(Integer.toHexString(System.identityHashCode(ownerClass))).append("}}").toString();
            }
            default:
                return super.toString();
        }
    }

    /**
     * Releases the lock before closing its channel; an IOException is logged and ignored, and a
     * failing release skips the close.
     */
    public void releaseLock() {
        Object lock = this.second;
        try {
            ((FileLock) lock).release();
            ((FileChannel) this.first).close();
        } catch (IOException e) {
            Log.e("CrossProcessLock", "encountered error while releasing, ignoring", e);
        }
    }

    public void clearDeferredFlag(androidx.recyclerview.widget.l_2 holder) {
        InfoRecord record = (InfoRecord) ((SparseStringArray) this.first).get(holder);
        if (record == null) {
            return;
        }
        // Masking with -2 clears only bit 1 and leaves every other flag as it was.
        record.flags &= -2;
    }

    public void removeItem(androidx.recyclerview.widget.l_2 holder) {
        LongKeyArray entries = (LongKeyArray) this.second;
        // Scanning from the end marks only the last slot holding this holder as DELETED and sets
        // garbage, instead of shifting the array.
        for (int index = entries.size() - 1; index >= 0; index--) {
            if (holder == entries.valueAt(index)) {
                Object[] values = entries.values;
                Object current = values[index];
                Object deleted = ArrayMarkers.DELETED;
                if (current != deleted) {
                    values[index] = deleted;
                    entries.garbage = true;
                }
                break;
            }
        }
        // The holder's record is removed and reset before going back to the pool, so a reused
        // record carries no old info.
        InfoRecord record = (InfoRecord) ((SparseStringArray) this.first).remove(holder);
        if (record != null) {
            record.flags = 0;
            record.preInfo = null;
            record.postInfo = null;
            InfoRecord.pool.release(record);
        }
    }

    /**
     * Only kind is set; first and second stay null.
     */
    public ComponentHelper(int kind, boolean unusedFlag) {
        this.kind = kind;
    }

    /**
     * Arguments come as second then first, the reverse of the field order.
     */
    public ComponentHelper(Object second, Object first, int kind, boolean unusedFlag) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * A resource id of 0 restores the description saved at construction; any other id is set
     * directly.
     */
    public void setNavigationDescription(int resId) {
        Toolbar toolbar = (Toolbar) this.first;
        if (resId == 0) {
            toolbar.setNavigationContentDescription((CharSequence) this.second);
            return;
        }
        toolbar.setNavigationContentDescription(resId);
    }

    /**
     * Keeps the resources and the package that owns a known string, so lookupStringResource
     * searches that package.
     */
    public ComponentHelper(Context context) {
        this.kind = 6;
        NullGuard.check(context);
        Resources resources = context.getResources();
        this.first = resources;
        this.second = resources.getResourcePackageName(StringRes.common_google_play_services_unknown_issue);
    }

    /**
     * Kind 27 builds the record map and long-key array used by run, pollCallback and removeItem;
     * kind 26 two SparseIntArrays; any other kind a ConcurrentHashMap and a ReferenceQueue.
     */
    public ComponentHelper(int kind) {
        this.kind = kind;
        switch (kind) {
            case 26:
                this.first = new SparseIntArray();
                this.second = new SparseIntArray();
                return;
            case 27:
                this.first = new SparseStringArray(0);
                this.second = new LongKeyArray();
                return;
            default:
                this.first = new ConcurrentHashMap();
                this.second = new ReferenceQueue();
                return;
        }
    }

    /**
     * Kind 2 keeps the store for restoreState and saveState and wraps it in an ApiSession in
     * second.
     */
    public ComponentHelper(SavedStateStore store) {
        this.kind = 2;
        this.first = store;
        this.second = new ApiSession(store);
    }

    /**
     * The LoaderViewModel is obtained under a key built from its qualified class name; a class
     * without one, such as a local or anonymous class, is rejected.
     */
    public ComponentHelper(androidx.lifecycle.u_2 owner, z0_2 store) {
        this.kind = 17;
        this.first = owner;
        NullChecks.requireParameter(store, "store");
        ExtrasHolder extras = ExtrasHolder.EMPTY;
        NullChecks.requireParameter(extras, "defaultCreationExtras");
        CompositeObject provider = new CompositeObject(store, LoaderViewModel.FACTORY, extras);
        KClassRef modelClass = ClassRefs.of(LoaderViewModel.class);
        String className = modelClass.qualifiedName();
        if (className == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        this.second = (LoaderViewModel) provider.obtain(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className));
    }

    /**
     * The layout uploadFile expects: the callback in first and the session in second; a null
     * callback throws.
     */
    public ComponentHelper(CompositeCallback compositeCallback, ApiSession apiSession) {
        this.kind = 28;
        if (compositeCallback != null) {
            this.first = compositeCallback;
            this.second = apiSession;
        } else {
            throw new NullPointerException("_client");
        }
    }

    public ComponentHelper(ApiSession apiSession, AccessToken accessToken) {
        this.kind = 22;
        RequestConfig requestConfig = RequestConfig.DEFAULT;
        FilesRequests requests = new FilesRequests(apiSession, accessToken);
        this.first = new CompositeCallback(17, requests);
        this.second = new ObjectCallbacks(requests);
    }

    /**
     * Kind 15 keeps the payload class parseToken reads into; other kinds get an empty HashSet.
     * Both paths throw on a null codec.
     */
    public ComponentHelper(JsonCodec codec, int kind) {
        this.kind = kind;
        switch (kind) {
            case 15:
                this.second = JsonWebToken.Payload.class;
                codec.getClass();
                this.first = codec;
                return;
            default:
                this.second = new HashSet();
                codec.getClass();
                this.first = codec;
                return;
        }
    }

    /**
     * Parallel color and position arrays; positions needs at least as many entries as colors, or
     * the copy throws IndexOutOfBoundsException.
     */
    public ComponentHelper(ArrayList colors, ArrayList positions) {
        this.kind = 25;
        int size = colors.size();
        this.first = new int[size];
        this.second = new float[size];
        for (int index = 0; index < size; index++) {
            ((int[]) this.first)[index] = ((Integer) colors.get(index)).intValue();
            ((float[]) this.second)[index] = ((Float) positions.get(index)).floatValue();
        }
    }

    /**
     * Two stops, at 0 and 1.
     */
    public ComponentHelper(int startColor, int endColor) {
        this.kind = 25;
        this.first = new int[]{startColor, endColor};
        this.second = new float[]{0.0f, 1.0f};
    }

    /**
     * Three stops, with the center color at 0.5.
     */
    public ComponentHelper(int startColor, int centerColor, int endColor) {
        this.kind = 25;
        this.first = new int[]{startColor, centerColor, endColor};
        this.second = new float[]{0.0f, 0.5f, 1.0f};
    }

    public ComponentHelper(EditText editText) {
        this.kind = 0;
        this.first = editText;
        TextChangeWatcher watcher = new TextChangeWatcher(editText);
        this.second = watcher;
        editText.addTextChangedListener(watcher);
        // The shared editable factory is created once under the lock and re-checked inside it; a
        // failed class lookup is ignored and the factory is still installed.
        if (WatcherEditableFactory.instance == null) {
            synchronized (WatcherEditableFactory.LOCK) {
                if (WatcherEditableFactory.instance == null) {
                    WatcherEditableFactory factory = new WatcherEditableFactory();
                    try {
                        WatcherEditableFactory.watcherClass = Class.forName("android.text.DynamicLayout$ChangeWatcher", false, WatcherEditableFactory.class.getClassLoader());
                    } catch (Throwable ignored) {
                    }
                    WatcherEditableFactory.instance = factory;
                }
            }
        }
        editText.setEditableFactory(WatcherEditableFactory.instance);
    }

    /**
     * Saves the toolbar's original navigation description so setNavigationDescription(0) can put
     * it back.
     */
    public ComponentHelper(Toolbar toolbar) {
        this.kind = 16;
        this.first = toolbar;
        toolbar.getNavigationIcon();
        this.second = toolbar.getNavigationContentDescription();
    }

    /**
     * Reads the whole body in the reply's charset into first, keeps the error message in second,
     * and appends the body after the separator when there is one.
     */
    public ComponentHelper(HttpReply reply) {
        this.kind = 5;
        int statusCode = reply.statusCode;
        String statusMessage = reply.statusMessage;
        HeaderSet headers = reply.request.headers;
        this.kind = 5;
        Assertions.checkArgument(statusCode >= 0);
        headers.getClass();
        try {
            InputStream content = reply.getContent();
            String body = "";
            if (content != null) {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                StreamCopier.copy(content, byteArrayOutputStream, true);
                body = byteArrayOutputStream.toString(reply.getCharset().name());
            }
            this.first = body;
            // An empty body is stored as null, so no separator or body is appended; after a read
            // error first also stays null.
            if (body.length() == 0) {
                this.first = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        StringBuilder message = ErrorMessages.build(reply);
        if (((String) this.first) != null) {
            message.append(z_2.a).append((String) this.first);
        }
        this.second = message.toString();
    }

    /**
     * Kind 21 keeps the pager and the scratch Rect that onApplyInsets fills.
     */
    public ComponentHelper(ViewPager viewPager) {
        this.kind = 21;
        this.second = viewPager;
        this.first = new Rect();
    }


    /**
     * Prints nothing when there are no loaders; otherwise each entry is indented by the prefix
     * plus four spaces, and its loader and observer lines by two more.
     */
    public void dumpLoaders(String prefix, PrintWriter printWriter) {
        LoaderViewModel viewModel = (LoaderViewModel) this.second;
        if (viewModel.loaders.size > 0) {
            printWriter.print(prefix);
            printWriter.println("Loaders:");
            String innerPrefix = prefix + "    ";
            for (int index = 0; index < viewModel.loaders.size; index++) {
                IndexedArray loaders = viewModel.loaders;
                LoaderInfo info = (LoaderInfo) loaders.values[index];
                printWriter.print(prefix);
                printWriter.print("  #");
                printWriter.print(viewModel.loaders.keys[index]);
                printWriter.print(": ");
                printWriter.println(info.toString());
                printWriter.print(innerPrefix);
                printWriter.print("mId=");
                printWriter.print(0);
                printWriter.print(" mArgs=");
                Object data = null;
                printWriter.println((Object) null);
                printWriter.print(innerPrefix);
                printWriter.print("mLoader=");
                printWriter.println(info.loader);
                DataLoader loader = info.loader;
                String loaderPrefix = innerPrefix + "  ";
                printWriter.print(loaderPrefix);
                printWriter.print("mId=");
                printWriter.print(0);
                printWriter.print(" mListener=");
                printWriter.println(loader.listener);
                if (loader.started || loader.contentChanged) {
                    printWriter.print(loaderPrefix);
                    printWriter.print("mStarted=");
                    printWriter.print(loader.started);
                    printWriter.print(" mContentChanged=");
                    printWriter.print(loader.contentChanged);
                    printWriter.print(" mProcessingChange=");
                    printWriter.println(false);
                }
                if (loader.abandoned || loader.reset) {
                    printWriter.print(loaderPrefix);
                    printWriter.print("mAbandoned=");
                    printWriter.print(loader.abandoned);
                    printWriter.print(" mReset=");
                    printWriter.println(loader.reset);
                }
                if (loader.task != null) {
                    printWriter.print(loaderPrefix);
                    printWriter.print("mTask=");
                    printWriter.print(loader.task);
                    printWriter.print(" waiting=");
                    printWriter.println(false);
                }
                if (loader.cancellingTask != null) {
                    printWriter.print(loaderPrefix);
                    printWriter.print("mCancellingTask=");
                    printWriter.print(loader.cancellingTask);
                    printWriter.print(" waiting=");
                    printWriter.println(false);
                }
                if (info.observer != null) {
                    printWriter.print(innerPrefix);
                    printWriter.print("mCallbacks=");
                    printWriter.println(info.observer);
                    LoaderObserver observer = info.observer;
                    String observerPrefix = innerPrefix + "  ";
                    printWriter.print(observerPrefix);
                    printWriter.print("mDeliveredData=");
                    printWriter.println(observer.deliveredData);
                }
                printWriter.print(innerPrefix);
                printWriter.print("mData=");
                Object value = info.data;
                // A value equal to c0_2.k is printed as null; any other value appears as its
                // class's simple name and the class's identity hash, not the value's contents.
                if (value != c0_2.k) {
                    data = value;
                }
                StringBuilder builder = new StringBuilder(64);
                if (data == null) {
                    builder.append("null");
                } else {
                    Class dataClass = data.getClass();
                    builder.append(dataClass.getSimpleName());
                    builder.append("{");
                    builder.append(Integer.toHexString(System.identityHashCode(dataClass)));
                    builder.append("}");
                }
                printWriter.println(builder.toString());
                printWriter.print(innerPrefix);
                printWriter.print("mStarted=");
                // A loader counts as started while its active count is above zero.
                printWriter.println(info.activeCount > 0);
            }
        }
    }

    /**
     * Expects a CompositeCallback in first and an ApiSession in second, as the kind 28 constructor
     * sets; the session's primary field gives the path and secondary the mode.
     */
    public Object uploadFile(FileInputStream fileInputStream) throws ApiException, IOException {
        ApiSession session = (ApiSession) this.second;
        UploadArgs uploadArgs = new UploadArgs((String) session.primary, (UploadMode) session.secondary, false, null, false, null, false, null);
        FilesRequests requests = (FilesRequests) ((CompositeCallback) this.first).target;
        RequestConfig requestConfig = RequestConfig.DEFAULT;
        ArgsSerializer serializer = ArgsSerializer.INSTANCE;
        ApiSession client = requests.session;
        // Headers go in this order: authorization, user agent, octet-stream content type,
        // select-user, then the serialized upload arguments in the API-Arg header.
        String url = ApiHelper.buildUri("content.dropboxapi.com", "2/files/upload");
        ArrayList headers = new ArrayList();
        requests.prepare();
        requests.addAuthHeader(headers);
        ApiHelper.addUserAgent(headers, client);
        headers.add(new Header("Content-Type", "application/octet-stream"));
        ApiHelper.addSelectUser(headers, client);
        headers.add(new Header("Dropbox-API-Arg", FilesRequests.serialize(serializer, uploadArgs)));
        CompositeObject connection;
        try {
            connection = ((HttpRequestor) client.secondary).startPost(headers, url);
        } catch (IOException e) {
            throw new NetworkIoException(e);
        }
        Uploader uploader = new Uploader(connection);
        CompositeObject body = uploader.connection;
        // An IOException from writing becomes NetworkIoException, a WrappedException is replaced
        // by the exception it unwraps to, and the uploader is closed whether finish succeeds or
        // throws.
        try {
            try {
                body.writeBody(fileInputStream);
            } catch (WrappedException e) {
                throw e.unwrap();
            } catch (IOException e) {
                throw new NetworkIoException(e);
            }
            return uploader.finish();
        } finally {
            uploader.close();
        }
    }
}
