/*
 * A RecyclerView that keeps one observer registered on whichever adapter is current, so adapter
 * changes reach the empty-state handling in EmptyStateObserver, which is given this view.
 */
package dk.telsazo.ui.components;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerViewEmptySupport extends RecyclerView {

    private AdapterDataObserver emptyObserver = new EmptyStateObserver(this);
    View emptyView;

    public RecyclerViewEmptySupport(Context context) {
        super(context);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewEmptySupport(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void setAdapter(Adapter adapter) {
        // Detaches the observer from the old adapter first so it stops reporting after the swap.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // Triggered once right away so the empty state matches the new adapter, a null adapter
        // included.
        emptyObserver.onChanged();
    }

    public final void setEmptyView(View view) {
        // Only stores the view; the empty state is next evaluated on setAdapter or an adapter data
        // change.
        emptyView = view;
    }
}
