/*
 * Listener type for the animal preferences model; it adds no methods.
 */
package com.oblalia.pettogive.activities.animalpreferences;

import com.oblalia.pettogive.abstraction.AbstractModelListener;

interface AnimalPreferencesModelListener extends AbstractModelListener {

}
