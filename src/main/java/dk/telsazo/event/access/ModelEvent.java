/*
 * Wraps one UserNotifier stored as given, null included, and returned unchanged by getModel.
 */
package dk.telsazo.event.access;

import dk.telsazo.library.model.UserNotifier;

public final class ModelEvent {

    private UserNotifier model;

    public ModelEvent(UserNotifier model) {
        this.model = model;
    }

    public final UserNotifier getModel() {
        return model;
    }
}
