/*
 * Checks OneSignal push handling through the handler from getNotificationOpenedHandler and through
 * the NotificationExtender service. payload builds a payload with a fixed title and body and
 * optional JSON additional data; opened wraps it as an open result and received wraps it as a
 * received result. A link value names a package: opening it routes through PushNotification to
 * that package's store page, and the extender posts nothing when the named package is installed.
 */
package com.renvora.onesignalhandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;
import com.onesignal.OneSignal;
import com.renvora.speakandtranslator.PushNotification;
import com.renvora.speakandtranslator.SplashActivity;
import com.renvora.speakandtranslator.englishalltranslationlanguages.R;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import support.AppState;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void openedWithLinkShowsTheStorePage() throws Exception {
        // Data that has no link starts nothing.
        OneSignal.getNotificationOpenedHandler().notificationOpened(opened("{}"));
        assertNull(shadowOf(app).getNextStartedActivity());

        OneSignal.getNotificationOpenedHandler().notificationOpened(opened("{\"link\":\"com.some.app\"}"));
        // PushNotification receives the package name in the LINK extra.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PushNotification.class.getName(), started.getComponent().getClassName());
        assertEquals("com.some.app", started.getStringExtra("LINK"));

        PushNotification push = Robolectric.buildActivity(PushNotification.class, started).create().get();
        Intent store = shadowOf(push).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.some.app", store.getDataString());
    }

    @Test
    public void openedWithoutDataStartsTheSplashOnlyWhenTheAppIsNotRunning() throws Exception {
        // Null data while nothing is running falls back to SplashActivity.
        OneSignal.getNotificationOpenedHandler().notificationOpened(opened(null));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Once a PushNotification activity has been created and started, the same open starts
        // nothing.
        Robolectric.buildActivity(PushNotification.class).create().start();
        OneSignal.getNotificationOpenedHandler().notificationOpened(opened(null));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void extenderHidesNotificationsNamingAnInstalledApp() throws Exception {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed.app";
        // Adds a fake installed package to the shadow package manager.
        shadowOf(app.getPackageManager()).installPackage(installed);
        NotificationExtender extender = Robolectric.setupService(NotificationExtender.class);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // For an installed package, process returns true and no notification is posted.
        assertEquals(true, extender.process(received("{\"link\":\"com.installed.app\"}")));
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        // Another package, null data and data without a link each return false and post one
        // notification, three in total, each titled Try and using the launcher icon.
        assertEquals(false, extender.process(received("{\"link\":\"com.other.app\"}")));
        assertEquals(false, extender.process(received(null)));
        assertEquals(false, extender.process(received("{}")));
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(3, shown.size());
        for (Notification notification : shown) {
            assertEquals("Try", notification.extras.getString(Notification.EXTRA_TITLE));
            assertEquals(R.mipmap.ic_launcher, notification.getSmallIcon().getResId());
        }
    }

    private static OSNotificationPayload payload(String data) throws Exception {
        OSNotificationPayload payload = new OSNotificationPayload();
        payload.title = "Try";
        payload.body = "A new app";
        // Null data leaves additionalData null rather than an empty object, so both shapes are
        // covered.
        payload.additionalData = data == null ? null : new JSONObject(data);
        return payload;
    }

    private static OSNotificationOpenResult opened(String data) throws Exception {
        OSNotificationOpenResult result = new OSNotificationOpenResult();
        result.notification = new OSNotification();
        result.notification.payload = payload(data);
        return result;
    }

    private static OSNotificationReceivedResult received(String data) throws Exception {
        OSNotificationReceivedResult result = new OSNotificationReceivedResult();
        result.payload = payload(data);
        return result;
    }
}
