/*
 * Clickable link span that opens the menu activity with a CHANGE_PASSWORD extra set to true, then
 * dismisses the blur overlay of the activity reached through its LinkTextRunnable owner.
 */
package dk.telsazo.ui.activity.main;

import android.content.Intent;
import android.text.style.ClickableSpan;
import android.view.View;

import dk.telsazo.ui.activity.menu.ActivityMenu;

final class ChangePasswordSpan extends ClickableSpan {
    ChangePasswordSpan(LinkTextRunnable linkTextRunnable) {
        this.owner = linkTextRunnable;
    }

    final LinkTextRunnable owner;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(owner.activity, ActivityMenu.class);
        intent.putExtra("CHANGE_PASSWORD", true);
        owner.activity.startActivity(intent);
        owner.activity.dismissBlurOverlay();
    }
}
