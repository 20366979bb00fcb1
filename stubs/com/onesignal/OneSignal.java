// Stand-in for the OneSignal push SDK entry point. No push arrives here: init only keeps the
// handlers, which tests reach through the static getters.
package com.onesignal;

import android.content.Context;

public class OneSignal {
    private static v1.a0 notificationReceivedHandler;
    private static v1.z notificationOpenedHandler;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    // The received handler kept by the last init, or null.
    public static v1.a0 getNotificationReceivedHandler() {
        return notificationReceivedHandler;
    }

    // The opened handler kept by the last init, or null.
    public static v1.z getNotificationOpenedHandler() {
        return notificationOpenedHandler;
    }

    public enum OSInFocusDisplayOption {
        Notification
    }

    public static class Builder {
        private v1.a0 receivedHandler;
        private v1.z openedHandler;

        public Builder inFocusDisplaying(OSInFocusDisplayOption displayOption) {
            return this;
        }

        public Builder setNotificationReceivedHandler(v1.a0 handler) {
            receivedHandler = handler;
            return this;
        }

        public Builder setNotificationOpenedHandler(v1.z handler) {
            openedHandler = handler;
            return this;
        }

        // Whether to unsubscribe when notifications are disabled.
        public Builder e(boolean unsubscribe) {
            return this;
        }

        public void init() {
            notificationReceivedHandler = receivedHandler;
            notificationOpenedHandler = openedHandler;
        }
    }
}
