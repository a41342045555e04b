/*
 * Callbacks that ApplicationModel sends to its subscribers for timer, pet list, pet-again and
 * update events.
 */
package com.oblalia.pettogive.model;

public interface ApplicationModelListener {

    public void onTick(long millis);
    public void onFinish();
    public void onPetListClosed();
    public void onPetAgain();
    public void onUpdateCustomPet();
    public void onUpdateAnimalPreferences();
}
