package com.qihoo.appstore.common.utils.notification;

/** An expanded layout of a notification. */
public class NotificationStyle {
    CharSequence bigContentTitle;
    boolean summaryTextEnabled;
    CharSequence summaryText;
}
