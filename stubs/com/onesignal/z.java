// Stand-in for the OneSignal SDK notification extender service. No push arrives here; a received
// notification is handed to it through process(e1).
package com.onesignal;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

public abstract class z extends Service {
    private static final String CHANNEL_ID = "push_channel";
    private static int lastId = 0;
    private e1 current;

    // Returns true when the notification is handled here and is not to be shown.
    protected abstract boolean m(e1 receivedResult);

    // Hands a received notification to m.
    public boolean process(e1 receivedResult) {
        current = receivedResult;
        return m(receivedResult);
    }

    // Posts the notification being processed, with the settings' extender applied.
    protected void k(a settings) {
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        OSNotificationPayload payload = current.a;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle(payload.title)
                .setContentText(payload.body)
                .setAutoCancel(true);
        if (settings.a != null) {
            builder.extend(settings.a);
        }
        manager.notify(++lastId, builder.build());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // The settings of a notification to post.
    public static class a {
        public NotificationCompat.Extender a;
    }
}
