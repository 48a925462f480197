/*
 * RecyclerView adapter over a list of offers in which each row is a swipe layout: tapping the row
 * reports a click, and swiping it reveals a confirm button that removes the offer. Both actions
 * record the row's holder in currentSelectedItem and call the optional FavoriteClickListener.
 * Removal then deletes the offer from the list passed in by the caller. The swipe library's item
 * manager, mItemManger from the base class, tracks which rows are open and is told to close them
 * after each action. viewsAtPosition keeps the holder most recently bound at each position.
 */
package com.pelbetix.hook.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.pelbetix.hook.R;
import com.pelbetix.hook.model.offer.Offer;
import com.landelor.core.image.GlideWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * @see Offer
 */
public class FavoriteAdapter extends RecyclerSwipeAdapter<FavoriteAdapter.ViewHolder> {

    /**
     * The caller's list is kept as passed in; removeItem deletes from it, so the caller sees each
     * removal.
     */
    public final List<Offer> offers;

    /**
     * Holder of the row last tapped or confirmed; removeItem does nothing while this is null.
     */
    public ViewHolder currentSelectedItem;

    /**
     * Indexed by adapter position and padded with nulls as needed; binding another holder at a
     * position overwrites its entry.
     */
    public List<ViewHolder> viewsAtPosition = new ArrayList<>();

    public class ViewHolder extends RecyclerView.ViewHolder {
        public final SwipeLayout swipeLayout;
        public final TextView title;
        public final ImageView image;
        public final Button confirmButton;
        public final ViewGroup surfaceView;
        /**
         * The listener last added to swipeLayout, kept so that a rebind can remove it before
         * adding a new one.
         */
        SimpleSwipeListener swipeListener;

        public ViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.favorites_swipe);
            title = (TextView) itemView.findViewById(R.id.favorites_list_item_title);
            image = (ImageView) itemView.findViewById(R.id.favorites_list_item_image);
            confirmButton = (Button) itemView.findViewById(R.id.favorite_remove_confirm);
            // The surface view is the part shown when the row is closed; its first child is faded
            // by the swipe listener.
            surfaceView = (ViewGroup) swipeLayout.getSurfaceView();
        }
    }

    /**
     * Callbacks invoked by the click listeners set in
     * {@link #onBindViewHolder(ViewHolder, int)}, supplied by the constructor.
     *
     * @see FavoriteClickListener
     */
    final FavoriteClickListener favoriteClickListener;

    public FavoriteAdapter(List<Offer> offers,
                           FavoriteClickListener favoriteClickListener) {
        this.offers = offers;
        this.favoriteClickListener = favoriteClickListener;
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favorites_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final int getItemCount() {
        return offers.size();
    }

    @Override
    public final void onBindViewHolder(final ViewHolder holder, final int position) {
        // Get offer to display
        final Offer offer = offers.get(position);
        final String title = offer.getDto().getTitle();
        // Define click listener
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder is recorded before the callback runs, so the listener can read
                // currentSelectedItem during onFavoriteClick.
                currentSelectedItem = holder;
                if (favoriteClickListener != null) {
                    favoriteClickListener.onFavoriteClick(offer);
                }
                mItemManger.closeAllItems();
            }
        };
        // Save present holder
        while (viewsAtPosition.size() <= position) {
            viewsAtPosition.add(null);
        }
        viewsAtPosition.set(position, holder);
        // Set item title
        holder.title.setText(title);
        // Set image URL
        final String picture = offer.getDto().getPicture();
        // Set behavior
        holder.swipeLayout.close();
        // The close just above resets a recycled holder that was left open by another row before
        // the row is shown again.
        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);
        holder.swipeLayout.setOnClickListener(clickListener);
        holder.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the holder first means removeItem, called next, sees a non-null
                // currentSelectedItem and goes ahead with the removal.
                currentSelectedItem = holder;
                if (favoriteClickListener != null) {
                    favoriteClickListener.onRemoveFavorite(offer);
                }
                removeItem(offer);
            }
        });
        final FrameLayout childAt = (FrameLayout) holder.surfaceView.getChildAt(0);
        // Removing the previous listener before adding the new one keeps a single swipe listener
        // per holder; otherwise each rebind would stack another.
        holder.swipeLayout.removeSwipeListener(holder.swipeListener);
        holder.swipeListener = new SimpleSwipeListener() {
            @Override
            public final void onStartOpen(SwipeLayout layout) {
                // Tapping to select is turned off while the row opens; onClose sets the same
                // clickListener back.
                holder.swipeLayout.setOnClickListener(null);
            }

            @Override
            public final void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
                // Alpha falls linearly with horizontal drag: a leftOffset of -150 on a 300 px wide
                // layout gives 1 - 150/300 = 0.5, and a full-width drag gives 0.
                float alpha = (1f - Math.abs(leftOffset) * (1f / layout.getMeasuredWidth()));
                childAt.setAlpha(alpha);
            }

            @Override
            public final void onOpen(SwipeLayout layout) {
                // Do nothing
            }

            @Override
            public final void onClose(SwipeLayout layout) {
                holder.swipeLayout.setOnClickListener(clickListener);
            }
        };
        holder.swipeLayout.addSwipeListener(holder.swipeListener);
        // Finally load bitmap
        final Context context = holder.itemView.getContext();
        // GIF pictures go through the GIF loader, all others through the bitmap loader, both into
        // the same ImageView.
        if (offer.getDto().isGifPicture()) {
            GlideWrapper.loadGif(context, picture).into(holder.image);
        } else {
            GlideWrapper.loadBitmap(context, picture).into(holder.image);
        }
        // Registers the row with the item manager under its position so the manager can track
        // whether it is open.
        mItemManger.bindView(holder.itemView, position);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The ID of SwipeLayout contained in layout pass parameter position
        // As its position is static in layout we do not take this parameter in account
        return R.id.favorites_swipe;
    }

    /**
     * Removing an offer from the adapter
     *
     * @param offer offer to remove
     */
    public final void removeItem(Offer offer) {
        if (this.currentSelectedItem != null) {
            // The index is taken before removal so that notifyItemRemoved gets the position the
            // offer held.
            int position = offers.indexOf(offer);
            offers.remove(offer);
            notifyItemRemoved(position);
            // The removed row's swipe layout is dropped from the manager's shown layouts before
            // all rows are closed.
            mItemManger.removeShownLayouts(currentSelectedItem.swipeLayout);
            mItemManger.closeAllItems();
        }
    }

    /**
     * Interface definition for a callback to be invoked
     * when a favorite is clicked or removed.
     */
    public interface FavoriteClickListener {

        /**
         * Do action if a offer in the list is clicked
         */
        void onFavoriteClick(Offer offer);

        /**
         * Do action if a offer in the list is removed
         */
        void onRemoveFavorite(Offer offer);
    }

}
