/*
 * Measures the expandable view again with the stored specs, and when it is expanded records the
 * measured height as expandedHeight.
 */
package dk.telsazo.ui.components;

import android.util.Log;

final class MeasureHeightTask implements Runnable {
    final ExpandableTextView view;
    final int widthSpec;
    final int heightSpec;

    MeasureHeightTask(ExpandableTextView view, int widthSpec, int heightSpec) {
        this.view = view;
        this.widthSpec = widthSpec;
        this.heightSpec = heightSpec;
    }

    @Override
    public final void run() {
        try {
            // Run another measurement with the given specs
            view.measure(widthSpec, heightSpec);
            if (view.expanded) {
                // Runs later through the text view's queue, after expandedHeight has been set
                // below, and derives extraHeight from the laid-out sizes.
                view.textView.post(new MeasureCollapsedHeightTask(this));
                view.expandedHeight = view.getMeasuredHeight();
            }
        } catch (IndexOutOfBoundsException e) {
            // A failed measurement is logged and leaves expandedHeight unchanged.
            Log.e(ExpandableTextView.TAG, "Error measuring element height", e);
        }
    }
}
