// Stand-in for the OneSignal SDK result of opening a notification.
package com.onesignal;

public class OSNotificationOpenResult {
    // The opened notification.
    public OSNotification notification;
}
