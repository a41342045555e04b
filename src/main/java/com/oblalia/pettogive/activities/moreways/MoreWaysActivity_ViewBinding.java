/*
 * Fills MoreWaysActivity's seven view fields by looking up each id in a root view, and clears them
 * in unbind. Utils.findRequiredViewAsType throws an exception naming the field when a view is
 * missing or of another type, so the layout must hold every id with the matching class.
 */
package com.oblalia.pettogive.activities.moreways;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblalia.pettogive.R;
import com.google.android.gms.ads.AdView;

public class MoreWaysActivity_ViewBinding implements Unbinder {
  private MoreWaysActivity target;

  @UiThread
  public MoreWaysActivity_ViewBinding(MoreWaysActivity target) {
    // Without an explicit root, the window's decor view is searched, which holds the content set
    // in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoreWaysActivity_ViewBinding(MoreWaysActivity target, View source) {
    this.target = target;

    target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layoutBack, "field 'layoutBack'", ImageView.class);
    target.buttonSettings = Utils.findRequiredViewAsType(source, R.id.buttonSettings, "field 'buttonSettings'", ImageButton.class);
    target.imageARS = Utils.findRequiredViewAsType(source, R.id.imageARS, "field 'imageARS'", ImageView.class);
    target.buttonShare = Utils.findRequiredViewAsType(source, R.id.buttonShare, "field 'buttonShare'", Button.class);
    target.shopAdView = Utils.findRequiredViewAsType(source, R.id.shopAdView, "field 'shopAdView'", AdView.class);
    target.signAdView = Utils.findRequiredViewAsType(source, R.id.signAdView, "field 'signAdView'", AdView.class);
    target.articleAdView = Utils.findRequiredViewAsType(source, R.id.articleAdView, "field 'articleAdView'", AdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Target is cleared before the fields, so a second unbind reaches the check and throws instead
    // of touching the activity again.
    MoreWaysActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutBack = null;
    target.buttonSettings = null;
    target.imageARS = null;
    target.buttonShare = null;
    target.shopAdView = null;
    target.signAdView = null;
    target.articleAdView = null;
  }
}
