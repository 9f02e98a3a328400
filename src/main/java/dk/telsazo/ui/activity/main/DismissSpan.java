/*
 * Clickable link span that only closes the blur overlay of the activity held by its
 * LinkTextRunnable owner.
 */
package dk.telsazo.ui.activity.main;

import android.text.style.ClickableSpan;
import android.view.View;

final class DismissSpan extends ClickableSpan {
    DismissSpan(LinkTextRunnable linkTextRunnable) {
        this.owner = linkTextRunnable;
    }

    final LinkTextRunnable owner;

    @Override
    public final void onClick(View view) {
        owner.activity.dismissBlurOverlay();
    }
}
