/*
 * Listener for the pet list screen; it adds one callback, raised when the custom pets change.
 */
package com.oblalia.pettogive.activities.userpets.list;

import com.oblalia.pettogive.abstraction.AbstractModelListener;

interface PetsModelListener extends AbstractModelListener {
    void onUpdateCustomPet();
}
