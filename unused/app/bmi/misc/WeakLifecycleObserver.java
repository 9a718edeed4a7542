/*
 * Wraps one observed object for a t_2 implementation and records in kind which constructor ran.
 * The HostComponent constructor keeps its argument only through a WeakReference, so that component
 * can still be garbage-collected, while the other keeps the w_2 reference directly.
 */
package app.bmi.misc;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.lifecycle.t_2;
import androidx.lifecycle.u_2;
import androidx.lifecycle.w_2;

import host.HostComponent;

import java.lang.ref.WeakReference;

public final class WeakLifecycleObserver implements t_2 {
    public final int kind;

    /**
     * Typed as Object because it holds a WeakReference to a HostComponent when kind is 0, or a w_2
     * when kind is 1; cast according to kind.
     */
    public final Object observed;

    private final void onOwnerChanged(u_2 owner) {
    }

    private final void onReleaseEvent(u_2 owner) {
    }

    private final void onTickEvent(u_2 owner) {
    }

    private final void onAnyEvent(u_2 owner) {
    }

    private final void onCreateEvent(u_2 owner) {
    }

    private final void onDestroyEvent(u_2 owner) {
    }

    private final void onPauseEvent(u_2 owner) {
    }

    private final void onResumeEvent(u_2 owner) {
    }

    private final void onStartEvent(u_2 owner) {
    }

    private final void onStopEvent(u_2 owner) {
    }

    public WeakLifecycleObserver(HostComponent observer) {
        this.kind = 0;
        this.observed = new WeakReference<>(observer);
    }

    /**
     * Only the lifecycle argument is kept; emojiCompatInitializer is not stored.
     */
    public WeakLifecycleObserver(EmojiCompatInitializer emojiCompatInitializer, w_2 lifecycle) {
        this.kind = 1;
        this.observed = lifecycle;
    }
}
