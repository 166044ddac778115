/*
 * One notification action button: icon, label and the intent fired when it is tapped.
 */
package com.qihoo.appstore.common.utils.notification;

import android.app.PendingIntent;

public class NotificationAction {
    public int icon;

    public CharSequence title;

    public PendingIntent actionIntent;
}
