package com.renvora.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import app.prefs.AppPreferences;

import com.renvora.speakandtranslator.AlarmNotification;
import com.renvora.speakandtranslator.OnboardingSlides;
import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

/**
 * Receives the daily alarm that AppHelper schedules: posts the notification of the current slide,
 * moves "notif_index" on and schedules the alarm of the next day.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"speak_and_translate_alarm".equals(intent.getAction())) {
            return;
        }

        // Wraps past 2 to 0 the same way AppHelper does, as the slide arrays hold three entries.
        int index = AppPreferences.getInstance().getInt("notif_index", 0);
        if (index > 2) {
            index = 0;
        }

        showNotification(context, intent.getIntExtra("alarm_id", 1010), index);

        AppPreferences.getInstance().putInt("notif_index", index + 1);
        // The alarm is one-shot, so the next one is set for the following day.
        AppHelper.getInstance().scheduleIfEnabled(context, true);
    }

    private void showNotification(Context context, int notificationId, int index) {
        final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel("daily_channel", "Daily",
                    NotificationManager.IMPORTANCE_DEFAULT));
        }

        // A tap opens AlarmNotification, which opens the splash screen only when the app is not
        // already running.
        final Intent openIntent = new Intent(context, AlarmNotification.class);
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        final PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "daily_channel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(OnboardingSlides.slideTitles[index])
                .setContentText(OnboardingSlides.slideDescriptions[index])
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        manager.notify(notificationId, builder.build());
    }
}
