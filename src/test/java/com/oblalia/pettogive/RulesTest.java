/*
 * Checks single rules without the backend: the countdown format and its floor at zero, how PetMap
 * gives keys and keeps pets, the old integer codes of AnimalPreferences, and the screen chosen at
 * launch from stored state, both at the session limit and for My pets with a kept email.
 */
package com.oblalia.pettogive;

import static com.oblalia.pettogive.Screens.launchMain;
import static com.oblalia.pettogive.Screens.opened;
import static com.oblalia.pettogive.Screens.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;

import com.oblalia.pettogive.activities.main.MainActivity;
import com.oblalia.pettogive.activities.userpets.list.PetsActivity;
import com.oblalia.pettogive.data.AnimalPreferences;
import com.oblalia.pettogive.data.Pet;
import com.oblalia.pettogive.data.PetMap;
import com.oblalia.pettogive.data.TimeManager;
import com.oblalia.pettogive.model.Application;
import com.oblalia.pettogive.model.ApplicationModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Date;

@RunWith(HostRunner.class)
public class RulesTest {

    /**
     * Makes a named pet with a 4×4 picture or with none. Whether a pet has a picture decides how
     * PetMap treats it.
     */
    private static Pet pet(String name, boolean withPicture) {
        Pet pet = new Pet();
        pet.setName(name);
        pet.setImage(withPicture ? Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888) : null);
        return pet;
    }

    @Test
    public void countdownIsFormattedInHoursMinutesAndSeconds() {
        // Replaces the date store with one in-memory field: both getters return it, and the second
        // setter drops its value. The test then needs no storage behind the constructor argument.
        TimeManager timeManager = new TimeManager(null) {
            private Date first;

            @Override
            public Date getFirstPetDate() {
                return first;
            }

            @Override
            public Date getSecondPetDate() {
                return first;
            }

            @Override
            public void setFirstPetDate(Date date) {
                first = date;
            }

            @Override
            public void setSecondPetDate(Date date) {
            }
        };

        // 3,723,000 ms is 3,723 s: 3,600 s make 1 h, 120 s make 2 m, and 3 s are left.
        assertEquals("Pet again in: 1h 2m 3s", timeManager.getFormattedRemainingTimeForNextPetting(3_723_000));
        // A negative remaining time must show as zeros, not as negative numbers.
        assertEquals("Pet again in: 0h 0m 0s", timeManager.getFormattedRemainingTimeForNextPetting(-5_000));
        // The first of getDates() must lie in the future.
        assertTrue(timeManager.getDates()[0].after(new Date()));
    }

    @Test
    public void petMapGivesNewKeysInTurnSkipsPetsWithoutPictureAndKeepsThem() {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("rules", Context.MODE_PRIVATE);
        // A fresh preferences file, so keys start from nothing.
        PetMap petMap = new PetMap(preferences);
        Pet tom = pet("Tom", true);
        // Tom takes key 0 and Rex key 1. Ghost comes in through updateFromLocal without a picture
        // and is left out of the count. Updating Tom again keeps his key instead of taking a new
        // one.
        petMap.update(tom);
        petMap.update(pet("Rex", true));
        petMap.updateFromLocal(pet("Ghost", false));
        petMap.update(tom);
        // apply writes the map to the preferences, which the reload below relies on.
        petMap.apply();

        assertEquals(0, tom.getId());
        assertEquals(2, petMap.count());
        // getNextKey wraps around: with two keys, 0 gives 1 and 1 gives 0.
        assertEquals(1, petMap.getNextKey(0));
        assertEquals(0, petMap.getNextKey(1));
        // A second map over the same file proves that apply stored Rex. His picture does not come
        // back from the preferences.
        PetMap reloaded = new PetMap(preferences);
        assertEquals("Rex", reloaded.get(1L).getName());
        assertNull(reloaded.get(1L).getImage());
    }

    @Test
    public void oldSoundPreferencesMapToKinds() {
        // The old integer codes 0 to 3 map to Cat, Dog, Animal and None, and Animal's URL form is
        // "both".
        assertEquals(AnimalPreferences.Cat, AnimalPreferences.fromInt(0));
        assertEquals(AnimalPreferences.Dog, AnimalPreferences.fromInt(1));
        assertEquals(AnimalPreferences.Animal, AnimalPreferences.fromInt(2));
        assertEquals(AnimalPreferences.None, AnimalPreferences.fromInt(3));
        assertEquals("both", AnimalPreferences.Animal.toURLString());
    }

    @Test
    public void launchAtTheSessionLimitShowsTheCountdownAndFetchesNothing() {
        ApplicationModel model = Application.getApplicationModel();
        model.setAnimalPreferences(AnimalPreferences.Cat);
        // Using getMaxSessions instead of a fixed count keeps the test at the limit if the limit
        // changes.
        for (int i = 0; i < ApplicationModel.getMaxSessions(); i++) {
            model.incrementSessions();
        }

        MainActivity main = launchMain().get();
        // Lets delayed startup work run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        assertEquals(View.VISIBLE, main.findViewById(R.id.textInactiveTime).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.viewAnimalPreferencesMenu).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.viewProgress).getVisibility());
        // No screen is opened and no progress is shown: the countdown alone is on screen.
        assertNull(opened(main));
    }

    @Test
    public void myPetsWithAKeptEmailAndNoCustomPetsOpensThePetsList() {
        Application.getApplicationModel().setEmail("me@mail.example");
        MainActivity main = launchMain().get();
        // Clears whatever the launch opened, so the next call sees only the screen opened by the
        // selection.
        opened(main);

        // Item 3 is My pets.
        select(main, 3);
        assertEquals(PetsActivity.class.getName(), opened(main).getComponent().getClassName());
        // With no custom pets, My pets opens the list without becoming the current preference.
        assertFalse(Application.getApplicationModel().getAnimalPreferences().isMyPets());
    }
}
