/* Stand-in for AndroidSwipeLayout's item manager of swipe adapters (not served on any reachable
 * registry): it knows the SwipeLayouts of the bound items, closes them on demand, and in Single
 * mode closes the others when one starts to open. */
package com.daimajia.swipe;

import android.view.View;

import com.daimajia.swipe.util.Attributes;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class SwipeItemManager {

    /** Gives the id of the SwipeLayout in the item view at a position. */
    public interface SwipeLayoutIdProvider {
        int getSwipeLayoutResourceId(int position);
    }

    private final SwipeLayoutIdProvider idProvider;
    private final Set<SwipeLayout> shownLayouts = new LinkedHashSet<>();
    private final Set<SwipeLayout> watchedLayouts = new LinkedHashSet<>();
    /**
     * Multiple by default here; the library's manager starts in Single.
     */
    private Attributes.Mode mode = Attributes.Mode.Multiple;

    public SwipeItemManager(SwipeLayoutIdProvider idProvider) {
        this.idProvider = idProvider;
    }

    public void setMode(Attributes.Mode mode) {
        if (mode == null) {
            throw new IllegalArgumentException("Mode must not be null");
        }
        this.mode = mode;
        if (mode == Attributes.Mode.Single) {
            closeAllExcept(null);
        }
    }

    /**
     * Takes the SwipeLayout of an item view in hand; call it when the item is bound.
     */
    public void bindView(View itemView, int position) {
        int id = idProvider.getSwipeLayoutResourceId(position);
        View found = itemView.findViewById(id);
        if (!(found instanceof SwipeLayout)) {
            throw new IllegalStateException("No SwipeLayout with the id given by "
                    + "getSwipeLayoutResourceId(" + position + ") in the item view");
        }
        final SwipeLayout layout = (SwipeLayout) found;
        shownLayouts.add(layout);
        if (watchedLayouts.add(layout)) {
            layout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onStartOpen(SwipeLayout opening) {
                    if (mode == Attributes.Mode.Single) {
                        closeAllExcept(opening);
                    }
                }
            });
        }
    }

    /**
     * Forgets a SwipeLayout, e.g. the one of a removed item.
     */
    public void removeShownLayouts(SwipeLayout layout) {
        shownLayouts.remove(layout);
    }

    public void closeAllItems() {
        closeAllExcept(null);
    }

    private void closeAllExcept(SwipeLayout keep) {
        // a copy: closing calls the listeners
        for (SwipeLayout layout : new ArrayList<>(shownLayouts)) {
            if (layout != keep) {
                layout.close();
            }
        }
    }
}
