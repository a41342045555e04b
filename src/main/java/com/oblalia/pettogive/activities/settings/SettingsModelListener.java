/*
 * Callbacks a SettingsModel sends to its screen: preference changes, and the start and result of
 * email verification.
 */
package com.oblalia.pettogive.activities.settings;

import com.oblalia.pettogive.abstraction.AbstractModelListener;

interface SettingsModelListener extends AbstractModelListener {
    void onUpdateAnimalPreferences();

    void onEmailVerificationStart();

    void onEmailVerificationEnd(boolean success, String errorString);
}
