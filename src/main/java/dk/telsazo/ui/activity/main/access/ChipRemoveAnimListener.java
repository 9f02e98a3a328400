package dk.telsazo.ui.activity.main.access;

import unnamed.il;

/**
 * Deletes chips from the list when their animations are done
 */
final class ChipRemoveAnimListener implements il.a {
    final ChipClickListener chipClick;

    ChipRemoveAnimListener(ChipClickListener chipClick) {
        this.chipClick = chipClick;
    }

    @Override
    public void c(il animator) {
    }

    @Override
    public void d(il animator) {
    }

    /**
     * Of the four callbacks, only this one acts: it takes the chip view out of the container.
     */
    @Override
    public void b(il animator) {
        chipClick.fragment.chipContainer.removeView(chipClick.chipView);
    }

    @Override
    public void a(il animator) {
    }
}
