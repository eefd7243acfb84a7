package com.app.flux;

/**
 * Marker for everything dispatched to a Reducer.
 */
public interface Action {
}
