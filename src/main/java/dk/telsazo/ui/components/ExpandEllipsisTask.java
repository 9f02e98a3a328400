package dk.telsazo.ui.components;

import android.text.TextUtils;

/**
 * Middle step of the expand chain: ExpandAnimationListener, then this task, then
 * ExpandLayoutHeightTask.
 */
final class ExpandEllipsisTask implements Runnable {
    final ExpandAnimationListener listener;

    ExpandEllipsisTask(ExpandAnimationListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // Enable ellipsizing if expanded
        this.listener.view.textView.setEllipsize(listener.view.expanded ? TextUtils.TruncateAt.START : null);
        // expanded is read when the task runs. If it changed after posting, the collapsed settings
        // are applied instead.
        this.listener.view.textView.setSingleLine(listener.view.expanded);

        // Doing it this way will resize view after new text view dimensions set
        this.listener.view.textView.post(new ExpandLayoutHeightTask(this));
    }
}
