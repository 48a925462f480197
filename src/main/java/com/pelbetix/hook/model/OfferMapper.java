package com.pelbetix.hook.model;

import com.pelbetix.hook.api.dto.TokenDto;
import com.pelbetix.hook.api.dto.offer.AppOfferDto;
import com.pelbetix.hook.api.dto.offer.DtwOfferDto;
import com.pelbetix.hook.api.dto.offer.OfferDto;
import com.pelbetix.hook.api.dto.offer.RichTextOfferDto;
import com.pelbetix.hook.model.offer.AppOffer;
import com.pelbetix.hook.model.offer.DtwOffer;
import com.pelbetix.hook.model.offer.Offer;
import com.pelbetix.hook.model.offer.RichTextOffer;
import com.landelor.core.internal.Dto;
import com.landelor.core.internal.Model;
import com.landelor.core.internal.ModelMapper;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Provides mapping between the purpose of offer model and the API DTO
 */

public class OfferMapper implements ModelMapper {
    /**
     * This is the untyped ModelMapper entry point.
     */
    @Override
    public final Model map(Dto dto) {
        // Passing a Dto that is not an OfferDto throws ClassCastException.
        return map((OfferDto) dto);
    }

    /**
     * @param dto to map
     * @return corresponding model to this DTO
     */
    public static Offer map(OfferDto dto) {
        // An unrecognised subtype, or a null dto (instanceof is false for null), is logged and
        // null is returned.
        Offer model = null;
        if (dto instanceof AppOfferDto) {
            model = new AppOffer((AppOfferDto) dto);
        } else if (dto instanceof DtwOfferDto) {
            model = new DtwOffer((DtwOfferDto) dto);
        } else if (dto instanceof RichTextOfferDto) {
            model = new RichTextOffer((RichTextOfferDto) dto);
        } else {
            Timber.w("unknown offer");
        }

        return model;
    }

    /**
     * @param dtos list to map
     * @return corresponding model list to this DTO list
     */
    public static List<Offer> mapOffers(List<OfferDto> dtos) {
        List<Offer> offers = new ArrayList<>();
        // dtos must not be null. Entries that map to null are dropped, so the result can be
        // shorter than the input, but it keeps the input order.
        for (OfferDto dto : dtos) {
            Offer offer = map(dto);
            if (offer != null) {
                offers.add(offer);
            }
        }
        return offers;
    }

    /**
     * Map a token dto to token
     *
     * @param dto to map
     * @return Token
     */
    public static Token mapToken(TokenDto dto) {
        // The DTO is wrapped as is, not copied.
        return new Token(dto);
    }
}
