package com.app.flux;

import state.core.Observable;

/**
 * Holds one state in store; dispatch replaces it with the reduced one and tells the subscribers.
 */
public abstract class Reducer<S> {
	public final Observable<S> store;

	public Reducer(S initialState) {
		store = new Observable<>(initialState);
	}

	public abstract S reduce(S state, Action action);

	public void dispatch(Action action) {
		store.setState(reduce(store.getState(), action));
	}
}
