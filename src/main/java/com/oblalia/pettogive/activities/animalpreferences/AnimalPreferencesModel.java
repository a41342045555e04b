/*
 * Model for the animal preferences screen; apart from the inherited pass-through methods, it only
 * reports whether any custom pet pictures exist.
 */
package com.oblalia.pettogive.activities.animalpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalia.pettogive.abstraction.AbstractModel;

class AnimalPreferencesModel extends AbstractModel<AnimalPreferencesModelListener> {

    AnimalPreferencesModel(Context context, SharedPreferences preferences) {
        super(context, preferences);
    }

    /**
     * Are there any custom pictures of animals
     */
    boolean hasCustomImages() {
        // True when the application model's pet map has at least one entry; the activity uses this
        // to enable the MyPets option.
        return !applicationModel.isPetMapEmpty();
    }
}
