/*
 * Posts a notification that opens MessageActivity with "start_type" set to "1" when tapped. On
 * Android 8 and later, the channel is created first. Each post uses the current time as its id, so
 * notifications add up instead of replacing one another.
 */
package com.melvino.hpay.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.melvino.hpay.R;
import com.melvino.hpay.activity.MessageActivity;

public class NotificationUtil {
    private static final String CHANNEL_ID = "message";

    public static void showNotification(Context context, String message, String title) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel that already exists does nothing, so this is called on every
            // post.
            manager.createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("start_type", "1");
        // NEW_TASK is needed because context may not be an Activity. CLEAR_TOP reuses an existing
        // MessageActivity and removes any screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With request code 0 and UPDATE_CURRENT, all these notifications share one PendingIntent
        // whose extras are replaced by the latest. Android 12 and later require a mutability flag,
        // and IMMUTABLE provides it.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The int cast truncates the milliseconds; two posts in the same millisecond get the same
        // id, so the second replaces the first.
        manager.notify((int) System.currentTimeMillis(), builder.build());
    }
}
