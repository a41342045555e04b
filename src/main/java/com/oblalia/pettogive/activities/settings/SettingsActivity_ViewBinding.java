/*
 * Implements ButterKnife's Unbinder for SettingsActivity: the constructor finds the three menu
 * TextViews and the back ImageView by id in the source view, which defaults to the window's decor
 * view, and writes them into the activity's fields. Each lookup fails on a missing view or a wrong
 * type, and unbind nulls those fields and clears its target.
 */
package com.oblalia.pettogive.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblalia.pettogive.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        target.itemAnimalPreferences = Utils.findRequiredViewAsType(source, R.id.itemAnimalPreferences, "field 'itemAnimalPreferences'", TextView.class);
        target.itemMyPetPhotos = Utils.findRequiredViewAsType(source, R.id.itemMyPetPhotos, "field 'itemMyPetPhotos'", TextView.class);
        target.itemAppInfo = Utils.findRequiredViewAsType(source, R.id.itemAppInfo, "field 'itemAppInfo'", TextView.class);
        target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layoutBack, "field 'layoutBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingsActivity target = this.target;
        // Clearing target before nulling the fields makes any later unbind throw instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemAnimalPreferences = null;
        target.itemMyPetPhotos = null;
        target.itemAppInfo = null;
        target.layoutBack = null;
    }
}
