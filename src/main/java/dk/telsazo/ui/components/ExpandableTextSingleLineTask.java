/*
 * Applies the same ellipsis and single-line settings, reading the expanded flag when the task runs
 * rather than when it is created.
 */
package dk.telsazo.ui.components;

import android.text.TextUtils;

final class ExpandableTextSingleLineTask implements Runnable {
    final ExpandableTextView view;

    ExpandableTextSingleLineTask(ExpandableTextView view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.textView.setEllipsize(view.expanded ? TextUtils.TruncateAt.START : null);
        view.textView.setSingleLine(view.expanded);
    }
}
