/*
 * Single callback MoreWaysModel uses to tell its screen to finish.
 */
package com.oblalia.pettogive.activities.moreways;

import com.oblalia.pettogive.abstraction.AbstractModelListener;

interface MoreWaysModelListener extends AbstractModelListener {
    void onFinish();
}
