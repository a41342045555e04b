/*
 * Model for the thank-you screen that forwards petAgain to the applicationModel and relays the
 * onTick and onFinish countdown callbacks it overrides to every subscribed ThankYouModelListener.
 */
package com.oblalia.pettogive.activities.thankyou;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalia.pettogive.abstraction.AbstractModel;

class ThankYouModel extends AbstractModel<ThankYouModelListener> {
    ThankYouModel(Context context, SharedPreferences preferences) {
        super(context, preferences);

    }

    void petAgain() {
        applicationModel.petAgain();
    }

    @Override
    public void onTick(long remainingTime) {
        // Each tick passes the remaining time unchanged to all listeners, which use it for the
        // countdown text.
        fireOnTick(remainingTime);
    }

    @Override
    public void onFinish() {
        fireOnFinish();
    }

    private void fireOnFinish() {
        for (ThankYouModelListener modelListener : modelListeners
                ) {
            modelListener.onFinish();
        }
    }

    private void fireOnTick(long time) {
        for (ThankYouModelListener modelListener : modelListeners
                ) {
            modelListener.onTick(time);
        }
    }
}
