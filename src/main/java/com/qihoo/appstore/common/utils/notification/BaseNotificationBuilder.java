/*
 * A NotificationBuildStrategy that copies every NotificationBuilder field into a
 * CompatNotificationBuilder and adds each action in list order. It then applies at most one
 * expanded style, chosen by the style object's runtime type, and returns the compat builder's
 * Notification. BigTextStyle, InboxStyle and BigPictureStyle each map to their own add call,
 * passing the shared title and summary fields plus their own content.
 */
package com.qihoo.appstore.common.utils.notification;

import android.app.Notification;

import java.util.Iterator;

class BaseNotificationBuilder implements NotificationBuildStrategy{

    @SuppressWarnings("deprecation")
	@Override
    public Notification build(NotificationBuilder builder) {
		// Arguments are positional and must stay in the constructor's parameter order; swapping
		// progressMax and progress, for instance, would still compile.
		CompatNotificationBuilder compatBuilder = new CompatNotificationBuilder(
                builder.context, 
                builder.notification, 
                builder.contentTitle, 
                builder.contentText, 
                builder.contentInfo, 
                builder.tickerView,
                builder.number, 
                builder.contentIntent, 
                builder.fullScreenIntent, 
                builder.largeIcon, 
                builder.progressMax, 
                builder.progress, 
                builder.progressIndeterminate,
                builder.useChronometer, 
                builder.priority, 
                builder.subText);
		
        // Actions are added in list order, which fixes their order on screen; the list must be
        // non-null.
        Iterator<NotificationAction> iterator = builder.actions.iterator();
        while(iterator.hasNext()){
            NotificationAction action = iterator.next();
            
            compatBuilder.addAction(action.icon, action.title, action.actionIntent);
        }
        
        // A null style, or a NotificationStyle subclass not tested below, leaves the notification
        // without an expanded layout.
        if(builder.style != null){
            if(builder.style instanceof BigTextStyle){
                BigTextStyle bigTextStyle = (BigTextStyle)builder.style;
                
                compatBuilder.addBigTextStyle(
                        bigTextStyle.bigContentTitle, 
                        bigTextStyle.summaryTextEnabled, 
                        bigTextStyle.summaryText, 
                        bigTextStyle.bigText);
            }else if(builder.style instanceof InboxStyle){
                InboxStyle inboxStyle = (InboxStyle)builder.style;
                
                compatBuilder.addInboxStyle(
                        inboxStyle.bigContentTitle, 
                        inboxStyle.summaryTextEnabled, 
                        inboxStyle.summaryText, 
                        inboxStyle.lines);
            }else if(builder.style instanceof BigPictureStyle){
                BigPictureStyle pictureStyle = (BigPictureStyle)builder.style;
                
                compatBuilder.addBigPictureStyle(
                        pictureStyle.bigContentTitle, 
                        pictureStyle.summaryTextEnabled, 
                        pictureStyle.summaryText, 
                        pictureStyle.bigPicture, 
                        pictureStyle.bigLargeIcon, 
                        pictureStyle.showBigLargeIcon);
            }
        }
        
        return compatBuilder.build();
    }
}
