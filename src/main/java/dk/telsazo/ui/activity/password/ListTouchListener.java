/*
 * Stops the list's parent from intercepting its touches, so the list keeps scrolling gestures.
 * Returning false leaves the list's own touch handling in place.
 */
package dk.telsazo.ui.activity.password;

import android.view.MotionEvent;
import android.view.View;

final class ListTouchListener implements android.view.View.OnTouchListener {
    final UserListFragment owner;

    ListTouchListener(UserListFragment dropdownfragment) {
        owner = dropdownfragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
