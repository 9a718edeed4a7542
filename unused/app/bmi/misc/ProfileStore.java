/*
 * An object with many roles. Each constructor sets kind and fills the untyped slots handle, helper
 * and extra, and each method casts those slots back to the types its matching constructor stored.
 * It handles upload results for measurement rows and for queued network batches, supplies settings
 * and credentials, installs a config observer, encodes event batches, fetches a token, and matches
 * emoji sequences by walking a code-point tree. The static key handler deletes a whole marked span
 * at the caret. Which constructor built an instance decides which methods can run on it, because a
 * slot of the wrong type fails its cast.
 */
package app.bmi.misc;

import account.AccountContext;

import app.data.AppMeasurement;
import app.data.FlagsHolder;
import app.data.Logger;
import analytics.NetworkCallback;
import analytics.NetworkUploadQueue;
import app.data.ProfileSettingsDao;
import app.data.ProtocolCodec;
import app.data.QueueEntry;
import app.data.SessionRecord;
import app.data.SessionStore;
import analytics.UploadCallback;
import app.data.UploadQueue;
import app.data.UploadRequest;
import app.data.UploadResult;
import app.data.UploadSession;
import analytics.UploadStatus;
import app.data.UploadWorker;

import android.accounts.AccountManager;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Selection;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import auth.TokenFetcher;

import availability.AvailabilityChecker;

import batch.ApiName;
import batch.UploadBatch;
import batch.UploadEvent;

import callbacks.TaskListener;

import checks.ParamChecks;

import client.MeasurementClient;

import collect.WordCollector;

import com.google.android.gms.internal.ads.dv1;
import com.google.android.gms.internal.measurement.e4_2;
import com.lantevio.bmiweighttracker.models.Profile;
import com.lantevio.bmiweighttracker.tools.BmiWeightDatabaseHelper;

import compat.Api33Handler;
import compat.Api34Handler;
import compat.HandlerHost;

import config.ConfigBuilder;
import config.ConfigSource;
import config.ResultCallback;

import emoji.EmojiNode;
import emoji.GlyphChecker;
import emoji.PaintGlyphChecker;
import emoji.SpanCallback;
import emoji.SpanMarker;
import emoji.SpanRequest;

import encoding.BaseEncoder;
import encoding.EncodingException;
import encoding.ValueEncoder;

import flow.TokenSource;
import flow.ValueSource;

import api.oauth.ApiUtils;

import glyph.GlyphSupport;
import glyph.PaintGlyphs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.Mac;

import model.EventBatch;

import repo.WeightRepository;

import resolve.ColorResolver;

import session.CredentialsSnapshot;
import session.SettingsProvider;
import session.SettingsSnapshot;
import session.SnapshotSource;
import session.TokenHolder;

import support.DeferredDbAction;
import support.FlatTable;

import tasks.PendingTask;
import tasks.TaskRunners;

import writer.StreamWriter;

public final class ProfileStore implements SnapshotSource, UploadCallback, NetworkCallback, ResultCallback {
    public static ProfileStore shared;
    /**
     * Only onUploadFinished branches on this value, with 6 taking the batch path. The constructors
     * store 1, 2, 4, 8, 9, 10 or 11, or whatever the caller passes.
     */
    public final int kind;

    public Object extra;
    public Object handle;
    public Object helper;


