/*
 * Gives one object several unrelated jobs; the untyped fields resource and owner hold whatever
 * each method casts them to. With an AtomicInteger in resource and an AtomicBoolean in owner it
 * keeps a block count: tryBlock raises it unless the flag is set, and unblock2 lowers it. With a
 * TokenRegistry and a lock object it looks up or removes run tokens. With a ConnectionManager and
 * a delegate ConnectionFactory it opens database connections under a thread lock and an optional
 * file lock, initializing the database on the first successful open. With a CardView or a
 * SettingsTrackingFragment in owner it sets padding or shows a choice dialog.
 */
package app.data;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.view.animation.Animation;

import androidx.cardview.widget.CardView;
import androidx.preference.Preference;

import com.google.android.gms.internal.measurement.z4_2;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsTrackingFragment;
import com.lantevio.bmiweighttracker.models.MeasurementValue;
import com.lantevio.bmiweighttracker.tools.WeightCalculator;

import callbacks.DialogCallback;
import dblock.DatabaseLock;
import dialog.ChoiceDialogBuilder;
import host.HostActivity;
import nullness.NullChecks;
import preference.PreferenceClickListener;
import room.ChoiceListener;
import room.ConnectionManager;
import roomconfig.DatabaseConfig;
import roomconfig.JournalMode;
import roomopen.OpenDelegate;
import sqlite.ConnectionFactory;
import sqlite.DatabaseConnection;
import workrun.RunToken;
import workspec.WorkId;
import worktokens.TokenRegistry;

