/*
 * Runs one of several unrelated deferred actions on the object stored as target, chosen by the
 * integer kind fixed at construction. Each branch of run() casts target to the type it expects, so
 * the caller must pair kind and target correctly. The branches cover a scrollbar fade-out,
 * repeating edge auto-scroll while an item is dragged in a RecyclerView, a backgrounding step, a
 * controller start-up sequence, purchase-confirmation dialogs, and several single calls forwarded
 * to the target. Only the edge-scroll branch reschedules itself, by posting this same runnable for
 * the next animation frame.
 */
package app.dispatch;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.text.TextUtils;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.internal.ads.u5_2;
import com.google.android.gms.internal.ads.zf;
import com.lantevio.bmiweighttracker.AddProfileActivity;
import com.lantevio.bmiweighttracker.R;
import com.lantevio.bmiweighttracker.SettingsSupportFragment;
import com.lantevio.bmiweighttracker.SettingsThemeFragment;
import com.lantevio.bmiweighttracker.tools.ThemeHelper;

import java.util.WeakHashMap;

import app.ui.CallbackHandler;
import app.ui.ObjectCallbacks;
import app.ui.SettingsOptionListener;
import app.data.d2;
import app.data.d3_2;
import app.data.f4_2;
import app.data.g3_2;
import app.data.h3_2;
import app.data.i1_2;
import app.data.i3;
import app.data.k2_2;
import app.data.k3_2;
import app.data.k4_2;
import app.data.m1_2;
import app.data.m4_2;
import app.data.n3_2;
import app.data.o3_2;
import app.data.p1_2;
import app.data.p2_2;
import app.data.p3_2;
import app.data.u3_2;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch of run(). Values 0 to 15 each have their own case, and any other value
     * falls to the default branch.
     */
    public final int kind;
    /**
     * The object the chosen branch acts on. A type that does not match the kind throws
     * ClassCastException when run() casts it.
     */
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Fixes kind 3, whose branch reads the f4_2 held in the view model's d field and calls N() on
     * it.
     */
    public DispatchRunnable(f4.j_2 viewModel, boolean hasCache) {
        this.kind = 3;
        this.target = viewModel;
    }

    /**
     * Fixes kind 7, which runs the full start-up sequence on the given controller.
     */
    public DispatchRunnable(f4_2 controller, m.a_2 config) {
        this.kind = 7;
        this.target = controller;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // Fades the scrollbar out. From state 1 the animator is cancelled first, and from
                // state 2 it is not. Both animate from the current value to 0 over 500 ms and move
                // to state 3, and any other state is left alone.
                ScrollbarState s = (ScrollbarState) this.target;
                ValueAnimator animator = s.fadeAnimator;
                int fs = s.fadeState;
                if (fs != 1) {
                    if (fs != 2) {
                    } else {
                        s.fadeState = 3;
                        animator.setFloatValues(((Float) animator.getAnimatedValue()).floatValue(), 0.0f);
                        animator.setDuration(500L);
                        animator.start();
                    }
                } else {
                    // Cancelling keeps the value reached so far, which then becomes the start of
                    // the fade.
                    animator.cancel();
                    s.fadeState = 3;
                    animator.setFloatValues(((Float) animator.getAnimatedValue()).floatValue(), 0.0f);
                    animator.setDuration(500L);
                    animator.start();
                }
                return;
            }
            case 1: {
                // Auto-scrolls the RecyclerView while a dragged holder sits past its edges, and
                // repeats every animation frame until no scroll is needed.
                EdgeScrollRunner edgeRunner = (EdgeScrollRunner) this.target;
                // With no dragged holder there is nothing to scroll and no repost, which ends the
                // loop.
                if (edgeRunner.holder == null) {
                    return;
                }
                long now = System.currentTimeMillis();
                long delay = edgeRunner.lastTime;
                // Time elapsed since scrolling began. It is 0 on the first frame, while lastTime
                // still holds the Long.MIN_VALUE sentinel.
                long d = delay != Long.MIN_VALUE ? now - delay : 0L;
                androidx.recyclerview.widget.j_2 lm = edgeRunner.recyclerView.getLayoutManager();
                if (edgeRunner.scrollRect == null) {
                    // Created lazily once and reused on every frame.
                    edgeRunner.scrollRect = new Rect();
                }
                // Fills scrollRect for the holder's view. Its sides are then used as extra margins
                // on each edge.
                lm.d(edgeRunner.scrollRect, edgeRunner.holder.q);
                int dx = 0;
                int dy = 0;
                if (lm.e()) {
                    // The view's current left edge: the start position plus the drag distance.
                    int childLeft = (int) (edgeRunner.startX + edgeRunner.deltaX);
                    // Negative when the left edge has crossed the padded left bound. For example,
                    // startX 100, deltaX -150, rect left 0 and padding 0 give dx -50, which is
                    // kept because the drag is leftward.
                    dx = childLeft - edgeRunner.scrollRect.left - edgeRunner.recyclerView.getPaddingLeft();
                    float hd = edgeRunner.deltaX;
                    // dragging left past the left edge keeps the negative offset
                    if (!(hd < 0.0f && dx < 0)) {
                        // Dragging right sets dx to how far the right edge plus its margin passes
                        // the padded right bound, or 0 if it is still inside. No horizontal
                        // movement, or moving left while still inside, gives 0.
                        if (hd > 0.0f) {
                            int adw = edgeRunner.holder.q.getWidth();
                            int dw = childLeft + adw + edgeRunner.scrollRect.right - (edgeRunner.recyclerView.getWidth() - edgeRunner.recyclerView.getPaddingRight());
                            dx = dw <= 0 ? 0 : dw;
                        } else {
                            dx = 0;
                        }
                    }
                }
                if (lm.f()) {
                    // The same test on the vertical axis: a negative top offset while dragging up,
                    // or the overshoot past the padded bottom while dragging down. Otherwise dy
                    // stays 0.
                    int childTop = (int) (edgeRunner.startY + edgeRunner.deltaY);
                    int topOffset = childTop - edgeRunner.scrollRect.top - edgeRunner.recyclerView.getPaddingTop();
                    float vd = edgeRunner.deltaY;
                    if (vd < 0.0f && topOffset < 0) {
                        dy = topOffset;
                    } else if (vd > 0.0f) {
                        int childHeight = edgeRunner.holder.q.getHeight();
                        int bottomOffset = childTop + childHeight + edgeRunner.scrollRect.bottom - (edgeRunner.recyclerView.getHeight() - edgeRunner.recyclerView.getPaddingBottom());
                        dy = bottomOffset <= 0 ? 0 : bottomOffset;
                    }
                }
                if (dx != 0) {
                    ScrollDeltaCalculator calc = edgeRunner.calculator;
                    RecyclerView rv = edgeRunner.recyclerView;
                    int aw = edgeRunner.holder.q.getWidth();
                    edgeRunner.recyclerView.getWidth();
                    // The calculator turns the raw overshoot into this frame's step, given the
                    // view size and the elapsed time d.
                    dx = calc.computeDelta(rv, aw, dx, d);
                }
                if (dy != 0) {
                    ScrollDeltaCalculator calc = edgeRunner.calculator;
                    RecyclerView rv = edgeRunner.recyclerView;
                    int ah = edgeRunner.holder.q.getHeight();
                    edgeRunner.recyclerView.getHeight();
                    dy = calc.computeDelta(rv, ah, dy, d);
                }
                if (dx == 0 && dy == 0) {
                    // Nothing is left to scroll, so the sentinel is reset and the next drag
                    // measures its time from zero. The loop stops without reposting.
                    edgeRunner.lastTime = Long.MIN_VALUE;
                    return;
                }
                if (edgeRunner.lastTime == Long.MIN_VALUE) {
                    // The start time is recorded only on the first frame that actually scrolls.
                    edgeRunner.lastTime = now;
                }
                edgeRunner.recyclerView.scrollBy(dx, dy);
                if (edgeRunner.holder != null) {
                    // The holder moved with the content, so it is refreshed after the scroll.
                    edgeRunner.updateHolder(edgeRunner.holder);
                }
                // Drops any pending post of the runner's own runnable before this one is queued
                // for the next animation frame.
                edgeRunner.recyclerView.removeCallbacks(edgeRunner.runnable);
                RecyclerView rv = edgeRunner.recyclerView;
                WeakHashMap map = a1.c1_2.a;
                rv.postOnAnimation(this);
                return;
            }
            case 2: {
                StaggeredGridLayoutManager sglm = (StaggeredGridLayoutManager) this.target;
                sglm.J0();
                return;
            }
            case 3: {
                // Same action the kind-3 constructor sets up: N() on the f4_2 taken from the view
                // model's d field.
                f4_2 ctrl = (f4_2) ((f4.j_2) this.target).d;
                ctrl.N();
                return;
            }
            case 4: {
                i3 vm = ((h3_2) this.target).y;
                // Builds a ComponentName for the named service class inside the package of the
                // context held in q, and passes it to B().
                ComponentName cn = new ComponentName(((p1_2) vm.q_3).q, "com.google.android.gms.measurement.AppMeasurementService");
                vm.B(cn);
                return;
            }
            case 5: {
                // Reaches the same i3 object as kind 4, via k2_2.x. It then queues a g3_2 task on
                // the worker from E, after the p1_2.l call on it.
                i3 vm = ((h3_2) ((k2_2) this.target).x).y;
                m1_2 worker = ((p1_2) vm.q_3).E;
                p1_2.l(worker);
                worker.z(new g3_2(vm, 0));
                return;
            }
            case 6: {
                // Handles the app going to the background. It logs the event, sets the flag in C.Q
                // and service.B, may advance the session, and logs the timestamp. It then runs a
                // store step and may schedule a batch upload.
                n3_2 task = (n3_2) this.target;
                p3_2 service = (p3_2) task.y.x;
                service.q();
                p1_2 measurementManager = (p1_2) service.q_3;
                s7.v0 sm = measurementManager.D;
                Context context = measurementManager.q;
                p1_2.l(sm);
                sm.K.e("Application going to the background");
                s7.c1_2 cm = measurementManager.C;
                p1_2.j(cm);
                cm.Q.b(true);
                service.q();
                service.B = true;
                s7.g_2 appConfig = measurementManager.B;
                // The session is given the background time x, and its queue's c() is called, only
                // when E() is false.
                if (!appConfig.E()) {
                    long now = task.x;
                    u5_2 session = service.D;
                    session.b(now, false, false);
                    o3_2 queue = (o3_2) session.y;
                    queue.c();
                }
                long time = task.q;
                p1_2.l(sm);
                sm.J.f(time, "Application backgrounded at: timestamp_millis");
                p2_2 logger = measurementManager.K;
                p1_2.k(logger);
                logger.q();
                p1_2 mp = (p1_2) logger.q_3;
                logger.r();
                i3 store = mp.o();
                store.q();
                store.r();
                // skipped only when x() holds and the reported version is below 242600
                boolean eligible = true;
                if (store.x()) {
                    k4_2 settings = ((p1_2) store.q_3).G;
                    p1_2.j(settings);
                    if (settings.W() < 242600) {
                        eligible = false;
                    }
                }
                if (eligible) {
                    i3 nextStore = mp.o();
                    nextStore.q();
                    nextStore.r();
                    // Because eligible starts true, this step also runs whenever x() is false.
                    m4_2 lifecycle = nextStore.G(true);
                    nextStore.E(new d3_2(nextStore, lifecycle, 2));
                }
                // A batch upload is scheduled only when the O0 flag holds. Latency is a fixed 1000
                // ms when Q() accepts the package and appConfig.y. Otherwise it is the value
                // configured under E for this package.
                if (appConfig.A(null, s7.g0_2.O0)) {
                    k4_2 settingsProvider = measurementManager.G;
                    p1_2.j(settingsProvider);
                    long latency;
                    if (settingsProvider.Q(context.getPackageName(), appConfig.y)) {
                        latency = 1000L;
                    } else {
                        latency = appConfig.x(context.getPackageName(), s7.g0_2.E);
                    }
                    p1_2.l(sm);
                    sm.L.f(latency, "[sgtm] Scheduling batch upload with minimum latency in millis");
                    p1_2.i(measurementManager.S);
                    measurementManager.S.u(latency);
                }
                return;
            }
            case 7: {
                // Start-up sequence in a fixed order: each component is created, has s() called,
                // and only then is stored on the controller. All of this happens before the counts
                // check.
                f4_2 ctrl = (f4_2) this.target;
                ctrl.b().q();
                ctrl.I = new s7.e1_2(ctrl);
                s7.n_2 handler = new s7.n_2(ctrl);
                handler.s();
                ctrl.y = handler;
                i1_2 ctx = ctrl.q;
                s7.g_2 cfg = ctrl.d0();
                b7.a0_2.h(ctx);
                cfg.B = ctx;
                k3_2 session = new k3_2(ctrl);
                session.s();
                ctrl.G = session;
                s7.c_2 events = new s7.c_2(ctrl);
                events.s();
                ctrl.D = events;
                s7.y0_2 queue = new s7.y0_2(ctrl, 1);
                queue.s();
                ctrl.F = queue;
                u3_2 lifecycle = new u3_2(ctrl);
                lifecycle.s();
                ctrl.C = lifecycle;
                ctrl.B = new f4.j_2(ctrl);
                // P and Q are compared after every component is set. A mismatch is logged with
                // both values, but start-up continues.
                if (ctrl.P != ctrl.Q) {
                    ctrl.a().D.g(ctrl.P, ctrl.Q, "Not all upload components initialized");
                }
                // K is set only after every component exists, and is followed by the initialized
                // log line.
                ctrl.K.set(true);
                ctrl.a().L.e("UploadController is now fully initialized");
                ctrl.b().q();
                s7.n_2 sch = ctrl.y;
                f4_2.T(sch);
                sch.A();
                s7.n_2 nStatus = ctrl.y;
                f4_2.T(nStatus);
                nStatus.q();
                nStatus.r();
                // Deletes trigger_uris rows whose timestamp_millis is further than the w0 value
                // from now. Because of abs() this applies in either direction, and a w0 value of 0
                // skips the cleanup.
                if (nStatus.X()) {
                    s7.f0_2 delay = s7.g0_2.w0;
                    if (((Long) delay.a(null)).longValue() != 0L) {
                        SQLiteDatabase dd = nStatus.f0();
                        p1_2 measurement = (p1_2) nStatus.q_3;
                        measurement.I.getClass();
                        // For example, with now at 10000 and a limit of 3000, rows stamped before
                        // 7000 or after 13000 are removed.
                        int f = dd.delete("trigger_uris", "abs(timestamp_millis - ?) > cast(? as integer)", new String[]{String.valueOf(System.currentTimeMillis()), String.valueOf(delay.a(null))});
                        if (f > 0) {
                            s7.v0 lk = measurement.D;
                            p1_2.l(lk);
                            lk.L.f(f, "Deleted stale trigger uris. rowsDeleted");
                        }
                    }
                }
                // A stored value of 0 is treated as unset and replaced with the current time.
                if (ctrl.G.F.a() == 0L) {
                    s7.b1_2 uriStorage = ctrl.G.F;
                    ctrl.e().getClass();
                    uriStorage.b(System.currentTimeMillis());
                }
                // Ends with the same N() call that kind 3 makes.
                ctrl.N();
                return;
            }
            case 8: {
                p1_2 manager = (p1_2) ((zf) this.target).b;
                p1_2.i(manager.S);
                // Passes the default value of D to the same u() call that kind 6 uses for its
                // latency.
                manager.S.u((Long) s7.g0_2.D.a(null));
                return;
            }
            case 9: {
                p1_2 service = (p1_2) this.target;
                k4_2 lg = service.G;
                p2_2 engagement = service.K;
                p1_2.j(lg);
                lg.q();
                // Only when L() returns 1 is the pending J cancelled (if present) and a d2 task
                // started on a new thread. Any other value only logs the warning.
                if (lg.L() == 1L) {
                    p1_2.k(engagement);
                    engagement.q();
                    s7.o_2 pending = engagement.J;
                    if (pending != null) {
                        pending.c();
                    }
                    p1_2.k(engagement);
                    d2 event = new d2(engagement, 3);
                    new Thread(event).start();
                } else {
                    s7.v0 lk = service.D;
                    p1_2.l(lk);
                    lk.G.e("registerTrigger called but app not eligible");
                }
                return;
            }
            case 10:
                AddProfileActivity.setupBiometricAuth((AddProfileActivity) this.target);
                return;
            case 11: {
                // Updates the remove-ads preference after a purchase, then builds the thank-you
                // dialog.
                SettingsOptionListener mgr = (SettingsOptionListener) ((ObjectCallbacks) this.target).target;
                Preference trackingAnnouncement = mgr.fragment.removeAdsButton;
                String trackingScreenName = mgr.fragment.u(R.string.version_pro_ok);
                // E is set and l() called only when the text differs, so an unchanged title
                // triggers no refresh.
                boolean trackingUserId = TextUtils.equals(trackingScreenName, trackingAnnouncement.E);
                if (!trackingUserId) {
                    trackingAnnouncement.E = trackingScreenName;
                    trackingAnnouncement.l();
                }
                mgr.fragment.removeAdsButton.D(mgr.fragment.u(R.string.thanks_buying));
                SettingsSupportFragment fragment = mgr.fragment;
                y1.z_2 activity2 = fragment.activity;
                ThemeHelper dialogThemeProvider = fragment.themeHelper;
                SharedPreferences prefs2 = fragment.preferences;
                dialogThemeProvider.getClass();
                // The dialog theme comes from the helper reading the stored preferences.
                int g = ThemeHelper.getDialogThemeStyle(prefs2);
                k8.b_2 b = new k8.b_2(activity2, g);
                String title = mgr.fragment.activity.getString(R.string.version_pro_ok);
                k8.b_2 s = b;
                h.d_2 ad = ((h.d_2) s.y);
                ad.d = title;
                // The message is the thanks line and the unlocked-themes line joined by a newline.
                String message = mgr.fragment.activity.getString(R.string.thanks_buying) + "\n" + mgr.fragment.activity.getString(R.string.all_themes_unlocked);
                String messageText = message;
                ad.f = messageText;
                String buttonLabel = mgr.fragment.activity.getString(R.string.done);
                s.L(buttonLabel, new h4.a_2(6));
                s.w();
                return;
            }
            case 12: {
                ObjectCallbacks mgr = (ObjectCallbacks) ((CallbackHandler) this.target).target;
                SettingsThemeFragment frag = (SettingsThemeFragment) mgr.target;
                y1.z_2 activity = frag.activity;
                SharedPreferences pref = frag.preferences;
                // Maps the stored theme number to a dialog style. 1, the default when the key is
                // unset, and any value outside 2 to 15 use AppThemeDialog.
                int theme = pref.getInt("theme_selected", 1);
                int themeId;
                switch (theme) {
                    case 2:
                        themeId = R.style.DarkThemeDialog;
                        break;
                    case 3:
                        themeId = R.style.BlueThemeDialog;
                        break;
                    case 4:
                        themeId = R.style.RedThemeDialog;
                        break;
                    case 5:
                        themeId = R.style.HalloweenThemeDialog;
                        break;
                    case 6:
                        themeId = R.style.PinkThemeDialog;
                        break;
                    case 7:
                        themeId = R.style.GoldBlackThemeDialog;
                        break;
                    case 8:
                        themeId = R.style.ChristmasThemeDialog;
                        break;
                    case 9:
                        themeId = R.style.NatureThemeDialog;
                        break;
                    case 10:
                        themeId = R.style.OceanThemeDialog;
                        break;
                    case 11:
                        themeId = R.style.CosmicThemeDialog;
                        break;
                    case 12:
                        themeId = R.style.MidnightThemeDialog;
                        break;
                    case 13:
                        themeId = R.style.EmeraldThemeDialog;
                        break;
                    case 14:
                        themeId = R.style.VelvetThemeDialog;
                        break;
                    case 15:
                        themeId = R.style.AmberThemeDialog;
                        break;
                    default:
                        themeId = R.style.AppThemeDialog;
                        break;
                }
                // Same dialog content as kind 11, but without the preference update and with the
                // theme chosen here.
                k8.b_2 b = new k8.b_2(activity, themeId);
                h.d_2 ad = ((h.d_2) b.y);
                ad.d = ((SettingsThemeFragment) mgr.target).activity.getString(R.string.version_pro_ok);
                String msg = ((SettingsThemeFragment) mgr.target).activity.getString(R.string.thanks_buying) + "\n" + ((SettingsThemeFragment) mgr.target).activity.getString(R.string.all_themes_unlocked);
                String msg2 = msg;
                ad.f = msg2;
                String lbl = ((SettingsThemeFragment) mgr.target).activity.getString(R.string.done);
                b.L(lbl, new h4.a_2(8));
                b.w();
                return;
            }
            case 13: {
                v7.i task = (v7.i) this.target;
                // Reads y and calls f() while holding B, so other code synchronized on B cannot
                // change y between the null check and the call.
                synchronized (task.B) {
                    v7.b_2 listener = (v7.b_2) task.y;
                    if (listener != null) {
                        listener.f();
                    }
                }
                return;
            }
            case 14: {
                y1.p_2 mgr = (y1.p_2) this.target;
                mgr.A0.onDismiss(mgr.I0);
                return;
            }
            case 15: {
                y1.w_2 mgr = (y1.w_2) this.target;
                if (mgr.i0 != null) {
                    mgr.m().getClass();
                }
                return;
            }
            default: {
                // Any kind not listed above, including negative values, ends here and calls
                // z(true).
                y1.m0_2 mgr = (y1.m0_2) this.target;
                mgr.z(true);
                return;
            }
        }
    }
}
