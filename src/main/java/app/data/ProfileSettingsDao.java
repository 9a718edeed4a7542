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
 * Each instance serves one role chosen by its constructor, and the two untyped fields hold
 * different objects per role. Every method casts them to what it expects, so call a method only on
 * an instance built for that role.
 */
public final class ProfileSettingsDao implements InsetsListener, BinderCall, SpanCallback {
    
    /**
     * In the settings role this is the BmiWeightDatabaseHelper; other constructors store a
     * different object here.
     */
    public Object dbHelper;

    /**
     * In the settings role this is the open SQLiteDatabase, null until openDatabase runs.
     */
    public Object database;

    /**
     * Maps the row the cursor is positioned on; the caller must move the cursor first.
     * getColumnIndex returns -1 for a missing column, and reading index -1 throws, so every column
     * named below must be in the query. Column and setter names differ in places: "bmi_scale"
     * feeds setBmiBfpScale and "weight_trend" feeds setDisplayTrendLine.
     */
    public static ProfileSettings cursorToSettings(Cursor cursor) {
        ProfileSettings settings = new ProfileSettings();
        settings.setId(cursor.getLong(cursor.getColumnIndex("_id")));
        settings.setProfileId(cursor.getLong(cursor.getColumnIndex("profile_id")));

        settings.setNbEntries(cursor.getInt(cursor.getColumnIndex("nb_entries")));

        settings.setMeasurementTextSize(cursor.getInt(cursor.getColumnIndex("measurement_text_size")));

        settings.setWhichChart(cursor.getInt(cursor.getColumnIndex("which_chart")));
        settings.setChartPeriod(cursor.getInt(cursor.getColumnIndex("chart_period")));
        settings.setChartTextSize(cursor.getInt(cursor.getColumnIndex("chart_text_size")));
        settings.setChartDisplayValue(cursor.getInt(cursor.getColumnIndex("chart_display_value")));

        settings.setWeightScale(cursor.getInt(cursor.getColumnIndex("weight_scale")));
        settings.setWeightColor(cursor.getString(cursor.getColumnIndex("weight_color")));
        settings.setWeightFill(cursor.getInt(cursor.getColumnIndex("weight_fill")));
        settings.setWeightFillColor(cursor.getString(cursor.getColumnIndex("weight_fill_color")));
        settings.setWeightAchievement(cursor.getInt(cursor.getColumnIndex("weight_achievement")));
        settings.setWeightAchievementColor(cursor.getString(cursor.getColumnIndex("weight_achievement_color")));
        settings.setWeightAchievementType(cursor.getInt(cursor.getColumnIndex("weight_achievement_type")));
        settings.setBmiBfpScale(cursor.getInt(cursor.getColumnIndex("bmi_scale")));
        settings.setBmiColor(cursor.getString(cursor.getColumnIndex("bmi_color")));
        settings.setBmiFill(cursor.getInt(cursor.getColumnIndex("bmi_fill")));
        settings.setBmiFillColor(cursor.getString(cursor.getColumnIndex("bmi_fill_color")));
        settings.setBfpColor(cursor.getString(cursor.getColumnIndex("bfp_color")));
        settings.setBfpFill(cursor.getInt(cursor.getColumnIndex("bfp_fill")));
        settings.setBfpFillColor(cursor.getString(cursor.getColumnIndex("bfp_fill_color")));

        settings.setMeasurementScale(cursor.getInt(cursor.getColumnIndex("measurement_scale")));

        settings.setThemeId(cursor.getInt(cursor.getColumnIndex("theme_id")));

        settings.setDisplayMoreData(cursor.getInt(cursor.getColumnIndex("display_more_data")));

        settings.setDisplayTrendLine(cursor.getInt(cursor.getColumnIndex("weight_trend")));
        settings.setTrendLineColor(cursor.getString(cursor.getColumnIndex("weight_trend_color")));

        return settings;
    }

