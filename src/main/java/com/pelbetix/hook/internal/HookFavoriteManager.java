package com.pelbetix.hook.internal;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbetix.hook.HookUtil;
import com.pelbetix.hook.R;
import com.pelbetix.hook.api.dto.offer.OfferDto;
import com.pelbetix.hook.model.offer.Offer;
import com.landelor.core.analytic.EventTrackers;
import com.landelor.core.internal.ModelMapper;
import com.landelor.favorite.FavoriteManager;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

/**
 * Manage favorite offer collection
 */
public class HookFavoriteManager extends FavoriteManager<Offer, OfferDto> {

    /**
     * The filename is passed through to FavoriteManager along with the Gson and mapper used for
     * the stored list.
     */
    public HookFavoriteManager(Context context, Gson gson, ModelMapper<Offer, OfferDto> modelMapper, String filename) {
        super(context, gson, modelMapper, filename);
    }

    @Override
    public final Type typeTokenType() {
        // The anonymous TypeToken subclass keeps the element type List<OfferDto>. A plain List
        // class would lose it when Gson reads the stored list back.
        return new TypeToken<List<OfferDto>>() {
        }.getType();
    }

    /**
     * Add offer to favorite and show notification to UI
     *
     * @param context      context
     * @param contentView  view to show the notification
     * @param distribution offer to add
     */
    public final void addAndShowSnabackbar(Context context, CoordinatorLayout contentView, Offer distribution) {
        // Colours and text are resolved before the collection changes. The snackbar is shown only
        // after add, and the event is tracked last.
        int customTextColor = context.getResources().getColor(android.R.color.white);
        int confirmAddBackgroundColor = context.getResources().getColor(R.color.colorAccent);
        String confirmAddingMessage = context.getString(R.string.favorite_added);

        add(distribution);

        // The tracked event carries an empty attribute map. Only its name tells an add apart from
        // a removal.
        HookUtil.showMessageSnackbar(contentView, confirmAddingMessage, confirmAddBackgroundColor, customTextColor);

        /**
         * tracking
         */
        EventTrackers.getInstance().trackEvent("Bookmark_action", new HashMap<String, String>());
    }

    /**
     * Remove offer from favorite and show notification to UI
     *
     * @param context      context
     * @param contentView  view to show the notification
     * @param distribution offer to remove
     */
    public final void removeAndShowSnabackbar(Context context, CoordinatorLayout contentView, Offer distribution) {
        int customTextColor = context.getResources().getColor(android.R.color.white);
        // Removal reuses the same accent background as adding. Only the message text and the event
        // name differ.
        int confirmAddBackgroundColor = context.getResources().getColor(R.color.colorAccent);
        String confirmRemovingMessage = context.getString(R.string.favorite_removed);

        remove(distribution);

        // The snackbar follows remove, and the "Bookmark_action_delete" event is tracked after it.
        HookUtil.showMessageSnackbar(contentView, confirmRemovingMessage, confirmAddBackgroundColor, customTextColor);

        /**
         * tracking
         */
        EventTrackers.getInstance().trackEvent("Bookmark_action_delete", new HashMap<String, String>());
    }
}
