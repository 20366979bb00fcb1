/*
 * Shared helper reached through getInstance that groups small Android tasks: daily reminder
 * alarms, clipboard, sharing, opening links and the Play Store, hiding the keyboard, connectivity
 * checks, toasts and Gson JSON conversion. The alarm methods form one flow. scheduleIfEnabled
 * checks the "is_daily" preference, cancels any pending alarm, then schedules a one-shot
 * RTC_WAKEUP broadcast to AlarmReceiver at the time computeNextAlarmTime returns. Scheduling and
 * cancelling build an equal PendingIntent, which is what lets a later cancel find the alarm. Most
 * methods return quietly on a null context or empty input instead of throwing.
 */
package com.renvora.helper;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import app.prefs.AppPreferences;

import com.google.gson.GsonBuilder;
import com.renvora.speakandtranslator.OnboardingSlides;

import java.util.Calendar;

public class AppHelper {

    /**
     * Created lazily on the first getInstance call; the class keeps no other state, so all callers
     * share one stateless object.
     */
    private static AppHelper instance;

    private AppHelper() {}

    /**
     * A fresh builder is made on each call. toJson and fromJson both use it, so Date fields
     * written with this pattern are read back with the same pattern.
     */
    private GsonBuilder createGson() {
        final GsonBuilder gson = new GsonBuilder();
        gson.setDateFormat("M/d/yy hh:mm a");
        return gson;
    }

    public static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    /**
     * Schedule the daily alarm
     *
     * @param context app context
     * @param isNext  schedule for next day
     */
    private void scheduleDailyAlarm(final Context context, boolean isNext) {

        if (context == null) {
            return;
        }

        final Calendar notificationTime = computeNextAlarmTime(isNext);
        // The request code, action and receiver class must stay identical to those in
        // cancelDailyAlarm. PendingIntent matching compares them but not extras, so changing one
        // would leave older alarms uncancellable.
        int requestCode = 1010;
        final Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("alarm_id", requestCode);
        intent.setAction("speak_and_translate_alarm");
        // FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and replaces its extras
        // rather than creating a second one.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        if (am != null) {
            // set registers one non-repeating alarm that fires at wall-clock time and wakes the
            // device; each later day needs another scheduling call.
            am.set(AlarmManager.RTC_WAKEUP, notificationTime.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Picks the alarm hour from OnboardingSlides.slideDurations, indexed by the stored
     * "notif_index" preference. The index is only read here, never advanced.
     */
    private static Calendar computeNextAlarmTime(boolean isNext) {

        int slideIndex = AppPreferences.getInstance().getInt("notif_index", 0);
        // Only values above 2 are wrapped to 0, and the reset is written back, so later reads stay
        // within the first three entries.
        if (slideIndex > 2) {
            slideIndex = 0;
            AppPreferences.getInstance().putInt("notif_index", slideIndex);
        }

        final int hour = OnboardingSlides.slideDurations[slideIndex];
        final Calendar notificationTime = Calendar.getInstance();
        // HOUR is the 12-hour field and AM_PM is forced to PM below, so an entry of 8 gives
        // 8:00:00.000 PM (20:00) today.
        notificationTime.set(Calendar.HOUR, hour);
        notificationTime.set(Calendar.MINUTE, 0);
        notificationTime.set(Calendar.SECOND, 0);
        notificationTime.set(Calendar.MILLISECOND, 0);
        notificationTime.set(Calendar.AM_PM, Calendar.PM);

        // If today's slot has passed, or the caller wants the next day, push it one calendar day
        // ahead.
        if (System.currentTimeMillis() > notificationTime.getTimeInMillis() || isNext) {
            // add one day to the next alarm
            notificationTime.add(Calendar.DAY_OF_MONTH, 1);
        }

        // Example: at 21:00 with an entry of 8, today's 20:00 has passed, so 20:00 tomorrow is
        // returned; with isNext set, even a 19:00 call returns tomorrow.
        return notificationTime;
    }

    /**
     * Checks whether the app is installed or not.
     */
    public boolean isPackageInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, so
            // reaching the return means it is present.
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public void cancelDailyAlarm(Context context) {

        if (context == null) {
            return;
        }

        final int requestCode = 1010;
        final Intent intent = new Intent(context, AlarmReceiver.class);
        intent.putExtra("alarm_id", requestCode);
        intent.setAction("speak_and_translate_alarm");
        // getBroadcast returns the matching existing PendingIntent, or creates one if none exists.
        // Either way, it is cancelled at the alarm manager and then itself.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        final AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pendingIntent);
        }
        pendingIntent.cancel();
    }

    public void copyToClipboard(Context context, String label, String text) {
        if (context == null) {
            return;
        }
        // Shows "Copied" on success, or an error toast when the clipboard service is unavailable.
        final ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clip = ClipData.newPlainText(label, text);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            showToast(context, "Copied");
        } else {
            showToast(context, "Error. Please try again!");
        }
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return createGson().create().fromJson(json, classOfT);
    }

