/* Stand-in for AndroidSwipeLayout's RecyclerSwipeAdapter (not served on any reachable registry):
 * a RecyclerView adapter with a SwipeItemManager (field mItemManger) for its items' SwipeLayouts. */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;

import com.daimajia.swipe.SwipeItemManager;

public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH> implements SwipeItemManager.SwipeLayoutIdProvider {

    public final SwipeItemManager mItemManger = new SwipeItemManager(this);

    /**
     * @return the id of the SwipeLayout in the item view at the position
     */
    @Override
    public abstract int getSwipeLayoutResourceId(int position);
}
