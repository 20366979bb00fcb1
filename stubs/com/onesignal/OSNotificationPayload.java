// Stand-in for the OneSignal SDK payload of a notification.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    // The additional data, or null.
    public JSONObject additionalData;
}
