/*
 * Model behind the settings screen that relays preference updates to its listeners and runs email
 * verification. checkEmailVerificationAndVerify either returns true for a verified email or starts
 * verification by notifying listeners. The listener then supplies an address through sendEmail,
 * which validates it, sends it to Server on a new thread and reports the outcome through
 * onEmailVerificationEnd.
 */
package com.oblalia.pettogive.activities.settings;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalia.pettogive.abstraction.AbstractModel;
import com.oblalia.pettogive.data.AnimalPreferences;
import com.oblalia.pettogive.data.Server;
import com.oblalia.pettogive.utils.Constants;

class SettingsModel extends AbstractModel<SettingsModelListener> {

    private AnimalPreferences animalPreferencesPrev;

    SettingsModel(Context context, SharedPreferences preferences) {
        super(context, preferences);
        animalPreferencesPrev = getAnimalPreferences();
    }

    boolean isAnimalPreferenceChanged() {
        // True when getAnimalPreferences now returns a different object from the one captured in
        // the constructor.
        return animalPreferencesPrev != getAnimalPreferences();
    }

    void petAgain() {
        applicationModel.petAgain();
    }

    @Override
    public void onUpdateAnimalPreferences() {
        fireOnUpdate();
    }

    private void fireOnUpdate() {
        for (SettingsModelListener modelListener : modelListeners
                ) {
            modelListener.onUpdateAnimalPreferences();
        }
    }

    private void fireOnEmailVerificationStart() {
        for (SettingsModelListener modelListener : modelListeners
                ) {
            modelListener.onEmailVerificationStart();
        }
    }

    private void fireOnEmailVerificationEnd(boolean success, String errorString) {
        for (SettingsModelListener modelListener : modelListeners
                ) {
            modelListener.onEmailVerificationEnd(success, errorString);
        }
    }

    public boolean checkEmailVerificationAndVerify() {
        if (applicationModel.isEmailVerified()) {
            return true;
        } else {
            fireOnEmailVerificationStart();
        }
        return false;
    }

    public void sendEmail(final String email) {
        if (!Constants.isEmailValid(email)) {
            // An invalid address is reported synchronously on the calling thread and never reaches
            // the server.
            fireOnEmailVerificationEnd(false, "Please enter an valid email address!");
            return;
        }

        new Thread() {
            @Override
            public void run() {
                String response = Server.sendEmail(email);
                // A null response from Server.sendEmail means success; any other value is passed
                // on as the error text, and the email is stored only on success.
                boolean success = response == null;
                if (success) {
                    applicationModel.setEmail(email);
                }
                fireOnEmailVerificationEnd(success, response);
            }
        }.start();
    }
}
