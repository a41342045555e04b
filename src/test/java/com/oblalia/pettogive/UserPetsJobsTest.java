/*
 * Robolectric tests, run by HostRunner, that drive the settings, animal preference, how-it-works,
 * email check, pets list and pet details screens against the local PetsBackend and the app's
 * ApplicationModel. start launches the backend and takes the model, and stopBackend stops the
 * backend after each test unless the test already did. Each test either sets state on the model
 * (email, preference, custom pets) and checks what a screen shows, or clicks a screen and checks
 * the model. Results that do not arrive at once, such as toasts or a new pet name on the main
 * screen, are waited for with awaitUi.
 */
package com.oblalia.pettogive;

import static com.oblalia.pettogive.Screens.awaitUi;
import static com.oblalia.pettogive.Screens.launchMain;
import static com.oblalia.pettogive.Screens.mainWithPet;
import static com.oblalia.pettogive.Screens.opened;
import static com.oblalia.pettogive.Screens.select;
import static com.oblalia.pettogive.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.oblalia.pettogive.activities.animalpreferences.AnimalPreferencesActivity;
import com.oblalia.pettogive.activities.howitworks.HowItWorksActivity;
import com.oblalia.pettogive.activities.main.MainActivity;
import com.oblalia.pettogive.activities.settings.SettingsActivity;
import com.oblalia.pettogive.activities.userpets.details.DetailsActivity;
import com.oblalia.pettogive.activities.userpets.list.PetsActivity;
import com.oblalia.pettogive.data.AnimalPreferences;
import com.oblalia.pettogive.data.Pet;
import com.oblalia.pettogive.model.Application;
import com.oblalia.pettogive.model.ApplicationModel;
import com.oblalia.pettogive.utils.FileManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.PetsBackend;

@RunWith(HostRunner.class)
public class UserPetsJobsTest {

    /**
     * Set to null by a test that stops it itself, which is why stopBackend checks for null.
     */
    private PetsBackend backend;
    private ApplicationModel model;

    @Before
    public void start() throws Exception {
        backend = Screens.startBackend();
        model = Application.getApplicationModel();
    }

