/*
 * Supplies the pet list adapter with a row count and the pet for each row, so the adapter does not
 * depend on the model.
 */
package com.oblalia.pettogive.activities.userpets.list;

import com.oblalia.pettogive.data.Pet;

public interface PetDataCallback {
    Pet getPet(long id);
    int getCount();
}
