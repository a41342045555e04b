/*
 * Checks state that outlives a screen: reminder alarms and the notifications they raise, moving
 * data from an older preferences file, the model reloaded when the Application is created again,
 * and the order in which AbstractFragment closes and releases its model. Calling app.onCreate() by
 * hand stands in for a restart, and StateComesBack shows that each such call builds a new model.
 * Shared values live in the model from Application.getApplicationModel, which the tests change and
 * read directly.
 */
package com.oblalia.pettogive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.oblalia.pettogive.abstraction.AbstractFragment;
import com.oblalia.pettogive.abstraction.AbstractModel;
import com.oblalia.pettogive.abstraction.AbstractModelListener;
import com.oblalia.pettogive.activities.main.MainActivity;
import com.oblalia.pettogive.activities.thankyou.ThankYouActivity;
import com.oblalia.pettogive.data.AnimalPreferences;
import com.oblalia.pettogive.data.Pet;
import com.oblalia.pettogive.model.Application;
import com.oblalia.pettogive.model.ApplicationModel;
import com.oblalia.pettogive.notification.NotificationService;
import com.oblalia.pettogive.utils.FileManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

@RunWith(HostRunner.class)
public class StateJobsTest {

    /**
     * The cast holds only because the manifest names this Application class, as LaunchTest checks.
     */
    private final Application app = (Application) RuntimeEnvironment.getApplication();

    /**
     * Notification texts are picked from string arrays, so the tests check membership in the array
     * rather than one exact string.
     */
    private List<String> array(int id) {
        return Arrays.asList(app.getResources().getStringArray(id));
    }

    @Test
    public void launchSetsRemindersWhoseNotificationFitsTheLastPet() {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Launch sets two alarms. The next one must fire on the hour, at 10 or 19 local time, and
        // later than now.
        assertEquals(2, alarms.getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        assertTrue(Arrays.asList(10, 19).contains(at.get(Calendar.HOUR_OF_DAY)));
        assertEquals(0, at.get(Calendar.MINUTE));
        assertTrue(at.getTimeInMillis() > System.currentTimeMillis());

        ApplicationModel model = Application.getApplicationModel();
        // Uses a session and makes the last pet a dog, then broadcasts the alarm's saved intent by
        // hand, as the alarm would.
        model.incrementSessions();
        model.getPet().setAnimalPreferences(AnimalPreferences.Dog);
        app.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        // Runs the receiver work posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();

        // A reminder firing resets the session count.
        assertEquals(0, model.getSessions());
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Title and text come from the dog arrays because the last pet is a dog.
        assertTrue(array(R.array.notifications_dog_title_array).contains(notification.extras.getString(Notification.EXTRA_TITLE)));
        assertTrue(array(R.array.notifications_dog_content_array).contains(notification.extras.getString(Notification.EXTRA_TEXT)));
        // Tapping the notification opens MainActivity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // With None, the service's foreground notification takes its title from the animal-lover
        // array.
        model.getPet().setAnimalPreferences(AnimalPreferences.None);
        NotificationService service = Robolectric.setupService(NotificationService.class);
        Notification foreground = shadowOf(service).getLastForegroundNotification();
        assertTrue(array(R.array.notifications_animallover_title_array).contains(foreground.extras.getString(Notification.EXTRA_TITLE)));
    }

    @Test
    public void oldVersionDataCountsInTheTotalAndItsPetsMoveOnce() throws Exception {
        // PNG ignores the quality value of 0. The file carries the name the old pet entry points
        // to, so the migration finds a picture.
        try (FileOutputStream out = app.openFileOutput("kitty.png", Context.MODE_PRIVATE)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, out);
        }
        // The old file holds 25 kibbles in total and one pet in the old JSON shape, with
        // soundPreference 0 and id 7.
        SharedPreferences old = app.getSharedPreferences("MyPrefsFile", Context.MODE_PRIVATE);
        old.edit().putInt("kibbleToDate", 25)
                .putString("myPets", "[{\"name\":\"Kitty\",\"soundPreference\":0,\"id\":7,\"photoFileName\":\"kitty.png\"}]")
                .commit();

        // onCreate runs twice, yet the model must end up with one pet, so the move happens only
        // once.
        app.onCreate();
        app.onCreate();

        ApplicationModel model = Application.getApplicationModel();
        assertEquals(1, model.getPetCount());
        // The moved pet gets key 0, not its old id 7.
        Pet kitty = model.getPetFromMap(0);
        assertEquals("Kitty", kitty.getName());
        // soundPreference 0 maps to Cat, as fromInt(0) does in RulesTest.
        assertEquals(AnimalPreferences.Cat, kitty.getAnimalPreferences());
        // The picture is copied to the file named for key 0.
        assertTrue(new File(FileManager.createImageName(0)).exists());
        // The old pet list must be gone after the move.
        assertFalse(old.contains("myPets"));
        model.incrementKibbles();
        ThankYouActivity thankYou = Robolectric.setupActivity(ThankYouActivity.class);
        // 25 old kibbles plus 10 from one increment give 35, so old data counts in the total.
        assertEquals("35 kibbles given in total", ((TextView) thankYou.findViewById(R.id.textConversionYTD)).getText().toString());
    }

