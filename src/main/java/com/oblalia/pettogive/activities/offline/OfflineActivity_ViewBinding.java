/*
 * Implements ButterKnife's Unbinder for OfflineActivity: the constructor looks up buttonRefresh by
 * id in the given view, which defaults to the window's decor view, and stores it in the activity.
 * The lookup fails if the view is absent or of another type, and unbind clears that field again.
 */
package com.oblalia.pettogive.activities.offline;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.oblalia.pettogive.R;

public class OfflineActivity_ViewBinding implements Unbinder {
    private OfflineActivity target;

    @UiThread
    public OfflineActivity_ViewBinding(OfflineActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OfflineActivity_ViewBinding(OfflineActivity target, View source) {
        this.target = target;

        target.buttonRefresh = Utils.findRequiredViewAsType(source, R.id.buttonRefresh, "field 'buttonRefresh'", Button.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OfflineActivity target = this.target;
        // A second unbind finds target already null and throws, so unbind may run only once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonRefresh = null;
    }
}
