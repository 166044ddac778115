/*
 * Holds a list of text lines, starting empty, as a notification style.
 */
package com.qihoo.appstore.common.utils.notification;

import java.util.ArrayList;

public class InboxStyle extends NotificationStyle {
    ArrayList<CharSequence> lines = new ArrayList<CharSequence>();
}
