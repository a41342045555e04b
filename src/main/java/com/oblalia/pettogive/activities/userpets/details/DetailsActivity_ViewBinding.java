/*
 * Connects DetailsActivity's view fields to the widgets of its inflated layout and clears them
 * again, implementing ButterKnife's Unbinder. Each lookup requires the view to exist with the
 * expected type, and unbind may run only once per binding.
 */
package com.oblalia.pettogive.activities.userpets.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblalia.pettogive.R;

public class DetailsActivity_ViewBinding implements Unbinder {
    private DetailsActivity target;

    @UiThread
    public DetailsActivity_ViewBinding(DetailsActivity target) {
        // Uses the window's decor view as the search root, so the lookup covers the whole layout
        // set by setContentView, which therefore must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetailsActivity_ViewBinding(DetailsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field when the id is absent or the
        // view has another class, instead of leaving the field null.
        target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layoutBack, "field 'layoutBack'", ImageView.class);
        target.imagePet = Utils.findRequiredViewAsType(source, R.id.imagePet, "field 'imagePet'", ImageView.class);
        target.textSave = Utils.findRequiredViewAsType(source, R.id.textSave, "field 'textSave'", TextView.class);
        target.itemPurr = Utils.findRequiredViewAsType(source, R.id.itemPurr, "field 'itemPurr'", CheckBox.class);
        target.itemPant = Utils.findRequiredViewAsType(source, R.id.itemPant, "field 'itemPant'", CheckBox.class);
        target.itemNone = Utils.findRequiredViewAsType(source, R.id.itemNone, "field 'itemNone'", CheckBox.class);
        target.editName = Utils.findRequiredViewAsType(source, R.id.editName, "field 'editName'", EditText.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        DetailsActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the widgets once unbinding is
        // done.
        target.layoutBack = null;
        target.imagePet = null;
        target.textSave = null;
        target.itemPurr = null;
        target.itemPant = null;
        target.itemNone = null;
        target.editName = null;
    }
}
