/*
 * Removes a contact's chip when it is tapped. The selection, the list filter and the continue
 * panel are updated at once, and the view itself is removed only after a 200 ms fade-out that
 * ChipRemoveAnimListener finishes.
 */
package dk.telsazo.ui.activity.main.access;

import android.view.View;
import android.widget.TextView;

import dk.telsazo.model.KeyValueText;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Handles clicks on chips by removing them
 */
final class ChipClickListener implements View.OnClickListener {
    final AccessSearchFragment fragment;
    final KeyValueText item;
    final TextView chipView;

    ChipClickListener(AccessSearchFragment fragment, KeyValueText item, TextView chipView) {
        this.fragment = fragment;
        this.item = item;
        this.chipView = chipView;
    }

    @Override
    public void onClick(View view) {
        // List.remove drops the first entry equal to the item, so the panel and list update before
        // the fade even starts.
        fragment.selected.remove(item);
        fragment.adapter.setItems(fragment.selected);
        fragment.adapter.getFilter().filter(fragment.searchField.getText().toString());
        fragment.updateSelectedPanel();
        // Fades the chip from opaque to transparent; the view stays in the container until the
        // animation ends.
        ObjectAnimator animator = ObjectAnimator.ofFloat(chipView, "alpha", new float[]{1f, 0f});
        animator.setDuration(200L);
        animator.addListener(new ChipRemoveAnimListener(ChipClickListener.this));
        animator.start();
    }
}
