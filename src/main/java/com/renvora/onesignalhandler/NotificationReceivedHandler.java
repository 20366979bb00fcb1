package com.renvora.onesignalhandler;

import com.onesignal.v1;
import com.onesignal.y0;

import org.json.JSONObject;

/**
 * Reads the payload but does nothing with it.
 */
public class NotificationReceivedHandler implements v1.a0 {
    @Override
    public void a(y0 pushNotificationArrived) {
        final JSONObject data = pushNotificationArrived.a.e;
    }
}
