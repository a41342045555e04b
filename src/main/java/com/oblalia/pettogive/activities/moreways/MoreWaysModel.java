/*
 * Relays onFinish to every subscribed listener through the modelListeners list it inherits; the
 * activity closes itself in response.
 */
package com.oblalia.pettogive.activities.moreways;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalia.pettogive.abstraction.AbstractModel;

class MoreWaysModel extends AbstractModel<MoreWaysModelListener>  {

    MoreWaysModel(Context context, SharedPreferences sharedPreferences) {
        super(context, sharedPreferences);
    }

    @Override
    public void onFinish() {
        fireOnFinish();
    }

    private void fireOnFinish() {
        for (MoreWaysModelListener modelListener : modelListeners) {
            modelListener.onFinish();
        }
    }
}
