/*
 * Gathers a notification's values through chained setters and hands itself to
 * BaseNotificationBuilder in build. The when time, icon and flags go straight into a Notification
 * made with the builder; the other values are package-private fields for the builder to read.
 */
package com.qihoo.appstore.common.utils.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import java.util.ArrayList;

/** Collects a notification's values (as support-v4's NotificationCompat.Builder does) and builds it through BaseNotificationBuilder. */
public class NotificationBuilder {

    /** The accent colour of the SDK's notifications (UpdateHelper.init). */
    public static int accentColor;

    Context context;
    /**
     * Created with the builder and returned by setters like setFlag, so flag and icon changes
     * accumulate on this one object.
     */
    Notification notification = new Notification();
    CharSequence contentTitle;
    CharSequence contentText;
    CharSequence contentInfo;
    CharSequence subText;
    RemoteViews tickerView;
    int number;
    PendingIntent contentIntent;
    PendingIntent fullScreenIntent;
    Bitmap largeIcon;
    int progressMax;
    int progress;
    boolean progressIndeterminate;
    boolean useChronometer;
    int priority;
    ArrayList<NotificationAction> actions = new ArrayList<NotificationAction>();
    NotificationStyle style;

    public NotificationBuilder(Context context) {
        this.context = context;
        // Defaults the timestamp to construction time; setWhen overrides it.
        notification.when = System.currentTimeMillis();
    }

    public NotificationBuilder setWhen(long when) {
        notification.when = when;
        return this;
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        return setFlag(Notification.FLAG_AUTO_CANCEL, autoCancel);
    }

    public NotificationBuilder setOngoing(boolean ongoing) {
        return setFlag(Notification.FLAG_ONGOING_EVENT, ongoing);
    }

    public NotificationBuilder setOnlyAlertOnce(boolean onlyAlertOnce) {
        return setFlag(Notification.FLAG_ONLY_ALERT_ONCE, onlyAlertOnce);
    }

    public NotificationBuilder setSmallIcon(int icon) {
        notification.icon = icon;
        return this;
    }

    public NotificationBuilder setContentTitle(CharSequence title) {
        contentTitle = title;
        return this;
    }

    public NotificationBuilder setContentText(CharSequence text) {
        contentText = text;
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent intent) {
        contentIntent = intent;
        return this;
    }

    /**
     * Only stores the values; build turns them into the notification.
     */
    public NotificationBuilder setProgress(int max, int progress, boolean indeterminate) {
        progressMax = max;
        this.progress = progress;
        progressIndeterminate = indeterminate;
        return this;
    }

    public Notification build() {
        // Creates a new BaseNotificationBuilder on each call and passes this builder's current
        // state to it.
        return new BaseNotificationBuilder().build(this);
    }

    private NotificationBuilder setFlag(int flag, boolean on) {
        // Sets or clears one bit and leaves the others: with flags 0x10 (auto cancel), turning
        // ongoing (0x02) on gives 0x12, and then clearing auto cancel gives 0x02.
        notification.flags = on ? notification.flags | flag : notification.flags & ~flag;
        return this;
    }
}
