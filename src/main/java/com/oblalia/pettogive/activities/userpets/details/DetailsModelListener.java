/*
 * Listener type for the details screen; it adds no callbacks to the base listener.
 */
package com.oblalia.pettogive.activities.userpets.details;

import com.oblalia.pettogive.abstraction.AbstractModelListener;

interface DetailsModelListener extends AbstractModelListener {
}
