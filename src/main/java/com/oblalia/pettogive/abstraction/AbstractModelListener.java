/*
 * Marker interface with no methods that every model listener type extends, so AbstractModel can
 * bound its listener list by this type.
 */
package com.oblalia.pettogive.abstraction;

public interface AbstractModelListener {

    // All the models will use this interface for all listeners.
    // Please, override/inherit any methods that are needed per abstraction request.
}
