/*
 * Thin static wrappers that each forward their arguments to a single framework call: broadcast
 * receiver registration, autofill importance, configuration colour mode, notification channel
 * setup, canvas clipping and a StrictMode detector. Receivers registered through the four helpers
 * that fix RECEIVER_NOT_EXPORTED are private to the app. registerActivityReceiver marks its
 * receiver as exported, and registerFlaggedReceiver and registerBillingReceiver pass on the
 * caller's flag. The offline channel is created and looked up by the same id string, so the two
 * methods must keep it identical.
 */
package com.lantevio.bmiweighttracker.tools;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.StrictMode;
import android.view.View;

import com.google.android.gms.internal.ads.du0;
import com.google.android.gms.internal.ads.zf;
import com.google.android.material.textfield.TextInputLayout;

public abstract class ApiCompat {

    public static void registerActivityReceiver(Activity activity, BroadcastReceiver receiver, IntentFilter intentFilter) {
        // RECEIVER_EXPORTED lets broadcasts from other apps reach this receiver.
        activity.registerReceiver(receiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    public static void setImportantForAutofill(TextInputLayout passwordInputLayout) {
        passwordInputLayout.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_YES);
    }

    public static void setColorMode(Configuration config, int colorMode) {
        // The mode is written straight into the Configuration, so it only takes effect where that
        // configuration is later applied.
        config.colorMode = colorMode;
    }

    public static void setLightColorBlue(NotificationChannel channel) {
        channel.setLightColor(Color.BLUE);
    }

    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(true);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static NotificationChannel createOfflineNotificationChannel(int offline_notification_channel_importance) {
        // The id here must match the one getOfflineNotificationChannel looks up; the name is the
        // label users see in system settings.
        return new NotificationChannel(
                "offline_notification_channel",
                "AdMob Offline Notifications",
                offline_notification_channel_importance);
    }

    public static NotificationChannel getOfflineNotificationChannel(NotificationManager notificationManager) {
        // Returns null if no channel with this id has been created yet.
        return notificationManager.getNotificationChannel("offline_notification_channel");
    }

    public static void setShowBadge(NotificationChannel channel) {
        // Despite taking no flag, this always turns the launcher badge off for the channel.
        channel.setShowBadge(false);
    }

    public static void registerPlainReceiver(Context context, zf receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerNotExportedReceiver(Context context, du0 receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerOfflineReceiver(Context context, zf receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerAdReceiver(Context context, zf receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }

    public static void registerFlaggedReceiver(Context context, f4.j_2 receiver, IntentFilter filter, int flag) {
        context.registerReceiver(receiver, filter, flag);
    }

    public static void registerBillingReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flag) {
        String permission = "com.google.android.finsky.permission.PLAY_BILLING_LIBRARY_BROADCAST";
        // Only senders holding this permission can deliver to the receiver, and the null handler
        // means onReceive runs on the main thread.
        context.registerReceiver(receiver, filter, permission, null, flag);
    }

    public static void clipOutRect(Canvas canvas, RectF rect) {
        // The clip is removed from the drawable area until the canvas state is restored.
        canvas.clipOutRect(rect);
    }

    public static void noOp() {
    }

    /**
     * Adds unbuffered-I/O detection to the thread policy being built; it only applies once the
     * built policy is set.
     */
    public static void detectUnbufferedIo(StrictMode.ThreadPolicy.Builder builder) {
        builder.detectUnbufferedIo();
    }
}
