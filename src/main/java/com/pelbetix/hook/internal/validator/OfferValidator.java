package com.pelbetix.hook.internal.validator;

import com.pelbetix.hook.model.offer.Offer;
import com.landelor.core.internal.Validator;

import java.util.Date;

/**
 * Validate offer distribution business rules
 */
public class OfferValidator implements Validator<Offer> {
    /**
     * Check if the given date (now when null) is before the endAt date of offer.
     *
     * @param offer parameter
     * @param now   date to compare
     * @return true if the offer has not ended yet
     */
    public static boolean isValid(Offer offer, Date now) {
        // A null date means the current time.
        if (now == null) {
            now = new Date();
        }
        // before is strict, so an offer whose endAt equals now already counts as ended.
        return now.before(offer.offerDto.getEndAt());
    }
}
