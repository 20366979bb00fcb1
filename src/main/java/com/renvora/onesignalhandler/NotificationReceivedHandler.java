/*
 * Receives the OneSignal callback for each arriving notification and reads the payload's extra
 * data.
 */
package com.renvora.onesignalhandler;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;

public class NotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
    @Override
    public void notificationReceived(OSNotification pushNotificationArrived) {
        final JSONObject data = pushNotificationArrived.payload.additionalData;
    }
}
