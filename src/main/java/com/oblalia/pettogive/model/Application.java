/*
 * Keeps the running Android application object and its model in static fields, and offers static
 * helpers that read resources, colors, strings, drawables, bitmaps and the device ID through that
 * stored context. onCreate registers crash reporting, stores the instance and then runs init,
 * which sets the file storage path and builds the ApplicationModel over a private "SHARED_DATA"
 * preference file. Every static helper relies on onCreate having run, because the stored instance
 * stays null until then.
 */
package com.oblalia.pettogive.model;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.oblalia.pettogive.utils.FileManager;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class Application extends android.app.Application {

    private static Application application;
    private static ApplicationModel applicationModel;

    @Override
    public void onCreate() {
        super.onCreate();

        // Crashlytics
        Fabric.with(this, new Crashlytics());

        // Assigned before init because the ApplicationModel constructor calls
        // Application.getApplication() for the legacy-preference migration and the
        // NotificationManager.
        application = this;
        init();
    }

    public void init() {

        // Set before the model is built, so anything the model's constructor does with files sees
        // the app's private files directory.
        FileManager.STORAGE = getFilesDir().getAbsolutePath();

        // Private mode keeps this preference file to this app; ApplicationModel reads and writes
        // all of its state through it.
        applicationModel = new ApplicationModel(this, getSharedPreferences("SHARED_DATA", Context.MODE_PRIVATE));
    }

    public static Application getApplication() {
        return application;
    }

    public static ApplicationModel getApplicationModel() {
        return applicationModel;
    }

    public static void showToast(final String string) {
        Toast.makeText(getApplication(), string, Toast.LENGTH_LONG).show();
    }

    public static Context getAppContext() {
        return application;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    public static Resources getAppResources() {
        return getAppContext().getResources();
    }

    public static String getAppPackageName() {
        return getAppContext().getPackageName();
    }

    public static int getResColor(int resId) {
        return ContextCompat.getColor(getAppContext(), resId);
    }

    public static float getResDimension(int resId) {
        return getAppResources().getDimension(resId);
    }

    public static synchronized String getResString(int resId) {
        return getAppResources().getString(resId);
    }

    public static String[] getResStringArray(int id) {
        return getAppResources().getStringArray(id);
    }

    public static String getDeviceID() {

        Context context = getApplication();
        // Returns the secure-settings ANDROID_ID string through the application's content
        // resolver.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static Bitmap getBitmap(final int id) {

        return BitmapFactory.decodeResource(getAppContext().getResources(), id);
    }

    public static Drawable getResDrawable(final int id) {

        return ContextCompat.getDrawable(getAppContext(), id);
    }
}
