// Stand-in for the OneSignal SDK notification handed to a notification extender.
package com.onesignal;

public class e1 {
    // The payload.
    public OSNotificationPayload a;
}
