/*
 * Holds two UserNotifier values, both final and set only in the constructor; getFirst returns the
 * first.
 */
package dk.telsazo.event.access;

import dk.telsazo.library.model.UserNotifier;

public final class ModelPairEvent {
    private final UserNotifier first;
    private final UserNotifier second;

    public ModelPairEvent(UserNotifier first, UserNotifier second) {
        this.first = first;
        this.second = second;
    }

    public final UserNotifier getFirst() {
        return first;
    }
}
