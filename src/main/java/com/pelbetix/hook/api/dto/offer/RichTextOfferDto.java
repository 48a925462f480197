/*
 * Offer of type "richtext", adding a content string read from the JSON key content.
 */
package com.pelbetix.hook.api.dto.offer;

public class RichTextOfferDto extends OfferDto {
    private String content;

    public String getContent() {
        return content;
    }
}
