// Stand-in for the OneSignal SDK notification.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload;
}
