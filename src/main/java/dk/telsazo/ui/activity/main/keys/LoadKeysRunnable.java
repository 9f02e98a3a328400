/*
 * Posted by the keys activity after creation. It asks that activity's contact manager to refresh
 * its data.
 */
package dk.telsazo.ui.activity.main.keys;

import dk.telsazo.manager.ContactManager;

final class LoadKeysRunnable implements Runnable {

    final ActivityKeys keysActivity;

    LoadKeysRunnable(ActivityKeys keys) {
        this.keysActivity = keys;
    }

    @Override public void run() {
        ContactManager.getInstance(keysActivity).refreshData();
    }
}
