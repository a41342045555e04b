/*
 * Central app state: stores kibbles, sessions, email, animal preference, a per-preference pet
 * cursor and two pet dates through the inherited JSON save/load, keeps the current Pet in memory
 * next to the PetMap of pets, and sends events to subscribed listeners. The constructor wires a
 * TimeManager whose callbacks forward ticks and, on finish, reset the session counter before
 * notifying listeners. incrementSessions starts that timer once the counter reaches MAX_SESSIONS,
 * so three sessions lead to a cooldown. It also sends Google Analytics screen and event hits and
 * opens Facebook share dialogs.
 */
package com.oblalia.pettogive.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.oblalia.pettogive.R;
import com.oblalia.pettogive.data.AnimalPreferences;
import com.oblalia.pettogive.data.Pet;
import com.oblalia.pettogive.data.PetMap;
import com.oblalia.pettogive.data.TimeManager;
import com.oblalia.pettogive.notification.NotificationManager;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApplicationModel extends ApplicationPreferences {

    /**
     * Amount added by each incrementKibbles call; for example a stored 20 becomes 30.
     */
    private static final int kibblesPerPet = 10;

    private static final String TAG_KIBBLES = "TAG_KIBBLES";
    private static final String TAG_EMAIL = "TAG_EMAIL";
    private static final String TAG_PET_ID_FOR = "TAG_PET_ID_FOR";
    private static final String TAG_SESSIONS = "TAG_SESSIONS";
    /**
     * This and the next key hold the Date values that the TimeManager subclass below reads and
     * writes, so they survive a restart.
     */
    private static final String TAG_FIRST_PET_DATE = "TAG_FIRST_DATE_X";
    private static final String TAG_SECOND_PET_DATE = "TAG_SECOND_DATE_X";
    private static final int MAX_SESSIONS = 3;

    /**
     * Legacy preference file, read only by getOldVersionKibbles and copyOldCustomImages.
     */
    private final String OLD_PREFS_NAME = "MyPrefsFile";

    private TimeManager timeManager;
    private GoogleAnalytics sAnalytics;
    private Tracker sTracker;

    private PetMap petMap;
    private List<ApplicationModelListener> listeners;
    private NotificationManager notificationManager;

    /**
     * Starts as an empty Pet; replaced by setPet or filled in place by getPetNextCustomID.
     */
    private Pet pet = new Pet();

    ApplicationModel(Application application, SharedPreferences preferences) {
        // Set directly because no superclass constructor takes it; load and save, PetMap and
        // isDownloadLimitReached below all need it already set.
        this.preferences = preferences;

        sAnalytics = GoogleAnalytics.getInstance(application);
        sTracker = sAnalytics.newTracker(R.xml.analytics);

        petMap = new PetMap(preferences);
        // Runs after petMap exists because the migration writes into it; it fires no events, so
        // creating the listener list afterwards is harmless.
        copyOldCustomImages();
        listeners = new ArrayList<>();

        TimeManager.TimeManagerCallback timeManagerCallback = new TimeManager.TimeManagerCallback() {

            @Override
            public void onTick(long millis) {
                fireOnTick(millis);
            }

            @Override
            public void onFinish() {
                // Sessions are reset before listeners hear onFinish, so during that callback
                // isDownloadLimitReached already returns false.
                resetSession();
                fireOnFinish();
            }
        };

        timeManager = new TimeManager(timeManagerCallback) {

            @Override
            public Date getFirstPetDate() {
                return load(TAG_FIRST_PET_DATE, Date.class);
            }

            @Override
            public Date getSecondPetDate() {
                return load(TAG_SECOND_PET_DATE, Date.class);
            }

            @Override
            public void setFirstPetDate(Date date) {
                save(TAG_FIRST_PET_DATE, date);
            }

            @Override
            public void setSecondPetDate(Date date) {
                save(TAG_SECOND_PET_DATE, date);
            }
        };

        // Restarts the cooldown on launch when the limit was reached in an earlier run, for
        // example when sessions is stored as 3.
        if (isDownloadLimitReached()) {
            timeManager.start();
        }

        notificationManager = new NotificationManager(Application.getApplication());
        notificationManager.setupNotifications(timeManager);
    }

    public void subscribe(ApplicationModelListener listener) {
        listeners.add(listener);
    }

    public void unsubscribe(ApplicationModelListener listener) {
        listeners.remove(listener);
    }

    public void trackScreen(String screenName) {
        sTracker.setScreenName(screenName);
        sTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    public void trackPetting(String label) {
        sTracker.send(new HitBuilders.EventBuilder()
                .setCategory("PetToGive")
                .setAction("Pet")
                .setLabel(label)
                .build());
    }

    /**
     * Returns false when there is no connectivity service, no active network, or the active
     * network is not connected.
     */
    public static boolean deviceIsOnline() {

        ConnectivityManager connectivityManager = (ConnectivityManager)
                Application.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }
        return false;
    }

    /**
     * Each fire method walks the ArrayList directly, so a listener must not subscribe or
     * unsubscribe from inside a callback or the for-each throws ConcurrentModificationException.
     */
    private void fireOnPetAgain() {
        for (ApplicationModelListener listener : listeners) {
            listener.onPetAgain();
        }
    }

    private void fireOnTick(long millis) {
        for (ApplicationModelListener listener : listeners) {
            listener.onTick(millis);
        }
    }

    private void fireOnFinish() {
        for (ApplicationModelListener listener : listeners) {
            listener.onFinish();
        }
    }

    private void fireOnUpdateAnimalPreferences() {
        for (ApplicationModelListener listener : listeners) {
            listener.onUpdateAnimalPreferences();
        }
    }

    private void fireOnUpdateCustomPet() {
        for (ApplicationModelListener listener : listeners) {
            listener.onUpdateCustomPet();
        }
    }

    private void fireOnPetListClosed() {
        for (ApplicationModelListener listener : listeners) {
            listener.onPetListClosed();
        }
    }

    public void petActivityClosed() {
        fireOnPetListClosed();
    }

    public void updateCustomPets() {
        fireOnUpdateCustomPet();
    }

    public synchronized void petAgain() {
        fireOnPetAgain();
    }

    /**
     * The key joins TAG_PET_ID_FOR with the preference's toString, so each preference keeps its
     * own cursor; a missing value reads as 0 and is not saved.
     */
    public Long getPetID(AnimalPreferences animalPreferences) {
        Long petId = load(TAG_PET_ID_FOR + "_" + animalPreferences.toString(), Long.class);
        if (petId == null) {
            petId = 0l;
        }
        return petId;
    }

    public synchronized void setNextPetID(Long id, AnimalPreferences animalPreferences) {
        save(TAG_PET_ID_FOR + "_" + animalPreferences.toString(), id);
    }

    /**
     * Uses the current pet's name as the hashtag and its name and description on two lines as the
     * quote, with the share_link string as the URL.
     */
    public synchronized void sharePet(Activity activity) {
        ShareHashtag shareHashtag = new ShareHashtag.Builder()
                .setHashtag("#" + pet.getName()).build();

        ShareDialog.show(activity, new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(Application.getResString(R.string.share_link)))
                .setShareHashtag(shareHashtag)
                .setQuote(pet.getName() + "\n" + pet.getDescription())
                .build());
    }

    public void share(Activity activity) {
        ShareDialog.show(activity, new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(Application.getResString(R.string.share_link)))
                .build());
    }

    public synchronized AnimalPreferences getLastAnimalPreference() {
        return getPet().getAnimalPreferences();
    }

    /**
     * On first use nothing is stored, so None is saved, and that save also fires
     * onUpdateAnimalPreferences to every listener.
     */
    public synchronized AnimalPreferences getAnimalPreferences() {
        AnimalPreferences animalPreferences = load(AnimalPreferences.class.getName(), AnimalPreferences.class);
        if (animalPreferences == null) {
            animalPreferences = AnimalPreferences.None;
            setAnimalPreferences(animalPreferences);
        }
        return animalPreferences;
    }

    public synchronized void setAnimalPreferences(AnimalPreferences value) {
        save(AnimalPreferences.class.getName(), value);
        fireOnUpdateAnimalPreferences();
    }

    /**
     * A missing value is saved as 0 on first read, so later reads find a stored number.
     */
    public synchronized int getKibbles() {
        Integer kibbles = load(TAG_KIBBLES, Integer.class);
        if (kibbles == null) {
            kibbles = 0;
            setKibbles(kibbles);
        }
        return kibbles;
    }

    /**
     * Reads "kibbleToDate" from the legacy file, 0 if absent; nothing is written to the new store.
     */
    public synchronized int getOldVersionKibbles() {
        SharedPreferences pref = Application.getApplication().getSharedPreferences(OLD_PREFS_NAME, Context.MODE_PRIVATE);
        return pref.getInt("kibbleToDate", 0);
    }

    private void setKibbles(int value) {
        save(TAG_KIBBLES, value);
    }

    public synchronized void incrementKibbles() {
        setKibbles(getKibbles() + getKibblesPerPet());
    }

    public synchronized Pet getPet() {
        return pet;
    }

    public synchronized void setPet(Pet pet) {
        this.pet = pet;
    }

    public synchronized int getSessions() {
        Integer sessions = load(TAG_SESSIONS, Integer.class);
        if (sessions == null) {
            sessions = 0;
            setSessions(sessions);
        }
        return sessions;
    }

    private synchronized void setSessions(int value) {
        save(TAG_SESSIONS, value);
    }

    /**
     * Moves pets from the legacy "myPets" JSON array into petMap, with an empty image URL and
     * description, then applies once and removes the key so later launches return at the contains
     * check. Any exception, such as bad JSON or a missing field, is printed and swallowed; the key
     * is removed only after every entry succeeds, so a failure leaves it to be retried on the next
     * launch.
     */
    private void copyOldCustomImages() {
        try {
            Application application = Application.getApplication();

            SharedPreferences prefs = application.getSharedPreferences(OLD_PREFS_NAME, Context.MODE_PRIVATE);

            if (!prefs.contains("myPets")) {
                return;
            }

            String pets = prefs.getString("myPets", "[]");
            // An empty string is not a valid JSON array, so it is skipped rather than parsed.
            if (pets.length() == 0) {
                return;
            }

            JSONArray jsonArray = new JSONArray(pets);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject jsonObject = jsonArray.getJSONObject(i);

                Pet pet = new Pet();
                pet.setName(jsonObject.getString("name"));
                // The legacy integer "soundPreference" is mapped to an AnimalPreferences value
                // through fromInt.
                pet.setAnimalPreferences(AnimalPreferences.fromInt(jsonObject.getInt("soundPreference")));
                pet.setUrlImage("");
                pet.setDescription("");
                pet.setId(jsonObject.getLong("id"));
                pet.loadOldCustomPhotos(jsonObject.getString("photoFileName"));

                petMap.updateFromLocal(pet);
            }

            petMap.apply();

            SharedPreferences.Editor editor = prefs.edit();
            editor.remove("myPets");
            editor.apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This and the petMap methods below lock both the model and petMap, so petMap is only used
     * under both locks.
     */
    public synchronized boolean isPetMapEmpty() {
        synchronized (petMap) {
            return petMap.isEmpty();
        }
    }

    public synchronized Pet getPetFromMap(long key) {
        synchronized (petMap) {
            return petMap.get(key);
        }
    }

    public synchronized void update(Pet pet) {
        synchronized (petMap) {
            petMap.update(pet);
            petMap.apply();
        }
    }

    public synchronized int getPetCount() {
        synchronized (petMap) {
            return petMap.count();
        }
    }

    /**
     * Loads the pet at this preference's saved cursor into the current pet and returns the key
     * after it; the cursor itself is not moved here, setNextPetID stores a new one.
     */
    public synchronized long getPetNextCustomID(AnimalPreferences animalPreferences) {

        synchronized (petMap) {
            long current = getPetID(animalPreferences);
            getPet().loadFromLocal(petMap.get(current));
            return petMap.getNextKey(current);
        }
    }

    private synchronized String getEmail() {
        return load(TAG_EMAIL, String.class);
    }

    public synchronized void setEmail(String email) {
        save(TAG_EMAIL, email);
    }

    /**
     * A null or empty stored email counts as not verified.
     */
    public synchronized boolean isEmailVerified() {
        return getEmail() != null && getEmail().length() > 0;
    }

    /**
     * For example sessions going from 2 to 3 reaches the limit and starts the timer; each later
     * increment while the count stays at 3 or more calls start again.
     */
    public synchronized void incrementSessions() {
        setSessions(getSessions() + 1);

        if (isDownloadLimitReached()) {
            timeManager.start();
        }
    }

    public synchronized void resetSession() {
        setSessions(0);
    }

    public synchronized static int getKibblesPerPet() {
        return kibblesPerPet;
    }

    public synchronized static int getMaxSessions() {
        return MAX_SESSIONS;
    }

    /**
     * Uses >= so counts above MAX_SESSIONS still count as reached.
     */
    public synchronized boolean isDownloadLimitReached() {
        return (getSessions() >= getMaxSessions());
    }

    /**
     * Also locks timeManager while it formats the time, with the default value passed through
     * unchanged.
     */
    public synchronized String getFormattedRemainingTimeForNextPetting(long defaultValue) {
        synchronized (timeManager) {
            return timeManager.getFormattedRemainingTimeForNextPetting(defaultValue);
        }
    }
}