    /**
     * Copies preference values into the existing settings row of the given profile. This is an
     * update, so if no row has this profile_id nothing is written. Each default applies only when
     * its preference key is absent. Preference keys differ from column names, e.g. "displayChart"
     * goes to which_chart.
     */
    public void importPreferences(long profileId, SharedPreferences sharedPreferences) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("nb_entries", sharedPreferences.getInt("dashboard_display_number_weight", 3));
        initialValues.put("measurement_text_size", sharedPreferences.getInt("dashboard_measurement_size", 1));

        initialValues.put("which_chart", sharedPreferences.getInt("displayChart", 3));
        initialValues.put("chart_period", sharedPreferences.getInt("chart_period", 4));
        initialValues.put("chart_text_size", sharedPreferences.getInt("chart_text_size", 1));
        initialValues.put("chart_display_value", sharedPreferences.getInt("chart_display_values", 0));
        initialValues.put("weight_scale", sharedPreferences.getInt("chart_weight_scale", 1));
        initialValues.put("weight_color", sharedPreferences.getString("chart_color_weight", "700870"));
        initialValues.put("weight_fill", sharedPreferences.getInt("chart_weight_fill", 1));
        initialValues.put("weight_fill_color", sharedPreferences.getString("chart_color_weight_fill", "e9d8e9"));
        initialValues.put("weight_achievement", sharedPreferences.getInt("chart_weight_achievement_line", 1));
        initialValues.put("weight_achievement_color", sharedPreferences.getString("chart_weight_achievement_color", "7cb342"));
        // Always 1, whatever the preferences hold.
        initialValues.put("weight_achievement_type", 1);
        initialValues.put("bmi_scale", sharedPreferences.getInt("chart_bmi_bfp_scale", 1));
        initialValues.put("bmi_color", sharedPreferences.getString("chart_color_bmi", "673ab7"));
        initialValues.put("bmi_fill", sharedPreferences.getInt("chart_bmi_fill", 0));
        initialValues.put("bmi_fill_color", sharedPreferences.getString("chart_color_bmi_fill", "311b92"));
        initialValues.put("bfp_color", sharedPreferences.getString("chart_color_bfp", "ef6c00"));
        initialValues.put("bfp_fill", sharedPreferences.getInt("chart_bfp_fill", 0));
        initialValues.put("bfp_fill_color", sharedPreferences.getString("chart_color_bfp_fill", "ffab66"));
        initialValues.put("measurement_scale", sharedPreferences.getInt("chart_weight_measurement_scale", 1));

        // A stored theme of 0 is written as 1, so theme_id is never 0 after import; any other
        // value is copied unchanged.
        if (sharedPreferences.getInt("theme_selected", 1) != 0) {
            initialValues.put("theme_id", sharedPreferences.getInt("theme_selected", 1));
        } else {
            initialValues.put("theme_id", 1);
        }

        // The boolean preference is stored as 1 or 0 because the column holds an int.
        initialValues.put("display_more_data", sharedPreferences.getBoolean("displayMoreData", false) == true ? 1 : 0);

        initialValues.put("weight_trend", sharedPreferences.getInt("display_weight_trend_line", 2));
        initialValues.put("weight_trend_color", sharedPreferences.getString("chart_weight_trend_color", "6e3dc1"));

