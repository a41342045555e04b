/*
 * Connects PetsActivity's back button, add button and list to the views of its layout, and clears
 * them on unbind. Each lookup throws if the id is missing or the view has the wrong type, and
 * unbind can run only once.
 */
package com.oblalia.pettogive.activities.userpets.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblalia.pettogive.R;

public class PetsActivity_ViewBinding implements Unbinder {
    private PetsActivity target;

    @UiThread
    public PetsActivity_ViewBinding(PetsActivity target) {
        // Searches from the window's decor view, so setContentView must already have been called.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PetsActivity_ViewBinding(PetsActivity target, View source) {
        this.target = target;

        target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layoutBack, "field 'layoutBack'", ImageView.class);
        target.layoutAdd = Utils.findRequiredViewAsType(source, R.id.layoutAdd, "field 'layoutAdd'", ImageView.class);
        target.listUserPets = Utils.findRequiredViewAsType(source, R.id.listUserPets, "field 'listUserPets'", ListView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        PetsActivity target = this.target;
        // Guards against a second unbind after the target reference was cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutBack = null;
        target.layoutAdd = null;
        target.listUserPets = null;
    }
}
