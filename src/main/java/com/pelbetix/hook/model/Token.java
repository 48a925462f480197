/*
 * A serializable model that wraps a TokenDto; OfferMapper.mapToken creates it.
 */
package com.pelbetix.hook.model;

import com.pelbetix.hook.api.dto.TokenDto;

import java.io.Serializable;

/**
 * Provides a token purpose model
 */

public class Token implements Serializable {

    public TokenDto tokenDto;

    public Token(TokenDto tokenDto) {
        this.tokenDto = tokenDto;
    }
}
