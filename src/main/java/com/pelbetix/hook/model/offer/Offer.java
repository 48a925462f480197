/*
 * Base of the offer wrappers. It holds the DTO given at construction, exposes it through getDto,
 * and orders offers by the DTO's start value, so lists that mix offer kinds can be sorted
 * together. Subclasses return their own typed field from getDto and supply getId, which this class
 * leaves to them.
 */
package com.pelbetix.hook.model.offer;

import com.pelbetix.hook.api.dto.offer.OfferDto;
import com.landelor.core.internal.Model;

import java.io.Serializable;

/**
 * Offer base model is a wrapper class for {@link OfferDto}.
 */
public abstract class Offer implements Model<OfferDto>, Serializable, Comparable {

    // -----------------------------------------------------------------------------------------------------
    // Constructor
    // -----------------------------------------------------------------------------------------------------

    public final OfferDto offerDto;

    public Offer(OfferDto offerDto) {
        // The field is final, so an offer keeps the DTO it was built with for its whole lifetime.
        this.offerDto = offerDto;
    }

    // -----------------------------------------------------------------------------------------------------
    // Getters & Setters
    // -----------------------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    public OfferDto getDto() {
        return offerDto;
    }

    // -----------------------------------------------------------------------------------------------------
    // Business methods
    // -----------------------------------------------------------------------------------------------------

    @Override
    public int compareTo(Object another) {
        // The argument must be an Offer, or this cast fails. Both sides go through getDto, so
        // subclass overrides decide which DTO's start value is compared.
        Offer anotherOffer = (Offer) another;
        return this.getDto().getStartAt().compareTo(anotherOffer.getDto().getStartAt());
    }
}
