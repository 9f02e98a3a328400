/*
 * Adapter observer that switches visibility between a RecyclerViewEmptySupport list and its empty
 * view, based on the adapter's item count. Inserts and removals go through onChanged, so all three
 * callbacks apply the same check.
 */
package dk.telsazo.ui.components;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class EmptyStateObserver extends RecyclerView.AdapterDataObserver
{
    final RecyclerViewEmptySupport emptySupport;

    EmptyStateObserver(RecyclerViewEmptySupport emptySupport)
    {
        this.emptySupport = emptySupport;
    }

    @Override
    public final void onChanged()
    {
        RecyclerView.Adapter adapter = emptySupport.getAdapter();

        // Nothing changes while either the adapter or the empty view is missing.
        if (adapter != null && emptySupport.emptyView != null)
        {
            // Zero items shows the empty view and hides the list; any other count does the
            // reverse.
            if (adapter.getItemCount() == 0)
            {
                emptySupport.emptyView.setVisibility(View.VISIBLE);
                emptySupport.setVisibility(View.GONE);
            }
            else
            {
                emptySupport.emptyView.setVisibility(View.GONE);
                emptySupport.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount)
    {
        onChanged();
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount)
    {
        onChanged();
    }
}
