/*
 * Model for the offline screen that adds only petAgain, which forwards to the applicationModel
 * held by its AbstractModel base.
 */
package com.oblalia.pettogive.activities.offline;

import android.content.Context;
import android.content.SharedPreferences;

import com.oblalia.pettogive.abstraction.AbstractModel;

class OfflineModel extends AbstractModel<OfflineModelListener> {
    OfflineModel(Context context, SharedPreferences preferences) {
        super(context, preferences);
    }

    void petAgain() {
        applicationModel.petAgain();
    }
}