    /**
     * Returns the installed versionName, or an empty string if the lookup fails. The context is
     * not checked and must be non-null.
     */
    public String getAppVersion(Context context) {
        String version = "";
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public void hideKeyboard(Activity activity, EditText editText) {
        if (activity == null || editText == null) {
            return;
        }

        final InputMethodManager systemService = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (systemService != null) {
            // From Android O the window token comes from whichever view holds focus, and nothing
            // is hidden if no view does. Older versions use the given EditText's token.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (activity.getCurrentFocus() != null) {
                    systemService.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                }
            } else {
                systemService.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
    }

    /**
     * Returns true only for an active Wi-Fi or cellular network. No network, another transport, a
     * missing service or any exception gives false. getActiveNetwork needs API 23, so older
     * versions fall back to the NetworkInfo type.
     */
    @SuppressWarnings("deprecation")
    public boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }

        try {
            final ConnectivityManager systemService = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (systemService != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    final NetworkInfo activeNetworkInfo = systemService.getActiveNetworkInfo();
                    return activeNetworkInfo != null && activeNetworkInfo.isConnected()
                            && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI
                            || activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE);
                }

                final Network activeNetwork = systemService.getActiveNetwork();
                if (activeNetwork == null) {
                    return false;
                }
                final NetworkCapabilities networkCapabilities = systemService.getNetworkCapabilities(activeNetwork);
                // Only the transport type is checked, not whether the network actually reaches the
                // internet.
                return networkCapabilities != null && (
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                );

            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A launch failure, including having no app for the URL, is printed and otherwise ignored.
     */
    public void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    public void openPlayStore(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        // The market: scheme opens the Play Store app. If no activity handles it, the web URL is
        // opened instead.
        final String url = "market://details?id=" + packageName;
        final String webUrl = "http://play.google.com/store/apps/details?id=" + packageName;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (android.content.ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When "is_daily" is false (it defaults to true), nothing is cancelled or scheduled, so any
     * earlier alarm is left as it was.
     */
    public void scheduleIfEnabled(final Context context, boolean isNext) {

        if (context == null) {
            return;
        }

        final boolean isDailyEnabled = AppPreferences.getInstance().getBoolean("is_daily", true);
        if (isDailyEnabled) {
            // Cancelling first clears the pending alarm and its PendingIntent before the new one
            // is registered, so at most one reminder is pending.
            cancelDailyAlarm(context);
            scheduleDailyAlarm(context, isNext);
        }
    }

    /**
     * Shares through a chooser titled "Share via". Empty text does nothing, and the subject is
     * added only when it is non-empty.
     */
    public void shareText(Context context, String subject, String shareText) {

        if (context == null || TextUtils.isEmpty(shareText)) {
            return;
        }

        final Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        try {
            context.startActivity(Intent.createChooser(intent, "Share via"));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @SuppressWarnings("SameParameterValue")
    public void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }

        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    public String toJson(Object object) {
        return createGson().create().toJson(object);
    }
}
