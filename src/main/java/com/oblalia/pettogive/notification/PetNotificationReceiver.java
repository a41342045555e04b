/*
 * Turns each alarm broadcast scheduled by NotificationManager into a notification. It resets the
 * session, picks a random title and text matching the user's last animal preference, and posts
 * them with a tap action that opens MainActivity tagged as coming from a notification. On Android
 * 8.0 and later it first registers the channel that the builder names.
 */
package com.oblalia.pettogive.notification;

import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.oblalia.pettogive.R;
import com.oblalia.pettogive.activities.main.MainActivity;
import com.oblalia.pettogive.data.AnimalPreferences;
import com.oblalia.pettogive.model.Application;
import com.oblalia.pettogive.model.ApplicationModel;

/**
 * Creates the notification message displayed on user device
 */

public class PetNotificationReceiver extends BroadcastReceiver {
    private static final String NOTIFICATION_NAME = "Pet2Give";
    private static final String NOTIFICATION_CHANNEL = "100";
    private static final int NOTIFICATION_ID = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Done before the null check below, so the session is reset even when no notification can
        // be posted.
        Application.getApplicationModel().resetSession();

        String[] titleAndContent = getNotificationContent(context);
        // Create a new intent to open the main activity
        Intent mainIntent = new Intent(context, MainActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("source", "notification");
        mainIntent.putExtras(bundle);
        // Request code 0 with FLAG_UPDATE_CURRENT keeps a single PendingIntent and updates its
        // extras each time.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL);
        mBuilder.setContentIntent(pendingIntent);
        mBuilder.setTicker(titleAndContent[0]);
        mBuilder.setSmallIcon(R.drawable.pn_paw);
        mBuilder.setContentTitle(titleAndContent[0]);
        mBuilder.setContentText(titleAndContent[1]);
        mBuilder.setAutoCancel(true);

        android.app.NotificationManager mNotificationManager = (android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (mNotificationManager == null) {
            return;
        }

        // set channel only for android oreo and more
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            NotificationChannel channel;
            //set importance as below
            int importance =android.app.NotificationManager.IMPORTANCE_DEFAULT;
            // Registering a channel id that already exists keeps its original lights and vibration
            // settings.
            channel = new NotificationChannel(NOTIFICATION_CHANNEL, NOTIFICATION_NAME, importance);
            // Configure the notification channel.
            channel.enableLights(true);
            channel.enableVibration(true);
            // Off and on durations in milliseconds, alternating, starting with a 100 ms delay
            // before a 200 ms vibration.
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200,400});
            mNotificationManager.createNotificationChannel(channel);
        }

        // Id 1 is shared with NotificationService, so each alarm replaces a notification that is
        // still showing rather than stacking a new one.
        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    private  String[] getNotificationContent(Context context) {
    // select the notification message based on the users animal preference
        ApplicationModel appModel = Application.getApplicationModel();
        String[] titleAndContent = new String[2];
        // Gives 0 to 8, e.g. 0.5 × 9 = 4.5, which truncates to 4. Every title and content array
        // needs at least nine entries, and the same index pairs each title with its text.
        int rnd = (int) (Math.random() * 9);
        Resources resources = context.getResources();
        String[] titleStandard;
        String[] contentStandard;

        AnimalPreferences preferredAnimal = appModel.getLastAnimalPreference();
        // A null preference throws here; values other than Dog and Cat use the general
        // animal-lover messages.
        switch (preferredAnimal) {
            case Dog:
                titleStandard  = resources.getStringArray(R.array.notifications_dog_title_array);
                contentStandard  = resources.getStringArray(R.array.notifications_dog_content_array);
                break;
            case Cat:
                titleStandard  = resources.getStringArray(R.array.notifications_cat_title_array);
                contentStandard  = resources.getStringArray(R.array.notifications_cat_content_array);
                break;
            default:
                titleStandard  = resources.getStringArray(R.array.notifications_animallover_title_array);
                contentStandard  = resources.getStringArray(R.array.notifications_animallover_content_array);
                break;
        }
        titleAndContent[0] = titleStandard[rnd];
        titleAndContent[1] = contentStandard[rnd];

        return titleAndContent;
    }
}
