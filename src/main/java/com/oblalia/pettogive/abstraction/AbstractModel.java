/*
 * Base model that gives each screen access to the shared application model and keeps a list of
 * screen-specific listeners. The constructor takes the application model from Application and
 * subscribes itself to it. destroy must be called later to undo that subscription. Most methods
 * pass straight through to the application model. getKibbles adds the old-version count to the
 * current count.
 */
package com.oblalia.pettogive.abstraction;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.oblalia.pettogive.data.AnimalPreferences;
import com.oblalia.pettogive.data.GAScreen;
import com.oblalia.pettogive.data.Pet;
import com.oblalia.pettogive.model.Application;
import com.oblalia.pettogive.model.ApplicationModel;
import com.oblalia.pettogive.model.ApplicationModelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Each model class in the application has to have this abstraction to work with the model information container.
 */

public abstract class AbstractModel<T extends AbstractModelListener> extends ApplicationModelAdapter {
    /**
     * Kept for subclasses; the methods shown here do not read it.
     */
    protected Context context;
    /**
     * Listeners registered by the screen; the list keeps insertion order and accepts duplicates.
     */
    protected List<T> modelListeners;
    protected ApplicationModel applicationModel;


    /**
     * Subscribing here means every instance stays registered with the application model until
     * destroy is called.
     */
    public AbstractModel(Context context, SharedPreferences preferences) {
        this.context = context;
        modelListeners = new ArrayList<>();
        applicationModel = Application.getApplicationModel();
        applicationModel.subscribe(this);
    }

    public void subscribe(T listener) {
        modelListeners.add(listener);
    }

    /**
     * ArrayList.remove(Object) drops only the first matching entry, so a listener added twice
     * needs two calls to be fully removed.
     */
    public void unsubscribe(T listener) {
        modelListeners.remove(listener);
    }

    /**
     * Undoes the subscription made in the constructor; the listener list itself is left unchanged.
     */
    public void destroy() {
        applicationModel.unsubscribe(this);
    }

    public AnimalPreferences getAnimalPreferences() {
        return applicationModel.getAnimalPreferences();
    }

    public AnimalPreferences getLastAnimalPreference(){
        return applicationModel.getLastAnimalPreference();
    }

    public void setAnimalPreferences(AnimalPreferences animalPreferences) {
        applicationModel.setAnimalPreferences(animalPreferences);
    }

    public Long getPetID(AnimalPreferences animalPreference) {
        return applicationModel.getPetID(animalPreference);
    }

    public void setNextPetID(Long petID, AnimalPreferences animalPreference) {
        applicationModel.setNextPetID(petID, animalPreference);
    }



    public void sharePet(Activity activity) {
        applicationModel.sharePet(activity);
    }


    public void share(Activity activity) {
        applicationModel.share(activity);
    }

    public int getSessions() {
        return applicationModel.getSessions();
    }

    public void incrementSessions() {
        applicationModel.incrementSessions();
    }

    /**
     * The total is the sum of both counters; for example, 3 current kibbles and 5 from the old
     * version give 8.
     */
    public int getKibbles() {
        // Add kibble count from the old version as well
        return applicationModel.getKibbles() + applicationModel.getOldVersionKibbles();
    }

    public void incrementKibbles() {
        applicationModel.incrementKibbles();
    }

    public int getPetCount() {
        return applicationModel.getPetCount();
    }

    public Pet getPet(long id) {
        return applicationModel.getPetFromMap(id);
    }

    public boolean isDownloadLimitReached() {
        return applicationModel.isDownloadLimitReached();
    }

    public String getFormattedRemainingTimeForNextPetting(long timeInMillis) {
        return applicationModel.getFormattedRemainingTimeForNextPetting(timeInMillis);
    }

    /**
     * The application model receives the screen's string form, not the enum value.
     */
    public void trackScreen(GAScreen screen) {
        applicationModel.trackScreen(screen.toString());
    }

}
