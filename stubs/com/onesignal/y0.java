// Stand-in for the OneSignal SDK notification received while the app runs.
package com.onesignal;

public class y0 {
    // The payload.
    public OSNotificationPayload a;
}