        ((SQLiteDatabase) this.database).update("profile_settings", initialValues, ApiUtils.concat("profile_id=", profileId), null);
    }

    /**
     * Returns a new, empty ProfileSettings rather than null when no row matches, so callers must
     * tell a missing row apart by its fields. Requires openDatabase to have run.
     */
    public ProfileSettings getSettingsById(long id) {
        ProfileSettings foundProfileSettings = new ProfileSettings();
        Cursor cursor = ((SQLiteDatabase) database).query("profile_settings", null, ApiUtils.concat("_id=", id), null, null, null, null);
        if(cursor.moveToFirst()) {
            foundProfileSettings = cursorToSettings(cursor);
        }
        cursor.close();

        return foundProfileSettings;
    }

    /**
     * With no orderBy, if several rows share the profile_id, which one comes first is not fixed;
     * only that one is read.
     */
    public ProfileSettings getSettingsByProfileId(long profileId) {
        ProfileSettings foundProfileSettings = new ProfileSettings();
        Cursor cursor = ((SQLiteDatabase) database).query("profile_settings", null, ApiUtils.concat("profile_id=", profileId), null, null, null, null);
        if(cursor.moveToFirst()) {
            foundProfileSettings = cursorToSettings(cursor);
        }
        cursor.close();

        return foundProfileSettings;
    }

    /**
     * Settings role: the helper is created here, but the database stays null until openDatabase.
     */
    public ProfileSettingsDao(Context context) {
        dbHelper = new BmiWeightDatabaseHelper(context);
    }

    /**
     * getWritableDatabase may create or upgrade the schema on first use and throws if the file
     * cannot be opened for writing.
     */
    public void openDatabase() {
        database = ((BmiWeightDatabaseHelper) dbHelper).getWritableDatabase();
    }

    /**
     * After this the query and update methods fail until openDatabase runs again.
     */
    public void close2() {
        ((SQLiteDatabase) database).close();
    }

    /**
     * Binder role: database holds the String argument and dbHelper the options Bundle, set through
     * the two-object constructor. A binder from this process is used through its local interface;
     * any other binder gets a proxy.
     */
    @Override
    public final Object callService(IBinder iBinder) throws RemoteException, IOException, AuthException {
        int unusedField = g0_2.x;
        o0_2 service = null;
        if (iBinder != null) {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.auth.IAuthManagerService");
            if (queryLocalInterface instanceof o0_2) {
                service = (o0_2) queryLocalInterface;
            } else {
                service = new s_2(iBinder, "com.google.android.auth.IAuthManagerService", 1);
            }
        }
        String argument = (String) this.database;
        Bundle options = (Bundle) this.dbHelper;
        ah proxy = (s_2) service;
        // The remote side reads fields in write order: interface token, then the string, then the
        // options bundle; the call uses transaction code 2.
        Parcel request = Parcel.obtain();
        request.writeInterfaceToken(proxy.y);
        request.writeString(argument);
        e_2.b(request, options);
        Parcel reply = proxy.L0(request, 2);
        Bundle result = (Bundle) e_2.a(reply, Bundle.CREATOR);
        // The reply is recycled as soon as the bundle is read out of it, so nothing may read from
        // it afterwards.
        reply.recycle();
        // A null bundle counts as the service being unreachable and is reported as IOException,
        // not as an auth failure.
        if (result == null) {
            AuthLog.LOG.warn("Service call returned null.");
            throw new IOException("Service unavailable.");
        }
        String string = result.getString("Error");
        // A false or missing "booleanResult" is an auth failure carrying the "Error" text, which
        // may itself be null. Success returns null.
        if (!result.getBoolean("booleanResult")) {
            throw new AuthException(string);
        }
        return null;
    }

    /**
     * File-lock role: the path goes into database and the options into dbHelper; the callback is
     * not kept.
     */
    public ProfileSettingsDao(String path, StoreOptions options, StoreCallback callback) {
        this.database = path;
        this.dbHelper = options;
    }

    /**
     * Work-start role used by startWork.
     */
    public ProfileSettingsDao(WorkProcessor processor, TaskRunner workTaskExecutor) {
        this.database = processor;
        this.dbHelper = workTaskExecutor;
    }

    /**
     * Leaves both fields null.
     */
    public ProfileSettingsDao() {
    }

    /**
     * Fragment callbacks expect a FragmentRegistry and a CopyOnWriteArrayList here;
     * onApplyWindowInsets expects an InsetsHandler; notifyFontResult expects a FontCallback and a
     * Handler.
     */
    public ProfileSettingsDao(Object database, Object dbHelper) {
        this.database = database;
        this.dbHelper = dbHelper;
    }

    /**
     * Each fragment callback first forwards the event to the parent fragment's dispatcher, always
     * passing true as recursive because the event arrives from a child. The parent is null for a
     * top-level registry, and then nothing is forwarded.
     */
    public void onFragmentSaveInstanceState(FragmentNode fragment, Bundle bundle, boolean recursive) {
        FragmentNode parent = ((FragmentRegistry) this.database).parent;
        if (parent != null) {
            parent.getRegistry().lifecycleDispatcher.onFragmentSaveInstanceState(fragment, bundle, true);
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

    /**
     * The handler gets a fresh copy of the four stored values on every pass, so any change it
     * makes does not carry over into the stored values that later passes start from.
     */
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

    /**
     * Null until applySpan has added its first span.
     */
    @Override
    public Object getResult() {
        return (TrackedSpannable) this.database;
    }

    /**
     * Opens the stored path and takes an exclusive lock on its channel. Once the channel is set in
     * dbHelper, later calls do nothing. Missing parent directories are created first. Opening a
     * FileOutputStream truncates any existing file contents, and FileChannel.lock() blocks until
     * the lock is granted.
     */
    public final void lockFile() throws IOException {
        String str = (String) this.database;
        if (((FileChannel) this.dbHelper) == null) {
            try {
                File file = new File(str);
                File parentFile = file.getParentFile();
                if (parentFile != null) {
                    parentFile.mkdirs();
                }
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                dbHelper = fileOutputStream.getChannel();
                if (((FileChannel) dbHelper) != null) {
                    ((FileChannel) dbHelper).lock();
                }
            } catch (Throwable e2) {
                // On any failure the channel is closed and cleared, so a later call starts over.
                // The cause is rethrown wrapped in IllegalStateException.
                if (((FileChannel) dbHelper) != null) {
                    ((FileChannel) dbHelper).close();
                }
                this.dbHelper = null;
                throw new IllegalStateException(ApiUtils.concatThree("Unable to lock file: '", str, "'."), e2);
            }
        }
    }

    /**
     * Status 0 means success and posts the typeface; any other status is passed to the callback
     * unchanged. Both are posted through the handler, so the callback runs on the handler's
     * thread, never inline.
     */
    public final void notifyFontResult(FontResult result) {
        Handler handler = (Handler) this.dbHelper;
        FontCallback callback = (FontCallback) this.database;
        int status = result.status;
        if (status == 0) {
            Typeface loadedTypeface = result.typeface;
            handler.post(new PostedTask(callback, loadedTypeface, 23, false));
            return;
        }
        handler.post(new CallbackTask(callback, status, 14));
    }

    /**
     * Queues the start task on the runner's serialExecutor instead of running it here; the runner
     * must be a DefaultTaskRunner.
     */
    public void startWork(WorkSpecKey workSpecId, int i) {
        TaskRunner executor = (TaskRunner) this.dbHelper;
        StartWorkTask task = new StartWorkTask((WorkProcessor) this.database, workSpecId, false, i);
        ((SerialRunner) ((DefaultTaskRunner) executor).serialExecutor).execute(task);
    }

    /**
     * A request with flag bit 4 set is accepted without adding a span. The container is created on
     * the first span: Spannable text is wrapped directly and other text is copied into a
     * SpannableString. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The method always returns
     * true.
     */
    @Override
    public final boolean applySpan(CharSequence charSequence, int start, int end, SpanRequest request) {
        if ((request.flags & 4) > 0) {
            return true;
        }
        if (((TrackedSpannable) database) == null) {
            database = new TrackedSpannable(charSequence instanceof Spannable ? (Spannable) charSequence : new SpannableString(charSequence));
        }
        ((ProtocolCodec) dbHelper).getClass();
        ((TrackedSpannable) this.database).setSpan(new SpanMarker(request), start, end, 33);
        return true;
    }
}
