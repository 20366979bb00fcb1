// Stand-in for the OneSignal SDK result of opening a notification.
package com.onesignal;

public class c1 {
    // The opened notification.
    public OSNotification a;
}
