package state.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Every set reaches every subscriber, even when the state did not change. A new subscriber is not
 * called until the next set.
 */
public class Observable<T> {
	private final List<Observer<T>> observers = new ArrayList<>();
	private T state;

	public Observable(T initialState) {
		state = initialState;
	}

	public T getState() {
		return state;
	}

	public void setState(T state) {
		this.state = state;
		for (Observer<T> observer : new ArrayList<>(observers)) {
			observer.onChanged(state);
		}
	}

	public void subscribe(Observer<T> observer) {
		observers.add(observer);
	}
}
