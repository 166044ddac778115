/*
 * Holds one block of text, bigText, as a notification style.
 */
package com.qihoo.appstore.common.utils.notification;

public class BigTextStyle extends NotificationStyle {
    CharSequence bigText;
}
