/*
 * Assigns the view fields of AnimalPreferencesActivity by looking up each view id under a root
 * view, and clears them again on unbind. unbind may run only once.
 */
package com.oblalia.pettogive.activities.animalpreferences;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblalia.pettogive.R;

public class AnimalPreferencesActivity_ViewBinding implements Unbinder {
  private AnimalPreferencesActivity target;

  @UiThread
  public AnimalPreferencesActivity_ViewBinding(AnimalPreferencesActivity target) {
    // The window's decor view serves as the lookup root, so the activity's content must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnimalPreferencesActivity_ViewBinding(AnimalPreferencesActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception that names the field if the id is missing or
    // the view is not the expected type.
    target.itemCats = Utils.findRequiredViewAsType(source, R.id.itemCats, "field 'itemCats'", CheckBox.class);
    target.itemDogs = Utils.findRequiredViewAsType(source, R.id.itemDogs, "field 'itemDogs'", CheckBox.class);
    target.itemAnimal = Utils.findRequiredViewAsType(source, R.id.itemAnimal, "field 'itemAnimal'", CheckBox.class);
    target.itemMyPets = Utils.findRequiredViewAsType(source, R.id.itemMyPets, "field 'itemMyPets'", CheckBox.class);
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layoutBack, "field 'layoutBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnimalPreferencesActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from keeping references to views after unbinding.
    target.itemCats = null;
    target.itemDogs = null;
    target.itemAnimal = null;
    target.itemMyPets = null;
    target.layoutBack = null;
  }
}
