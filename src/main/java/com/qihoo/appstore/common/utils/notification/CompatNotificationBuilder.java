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

    private final Notification.Builder b;

    CompatNotificationBuilder(Context context, Notification n, CharSequence contentTitle, CharSequence contentText,
            CharSequence contentInfo, RemoteViews tickerView, int number, PendingIntent contentIntent,
            PendingIntent fullScreenIntent, Bitmap largeIcon, int progressMax, int progress, boolean progressIndeterminate,
            boolean useChronometer, int priority, CharSequence subText) {
        b = new Notification.Builder(context)
                .setWhen(n.when)
                .setSmallIcon(n.icon)
                .setTicker(n.tickerText, tickerView)
                .setOngoing((n.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((n.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((n.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSubText(subText)
                .setContentInfo(contentInfo)
                .setContentIntent(contentIntent)
                .setFullScreenIntent(fullScreenIntent, (n.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(largeIcon)
                .setNumber(number)
                .setUsesChronometer(useChronometer)
                .setPriority(priority)
                .setProgress(progressMax, progress, progressIndeterminate);
        if (Build.VERSION.SDK_INT >= 21) {
            b.setColor(NotificationBuilder.accentColor);
        }
    }

    void addAction(int icon, CharSequence title, PendingIntent intent) {
        b.addAction(icon, title, intent);
    }

    void addBigTextStyle(CharSequence bigContentTitle, boolean summaryTextEnabled, CharSequence summaryText, CharSequence bigText) {
        Notification.BigTextStyle style = new Notification.BigTextStyle(b).setBigContentTitle(bigContentTitle).bigText(bigText);
        if (summaryTextEnabled) {
            style.setSummaryText(summaryText);
        }
    }

    void addInboxStyle(CharSequence bigContentTitle, boolean summaryTextEnabled, CharSequence summaryText, ArrayList<CharSequence> lines) {
        Notification.InboxStyle style = new Notification.InboxStyle(b).setBigContentTitle(bigContentTitle);
        if (summaryTextEnabled) {
            style.setSummaryText(summaryText);
        }
        for (CharSequence line : lines) {
            style.addLine(line);
        }
    }

    void addBigPictureStyle(CharSequence bigContentTitle, boolean summaryTextEnabled, CharSequence summaryText, Bitmap bigPicture,
            Bitmap bigLargeIcon, boolean showBigLargeIcon) {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle(b).setBigContentTitle(bigContentTitle).bigPicture(bigPicture);
        if (showBigLargeIcon) {
            style.bigLargeIcon(bigLargeIcon);
        }
        if (summaryTextEnabled) {
            style.setSummaryText(summaryText);
        }
    }

    Notification build() {
        return b.build();
    }
}
