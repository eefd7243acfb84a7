/*
 * The callback that an Observable calls with each state it is set to.
 */
package state.core;

public interface Observer<T> {
	void onChanged(T state);
}
