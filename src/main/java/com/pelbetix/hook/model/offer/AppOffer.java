/*
 * Wraps an AppOfferDto as an Offer so it can be listed and sorted alongside the other offer kinds.
 * The same DTO object is passed to the base constructor and kept in a typed field, and both
 * getters read that field.
 */
package com.pelbetix.hook.model.offer;

import com.pelbetix.hook.api.dto.offer.AppOfferDto;
import com.pelbetix.hook.api.dto.offer.OfferDto;

/**
 * AppOffer is a wrapper class for {@link AppOfferDto}.
 */
public class AppOffer extends Offer {

    // -----------------------------------------------------------------------------------------------------
    // Properties
    // -----------------------------------------------------------------------------------------------------

    public final AppOfferDto appOfferDto;

    // -----------------------------------------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------------------------------------

    public AppOffer(AppOfferDto appOfferDto) {
        // Passing the DTO up makes the base offerDto field and this typed field refer to the same
        // object, so base methods such as compareTo see the same data.
        super(appOfferDto);
        this.appOfferDto = appOfferDto;
    }

    // -----------------------------------------------------------------------------------------------------
    // Getters & Setters
    // -----------------------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    public final OfferDto getDto() {
        return appOfferDto;
    }

    /** {@inheritDoc} */
    @Override
    public final String getId() {
        // The identifier comes straight from the DTO; FavoriteActivity matches offers by this
        // value.
        return appOfferDto.getId();
    }

}
