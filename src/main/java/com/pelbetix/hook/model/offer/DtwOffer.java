/*
 * Wraps a DtwOfferDto as an Offer so it can be listed and sorted alongside the other offer kinds.
 * The same DTO object is passed to the base constructor and kept in a typed field, and both
 * getters read that field.
 */
package com.pelbetix.hook.model.offer;

import com.pelbetix.hook.api.dto.offer.DtwOfferDto;
import com.pelbetix.hook.api.dto.offer.OfferDto;

/**
 * DtwOffer is a wrapper class for {@link DtwOfferDto}.
 */
public class DtwOffer extends Offer {

    // -----------------------------------------------------------------------------------------------------
    // Properties
    // -----------------------------------------------------------------------------------------------------

    public final DtwOfferDto dtwOfferDto;

    // -----------------------------------------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------------------------------------

    public DtwOffer(DtwOfferDto dtwOfferDto) {
        // Passing the DTO up makes the base offerDto field and this typed field refer to the same
        // object, so base methods such as compareTo see the same data.
        super(dtwOfferDto);
        this.dtwOfferDto = dtwOfferDto;
    }

    // -----------------------------------------------------------------------------------------------------
    // Getters & Setters
    // -----------------------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    public final OfferDto getDto() {
        return dtwOfferDto;
    }

    /** {@inheritDoc} */
    @Override
    public final String getId() {
        // The identifier comes straight from the DTO; FavoriteActivity matches offers by this
        // value.
        return dtwOfferDto.getId();
    }
}
