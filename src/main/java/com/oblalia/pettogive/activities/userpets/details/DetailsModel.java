/*
 * Holds the single pet being edited and passes every read and write through to it; save hands the
 * pet to the shared application model. loadPet must run first, because until then pet is null and
 * each accessor would fail.
 */
package com.oblalia.pettogive.activities.userpets.details;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.oblalia.pettogive.abstraction.AbstractModel;
import com.oblalia.pettogive.data.AnimalPreferences;
import com.oblalia.pettogive.data.Pet;

class DetailsModel extends AbstractModel<DetailsModelListener> {
    private Pet pet;

    DetailsModel(Context context, SharedPreferences preferences) {
        super(context, preferences);
    }

    public void loadPet(long id) {
        // -1 marks a new pet, which is built fresh; any other id is looked up in the application
        // model's map.
        if (id == -1) {
            pet = new Pet();
        } else {
            pet = applicationModel.getPetFromMap(id);
        }
    }

    private Pet getPet() {
        return pet;
    }

    public void save() {
        // Writes the pet back first and then refreshes the custom pets, so the refresh sees the
        // updated entry.
        applicationModel.update(pet);
        applicationModel.updateCustomPets();
    }

    public boolean isNew() {
        // Applies the same -1 value that loadPet uses, checked against the pet's own id.
        return getPet().getId() == -1;
    }

    public Bitmap getImage() {
        return getPet().getCustomImage();
    }

    public void setName(String text) {
        getPet().setName(text);
    }

    public String getName() {
        return getPet().getName();
    }

    @Override
    public void setAnimalPreferences(AnimalPreferences newPreferences) {
        getPet().setAnimalPreferences(newPreferences);
    }

    @Override
    public AnimalPreferences getAnimalPreferences() {
        return getPet().getAnimalPreferences();
    }

    public boolean isCat() {
        return getPet().isCat();
    }

    public boolean isDog() {
        return getPet().isDog();
    }

    public boolean isNone() {
        return getPet().isNone();
    }

    public String verify() {
        return getPet().verify();
    }

    public void setImage(Bitmap image) {
        getPet().setImage(image);
    }
}
