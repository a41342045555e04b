/*
 * Callbacks MainModel fires to its screen: preference selection, pet load start and result, timer,
 * petting again and email verification.
 */
package com.oblalia.pettogive.activities.main;

import com.oblalia.pettogive.abstraction.AbstractModelListener;

interface MainModelListener extends AbstractModelListener {
    void onSelectAnimalPreferences();
    void onLoadNextPet();
    void onPetLoaded(boolean success);
    void onFinish();
    void onPetAgain();
    void onTick(long millisUntilFinished);
    void onEmailVerificationEnd(boolean success, String message);
}
