/*
 * Assigns HowItWorksActivity's text and back views from the window root and clears them on unbind,
 * which can be called only once.
 */
package com.oblalia.pettogive.activities.howitworks;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblalia.pettogive.R;

public class HowItWorksActivity_ViewBinding implements Unbinder {
  private HowItWorksActivity target;

  @UiThread
  public HowItWorksActivity_ViewBinding(HowItWorksActivity target) {
    // Uses the decor view as the lookup root, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HowItWorksActivity_ViewBinding(HowItWorksActivity target, View source) {
    this.target = target;

    // Throws with the field name if the id is absent or the view has the wrong type.
    target.textVersion = Utils.findRequiredViewAsType(source, R.id.textVersion, "field 'textVersion'", TextView.class);
    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layoutBack, "field 'layoutBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HowItWorksActivity target = this.target;
    // The target reference is set to null on the first unbind, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textVersion = null;
    target.layoutBack = null;
  }
}
