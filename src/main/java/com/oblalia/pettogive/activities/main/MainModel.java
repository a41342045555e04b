/*
 * Drives the main pet screen's state. It picks and loads the next pet, plays the animal sounds and
 * sends an email address for verification, reporting each step to subscribed MainModelListener
 * objects through the fire methods. It also receives onTick, onFinish and onPetAgain and passes
 * them straight on. Loading goes through getNextPet, which either downloads on a new thread or
 * picks a stored custom image at once; in both paths onLoadNextPet comes before onPetLoaded.
 * initSounds must run before playSound or playFinal make any sound, and release frees the players.
 */
package com.oblalia.pettogive.activities.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaPlayer;

import com.oblalia.pettogive.R;
import com.oblalia.pettogive.abstraction.AbstractModel;
import com.oblalia.pettogive.data.AnimalPreferences;
import com.oblalia.pettogive.data.Pet;
import com.oblalia.pettogive.data.Server;
import com.oblalia.pettogive.model.Application;
import com.oblalia.pettogive.utils.Constants;

class MainModel extends AbstractModel<MainModelListener> {
    /**
     * Both players stay null until initSounds creates them, and are set to null when the last
     * preference is neither Dog nor Cat.
     */
    private MediaPlayer playerSound;
    private MediaPlayer playerFinal;
    /**
     * startInitialization does nothing once both flags are true; petLoadingFinished is written by
     * the download thread and by getNextCustomPet.
     */
    private boolean initializationPassed = false;
    private boolean petLoadingFinished = false;

    private Bitmap bitmapCat;
    private Bitmap bitmapDog;

    MainModel(Context context, SharedPreferences sharedPreferences) {
        super(context, sharedPreferences);

        bitmapCat = Application.getBitmap(R.drawable.cat);
        bitmapDog = Application.getBitmap(R.drawable.dog);
    }

    void startInitialization() {
        // Returns early only when an earlier run passed and a pet load succeeded, so a failed
        // download lets a later call try again.
        if (initializationPassed && petLoadingFinished) {
            return;
        }

        // With no preference yet, listeners are asked to choose one; setAnimalPreferences loads a
        // pet itself once a choice is set.
        if (applicationModel.getAnimalPreferences() == AnimalPreferences.None) {
            fireOnSelectAnimalPreferences();
        } else if (isDownloadLimitReached() == false) {
            // Skipped when isDownloadLimitReached returns true, yet initializationPassed is still
            // set below.
            getNextPet();
        }

        initializationPassed = true;
    }

    private void fireOnPetAgain() {
        for (MainModelListener modelListener : modelListeners) {
            modelListener.onPetAgain();
        }
    }

    private void fireOnSelectAnimalPreferences() {
        for (MainModelListener modelListener : modelListeners) {
            modelListener.onSelectAnimalPreferences();
        }
    }

    private void fireOnLoadNextPet() {
        for (MainModelListener modelListener : modelListeners) {
            modelListener.onLoadNextPet();
        }
    }

    private void fireOnPetLoaded(boolean success) {
        for (MainModelListener modelListener : modelListeners) {
            modelListener.onPetLoaded(success);
        }
    }

    private void fireOnFinish() {
        for (MainModelListener modelListener : modelListeners) {
            modelListener.onFinish();
        }
    }

    private void fireOnTick(long millisUntilFinished) {
        for (MainModelListener modelListener : modelListeners) {
            modelListener.onTick(millisUntilFinished);
        }
    }

