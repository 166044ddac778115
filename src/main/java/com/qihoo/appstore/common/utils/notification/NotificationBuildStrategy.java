package com.qihoo.appstore.common.utils.notification;

import android.app.Notification;

/** Turns a NotificationBuilder's values into a Notification. */
interface NotificationBuildStrategy {
    Notification build(NotificationBuilder builder);
}
