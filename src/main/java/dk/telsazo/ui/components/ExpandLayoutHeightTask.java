package dk.telsazo.ui.components;

import android.view.ViewGroup;

final class ExpandLayoutHeightTask implements Runnable {
    final ExpandEllipsisTask task;

    ExpandLayoutHeightTask(ExpandEllipsisTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        // Set the layout to wrap content now that the text has
        // been resized to fit
        this.task.listener.view.textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Request second layout measurement to resize the actual view
        this.task.listener.view.requestLayout();
    }
}
