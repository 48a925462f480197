/*
 * Serves five offers from the test backend, reads them through the app's API client and maps the
 * first three. Each known type must become its own Offer subclass carrying its type-specific
 * field. The last two entries, one with an unknown type and one with no type, come back as null
 * while the list keeps all five slots.
 */
package com.pelbetix.hook.model;

import static com.pelbetix.hook.ui.HomeFragmentTest.offer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pelbetix.hook.BackendTest;
import com.pelbetix.hook.HookApplication;
import com.pelbetix.hook.TestSupport;
import com.pelbetix.hook.api.dto.offer.OfferDto;
import com.pelbetix.hook.model.offer.AppOffer;
import com.pelbetix.hook.model.offer.DtwOffer;
import com.pelbetix.hook.model.offer.Offer;
import com.pelbetix.hook.model.offer.RichTextOffer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** news.json's offers through the app's API (OfferDeserializer) and OfferMapper, per type. */
@RunWith(RobolectricTestRunner.class)
public class OfferMapperTest extends BackendTest {

    @Test
    public void eachTypeMapsToItsOfferAndUnknownOrMissingTypesToNone() throws Exception {
        TestSupport.reset();
        backend.setOffers("[" + offer(5, "app", 0, 1, ",\"store_android\":\"market://details?id=a\"")
                + "," + offer(4, "dtw", 0, 1, ",\"url_site\":\"{server}shop/4\"") + "," + offer(3, "richtext", 0, 1, ",\"content\":\"<p>3</p>\"")
                + "," + offer(2, "video", 0, 1, "") + ",{\"id\":\"1\",\"title\":\"No type\"}]");
        // The call is synchronous (execute), so the DTO list is complete when the next assertion
        // runs.
        List<OfferDto> dtos = HookApplication.getApi().getNews().execute().body().offers;
        assertEquals(5, dtos.size());
        // Only the first three are mapped, because entries 3 and 4 are null.
        List<Offer> offers = OfferMapper.mapOffers(dtos.subList(0, 3));
        assertEquals("market://details?id=a", ((AppOffer) offers.get(0)).appOfferDto.getStoreUrl());
        // The {server} placeholder comes back replaced by the backend URL.
        assertEquals(backend.url() + "shop/4", ((DtwOffer) offers.get(1)).dtwOfferDto.getUrl());
        assertEquals("<p>3</p>", ((RichTextOffer) offers.get(2)).richTextOfferDto.getContent());

        // For an unknown type the deserializer yields a null entry and logs the type name, and the
        // rest of the list still parses.
        assertNull(dtos.get(3));
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("Unknown offer type [video]")));
        assertNull(dtos.get(4));
        // A null DTO maps to null, so gaps in the list pass through the mapper unchanged.
        assertNull(OfferMapper.map(null));
    }
}
