// Stand-in for the OneSignal SDK notification handed to a notification extender.
package com.onesignal;

public class OSNotificationReceivedResult {
    public OSNotificationPayload payload;
}
