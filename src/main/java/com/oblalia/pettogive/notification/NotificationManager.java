/*
 * Schedules one exact wake-up alarm for each date a TimeManager supplies, and each alarm sends a
 * broadcast to PetNotificationReceiver. setupNotifications first clears the notifications already
 * on screen. It then gives each date its position in the array as the PendingIntent request code.
 */
package com.oblalia.pettogive.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.oblalia.pettogive.data.TimeManager;

import java.util.Date;

public class NotificationManager {
    private AlarmManager mAlarmManager;
    private Context context;

    public NotificationManager(Context context) {
        this.context = context;
        mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    public void setupNotifications(TimeManager timeManager) {
        Date[] dates = timeManager.getDates();
        cancelNotifications();
        int reqCode = 0;
        for (Date date : dates) {
            setAlarmTime(date, reqCode);
            reqCode++;
        }
    }

    private void cancelNotifications() {
        android.app.NotificationManager notificationmgr = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationmgr != null) {
            notificationmgr.cancelAll();
        }
    }

    private void setAlarmTime(Date date, int reqCode) {
        Intent intent = new Intent(context, PetNotificationReceiver.class);
        // With flags 0, the same request code and the same intent, the existing PendingIntent is
        // reused, so rescheduling a slot replaces its earlier alarm instead of adding a second
        // one.
        PendingIntent petNotificationPendingIntent = PendingIntent.getBroadcast(context, reqCode, intent, 0);
        mAlarmManager.setExact(AlarmManager.RTC_WAKEUP, date.getTime(), petNotificationPendingIntent);
    }
}
