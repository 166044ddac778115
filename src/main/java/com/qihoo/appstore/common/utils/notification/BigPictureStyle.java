/*
 * Data for the big-picture notification layout, read by BaseNotificationBuilder.
 */
package com.qihoo.appstore.common.utils.notification;

import android.graphics.Bitmap;

public class BigPictureStyle extends NotificationStyle{

    Bitmap bigPicture;
    Bitmap bigLargeIcon;
    boolean showBigLargeIcon;
}
