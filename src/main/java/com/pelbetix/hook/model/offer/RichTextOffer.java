/*
 * Wraps a RichTextOfferDto as an Offer so it can be listed and sorted alongside the other offer
 * kinds. The same DTO object is passed to the base constructor and kept in a typed field, and both
 * getters read that field.
 */
package com.pelbetix.hook.model.offer;

import com.pelbetix.hook.api.dto.offer.OfferDto;
import com.pelbetix.hook.api.dto.offer.RichTextOfferDto;

/**
 * RichTextOffer is a wrapper class for {@link RichTextOfferDto}.
 */
public class RichTextOffer extends Offer {

    // -----------------------------------------------------------------------------------------------------
    // Properties
    // -----------------------------------------------------------------------------------------------------

    public final RichTextOfferDto richTextOfferDto;

    // -----------------------------------------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------------------------------------

    public RichTextOffer(RichTextOfferDto richTextOfferDto) {
        // Passing the DTO up makes the base offerDto field and this typed field refer to the same
        // object, so base methods such as compareTo see the same data.
        super(richTextOfferDto);
        this.richTextOfferDto = richTextOfferDto;
    }

    // -----------------------------------------------------------------------------------------------------
    // Getters & Setters
    // -----------------------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    public final OfferDto getDto() {
        return richTextOfferDto;
    }

    /** {@inheritDoc} */
    @Override
    public final String getId() {
        // The identifier comes straight from the DTO; FavoriteActivity matches offers by this
        // value when removing a returned favorite.
        return richTextOfferDto.getId();
    }

}
