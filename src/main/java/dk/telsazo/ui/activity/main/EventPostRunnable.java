/*
 * Runnable that, when run, posts a MessageEvent on the default EventBus carrying the string
 * resource for a denied Bluetooth card.
 */
package dk.telsazo.ui.activity.main;

import de.greenrobot.event.EventBus;

import dk.telsazo.R;
import dk.telsazo.event.generic.MessageEvent;

final class EventPostRunnable implements Runnable {
    EventPostRunnable(ActivityMain main) {
        this.activity = main;
    }

    final ActivityMain activity;

    @Override
    public final void run() {
        EventBus.getDefault().post(new MessageEvent(R.string.activity_message_bluetooth_card_denied));
    }
}
