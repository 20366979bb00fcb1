// Stand-in for the OneSignal SDK class that holds the notification handler interfaces.
package com.onesignal;

public class v1 {

    // Handler of an opened notification.
    public interface z {
        void a(c1 openResult);
    }

    // Handler of a notification received while the app runs.
    public interface a0 {
        void a(y0 notification);
    }
}
