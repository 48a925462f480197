/*
 * Turns one JSON offer object into the concrete offer subclass chosen by its "type" string, looked
 * up in a static table. It then has Gson's context map the fields onto that class. A missing or
 * unknown type is logged and yields null rather than an exception.
 */
package com.pelbetix.hook.api.dto.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.pelbetix.hook.api.dto.offer.AppOfferDto;
import com.pelbetix.hook.api.dto.offer.DtwOfferDto;
import com.pelbetix.hook.api.dto.offer.OfferDto;
import com.pelbetix.hook.api.dto.offer.RichTextOfferDto;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

public class OfferDeserializer implements JsonDeserializer<OfferDto> {

    /**
     * Maps each accepted type value to its class; supporting a new offer kind means adding an
     * entry here.
     */
    private static Map<String, Class<?>> offerTypesRef = new HashMap<String, Class<?>>();

    static {
        offerTypesRef.put("app", AppOfferDto.class);
        offerTypesRef.put("richtext", RichTextOfferDto.class);
        offerTypesRef.put("dtw", DtwOfferDto.class);
    }

    @Override
    public OfferDto deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject offerObject = json.getAsJsonObject();

        OfferDto offer = null;
        JsonElement typeElement = offerObject.get("type");
        if (typeElement == null) {
            Timber.e(new NullPointerException("JsonElement is null"), "");
        } else {
            String type = typeElement.getAsString();
            // Matching is exact and case-sensitive: "App" finds no entry and falls into the
            // unknown-type branch.
            Class<? extends OfferDto> toInflateClass = (Class<? extends OfferDto>) offerTypesRef.get(type);
            if (toInflateClass == null) {
                Timber.w("Unknown offer type [%s]", type);
            } else {
                offer = context.deserialize(offerObject, toInflateClass);
            }
        }
        // Skipped offers come back as null, so a deserialized list of offers can contain null
        // entries.
        return offer;
    }
}
