package com.app.flux;

/**
 * Receives the result of an asynchronous call, such as the path of a saved image.
 */
public interface Callback<T> {
	void onResult(T result);
}
