/*
 * Gives an empty body to every ApplicationModelListener callback, so a subclass overrides only the
 * ones it needs; the inherited preferences field stays null unless a subclass sets it.
 */
package com.oblalia.pettogive.model;

@SuppressWarnings("unused")
public abstract class ApplicationModelAdapter extends ApplicationPreferences implements ApplicationModelListener {

    @Override
    public void onPetAgain() {

    }

    @Override
    public void onUpdateAnimalPreferences() {

    }

    @Override
    public void onUpdateCustomPet() {

    }

    @Override
    public void onTick(long millis) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onPetListClosed() {

    }
}
