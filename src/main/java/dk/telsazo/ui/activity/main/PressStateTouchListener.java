/*
 * Sets the adapter's frozen flag on touch-down and clears it on lift or cancel, always while
 * holding the adapter's lock.
 */
package dk.telsazo.ui.activity.main;

import android.view.MotionEvent;
import android.view.View;

final class PressStateTouchListener implements View.OnTouchListener {

    final MainScreen.UnitListAdapter adapter;

    PressStateTouchListener(MainScreen.UnitListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // keep the adapter frozen while a finger is down
        switch(event.getAction()) {
            // Actions 0, 1 and 3 are ACTION_DOWN, ACTION_UP and ACTION_CANCEL; the break leaves
            // the switch, so down does not fall through.
            case 0:
                synchronized(this.adapter.lock) {
                    if(!this.adapter.frozen) {
                        this.adapter.frozen = true;
                    }
                    break;
                }
            case 1:
            case 3:
                synchronized(this.adapter.lock) {
                    if(this.adapter.frozen) {
                        this.adapter.frozen = false;
                    }
                    break;
                }
        }

        // Returning false leaves the event unconsumed.
        return false;
    }
}
