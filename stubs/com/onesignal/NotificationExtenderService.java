// Stand-in for the OneSignal SDK notification extender service. No push arrives here; a received
// notification is handed to it through process(OSNotificationReceivedResult).
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public abstract class NotificationExtenderService extends Service {
    private static final String CHANNEL_ID = "push_channel";
    private static int lastId = 0;
    private OSNotificationReceivedResult current;

    // Returns true when the notification is handled here and is not to be shown.
    protected abstract boolean onNotificationProcessing(OSNotificationReceivedResult receivedResult);

    // Hands a received notification to onNotificationProcessing.
    public boolean process(OSNotificationReceivedResult receivedResult) {
        current = receivedResult;
        return onNotificationProcessing(receivedResult);
    }

    // Posts the notification being processed, with the settings' extender applied.
    protected void displayNotification(OverrideSettings settings) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        OSNotificationPayload payload = current.payload;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(payload.title)
                .setContentText(payload.body)
                .setAutoCancel(true);
        if (settings.extender != null) {
            builder.extend(settings.extender);
        }
        manager.notify(++lastId, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // The settings of a notification to post.
    public static class OverrideSettings {
        public NotificationCompat.Extender extender;
    }
}
