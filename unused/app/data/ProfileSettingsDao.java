/*
 * Serves as a general-purpose holder of two untyped slots, database and dbHelper, whose meaning
 * depends on which method is called. Each method casts the slots to the types it needs. These uses
 * include an auth binder transaction, forwarding fragment lifecycle events to a parent registry,
 * window-inset handling, an exclusive file lock, posting font results to a Handler, starting work,
 * and collecting spans into a TrackedSpannable. An instance must be built with slot values
 * matching the one method it serves, or the casts throw ClassCastException.
 */
package app.data;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;

import auth.AuthException;
import auth.AuthLog;
import auth.BinderCall;
import com.google.android.gms.internal.ads.ah;
import com.google.android.gms.internal.ads.gl0;
import com.google.android.gms.internal.auth.e_2;
import com.google.android.gms.internal.auth.g0_2;
import com.google.android.gms.internal.auth.o0_2;
import com.google.android.gms.internal.auth.s_2;
import com.lantevio.bmiweighttracker.models.ProfileSettings;
import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;
import executors.TaskRunner;
import fonts.FontCallback;
import fragments.FragmentNode;
import fragments.FragmentOwner;
import fragments.FragmentRegistry;
import insets.InsetsListener;
import insets.InsetsSnapshot;
import layout.InsetsHandler;
import runners.DefaultTaskRunner;
import serial.SerialRunner;
import spans.SpanCallback;
import spans.SpanMarker;
import spans.SpanRequest;
import spans.TrackedSpannable;
import storage.StoreOptions;
import tasks.CallbackTask;
import typeface.FontResult;
import api.oauth.ApiUtils;
import work.WorkProcessor;
import work.WorkSpecKey;
import workstart.StartWorkTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements three callback interfaces at once; only the methods whose slot types match the
 * constructor arguments can run on a given instance.
 */
public final class ProfileSettingsDao implements InsetsListener, BinderCall, SpanCallback {
    
    /**
     * Second slot, holding the Bundle, StoreOptions, TaskRunner, listener list, gl0 padding,
     * FileChannel, Handler or ProtocolCodec, depending on the role.
     */
    public Object dbHelper;

    /**
     * First slot, holding the request string, file path, WorkProcessor, FragmentRegistry,
     * InsetsHandler, FontCallback or TrackedSpannable, depending on the role.
     */
    public Object database;

    @Override
    public final Object callService(IBinder iBinder) throws RemoteException, IOException, AuthException {
        int unusedField = g0_2.x;
        o0_2 service = null;
        if (iBinder != null) {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.auth.IAuthManagerService");
            // queryLocalInterface returns the object itself only when the binder lives in this
            // process; otherwise an s_2 proxy is built around the remote binder with the same
            // descriptor.
            if (queryLocalInterface instanceof o0_2) {
                service = (o0_2) queryLocalInterface;
            } else {
                service = new s_2(iBinder, "com.google.android.auth.IAuthManagerService", 1);
            }
        }
        String argument = (String) this.database;
        Bundle options = (Bundle) this.dbHelper;
        ah proxy = (s_2) service;
        Parcel request = Parcel.obtain();
        // The interface token must be written before any arguments, because the receiving side
        // checks the descriptor first.
        request.writeInterfaceToken(proxy.y);
        request.writeString(argument);
        e_2.b(request, options);
        // Transaction code 2 selects the remote method; the reply Parcel holds the result Bundle.
        Parcel reply = proxy.L0(request, 2);
        Bundle result = (Bundle) e_2.a(reply, Bundle.CREATOR);
        // Parcels are pooled, so the reply is recycled once the Bundle has been read out of it.
        reply.recycle();
        // A null Bundle means no usable answer came back, and this is reported as an IOException
        // rather than an auth failure.
        if (result == null) {
            AuthLog.LOG.warn("Service call returned null.");
            throw new IOException("Service unavailable.");
        }
        String string = result.getString("Error");
        // A false or missing booleanResult fails the call with an AuthException whose message is
        // the Error string, which may itself be null.
        if (!result.getBoolean("booleanResult")) {
            throw new AuthException(string);
        }
        return null;
    }

    /**
     * Stores the path and options for lockFile; the callback argument is not kept.
     */
    public ProfileSettingsDao(String path, StoreOptions options, StoreCallback callback) {
        this.database = path;
        this.dbHelper = options;
    }

    /**
     * Stores the processor and executor used by startWork.
     */
    public ProfileSettingsDao(WorkProcessor processor, TaskRunner workTaskExecutor) {
        this.database = processor;
        this.dbHelper = workTaskExecutor;
    }

