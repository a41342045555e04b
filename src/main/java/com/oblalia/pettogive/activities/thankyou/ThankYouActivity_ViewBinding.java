/*
 * Implements ButterKnife's Unbinder for ThankYouActivity: the two-argument constructor finds nine
 * views by id in the source view and assigns them to the activity's fields, while the one-argument
 * form uses the window's decor view as the source. Each lookup fails with the quoted field name if
 * the view is missing or not of the expected type, such as the AdView. unbind clears all nine
 * fields and releases the target.
 */
package com.oblalia.pettogive.activities.thankyou;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblalia.pettogive.R;
import com.google.android.gms.ads.AdView;

public class ThankYouActivity_ViewBinding implements Unbinder {
    private ThankYouActivity target;

    @UiThread
    public ThankYouActivity_ViewBinding(ThankYouActivity target) {
        // Passing the decor view lets the lookups search the whole window, which requires
        // setContentView to have run first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ThankYouActivity_ViewBinding(ThankYouActivity target, View source) {
        this.target = target;

        target.textPetAgain = Utils.findRequiredViewAsType(source, R.id.textPetAgain, "field 'textPetAgain'", TextView.class);
        target.textConversion = Utils.findRequiredViewAsType(source, R.id.textConversion, "field 'textConversion'", TextView.class);
        target.textConversionYTD = Utils.findRequiredViewAsType(source, R.id.textConversionYTD, "field 'textConversionYTD'", TextView.class);
        target.buttonPetAgain = Utils.findRequiredViewAsType(source, R.id.buttonPetAgain, "field 'buttonPetAgain'", Button.class);
        target.buttonSettings = Utils.findRequiredViewAsType(source, R.id.buttonSettings, "field 'buttonSettings'", ImageButton.class);
        target.buttonMoreWays = Utils.findRequiredViewAsType(source, R.id.buttonMoreWays, "field 'buttonMoreWays'", Button.class);
        target.buttonShare = Utils.findRequiredViewAsType(source, R.id.buttonShare, "field 'buttonShare'", Button.class);
        target.adView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'adView'", AdView.class);
        target.layoutBack = Utils.findRequiredViewAsType(source, R.id.layoutBack, "field 'layoutBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThankYouActivity target = this.target;
        // Unbinding a second time throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textPetAgain = null;
        target.textConversion = null;
        target.textConversionYTD = null;
        target.buttonPetAgain = null;
        target.buttonSettings = null;
        target.buttonMoreWays = null;
        target.buttonShare = null;
        target.adView = null;
        // Nulling adView here only drops the reference; the activity destroys the ad itself in
        // onDestroy.
        target.layoutBack = null;
    }
}
