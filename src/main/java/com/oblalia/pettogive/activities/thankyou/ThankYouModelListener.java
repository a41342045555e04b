/*
 * Callbacks for the thank-you screen: countdown ticks carrying the remaining time, and the end of
 * the countdown.
 */
package com.oblalia.pettogive.activities.thankyou;

import com.oblalia.pettogive.abstraction.AbstractModelListener;

interface ThankYouModelListener extends AbstractModelListener {
    void onFinish();

    void onTick(long time);
}