import java.nio.channels.FileChannel;
import java.nio.channels.spi.AbstractInterruptibleChannel;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public final class RoomHelper
        implements ConnectionFactory, PreferenceClickListener {
    /**
     * Holds the block counter, the TokenRegistry, the delegate ConnectionFactory or an Animation,
     * depending on which method or constructor uses it.
     */
    public Object resource;
    /**
     * Holds the block flag, the registry's lock object, the ConnectionManager, the CardView or the
     * SettingsTrackingFragment; each method casts it to the type it needs.
     */
    public Object owner;
    /**
     * Synchronizing on this makes the flag check and the increment one step, and unblock2 takes
     * the same monitor, so no decrement can slip between them; once the flag is set the count is
     * left untouched and false is returned.
     */
    public boolean tryBlock() {
        synchronized (this) {
            if (((AtomicBoolean) owner).get()) {
                return false;
            }
            ((AtomicInteger) resource).incrementAndGet();
            return true;
        }
    }
    /**
     * Takes the monitor of owner, the same one findById and findByKey take, so a lookup never runs
     * while another thread removes from the registry.
     */
    public boolean hasCachedEntry(WorkId key) {
        synchronized (owner) {
            return ((TokenRegistry) resource).runs.containsKey(key);
        }
    }
    // Opens the connection while holding the database lock and configures it on first use.
    @Override
    public DatabaseConnection open(String fileName) {
        // Every throwable raised inside, checked or not, is rethrown unchanged through
        // sneakyThrow, so the interface method need not declare it.
        try {
            NullChecks.checkParameter(fileName, "fileName");
            ConnectionManager manager = (ConnectionManager) owner;
            // An in-memory database has no file, so its name is passed through as is and no path
            // is resolved.
            if (!fileName.equals(":memory:")) {
                fileName = ((DatabaseConfig) manager.configuration).context.getDatabasePath(fileName).getAbsolutePath();
                NullChecks.checkNotNull(fileName);
            }
            // The second argument is true only before the manager is configured, outside
            // initialization, and for a file-backed database; fileLock below is checked for null,
            // so no file lock is taken when it is absent.
            DatabaseLock databaseLock = new DatabaseLock(fileName,
                    !manager.configured && !manager.initializing && !fileName.equals(":memory:"));
            ReentrantLock threadLock = databaseLock.threadLock;
            // The thread lock is held for the whole open, initialization included, and the finally
            // at the end releases it even when opening or setup throws.
            threadLock.lock();
            try {
                FileLockHandle fileLock = databaseLock.fileLock;
                if (fileLock != null) {
                    try {
                        fileLock.lock();
                    } catch (Throwable e) {
                        throw new IllegalStateException("Unable to open database '" + fileName
                                + "'. Was a proper path / name used in Room's database builder?", e);
                    }
                }
                try {
                    // ReentrantLock lets the same thread lock again, so a call to open made from
                    // inside initializeDatabase gets past the lock and is stopped here instead.
                    if (manager.initializing) {
                        throw new IllegalStateException("Recursive database initialization detected. Did you try to use the database instance during initialization? Maybe in one of the callbacks?");
                    }
                    DatabaseConnection connection = ((ConnectionFactory) resource).open(fileName);
                    // The first successful open runs full initialization; initializing is cleared
                    // in a finally, because a flag left set after a failed attempt would make
                    // every later open throw at the recursion check.
                    if (!manager.configured) {
                        try {
                            manager.initializing = true;
                            ConnectionManager.initializeDatabase(manager, connection);
                        } finally {
                            manager.initializing = false;
                        }
                    } else {
                        if (((DatabaseConfig) manager.configuration).journalMode == JournalMode.WRITE_AHEAD_LOGGING) {
                            z4_2.g(connection, "PRAGMA synchronous = NORMAL");
                        } else {
                            z4_2.g(connection, "PRAGMA synchronous = FULL");
                        }
                        ConnectionManager.configureConnection(connection);
                        ((OpenDelegate) manager.openDelegate).onOpen(connection);
                    }
                    return connection;
                } finally {
                    // The file lock's channel is closed once the open finishes or fails, and
                    // channel is set to null even if close throws.
                    if (fileLock != null) {
                        AbstractInterruptibleChannel channel = (FileChannel) fileLock.channel;
                        if (channel != null) {
                            try {
                                channel.close();
                            } finally {
                                fileLock.channel = null;
                            }
                        }
                    }
                }
            } finally {
                threadLock.unlock();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    /**
    public RunToken findById(WorkId id) {
        NullChecks.checkParameter(id, "id");
        synchronized (owner) {
            return ((TokenRegistry) resource).tokenFor(id);
        }
    }
    /**
     * Stores the requested padding and applies it offset by the card's rect, e.g. left 8 with
     * rect.left 4 gives 12.
     */
    public void setContentPadding(int left, int top, int right, int bottom) {
         CardView cardView = (CardView) owner;
        cardView.B.set(left, top, right, bottom);
        Rect rect = cardView.y_3;
        CardView.b(cardView, left + rect.left, top + rect.top, right + rect.right, bottom + rect.bottom);
    }
    /**
     * Returns what TokenRegistry.remove gives back for the key, under the same lock as the
     * lookups.
     */
    public RunToken findByKey(WorkId key) {
        synchronized (owner) {
            return ((TokenRegistry) resource).remove(key);
        }
    }
    /**
     * The decrement happens before the check, so a second unblock2 after a single tryBlock moves
     * the count from 0 to -1, throws, and leaves it at -1.
     */
    public void unblock2() {
        synchronized (this) {
            ((AtomicInteger) resource).decrementAndGet();
            if ((( AtomicInteger) resource).get() < 0) {
                throw new IllegalStateException("Unbalanced call to unblock() detected.");
            }
        }
    }
    @Override
    public boolean onPreferenceClick(Preference preference) {
        SettingsTrackingFragment w = (SettingsTrackingFragment) owner;
        String[] stringArray = w.t().getStringArray(R.array.dashboard_number_weight_values);
        int xPosition = w.preferences.getInt("dashboard_display_number_weight", 3);
        HostActivity activity = w.activity;
        WeightCalculator calcutateBMIAndReturn = w.weightCalculator;

        SharedPreferences prefs = w.preferences;
        calcutateBMIAndReturn.getClass();
        // The dialog theme is read from the same preferences the selected number comes from.
        int dialogThemeStyle = WeightCalculator.getDialogThemeStyle(prefs);

        ChoiceDialogBuilder b = new ChoiceDialogBuilder(activity, dialogThemeStyle);
        b.setTitle(R.string.dashboard_number_weight);
        b.setSingleChoiceItems(stringArray, xPosition - 1, new ChoiceListener(9, this));
        b.setCallback(new DialogCallback(12));

        b.show();
        return false;
    }

    /**
     * The layout open() expects: the manager in owner and the delegate factory, which must not be
     * null, in resource.
     */
    public RoomHelper(ConnectionManager config, ConnectionFactory  actual) {
        NullChecks.checkParameter(actual, "actual");
        owner = config;
        resource = actual;
    }

    /**
     * Sets only resource; owner stays null, so methods that cast owner do not apply to this
     * instance.
     */
    public RoomHelper(Animation animation) {
        this.resource = animation;
    }
    /**
     * Sets only owner; resource stays null.
     */
    public RoomHelper(Object instance) {
        this.owner = instance;
    }


    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so nothing is checked at run time and a checked
        // exception leaves undeclared; the RuntimeException return type only lets callers write
        // throw sneakyThrow(...).
        throw (T) thrown;
    }
}
