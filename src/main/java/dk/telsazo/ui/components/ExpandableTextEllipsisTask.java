/*
 * Posted task that makes the text view a single line cut off at the start when the view is
 * expanded, and multi-line with no ellipsis otherwise.
 */
package dk.telsazo.ui.components;

import android.text.TextUtils;

final class ExpandableTextEllipsisTask implements Runnable {
    final ExpandableTextView view;

    ExpandableTextEllipsisTask(ExpandableTextView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        // Enable ellipsizing if expanded
        view.textView.setEllipsize(view.expanded ? TextUtils.TruncateAt.START : null);
        view.textView.setSingleLine(view.expanded);
    }
}
