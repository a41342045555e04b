package com.oblalia.pettogive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oblalia.pettogive.activities.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.PetsBackend;

/** What the job tests share: the backend replacement, the main screen and a finger on the photo. */
class Screens {

    static PetsBackend startBackend() throws IOException {
        return PetsBackend.start(Paths.get("stubs/backend"));
    }

    static ActivityController<MainActivity> launchMain() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(500, 0));
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /** Runs the main looper until the condition holds: downloads end on worker threads. */
    static void awaitUi(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    static void select(MainActivity main, int menuItem) {
        ViewGroup menu = main.findViewById(R.id.viewAnimalPreferencesMenu);
        menu.getChildAt(menuItem).performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The main screen once the first pet of the menu item's kind is shown. */
    static MainActivity mainWithPet(int menuItem) throws InterruptedException {
        MainActivity main = launchMain().get();
        select(main, menuItem);
        TextView name = main.findViewById(R.id.textPetName);
        awaitUi(() -> name.getText().length() > 0);
        return main;
    }

    /** One stroke: a finger down and a move of 40 px, 100 ms apart. */
    static void stroke(MainActivity main) {
        View photo = main.findViewById(R.id.imagePetPhoto);
        long down = SystemClock.uptimeMillis();
        photo.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_MOVE, 140, 100, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, 140, 100, 0));
    }

    /** The next screen that the activity opened (the permission request aside), or null. */
    static Intent opened(Activity activity) {
        Intent next;
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction()));
        return next;
    }

    /** Strokes until the big heart bursts and the thank-you screen is asked for. */
    static Intent petUntilThankYou(MainActivity main) {
        Intent next = null;
        for (int i = 0; i < 40 && next == null; i++) {
            stroke(main);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            next = opened(main);
        }
        return next;
    }
}