    /**
     * Returns true once a span is deleted, so the caller can treat the key as handled. Example
     * with a span from 3 to 5: a caret at 5 with backspace deletes 3 to 5, a caret at 4 deletes it
     * in either direction, and a caret at 3 with backspace leaves it alone.
     */
    public static boolean deleteSpanOnKey(Editable editable, KeyEvent keyEvent, boolean forwardDelete) {
        if (KeyEvent.metaStateHasNoModifiers(keyEvent.getMetaState())) {
            int selectionStart = Selection.getSelectionStart(editable);
            int selectionEnd = Selection.getSelectionEnd(editable);
            // Selection.getSelectionStart and getSelectionEnd return -1 when there is no
            // selection. Requiring start to equal end means a range selection is left to normal
            // deletion.
            if (selectionStart != -1 && selectionEnd != -1 && selectionStart == selectionEnd) {
                SpanMarker[] markers = editable.getSpans(selectionStart, selectionEnd, SpanMarker.class);
                if (markers != null && markers.length > 0) {
                    for (SpanMarker spanMarker : markers) {
                        int spanStart = editable.getSpanStart(spanMarker);
                        int spanEnd = editable.getSpanEnd(spanMarker);
                        if ((forwardDelete && spanStart == selectionStart) || ((!forwardDelete && spanEnd == selectionStart) || (selectionStart > spanStart && selectionStart < spanEnd))) {
                            editable.delete(spanStart, spanEnd);
                            // Only the first matching span is removed per key press, even if
                            // several spans overlap the caret.
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onUploadComplete(int statusCode, Throwable error, byte[] body) {
        Logger log;
        UploadSession session = (UploadSession) this.handle;
        // The checks on the worker thread and the store's readiness run before any state is read
        // or written.
        session.checkOnWorker();

        UploadRequest request = (UploadRequest) this.extra;
        UploadResult status;
        // 200, 204 and 304 with no throwable count as success, while 200 with a throwable goes to
        // the failure branch. On failure, if the flag held "429,503", a 503 would give BACKOFF and
        // a 500 FAILURE.
        if ((statusCode == 200 || statusCode == 204 || statusCode == 304) && error == null) {
            log = ((AppMeasurement) session.owner).logger;
            AppMeasurement.requireInitialized(log);
            log.verbose.logValue(request.rowId, "[sgtm] Upload succeeded for row_id");
            status = UploadResult.SUCCESS;
        } else {
            log = ((AppMeasurement) session.owner).logger;
            AppMeasurement.requireInitialized(log);
            log.warning.logTriple("[sgtm] Upload failed for row_id. response, exception", request.rowId, statusCode, error);
            // Response codes listed in the flag are retried later instead of failing.
            status = Arrays.asList(((String) FlagsHolder.backoffCodes.get(null)).split(",")).contains(String.valueOf(statusCode)) ? UploadResult.BACKOFF : UploadResult.FAILURE;
        }
        long rowId = request.rowId;
        AtomicReference<Object> signal = (AtomicReference<Object>) this.helper;

        SessionStore sessionStore = ((AppMeasurement) session.owner).getSessionStore();
        // The status code, row id and request detail are packed together so the status write can
        // be queued.
        UploadStatus result = new UploadStatus(status.code, rowId, request.detail);
        sessionStore.checkWorkerThread();
        sessionStore.checkReady();
        SessionRecord record = sessionStore.createRecord(true);
        // The write is posted to the session store as a deferred action rather than done inline
        // here.
        sessionStore.post(new DeferredDbAction(sessionStore, record, result, 18, false));

        log = ((AppMeasurement) session.owner).logger;
        AppMeasurement.requireInitialized(log);
        log.verbose.logPair(rowId, status, "[sgtm] Updated status for row_id");
        // notifyAll needs the monitor of signal, or it throws IllegalMonitorStateException.
        // Setting the value inside the same block lets a waiter that rechecks under the lock see
        // the status.
        synchronized (signal) {
            signal.set(status);
            signal.notifyAll();
        }
    }

    @Override
    public SettingsSnapshot getSettings() {
        return (SettingsProvider) this.helper;
    }

    @Override
    public CredentialsSnapshot getCredentials() {
        // On an instance built from a ConfigSource, extra is the TokenHolder made from its token
        // source.
        return (TokenHolder) this.extra;
    }

    @Override
    public void onUploadFinished(
            String deliveryId,
            int statusCode,
            Throwable throwable,
            byte[] responseBody,
            Map headers
    ) {
        // Expects extra to be an UploadWorker and handle the app id. helper is an ArrayList for
        // kind 6, and a QueueEntry for every other kind.
        switch (kind) {
            case 6: {
                ((UploadWorker) extra).onBatchResult(
                        true,
                        statusCode,
                        throwable,
                        responseBody,
                        (String) handle,
                        (ArrayList) helper
                );
                break;
            }

            default: {
                long rowId = ((QueueEntry) helper).rowId;
                UploadWorker worker = (UploadWorker) extra;
                String appId = (String) handle;
                worker.getScheduler().checkOnThread();
                worker.ensureReady();
                try {

                    byte[] data =
                            responseBody != null ? responseBody : new byte[0];

                    // Only 200 and 204 succeed here. A 304 counts as a failure and is retried.
                    boolean success =
                            (statusCode == 200 || statusCode == 204) &&
                                    throwable == null;

                    if (success) {

                        NetworkUploadQueue repo =
                                worker.queueStore;

                        UploadWorker.ensureInitialized(repo);

                        // The uploaded row is removed from the queue before the next batch is
                        // looked for.
                        repo.removeRow(rowId);

                        worker.getLogger().verbose.logPair(
                                appId,
                                statusCode,
                                "Successfully uploaded batch from upload queue. appId, status"
                        );

                        UploadQueue queue =
                                worker.uploadQueue;

                        UploadWorker.ensureInitialized(queue);

                        // When uploads are allowed and more rows wait for the same app id, the
                        // next batch is started at once instead of being scheduled.
                        if (queue.canUpload()) {

                            NetworkUploadQueue network =
                                    worker.queueStore;

                            UploadWorker.ensureInitialized(network);

                            if (network.hasPending(appId)) {

                                worker.uploadFor(appId);
                                // The return still runs the finally block, so uploading is cleared
                                // and finishUploads runs after uploadFor has been called.
                                return;
                            }
                        }

                        worker.scheduleNext();

                    } else {

                        // A null body becomes an empty array above, so this yields "" rather than
                        // failing.
                        String response =
                                new String(
                                        data,
                                        StandardCharsets.UTF_8
                                );

                        // Keeps at most the first 32 characters: a 100-character error body logs
                        // only its first 32, and a 10-character body logs whole.
                        String trimmed =
                                response.substring(
                                        0,
                                        Math.min(32, response.length())
                                );

                        // When there is a throwable it is logged in place of the body text.
                        worker.getLogger().error.logTriple(
                                "Network upload failed. Will retry later. appId, status, error",
                                appId,
                                statusCode,
                                throwable == null ? trimmed : throwable
                        );

                        NetworkUploadQueue network =
                                worker.queueStore;

                        UploadWorker.ensureInitialized(network);

                        // A failed row is kept and marked for retry, then a later attempt is
                        // scheduled.
                        network.markRetry(rowId);

                        worker.scheduleNext();
                    }

                } finally {

                    // Runs on success, failure, early return and exception alike, so the worker
                    // never stays marked as uploading.
                    worker.uploading = false;

                    worker.finishUploads();
                }

                break;
            }
        }
    }

    @Override
    public void configure(ConfigBuilder configBuilder) {
        // The same observer, with its y set to this store, is installed as both the primary and
        // the secondary handler.
        e4_2 observer = new e4_2();
        observer.y = this;
        configBuilder.primaryHandler = observer;
        configBuilder.secondaryHandler = observer;
    }

    public void encodeValue(EventBatch batch, ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        HashMap hashMap = (HashMap) this.handle;
        // handle must be the map from class to encoder, helper the second map, and extra the
        // fallback encoder that the writer receives.
        StreamWriter writer = new StreamWriter(byteArrayOutputStream, hashMap, (HashMap) this.helper, (ValueEncoder) this.extra);
        BaseEncoder encoder = (ValueEncoder) hashMap.get(EventBatch.class);
        if (encoder != null) {
            encoder.encode(batch, writer);
            return;
        }
        // Raised when no encoder is registered for EventBatch. The writer made above is dropped
        // unused in that case.
        throw new EncodingException("No encoder for " + String.valueOf(EventBatch.class));
    }

    public String fetchToken() {
        try {
            // handle is the Context and extra and helper are the two strings passed on, in that
            // order.
            return TokenFetcher.fetch((Context) this.handle, (String) this.extra, (String) this.helper);
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves this method unchanged through sneakyThrow,
            // though none is declared.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reports whether the paint can draw the text from start to end as one glyph. The answer is
     * cached in the request flags, so the paint is asked at most once per request.
     */
    public boolean hasGlyph(CharSequence charSequence, int start, int end, SpanRequest spanRequest) {
        // The two low bits cache the result: 1 = no glyph, 2 = glyph available.
        if ((spanRequest.flags & 3) == 0) {
            GlyphChecker glyphChecker = (GlyphChecker) this.extra;
            FlatTable table = spanRequest.getTable();
            int offset = table.fieldOffset(8);
            if (offset != 0) {
                ((ByteBuffer) table.buffer).getShort(offset + table.position);
            }
            PaintGlyphChecker checker = (PaintGlyphChecker) glyphChecker;
            checker.getClass();
            ThreadLocal threadLocal = PaintGlyphChecker.builders;
            // Each thread gets its own reused StringBuilder. setLength(0) clears what the previous
            // call on that thread left in it.
            if (threadLocal.get() == null) {
                threadLocal.set(new StringBuilder());
            }
            StringBuilder sb = (StringBuilder) threadLocal.get();
            sb.setLength(0);
            while (start < end) {
                sb.append(charSequence.charAt(start));
                start++;
            }
            TextPaint textPaint = checker.paint;
            String text = sb.toString();
            int level = GlyphSupport.level;
            boolean supported = PaintGlyphs.hasGlyph(textPaint, text);
            // Bit 4 is kept while the two cached bits are replaced. Flags 4 with a supported glyph
            // become 4 | 2 = 6, so the method returns true; an unsupported glyph gives 5, so it
            // returns false.
            int flags = spanRequest.flags & 4;
            if (!supported) {
                flags |= 1;
            } else {
                flags |= 2;
            }
            spanRequest.flags = flags;
        }
        return (spanRequest.flags & 3) == 2;
    }

    /**
     * Walks the tree under helper's root one code point at a time from index to end. Each
     * completed sequence goes to spanCallback, until maxEmojis are found or the callback returns
     * false. Needs helper to be a WeightRepository and, unless replaceAll, extra to be a
     * PaintGlyphChecker for hasGlyph.
     */
    public Object segmentEmoji(CharSequence charSequence, int index, int end, int maxEmojis, boolean replaceAll, SpanCallback spanCallback) {
        dv1 matcher = new dv1((EmojiNode) ((WeightRepository) this.helper).root);
        int codePoint = Character.codePointAt(charSequence, index);
        int found = 0;
        boolean proceed = true;
        outer:
        while (true) {
            int candidateStart = index;
            // The inner loop stops early once found reaches maxEmojis or the callback has returned
            // false. The final check below then still runs.
            while (index < end && found < maxEmojis && proceed) {
                SparseArray children = ((EmojiNode) matcher.b).children;
                EmojiNode next = children == null ? null : (EmojiNode) children.get(codePoint);
                // 1 = no match, 2 = keep matching, 3 = emoji complete
                int action;
                // Until the matcher's d is 2, a code point with no child ends the candidate, and
                // one with a child starts a match of length 1.
                if (matcher.d != 2) {
                    if (next == null) {
                        matcher.a();
                        action = 1;
                    } else {
                        matcher.d = 2;
                        matcher.b = next;
                        matcher.f = 1;
                        action = 2;
                    }
                } else if (next != null) {
                    matcher.b = next;
                    matcher.f++;
                    action = 2;
                } else if (codePoint == 65038) {
                    matcher.a();
                    action = 1;
                } else if (codePoint != 65039) {
                    EmojiNode current = (EmojiNode) matcher.b;
                    // A node without metadata ends the candidate with no match. A match of a
                    // single code point completes only when the matcher's b() is true.
                    if (current.metadata != null) {
                        if (matcher.f == 1) {
                            if (!matcher.b()) {
                                matcher.a();
                                action = 1;
                            } else {
                                matcher.c = (EmojiNode) matcher.b;
                                matcher.a();
                                action = 3;
                            }
                        } else {
                            matcher.c = current;
                            matcher.a();
                            action = 3;
                        }
                    } else {
                        matcher.a();
                        action = 1;
                    }
                } else {
                    action = 2;
                }
                matcher.e = codePoint;
                if (action == 1) {
                    // Restart right after the first code point of the failed candidate.
                    index = Character.charCount(Character.codePointAt(charSequence, candidateStart)) + candidateStart;
                    if (index < end) {
                        codePoint = Character.codePointAt(charSequence, index);
                    }
                    continue outer;
                }
                if (action == 2) {
                    // Advances by one or two chars, depending on whether the code point needs a
                    // surrogate pair.
                    index = Character.charCount(codePoint) + index;
                    if (index < end) {
                        codePoint = Character.codePointAt(charSequence, index);
                    }
                    continue;
                }
                // continue outer sets candidateStart to the current index, which was not advanced.
                // The code point that ended this match is then tried as the start of the next
                // candidate.
                if (!replaceAll && hasGlyph(charSequence, candidateStart, index, ((EmojiNode) matcher.c).metadata)) {
                    continue outer;
                }
                proceed = spanCallback.onEmoji(charSequence, candidateStart, index, ((EmojiNode) matcher.c).metadata);
                found++;
                continue outer;
            }
            // Handles a match still open when the text ends. It is reported under the same limits
            // and glyph check as above, and its callback result is not used.
            if (matcher.d == 2 && ((EmojiNode) matcher.b).metadata != null && (matcher.f > 1 || matcher.b())) {
                if (found < maxEmojis && proceed && (replaceAll || !hasGlyph(charSequence, candidateStart, index, ((EmojiNode) matcher.b).metadata))) {
                    spanCallback.onEmoji(charSequence, candidateStart, index, ((EmojiNode) matcher.b).metadata);
                }
            }
            return spanCallback.getResult();
        }
    }

    /**
     * extra must be the AtomicLong from the Context constructor, where -1 means no upload yet.
     * Example: last at 1,000,000 and now at 2,700,000 is 1,700,000 apart and is skipped, while now
     * at 2,900,000 is allowed.
     */
    public synchronized void requestThrottledUpload(
            int eventA,
            int eventB,
            long timestampA,
            long timestampB
    ) {
        long now = SystemClock.elapsedRealtime();

        AtomicLong lastUpload =
                (AtomicLong) extra;

        // At most one upload every 30 minutes.
        boolean allow =
                lastUpload.get() == -1L
                        || now - lastUpload.get() > 1800000L;

        // This method never writes lastUpload itself. The listener below gets this store and now.
        if (!allow) {
            return;
        }

        MeasurementClient client =
                (MeasurementClient) helper;

        // The batch holds one event carrying eventA, the two timestamps and eventB.
        UploadEvent[] batch =
                new UploadEvent[]{
                        new UploadEvent(
                                36301,
                                eventA,
                                0,
                                timestampA,
                                timestampB,
                                null,
                                null,
                                0,
                                eventB
                        )
                };

        List list =
                Arrays.asList(batch);

        UploadBatch uploadBatch =
                new UploadBatch(0, list);

        PendingTask task =
                client.submit(uploadBatch);

        TaskListener listener =
                new TaskListener(
                        this,
                        now,
                        8
                );

        task.addListener(
                TaskRunners.direct,
                listener
        );
    }

    /**
     * A general form: kind comes from the caller, and the three arguments go to handle, helper and
     * extra in that order.
     */
    public ProfileStore(Object obj, Serializable serializable, Object obj2, int kind) {
        this.kind = kind;
        this.handle = obj;
        this.helper = serializable;
        this.extra = obj2;
    }

    /**
     * The form onUploadFinished reads: extra is the worker, handle the app id, and entry is the
     * QueueEntry or batch list.
     */
    public ProfileStore(UploadWorker worker, String appId, Object entry, int kind) {
        this.kind = kind;
        this.handle = appId;
        this.helper = entry;
        this.extra = worker;
    }

    /**
     * handle and helper are the same empty list, and extra stays null.
     */
    public ProfileStore() {
        this.kind = 8;
        this.handle = Collections.EMPTY_LIST;
        this.helper = handle;
    }

    /**
     * handle is an Api34Handler on SDK 34 and above, an Api33Handler on 33, and null below. The
     * cast requires the layout to implement HandlerHost, and helper and extra hold that same
     * layout.
     */
    public ProfileStore(FrameLayout frameLayout) {
        this.kind = 10;
        HandlerHost host = (HandlerHost) frameLayout;
        int sdk = Build.VERSION.SDK_INT;
        this.handle = sdk >= 34 ? new Api34Handler() : sdk >= 33 ? new Api33Handler() : null;
        this.helper = (FrameLayout) host;
        this.extra = frameLayout;
    }

    public ProfileStore(Context context, AppMeasurement appMeasurement) {
        this.kind = 4;
        // Starts at -1 so that the first call to requestThrottledUpload is always allowed.
        this.extra = new AtomicLong(-1L);
        ApiName apiName = new ApiName("measurement:api");
        AvailabilityChecker availability = AvailabilityChecker.instance;
        ProfileSettingsDao profileSettingsDao = MeasurementClient.defaultDao;
        this.helper = new MeasurementClient(context, null, profileSettingsDao, apiName, availability);
        this.handle = appMeasurement;
    }

    public ProfileStore(ConfigSource configSource) {
        this.kind = 2;
        this.handle = configSource;
        this.helper = ColorResolver.resolve((ValueSource) configSource.valueSource);
        TokenSource tokenSource = (TokenSource) configSource.tokenSource;
        // Fails when the config has no token source, before the TokenHolder is made.
        ParamChecks.requireNotNull(tokenSource, "<this>");
        this.extra = new TokenHolder(tokenSource);
    }

    /**
     * With the next two constructors, kind is 1 and exactly one slot is non-null: handle for a
     * Signature, helper for a Cipher, extra for a Mac.
     */
    public ProfileStore(Signature signature) {
        this.kind = 1;
        this.handle = signature;
        this.helper = null;
        this.extra = null;
    }

    public ProfileStore(Cipher cipher) {
        this.kind = 1;
        this.helper = cipher;
        this.handle = null;
        this.extra = null;
    }

    public ProfileStore(Mac mac) {
        this.kind = 1;
        this.extra = mac;
        this.helper = null;
        this.handle = null;
    }

    public ProfileStore(AccountContext accountContext, String str) {
        this.kind = 11;
        // The AccountManager is fetched only to check it is not null. It is not stored, and extra
        // stays null.
        AccountManager accountManager = AccountManager.get(accountContext);
        Objects.requireNonNull(accountManager);
        this.handle = accountContext;
        this.helper = str;
    }

    public ProfileStore(WeightRepository weightRepository, ProtocolCodec protocolCodec, PaintGlyphChecker glyphChecker, Set set) {
        // The slots are filled before the loop because segmentEmoji reads helper and hasGlyph
        // reads extra.
        this.kind = 9;
        this.handle = protocolCodec;
        this.helper = weightRepository;
        this.extra = glyphChecker;
        if (!set.isEmpty()) {
            for (int[] codePoints : (Set<int[]>) set) {
                String str = new String(codePoints, 0, codePoints.length);
                WordCollector wordCollector = new WordCollector(str, 6);
                // Each code-point array is matched from its first char with a limit of one emoji
                // and replaceAll set, so hasGlyph is never asked here. Every hit goes to that
                // array's WordCollector.
                segmentEmoji(str, 0, str.length(), 1, true, wordCollector);
            }
        }
    }

    // Rethrows any throwable without declaring checked exceptions.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
