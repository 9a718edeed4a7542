/*
 * Applies the gesture choice made in a debug dialog when its button is clicked. The shared
 * AtomicInteger holds the current selection and is compared with the starting value and the two
 * option indices; a changed selection sets SHAKE, FLICK or NONE on the dialog's gesture config,
 * and the dialog is always told it has finished.
 */
package app.ads;

import android.content.DialogInterface;

import com.google.android.gms.internal.ads.we0;
import com.google.android.gms.internal.ads.ze0;

import java.util.concurrent.atomic.AtomicInteger;

public final class ShakeModeClickListener implements DialogInterface.OnClickListener {
    public final DebugGestureMenu dialog;
    /**
     * Read only at click time, so the last value stored before the click decides the outcome.
     */
    public final AtomicInteger selected;
    /**
     * The selection the dialog started with; when selected still equals it, the config is not
     * touched.
     */
    public final int type;
    /**
     * Selection value that maps to SHAKE, while flick maps to FLICK.
     */
    public final int shake;
    public final int flick;

    public ShakeModeClickListener(DebugGestureMenu dialog, AtomicInteger selected, int type, int shake, int flick) {
        this.dialog = dialog;
        this.selected = selected;
        this.type = type;
        this.shake = shake;
        this.flick = flick;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        DebugGestureMenu dialog = this.dialog;
        ze0 gestureConfig = dialog.gestureConfig;
        AtomicInteger atomicInteger = this.selected;
        // Only update the gesture when the selection differs from the starting one.
        if (atomicInteger.get() != this.type) {
            if (atomicInteger.get() == this.shake) {
                gestureConfig.i(we0.SHAKE, true);
            } else if (atomicInteger.get() == this.flick) {
                gestureConfig.i(we0.FLICK, true);
            } else {
                // Any other changed selection turns the gesture off.
                gestureConfig.i(we0.NONE, true);
            }
        }
        // Called on every click, whether or not the gesture was changed.
        dialog.onDialogFinished();
    }
}