    private void fireOnEmailVerificationEnd(boolean success, String message) {
        for (MainModelListener modelListener : modelListeners) {
            modelListener.onEmailVerificationEnd(success, message);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        fireOnTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        fireOnFinish();
    }

    @Override
    public void onPetAgain() {
        fireOnPetAgain();
    }

    @Override
    public void onPetListClosed() {
        // All three must hold: a verified email, no preference chosen, and at least one stored
        // custom pet image.
        if (isEmailVerified() && getAnimalPreferences().isNone() && hasCustomImages()) {
            setAnimalPreferences(AnimalPreferences.MyPets);
            // setAnimalPreferences has already loaded a custom pet, so this returns early if
            // initialization ran before; otherwise it calls getNextPet again unless the download
            // limit is reached.
            startInitialization();
        }
    }

    public Bitmap getInactiveBackgroundImage() {
        // Any value for which isDog is false gives the cat image.
        return getLastAnimalPreference().isDog() ? bitmapDog : bitmapCat;
    }

    @Override
    public void setAnimalPreferences(AnimalPreferences value) {
        super.setAnimalPreferences(value);
        // Every preference change loads a pet straight away, so no second call is needed.
        getNextPet();
    }

    /**
     * Sounds follow the last concrete animal choice; other preferences clear both players, which
     * playSound and playFinal then treat as silent. The players made before are released first.
     */
    public void initSounds() {
        releaseSounds();
        AnimalPreferences animalPreferences = getLastAnimalPreference();
        switch (animalPreferences) {
            case Dog:
                playerSound = MediaPlayer.create(context, R.raw.pant);
                playerFinal = MediaPlayer.create(context, R.raw.bark);
                // Only playerSound gets the computed volume; playerFinal keeps MediaPlayer's
                // default.
                setupSoundVolume();
                break;
            case Cat:
                playerSound = MediaPlayer.create(context, R.raw.purr);
                playerFinal = MediaPlayer.create(context, R.raw.meow);
                setupSoundVolume();
                break;
            default:
                playerSound = null;
                playerFinal = null;
                break;
        }
    }

    private void setupSoundVolume() {
        // The top step of 0 to 99, so log(max minus init) is log(1) = 0: full volume.
        float initVolume = 99;
        float maxVolume = 100;
        // Computes 1 - log(100 - initVolume) / log(100); with 99 that is 1 - 0/2 = 1.0, while 50
        // would give 1 - 1.70/2 ≈ 0.15.
        float volume = (float) (1 - (Math.log(maxVolume - initVolume) / Math.log(maxVolume)));

        playerSound.setVolume(volume, volume);
    }

    public void playFinal() {
        // Null when initSounds has not run or the last preference was neither Dog nor Cat, so the
        // call does nothing.
        if (playerFinal != null) {
            playerFinal.start();
        }
    }

    public void playSound() {
        if (playerSound != null) {
            playerSound.start();
        }
    }

    private void downloadNextPetFromServer() {
        fireOnLoadNextPet();
        // Pet, preference and id are read on the caller's thread and captured, so a preference
        // change during the download does not alter this request.
        final Pet pet = getPet();
        final AnimalPreferences animalPreferences = getAnimalPreferences();
        final long idPet = getPetID(animalPreferences);
        new Thread() {
            @Override
            public void run() {
                // Reset first so a failed download reports false and keeps startInitialization
                // from returning early.
                petLoadingFinished = false;
                if (Server.downloadPet(pet, idPet, animalPreferences)) {
                    // Only a successful download advances the stored id for this preference; after
                    // a failure it is left as it was.
                    setNextPetID(pet.getId(), animalPreferences);
                    petLoadingFinished = true;
                }
                // Runs on the worker thread, so listeners receive onPetLoaded there, not on the
                // thread that started the load.
                fireOnPetLoaded(petLoadingFinished);
            }
        }.start();
    }

    private void getNextCustomPet() {
        fireOnLoadNextPet();
        // No network step: the custom path finishes synchronously and reports success every time.
        petLoadingFinished = true;
        AnimalPreferences animalPreferences = getAnimalPreferences();
        setNextPetID(applicationModel.getPetNextCustomID(animalPreferences), animalPreferences);
        fireOnPetLoaded(true);
    }

    public void getNextPet() {
        // default sits first but, as in any switch, only catches values matching neither MyPets
        // nor None, such as Dog or Cat.
        switch (getAnimalPreferences()) {
            default:
                downloadNextPetFromServer();
                break;
            case MyPets:
                getNextCustomPet();
                break;
            case None:
                // Loads nothing; startInitialization asks for a preference instead.
                break;
        }
    }

    private void releaseSounds() {
        if (playerSound != null) {
            playerSound.release();
        }
        if (playerFinal != null) {
            playerFinal.release();
        }
    }

    public void release() {
        releaseSounds();
        super.destroy();
    }

    public Pet getPet() {
        return applicationModel.getPet();
    }

    public void trackPetting() {
        // Tracks the shown pet's own animal type, not the user's current preference.
        applicationModel.trackPetting(getPet().getAnimalPreferences().toGAString());
    }

    public void sendEmail(final String email) {
        // Invalid input is rejected on the calling thread without contacting the server.
        if (!Constants.isEmailValid(email)) {
            fireOnEmailVerificationEnd(false, "Please enter an valid email address!");
            return;
        }

        new Thread() {
            @Override
            public void run() {
                // A null result means success; any other value is the error text passed to
                // listeners.
                String errorName = Server.sendEmail(email);
                boolean success = errorName == null;
                if (success) {
                    // Stored only after the server accepts it; on success the message handed on is
                    // null.
                    applicationModel.setEmail(email);
                }
                fireOnEmailVerificationEnd(success, errorName);
            }
        }.start();
    }

    public boolean isEmailVerified() {
        return applicationModel.isEmailVerified();
    }

    public boolean hasCustomImages() {
        // Custom images exist when the application model's pet map holds at least one entry.
        return !applicationModel.isPetMapEmpty();
    }
}
