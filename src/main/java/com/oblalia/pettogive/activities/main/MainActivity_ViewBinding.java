/*
 * Connects each view field of MainActivity to its view in a layout and disconnects them again,
 * using ButterKnife's Unbinder contract. The constructor looks up every id in a source view and
 * stores the typed view in the matching field; unbind sets every field to null and drops the
 * target. A second unbind throws because the target is already null.
 */
package com.oblalia.pettogive.activities.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblalia.pettogive.R;
import com.oblalia.pettogive.custom.AnimalPreferencesMenu;
import com.oblalia.pettogive.custom.ProgressView;

public class MainActivity_ViewBinding implements Unbinder
{
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target)
  {
    // With no source given, lookups search the activity window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source)
  {
    this.target = target;

    // The quoted field text names the field in the error ButterKnife raises when a required view
    // is missing or has a different type.
    target.buttonSettings = Utils.findRequiredViewAsType(source, R.id.buttonSettings, "field 'buttonSettings'", ImageButton.class);
    target.buttonShare = Utils.findRequiredViewAsType(source, R.id.buttonShare, "field 'buttonShare'", Button.class);
    target.buttonMoreWays = Utils.findRequiredViewAsType(source, R.id.buttonMoreWays, "field 'buttonMoreWays'", Button.class);
    target.imageLogo = Utils.findRequiredViewAsType(source, R.id.imageLogo, "field 'imageLogo'", ImageView.class);
    target.imagePetPhoto = Utils.findRequiredViewAsType(source, R.id.imagePetPhoto, "field 'imagePetPhoto'", ImageView.class);
    target.imagePetMe = Utils.findRequiredViewAsType(source, R.id.imagePetMe, "field 'imagePetMe'", ImageView.class);
    target.textHeadLine = Utils.findRequiredViewAsType(source, R.id.textHeadLine, "field 'textHeadLine'", TextView.class);
    target.textPetName = Utils.findRequiredViewAsType(source, R.id.textPetName, "field 'textPetName'", TextView.class);
    target.textPetStory = Utils.findRequiredViewAsType(source, R.id.textPetStory, "field 'textPetStory'", TextView.class);
    target.textInactive = Utils.findRequiredViewAsType(source, R.id.textInactive, "field 'textInactive'", TextView.class);
    target.textInactiveTime = Utils.findRequiredViewAsType(source, R.id.textInactiveTime, "field 'textInactiveTime'", TextView.class);
    target.layoutBio = Utils.findRequiredViewAsType(source, R.id.layoutBio, "field 'layoutBio'", LinearLayout.class);
    target.layoutAnimationInterstitial = Utils.findRequiredViewAsType(source, R.id.layoutAnimationInterstitial, "field 'layoutAnimationInterstitial'", RelativeLayout.class);
    target.layoutAnimation = Utils.findRequiredViewAsType(source, R.id.layoutAnimation, "field 'layoutAnimation'", RelativeLayout.class);
    target.viewProgress = Utils.findRequiredViewAsType(source, R.id.viewProgress, "field 'viewProgress'", ProgressView.class);
    target.viewAnimalPreferencesMenu = Utils.findRequiredViewAsType(source, R.id.viewAnimalPreferencesMenu, "field 'viewAnimalPreferencesMenu'", AnimalPreferencesMenu.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    MainActivity target = this.target;
    // Clearing the target first makes any second unbind call fail instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any use of these fields by the activity sees null.
    target.buttonSettings = null;
    target.buttonShare = null;
    target.buttonMoreWays = null;
    target.imageLogo = null;
    target.imagePetPhoto = null;
    target.imagePetMe = null;
    target.textHeadLine = null;
    target.textPetName = null;
    target.textPetStory = null;
    target.textInactive = null;
    target.textInactiveTime = null;
    target.layoutBio = null;
    target.layoutAnimationInterstitial = null;
    target.layoutAnimation = null;
    target.viewProgress = null;
    target.viewAnimalPreferencesMenu = null;
  }
}