    @Test
    public void stateComesBackAfterARestart() {
        ApplicationModel model = Application.getApplicationModel();
        model.setAnimalPreferences(AnimalPreferences.Dog);
        model.incrementKibbles();
        model.incrementSessions();
        // Sets the next dog position to 4, so the reload must restore a value other than the
        // default.
        model.setNextPetID(4L, AnimalPreferences.Dog);
        model.setEmail("me@mail.example");
        Pet rex = new Pet();
        rex.setName("Rex");
        rex.setAnimalPreferences(AnimalPreferences.Dog);
        rex.setImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        model.update(rex);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The trigger time is kept so the restart can be checked not to move the reminder.
        long reminder = shadowOf(alarmManager).getNextScheduledAlarm().getTriggerAtMs();

        app.onCreate();

        ApplicationModel restarted = Application.getApplicationModel();
        // onCreate must build a new model; the values below are then read back from storage.
        assertNotSame(model, restarted);
        assertEquals(AnimalPreferences.Dog, restarted.getAnimalPreferences());
        assertEquals(10, restarted.getKibbles());
        assertEquals(1, restarted.getSessions());
        assertEquals(Long.valueOf(4), restarted.getPetID(AnimalPreferences.Dog));
        // The email set before the restart comes back as verified.
        assertTrue(restarted.isEmailVerified());
        assertEquals(reminder, shadowOf(alarmManager).getNextScheduledAlarm().getTriggerAtMs());
        Pet restored = restarted.getPetFromMap(0);
        assertEquals("Rex", restored.getName());
        assertEquals(AnimalPreferences.Dog, restored.getAnimalPreferences());
        // Rex's picture must come back, so pictures are stored apart from the JSON.
        assertTrue(restored.getCustomImage() != null);
    }

    /** The smallest fragment on the base: it records what runs. */
    public static class ProbeFragment extends AbstractFragment<AbstractModel> {
        /**
         * Hook names in the order they run.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A model whose destroy calls the base release first and then records the call, so a
            // recorded "destroy" means the base release ran.
            viewModel = new AbstractModel<AbstractModelListener>(getContext(), null) {
                @Override
                public void destroy() {
                    super.destroy();
                    calls.add("destroy");
                }
            };
        }

        @Override
        protected void onBackPressed() {
            calls.add("onBackPressed");
        }

        @Override
        protected void clearOnCloseFragment() {
            calls.add("clearOnCloseFragment");
        }
    }

    @Test
    public void fragmentClosesThroughItsHookAndReleasesItsModel() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        ProbeFragment fragment = new ProbeFragment();
        // commitNow adds the fragment at once, so onCreate has set its model before closeFragment
        // is called. Added by tag only, it has no view.
        host.get().getSupportFragmentManager().beginTransaction().add(fragment, "probe").commitNow();

        fragment.closeFragment();
        // Destroying the host destroys the fragment, which must release its model.
        host.pause().stop().destroy();

        // closeFragment must call clearOnCloseFragment before onBackPressed, and the model is
        // released only later, when the host is destroyed.
        assertEquals(Arrays.asList("clearOnCloseFragment", "onBackPressed", "destroy"), fragment.calls);
    }
}