    public ProfileSettingsDao() {
    }

    /**
     * Lets a caller fill both slots directly with whatever types the target method expects.
     */
    public ProfileSettingsDao(Object database, Object dbHelper) {
        this.database = database;
        this.dbHelper = dbHelper;
    }

    /**
     * Reports the event to the parent fragment's dispatcher first, then walks the listeners held
     * in dbHelper.
     */
    public void onFragmentSaveInstanceState(FragmentNode fragment, Bundle bundle, boolean recursive) {
        // The first slot must be a FragmentRegistry; a top-level registry has a null parent, and
        // then nothing is forwarded upward.
        FragmentNode parent = ((FragmentRegistry) this.database).parent;
        if (parent != null) {
            // The parent is always called with recursive set to true, whatever flag this call
            // received.
            parent.getRegistry().lifecycleDispatcher.onFragmentSaveInstanceState(fragment, bundle, true);
        }
        // An empty listener list ends the method after the upward forwarding.
        Iterator it = ((CopyOnWriteArrayList) this.dbHelper).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Uses the same parent-then-listeners sequence as onFragmentSaveInstanceState, here for a
     * destroyed view.
     */
    public void onFragmentViewDestroyed(FragmentNode fragment, boolean recursive) {
        FragmentNode parent = ((FragmentRegistry) this.database).parent;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentViewDestroyed(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.dbHelper).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Forwards the created view together with the fragment, so the parent's dispatcher receives
     * the same View.
     */
    public void onFragmentViewCreated(FragmentNode fragment, View view, boolean recursive) {
        FragmentNode parent = ((FragmentRegistry) this.database).parent;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentViewCreated(fragment, view, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.dbHelper).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same upward forwarding, for the stopped event.
     */
    public void onFragmentStopped(FragmentNode fragment, boolean recursive) {
        FragmentNode parent = ((FragmentRegistry) this.database).parent;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentStopped(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.dbHelper).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same upward forwarding, for the started event.
     */
    public void onFragmentStarted(FragmentNode fragment, boolean recursive) {
        FragmentNode parent = ((FragmentRegistry) this.database).parent;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentStarted(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.dbHelper).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same upward forwarding, for the resumed event.
     */
    public void onFragmentResumed(FragmentNode fragment, boolean recursive) {
        FragmentNode parent = ((FragmentRegistry) this.database).parent;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentResumed(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.dbHelper).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same upward forwarding, for the pre-attach event.
     */
    public void onFragmentPreAttached(FragmentNode fragment, boolean recursive) {
        FragmentNode parent = ((FragmentRegistry) this.database).parent;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentPreAttached(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.dbHelper).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Reads the registry once and takes both host.owner and parent from it, so host must be
     * non-null here, unlike in most sibling methods.
     */
    public void onFragmentPaused(FragmentNode fragment, boolean recursive) {
        FragmentRegistry registry = (FragmentRegistry) this.database;
        FragmentOwner owner = registry.host.owner;
        FragmentNode parent = registry.parent;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentPaused(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.dbHelper).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same upward forwarding, for the detached event.
     */
    public void onFragmentDetached(FragmentNode fragment, boolean recursive) {
        FragmentNode parent = ((FragmentRegistry) this.database).parent;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentDetached(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.dbHelper).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Like onFragmentPaused, this requires registry.host to be non-null before forwarding.
     */
    public void onFragmentAttached(FragmentNode fragment, boolean recursive) {
        FragmentRegistry registry = (FragmentRegistry) this.database;
        FragmentOwner owner = registry.host.owner;
        FragmentNode parent = registry.parent;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentAttached(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.dbHelper).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    @Override
    public InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot insets) {
        InsetsHandler handler = (InsetsHandler) this.database;
        gl0 padding = (gl0) this.dbHelper;
        gl0 paddingCopy = new gl0();
        paddingCopy.a = padding.a;
        paddingCopy.b = padding.b;
        paddingCopy.c = padding.c;
        paddingCopy.d = padding.d;
        return handler.applyInsets(view, insets, paddingCopy);
    }

    /**
     * Same upward forwarding, for the activity-created event.
     */
    public final void onFragmentActivityCreated(FragmentNode fragment, boolean recursive) {
        FragmentNode parent = ((FragmentRegistry) this.database).parent;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentActivityCreated(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.dbHelper).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same upward forwarding, for the created event.
     */
    public final void onFragmentCreated(FragmentNode fragment, boolean recursive) {
        FragmentNode parent = ((FragmentRegistry) this.database).parent;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentCreated(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.dbHelper).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same upward forwarding, for the pre-create event.
     */
    public final void onFragmentPreCreated(FragmentNode fragment, boolean recursive) {
        FragmentNode parent = ((FragmentRegistry) this.database).parent;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentPreCreated(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.dbHelper).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    /**
     * Same upward forwarding, for the destroyed event.
     */
    public final void onFragmentDestroyed(FragmentNode fragment, boolean recursive) {
        FragmentNode parent = ((FragmentRegistry) this.database).parent;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentDestroyed(fragment, true);
        }
        Iterator it = ((CopyOnWriteArrayList) this.dbHelper).iterator();
        if (it.hasNext()) {
            if (it.next() != null) {
                throw new ClassCastException();
            }
            if (recursive) {
                throw null;
            }
            throw null;
        }
    }

    @Override
    public Object getResult() {
        // Returns the spannable built by applySpan. It is null until the first applySpan call that
        // passes the flag check, unless a value was set through a constructor.
        return (TrackedSpannable) this.database;
    }

    /**
     * Takes an exclusive lock on the file named by database. A channel already held in dbHelper
     * makes the call return at once, so repeated calls lock only once.
     */
    public final void lockFile() throws IOException {
        String str = (String) this.database;
        if (((FileChannel) this.dbHelper) == null) {
            try {
                File file = new File(str);
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    // Creates any missing parent directories so that opening the stream does not
                    // fail on a fresh path.
                    parentFile.mkdirs();
                }
                // Opening a FileOutputStream on the path creates the file or truncates an existing
                // one.
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                // The channel is stored before locking, so the catch block can close it if lock
                // throws.
                dbHelper = fileOutputStream.getChannel();
                if (((FileChannel) dbHelper) != null) {
                    ((FileChannel) dbHelper).lock();
                }
            } catch (Throwable e2) {
                if (((FileChannel) dbHelper) != null) {
                    ((FileChannel) dbHelper).close();
                }
                // Clearing the slot after a failure lets a later call try again instead of
                // returning early.
                this.dbHelper = null;
                // Wraps any failure with the path in the message, for example Unable to lock file:
                // '/data/x.lock'.
                throw new IllegalStateException(ApiUtils.concatThree("Unable to lock file: '", str, "'."), e2);
            }
        }
    }

    /**
     * Delivers a font load outcome to the callback by posting to the Handler, so the callback runs
     * on that Handler's thread and not the caller's.
     */
    public final void notifyFontResult(FontResult result) {
        Handler handler = (Handler) this.dbHelper;
        FontCallback callback = (FontCallback) this.database;
        int status = result.status;
        // Status 0 carries the loaded Typeface; any other status is passed on as the failure code.
        if (status == 0) {
            Typeface loadedTypeface = result.typeface;
            handler.post(new PostedTask(callback, loadedTypeface, 23, false));
            return;
        }
        handler.post(new CallbackTask(callback, status, 14));
    }

    /**
     * Wraps the work spec id and the int argument in a StartWorkTask for the WorkProcessor. The
     * TaskRunner must be a DefaultTaskRunner whose serialExecutor is a SerialRunner, or the casts
     * fail.
     */
    public void startWork(WorkSpecKey workSpecId, int i) {
        TaskRunner executor = (TaskRunner) this.dbHelper;
        StartWorkTask task = new StartWorkTask((WorkProcessor) this.database, workSpecId, false, i);
        ((SerialRunner) ((DefaultTaskRunner) executor).serialExecutor).execute(task);
    }

    @Override
    public final boolean applySpan(CharSequence charSequence, int start, int end, SpanRequest request) {
        // When bit value 4 is set in the request flags, the method returns without creating or
        // marking anything.
        if ((request.flags & 4) > 0) {
            return true;
        }
        // The spannable is created lazily on the first marked span and reused for later calls, so
        // spans from several calls build up on one object.
        if (((TrackedSpannable) database) == null) {
            // A text that is already Spannable is wrapped as-is, so spans land on the caller's
            // object; any other CharSequence is first copied into a SpannableString.
            database = new TrackedSpannable(charSequence instanceof Spannable ? (Spannable) charSequence : new SpannableString(charSequence));
        }
        ((ProtocolCodec) dbHelper).getClass();
        ((TrackedSpannable) this.database).setSpan(new SpanMarker(request), start, end, 33);
        return true;
    }
}
