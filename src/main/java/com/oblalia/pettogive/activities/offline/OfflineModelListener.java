/*
 * Listener type for the offline screen, adding no callbacks beyond AbstractModelListener.
 */
package com.oblalia.pettogive.activities.offline;

import com.oblalia.pettogive.abstraction.AbstractModelListener;

interface OfflineModelListener extends AbstractModelListener {
}
