/*
 * Shows, updates and cancels one notification under a fixed ID for app update downloads.
 * notifyDownloadProgress turns byte counts into a percentage and calls showProgressNotification.
 * That method draws a builder progress bar on Jelly Bean and later, and otherwise appends a text
 * percentage. notifyUpdateFailed either cancels the notification or replaces it with a dismissable
 * failure message. Because every call shares the ID, each one replaces what the previous call
 * posted. The public entry points catch every Throwable and log only in debug builds.
 */
package com.qihoo.appstore.common.utils.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.appstore.common.utils.LogUtil;

public class NotificationHelper {

    private static final String TAG = "NotificationHelper";

    /**
     * Notification ID for downloading or upgrading.
     */
    private static final int NOTIFICATION_ID_DOWNLOAD = 0x19880515;

    /**
     * Show notification in Notification Bar
     */
    private static void showNotification(Context context, String tickerText, String contentText,
            PendingIntent contentIntent) {
        // Unlike the progress notification, this one is not ongoing and cancels itself on tap; an
        // empty title or text is simply left unset.
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationBuilder builder = new NotificationBuilder(context);
        builder.setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setSmallIcon(context.getApplicationInfo().icon);
        if (!TextUtils.isEmpty(tickerText)) {
            builder.setContentTitle(tickerText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            builder.setContentText(contentText);
        }
        builder.setContentIntent(contentIntent);

        // Before show notification, remove the old notification with same id.
        manager.cancel(NOTIFICATION_ID_DOWNLOAD);

        // A null build result is only logged, so nothing is shown and the old notification has
        // already been cancelled.
        Notification notification = builder.build();
        if (notification != null) {
            manager.notify(NOTIFICATION_ID_DOWNLOAD, notification);
        } else {
            if (LogUtil.isDebug())
                Log.e(TAG, "Can not get Notification");
        }
    }

    /**
     * Show notification in Notification Bar with progress.
     */
    static void showProgressNotification(Context context, String tickerText, String contentText,
            PendingIntent contentIntent, int progress, int max, boolean indeterminate) {
        // Jelly Bean and later get a real progress bar; older releases get the percentage written
        // into the text.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            showProgressNotificationLegacy(context, tickerText, contentText, contentIntent,
                    progress, max, indeterminate);
        } else {
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            NotificationBuilder builder = new NotificationBuilder(context);
            // Ongoing with only-alert-once, so repeated updates under the same ID refresh silently
            // and cannot be swiped away.
            builder.setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setSmallIcon(context.getApplicationInfo().icon)
                    .setOngoing(true)
                    .setOnlyAlertOnce(true);
            if (!TextUtils.isEmpty(tickerText)) {
                builder.setContentTitle(tickerText);
            }
            // Set even when empty, whereas the legacy path skips empty text.
            builder.setContentText(contentText);
            // The argument order is max, progress, indeterminate.
            builder.setProgress(max, progress, indeterminate);
            builder.setContentIntent(contentIntent);

            Notification notification = builder.build();
            if (notification != null) {
                manager.notify(NOTIFICATION_ID_DOWNLOAD, notification);
            } else {
                if (LogUtil.isDebug())
                    Log.e(TAG, "Can not get Notification");
            }
        }
    }

    private static void showProgressNotificationLegacy(Context context, String tickerText,
            String contentText, PendingIntent contentIntent, int progress, int max,
            boolean indeterminate) {
        // No setWhen here, so the legacy notification keeps whatever timestamp the builder
        // defaults to.
        NotificationManager manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationBuilder builder = new NotificationBuilder(context);
        builder.setAutoCancel(false)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        if (!TextUtils.isEmpty(tickerText)) {
            builder.setContentTitle(tickerText);
        }
        if (!TextUtils.isEmpty(contentText)) {
            // For example, progress 2 of max 3 gives 66.67, which "%.0f" rounds to "67%". The max
            // > 0 guard avoids dividing by zero.
            if (!indeterminate && max > 0) {
                contentText = contentText + " "
                        + String.format("%.0f%%", ((float) progress / max) * 100);
            }
            builder.setContentText(contentText);
        }

        builder.setContentIntent(contentIntent);

        Notification notification = builder.build();
        if (notification != null) {
            manager.notify(NOTIFICATION_ID_DOWNLOAD, notification);
        } else {
            if (LogUtil.isDebug())
                Log.e(TAG, "Can not get Notification");
        }
    }

    /**
     * Removes whichever download, progress or failure notification is currently posted under the
     * shared ID.
     */
    private static void cancelNotification(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(NOTIFICATION_ID_DOWNLOAD);
    }

    /**
     * When removeDownloadNoti is true the notification is only removed; otherwise the progress
     * notification is replaced by a tappable-to-dismiss failure message with no content intent.
     */
    public static void notifyUpdateFailed(Context context, String appName, boolean removeDownloadNoti) {
        try {
            if (removeDownloadNoti) {
                cancelNotification(context);
            } else {
                String msg = "更新失败";
                if (TextUtils.isEmpty(appName))
                    appName = "";
                NotificationHelper.showNotification(context, appName, msg, null);
            }
        } catch (Throwable e) {
            if (LogUtil.isDebug()) {
                Log.e(TAG, "notifyDownloadProgress", e);
            }
        }
    }

    public static void notifyDownloadProgress(Context context, String appName,
            long currentProgress, long totalProgress) {
        try {
            // A null or empty app name becomes "", so both texts still format.
            String contentText = TextUtils.isEmpty(appName) ? "" : appName;
            String tickText = contentText + "正在更新";
            contentText = String.format("正在下载%s", contentText);

            // The request code comes from the current time cast to int, so successive calls
            // usually get distinct PendingIntents.
            PendingIntent contentIntent = PendingIntent.getBroadcast(context, (int) System.currentTimeMillis(),
                    new Intent("com.qihoo.appstore.common.update.action_NULL"),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // Example: 512 of 2048 bytes gives (int)(100 * 512 / 2048) = 25 out of 100. A zero or
            // unknown count shows an indeterminate bar instead.
            if (totalProgress > 0 && currentProgress > 0) {
                NotificationHelper.showProgressNotification(context, tickText,
                        contentText,
                        contentIntent, (int) (100.0F * currentProgress / totalProgress),
                        100, false);
            } else {
                NotificationHelper.showProgressNotification(context, tickText,
                        contentText,
                        contentIntent, 0, 100, true);
            }
        } catch (Throwable e) {
            if (LogUtil.isDebug()) {
                Log.e(TAG, "notifyDownloadProgress", e);
            }
        }
    }
}
