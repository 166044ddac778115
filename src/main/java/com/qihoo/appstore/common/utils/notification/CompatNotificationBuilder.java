/*
 * Wraps one framework Notification.Builder, which needs API 16 or later. The constructor copies
 * the time, icon, ticker and flag bits from an existing Notification and takes every other value
 * as an argument. The add methods put an action or an expanded style on that same builder, and
 * build() makes the result. Call the constructor first, then any add methods, then build(). Each
 * style installs itself on the shared builder, so a style added after build() does not reach the
 * notification that was already returned.
 */
package com.qihoo.appstore.common.utils.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.widget.RemoteViews;

import java.util.ArrayList;

/** Builds the notification with the framework's Notification.Builder (API 16+), as support-v4's NotificationCompatJellybean.Builder. */
@SuppressWarnings("deprecation")
class CompatNotificationBuilder {

    /**
     * Created once in the constructor; every later call changes this same instance.
     */
    private final Notification.Builder builder;

    /**
     * The caller supplies the flag bits through notification.flags rather than as booleans. For
     * example, flags holding FLAG_ONGOING_EVENT and FLAG_AUTO_CANCEL give an ongoing notification
     * that cancels itself when tapped.
     */
    CompatNotificationBuilder(Context context, Notification notification, CharSequence contentTitle, CharSequence contentText,
            CharSequence contentInfo, RemoteViews tickerView, int number, PendingIntent contentIntent,
            PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax, int progress, boolean progressIndeterminate,
            boolean useChronometer, int priority, CharSequence subText) {
        // Each flag is tested on its own bit, so any mix of flags works. FLAG_HIGH_PRIORITY also
        // decides whether the full-screen intent is marked high priority.
        builder = new Notification.Builder(context)
                .setWhen(notification.when)
                .setSmallIcon(notification.icon)
                .setTicker(notification.tickerText, tickerView)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSubText(subText)
                .setContentInfo(contentInfo)
                .setContentIntent(contentIntent)
                .setFullScreenIntent(fullScreenIntent, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(largeIcon)
                .setNumber(number)
                .setUsesChronometer(useChronometer)
                .setPriority(priority)
                .setProgress(progressMax, progress, progressIndeterminate);
        // Notification.Builder.setColor exists only from API 21, so older devices keep the
        // system's default colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(NotificationBuilder.accentColor);
        }
    }

    void addAction(int icon, CharSequence title, PendingIntent intent) {
        builder.addAction(icon, title, intent);
    }

    /**
     * The Style constructor that takes a builder sets itself as that builder's style, so the local
     * variable need not be kept. Adding another style afterwards replaces this one.
     */
    void addBigTextStyle(CharSequence bigContentTitle, boolean summaryTextEnabled, CharSequence summaryText, CharSequence bigText) {
        Notification.BigTextStyle style = new Notification.BigTextStyle(builder).setBigContentTitle(bigContentTitle).bigText(bigText);
        // When summaryTextEnabled is false, any summaryText passed in is ignored.
        if (summaryTextEnabled) {
            style.setSummaryText(summaryText);
        }
    }

    void addInboxStyle(CharSequence bigContentTitle, boolean summaryTextEnabled, CharSequence summaryText, ArrayList<CharSequence> lines) {
        Notification.InboxStyle style = new Notification.InboxStyle(builder).setBigContentTitle(bigContentTitle);
        if (summaryTextEnabled) {
            style.setSummaryText(summaryText);
        }
        // Lines are added in list order, and lines must not be null because the loop reads it
        // directly.
        for (CharSequence line : lines) {
            style.addLine(line);
        }
    }

    void addBigPictureStyle(CharSequence bigContentTitle, boolean summaryTextEnabled, CharSequence summaryText, Bitmap bigPicture,
            Bitmap bigLargeIcon, boolean showBigLargeIcon) {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle(builder).setBigContentTitle(bigContentTitle).bigPicture(bigPicture);
        // When showBigLargeIcon is false, the expanded view keeps the builder's large icon, and
        // bigLargeIcon is ignored.
        if (showBigLargeIcon) {
            style.bigLargeIcon(bigLargeIcon);
        }
        if (summaryTextEnabled) {
            style.setSummaryText(summaryText);
        }
    }

    Notification build() {
        return builder.build();
    }
}
