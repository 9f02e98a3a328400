/*
 * Generic single-method callback that hands over a result of type T.
 */
package dk.telsazo.ui.activity.main;

public interface ResultCallback<T> {
    void onResult(T result);
}