    @After
    public void stopBackend() {
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * Throws ClassCastException if the view with this id is not a CheckBox.
     */
    private static boolean checked(Activity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    /** A custom pet stored as the details screen stores it. */
    private void addCustomPet(String name, AnimalPreferences kind) {
        Pet pet = new Pet();
        pet.setName(name);
        pet.setAnimalPreferences(kind);
        // An 8 px square picture, so the main screen's image width can tell it from the 96 px
        // placeholder in myPetsComeInTurnWithTheirOwnPictures.
        pet.setImage(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        model.update(pet);
    }

    private static void enterEmail(String email) {
        // Needs an email dialog already on screen, opened by menu item 3 or the my-pet-photos
        // setting, and its view is expected to be an EditText.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void settingsKeepsThePreferenceCurrentAndAChangeLoadsTheNextPet() throws Exception {
        MainActivity main = mainWithPet(0);
        assertEquals("Mittens", text(main, R.id.textPetName));
        // With an email set, the my-pet-photos item below opens PetsActivity at once; without one,
        // as in emailCheckInSettingsShowsTheServersError, it asks for an address first.
        model.setEmail("me@mail.example");
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertEquals("Let me pet Cat", text(settings.get(), R.id.itemAnimalPreferences));

        settings.get().findViewById(R.id.itemAnimalPreferences).performClick();
        assertEquals(AnimalPreferencesActivity.class.getName(), opened(settings.get()).getComponent().getClassName());
        settings.get().findViewById(R.id.itemMyPetPhotos).performClick();
        assertEquals(PetsActivity.class.getName(), opened(settings.get()).getComponent().getClassName());
        settings.get().findViewById(R.id.itemAppInfo).performClick();
        assertEquals(HowItWorksActivity.class.getName(), opened(settings.get()).getComponent().getClassName());

        // A second screen changes the preference while settings stays open, so the label check
        // below shows that settings follows the model without being restarted.
        Activity preferences = Robolectric.setupActivity(AnimalPreferencesActivity.class);
        preferences.findViewById(R.id.itemDogs).performClick();
        assertEquals("Let me pet Dog", text(settings.get(), R.id.itemAnimalPreferences));
        // Settings is closed before the main screen is expected to show Buddy for the new Dog
        // preference.
        settings.pause().stop().destroy();
        awaitUi(() -> text(main, R.id.textPetName).equals("Buddy"));
    }

    @Test
    public void animalPreferencesChecksOneBoxAndStoresAClick() {
        model.setAnimalPreferences(AnimalPreferences.Dog);
        Activity preferences = Robolectric.setupActivity(AnimalPreferencesActivity.class);
        assertTrue(checked(preferences, R.id.itemDogs));
        assertFalse(checked(preferences, R.id.itemCats));
        // My pets stays disabled while no custom pet is stored; a freshly set-up screen after
        // addCustomPet below has it enabled.
        assertFalse(preferences.findViewById(R.id.itemMyPets).isEnabled());

        // One click both stores the preference in the model and moves the single check mark from
        // Dogs to this item.
        preferences.findViewById(R.id.itemAnimal).performClick();

        assertEquals(AnimalPreferences.Animal, model.getAnimalPreferences());
        assertTrue(checked(preferences, R.id.itemAnimal));
        assertFalse(checked(preferences, R.id.itemDogs));

        addCustomPet("Tom", AnimalPreferences.Cat);
        preferences = Robolectric.setupActivity(AnimalPreferencesActivity.class);
        assertTrue(preferences.findViewById(R.id.itemMyPets).isEnabled());
    }

    @Test
    public void howItWorksShowsTheVersion() {
        // A device always has the package's signature; the host's package manager is given one.
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        shadowOf(packageManager).getInternalMutablePackageInfo("com.oblalia.pettogive").signatures =
                new Signature[]{new Signature("0102")};
        Activity howItWorks = Robolectric.setupActivity(HowItWorksActivity.class);
        assertEquals("Version 1.0", text(howItWorks, R.id.textVersion));
    }

    @Test
    public void emailCheckRefusesABadAddressAndOpensThePetsListForAGoodOne() throws Exception {
        MainActivity main = launchMain().get();
        // No email is set, so menu item 3 is expected to ask for one; with an email already set,
        // as in myPetsInTheMenuPetsTheOwnPetsOfAKnownUser, the same item switches to My pets.
        select(main, 3);

        enterEmail("not an email");
        awaitUi(() -> "Please enter an valid email address!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(model.isEmailVerified());

        select(main, 3);
        enterEmail("me@mail.example");
        // A one-element array lets the wait condition keep the intent it found, since a lambda
        // cannot assign a local variable.
        Intent[] opened = new Intent[1];
        awaitUi(() -> (opened[0] = opened(main)) != null);
        assertEquals(PetsActivity.class.getName(), opened[0].getComponent().getClassName());
        assertTrue(model.isEmailVerified());
    }

    @Test
    public void emailCheckInSettingsShowsTheServersError() throws Exception {
        // With the backend stopped, the email check cannot reach a server, and null keeps
        // stopBackend from stopping it again.
        backend.stop();
        backend = null;
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        settings.findViewById(R.id.itemMyPetPhotos).performClick();

        enterEmail("me@mail.example");

        awaitUi(() -> "Unknown error".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(model.isEmailVerified());
    }

    @Test
    public void petsListShowsCustomPetsRefreshesAndSwitchesMainToMyPetsOnClose() throws Exception {
        MainActivity main = launchMain().get();
        model.setEmail("me@mail.example");
        addCustomPet("Tom", AnimalPreferences.Cat);
        ActivityController<PetsActivity> pets = Robolectric.buildActivity(PetsActivity.class).setup();
        awaitUi(() -> backend.knows("user@mail.example"));
        ListView list = pets.get().findViewById(R.id.listUserPets);
        // Makes Robolectric create the list's rows so that getChildAt returns them.
        shadowOf(list).populateItems();
        assertEquals("Tom", ((TextView) list.getChildAt(0).findViewById(R.id.textName)).getText().toString());
        assertNotNull(((ImageView) list.getChildAt(0).findViewById(R.id.imageThumb)).getDrawable());

        list.getChildAt(0).performClick();
        // The -1 default would show a missing extra; the first row is expected to pass Tom's id,
        // 0.
        assertEquals(0L, opened(pets.get()).getLongExtra(DetailsActivity.KEY_PET, -1));
        pets.get().findViewById(R.id.layoutAdd).performClick();
        // Adding opens the details screen with no pet id, that is, for a new pet.
        assertFalse(opened(pets.get()).hasExtra(DetailsActivity.KEY_PET));

        addCustomPet("Rex", AnimalPreferences.Dog);
        // Rex, stored straight into the model, is pulled into the open list by updateCustomPets,
        // giving two rows.
        model.updateCustomPets();
        shadowOf(list).populateItems();
        assertEquals(2, list.getChildCount());

        // Closing the list is expected to switch the main screen to My pets, showing the first
        // custom pet, Tom.
        pets.get().findViewById(R.id.layoutBack).performClick();
        pets.pause().stop().destroy();
        awaitUi(() -> text(main, R.id.textPetName).equals("Tom"));
        assertEquals(AnimalPreferences.MyPets, model.getAnimalPreferences());
    }

    @Test
    public void detailsRefusesAnEmptyNameAndAMissingPictureThenStoresThePet() throws Exception {
        ActivityController<DetailsActivity> details = Robolectric.buildActivity(DetailsActivity.class).setup();
        DetailsActivity activity = details.get();

        // Name is checked before the picture: an empty name gives its error first, and a name
        // alone still fails for the missing image.
        activity.findViewById(R.id.textSave).performClick();
        assertEquals("Error! Name shouldn't be empty!", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.editName)).setText("Tom");
        activity.findViewById(R.id.textSave).performClick();
        assertEquals("Error! Select image!", ShadowToast.getTextOfLatestToast());

        File picture = new File(activity.getCacheDir(), "tom.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 8 px PNG for the picker result; the quality argument 0 is ignored for
            // PNG, which is lossless.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, out);
        }
        activity.findViewById(R.id.imagePet).performClick();
        Intent pick = opened(activity);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Delivers the file's URI to the activity as if the picker had returned it.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Clicking itemPant is expected to make the pet a Dog, as asserted below.
        activity.findViewById(R.id.itemPant).performClick();
        assertTrue(checked(activity, R.id.itemPant));
        activity.findViewById(R.id.textSave).performClick();

        // A successful save finishes the screen; the pet gets id 0 and its picture a file named by
        // FileManager.createImageName(0).
        assertTrue(activity.isFinishing());
        Pet tom = model.getPetFromMap(0);
        assertEquals("Tom", tom.getName());
        assertEquals(AnimalPreferences.Dog, tom.getAnimalPreferences());
        assertTrue(new File(FileManager.createImageName(0)).exists());
    }

    @Test
    public void myPetsInTheMenuPetsTheOwnPetsOfAKnownUser() throws Exception {
        addCustomPet("Tom", AnimalPreferences.Cat);
        model.setEmail("me@mail.example");
        MainActivity main = launchMain().get();

        // With the email already set, the item asks for nothing and switches the model to My pets.
        select(main, 3);

        awaitUi(() -> text(main, R.id.textPetName).equals("Tom"));
        assertEquals(AnimalPreferences.MyPets, model.getAnimalPreferences());
    }

    @Test
    public void myPetsComeInTurnWithTheirOwnPictures() throws Exception {
        addCustomPet("Tom", AnimalPreferences.Cat);
        addCustomPet("Rex", AnimalPreferences.Dog);
        model.setEmail("me@mail.example");
        model.setAnimalPreferences(AnimalPreferences.MyPets);

        MainActivity main = launchMain().get();
        awaitUi(() -> text(main, R.id.textPetName).equals("Tom"));
        // Its own 8 px picture, not the 96 px placeholder.
        assertEquals(8, ((BitmapDrawable) ((ImageView) main.findViewById(R.id.imagePetPhoto)).getDrawable()).getBitmap().getWidth());
        // Each petAgain moves to the next custom pet and wraps after the last: Tom, Rex, then Tom
        // again.
        model.petAgain();
        awaitUi(() -> text(main, R.id.textPetName).equals("Rex"));
        model.petAgain();
        awaitUi(() -> text(main, R.id.textPetName).equals("Tom"));
    }
}
