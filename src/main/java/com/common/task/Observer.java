package com.common.task;

/**
 * A task run on the renderer's queue; call returns its result.
 */
public interface Observer<T> {
	T call();
}
