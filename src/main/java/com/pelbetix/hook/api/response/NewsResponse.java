/*
 * Body of the news call: Gson fills the offer list and the token block.
 */
package com.pelbetix.hook.api.response;

import com.pelbetix.hook.api.dto.TokenDto;
import com.pelbetix.hook.api.dto.offer.OfferDto;

import java.util.List;

public class NewsResponse {
    public List<OfferDto> offers;
    public TokenDto tokens;
}
