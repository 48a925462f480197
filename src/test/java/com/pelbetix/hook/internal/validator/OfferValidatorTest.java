/*
 * Checks OfferValidator.isValid against an offer's end date, parsed from JSON with the backend's
 * date format. It tries an explicit reference date and also null, where the device clock is used
 * instead.
 */
package com.pelbetix.hook.internal.validator;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import backend.HookBackend;

import com.google.gson.GsonBuilder;
import com.pelbetix.hook.api.dto.offer.DtwOfferDto;
import com.pelbetix.hook.model.offer.DtwOffer;
import com.pelbetix.hook.model.offer.Offer;

import java.util.Date;

import org.junit.Test;

public class OfferValidatorTest {

    static Offer endingAt(String end) {
        return new DtwOffer(new GsonBuilder().setDateFormat(HookBackend.DATE_FORMAT).create()
                .fromJson("{\"date_fin\":\"" + end + "\"}", DtwOfferDto.class));
    }

    @Test
    public void validUntilTheEndDateThenExpired() {
        Offer offer = endingAt("2026-12-10 23:59:59");
        long end = offer.getDto().getEndAt().getTime();
        assertTrue(OfferValidator.isValid(offer, new Date(end - 1000)));
        // The end instant itself already counts as invalid, so validity runs up to, but not
        // including, the end date.
        assertFalse(OfferValidator.isValid(offer, new Date(end)));
        assertFalse(OfferValidator.isValid(offer, new Date(end + 1000)));
        // without a server date: the device's
        assertTrue(OfferValidator.isValid(endingAt("2999-01-01 00:00:00"), null));
        assertFalse(OfferValidator.isValid(endingAt("2001-01-01 00:00:00"), null));
    }
}
