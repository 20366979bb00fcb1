/*
 * Follows the daily reminder from scheduling through posting to tapping. Setting up MainActivity
 * schedules a single RTC_WAKEUP alarm whose PendingIntent broadcasts speak_and_translate_alarm to
 * AlarmReceiver. Each receipt posts the slide at the stored notif_index, stores the next index
 * with wrap-around after the third slide, and schedules that slide's alarm for the next day. The
 * tap goes through the AlarmNotification trampoline, which opens SplashActivity only after the
 * main screen has been stopped.
 */
package com.renvora.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.prefs.AppPreferences;

import com.renvora.speakandtranslator.AlarmNotification;
import com.renvora.speakandtranslator.MainActivity;
import com.renvora.speakandtranslator.SplashActivity;
import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import support.AppState;

@RunWith(RobolectricTestRunner.class)
public class DailyReminderTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void alarmPostsTheSlideNotificationWhichOpensTheApp() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // nextAlarm also asserts that exactly one alarm is scheduled.
        ShadowAlarmManager.ScheduledAlarm alarm = nextAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The first alarm after a fresh start is the first slide's 7 PM, today or tomorrow if 7 PM
        // has passed.
        assertEquals(expectedTime(7, false), alarm.getTriggerAtMs());
        Intent scheduled = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("speak_and_translate_alarm", scheduled.getAction());
        assertEquals(AlarmReceiver.class.getName(), scheduled.getComponent().getClassName());

        // Sending the PendingIntent delivers the broadcast; idling the looper lets the receiver
        // run before the notification is read.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = onlyNotification();
        assertEquals("Want to Speak with Foreign Friends?", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Use Speak & Translate to Communicate", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        // Slide 0 was shown, so 1 is stored for the next alarm.
        assertEquals(1, AppPreferences.getInstance().getInt("notif_index", 0));
        // The next one is the second slide's, 6 PM of the next day.
        assertEquals(expectedTime(6, true), nextAlarm().getTriggerAtMs());

        // While the app runs, the tap only closes the trampoline.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AlarmNotification.class.getName(), tap.getComponent().getClassName());
        // The trampoline is already finishing after create alone, and it starts nothing while
        // MainActivity is resumed.
        AlarmNotification trampoline = Robolectric.buildActivity(AlarmNotification.class, tap).create().get();
        assertEquals(true, trampoline.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Once the main screen is paused and stopped, the same tap intent starts SplashActivity.
        main.pause().stop();
        trampoline = Robolectric.buildActivity(AlarmNotification.class, tap).create().get();
        assertEquals(true, trampoline.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void slideIndexWrapsAfterTheThirdAndOtherActionsAreIgnored() {
        // setPackage limits delivery to this app's own package.
        Intent intent = new Intent("speak_and_translate_alarm").setPackage(app.getPackageName());

        // A stored index past the slides starts again at the first.
        AppPreferences.getInstance().putInt("notif_index", 3);
        // Index 3 is past slides 0 to 2, so slide 0 is shown and 1 is stored.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Want to Speak with Foreign Friends?", onlyNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, AppPreferences.getInstance().getInt("notif_index", 0));

        // After the third slide the next alarm is the first slide's, 7 PM of the next day.
        AppPreferences.getInstance().putInt("notif_index", 2);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Daily Speak & Translate", onlyNotification().extras.getString(Notification.EXTRA_TITLE));
        assertEquals(expectedTime(7, true), nextAlarm().getTriggerAtMs());
        // After slide 2 the index wraps to 0.
        assertEquals(0, AppPreferences.getInstance().getInt("notif_index", -1));

        notificationManager().cancelAll();
        // onReceive is called directly with a different action; it must post nothing and leave the
        // index at 0.
        new AlarmReceiver().onReceive(app, new Intent("other_action"));
        assertEquals(0, shadowOf(notificationManager()).getAllNotifications().size());
        assertEquals(0, AppPreferences.getInstance().getInt("notif_index", -1));
    }

    /**
     * hour PM of today, or of tomorrow when that has passed or when next is asked for.
     */
    private static long expectedTime(int hour, boolean next) {
        // HOUR_OF_DAY becomes hour + 12, so expectedTime(6, true) gives 18:00:00.000 today plus
        // 86,400,000 ms.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour + 12);
        time.set(Calendar.MINUTE, 0);
        time.set(Calendar.SECOND, 0);
        time.set(Calendar.MILLISECOND, 0);
        // Only a current time strictly later than the target moves it to tomorrow; an equal time
        // keeps today.
        if (next || System.currentTimeMillis() > time.getTimeInMillis()) {
            time.setTimeInMillis(time.getTimeInMillis() + 24 * 60 * 60 * 1000);
        }
        return time.getTimeInMillis();
    }

    private ShadowAlarmManager.ScheduledAlarm nextAlarm() {
        List<ShadowAlarmManager.ScheduledAlarm> alarms =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(1, alarms.size());
        return alarms.get(0);
    }

    private NotificationManager notificationManager() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private Notification onlyNotification() {
        List<Notification> notifications = shadowOf(notificationManager()).getAllNotifications();
        assertEquals(1, notifications.size());
        return notifications.get(0);
    }
}
