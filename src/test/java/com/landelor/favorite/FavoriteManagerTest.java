/*
 * Runs the favorites store end to end against a local test server. Offers fetched with an Old
 * title are added, and a data refresh replaces them with Fresh copies. The store file is checked,
 * then a second app creation reads the same three offers back from that file with their
 * type-specific fields. Saves and loading run on the store's own executor, so TestSupport.written
 * drains it before each file or count check. Removing every offer finally leaves an empty JSON
 * array on disk.
 */
package com.landelor.favorite;

import static com.pelbetix.hook.ui.HomeFragmentTest.offer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.pelbetix.hook.BackendTest;
import com.pelbetix.hook.HookApplication;
import com.pelbetix.hook.TestSupport;
import com.pelbetix.hook.model.OfferMapper;
import com.pelbetix.hook.model.offer.AppOffer;
import com.pelbetix.hook.model.offer.DtwOffer;
import com.pelbetix.hook.model.offer.Offer;
import com.pelbetix.hook.model.offer.RichTextOffer;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's favorites on disk: refreshed from the server, read back after a restart, emptied. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteManagerTest extends BackendTest {

    /** Three offers titled "@". */
    static String offers() {
        // Every offer shares this title and Facebook link; the assertions below expect "{server}"
        // to come back as the test server's URL.
        String shared = ",\"title\":\"@\",\"fb\":[{\"link\":\"{server}fb\"}]";
        // Ids 3, 2 and 1 give one offer each of the app, dtw and richtext types, each with the
        // field only its type carries, so the casts after the restart prove that every subclass
        // survives the file.
        return "[" + offer(3, "app", -1, 23, shared + ",\"store_android\":\"market://details?id=a\"")
                + "," + offer(2, "dtw", -25, 1, shared + ",\"url_site\":\"{server}shop/2\"")
                + "," + offer(1, "richtext", -49, 1, shared + ",\"content\":\"<p>1</p>\"") + "]";
    }

    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void refreshedFavoritesReadBackAfterRestartThenEmptied() throws Exception {
        TestSupport.reset();
        Application app = RuntimeEnvironment.getApplication();
        String data = offers();
        // The @ placeholder becomes Old here and Fresh later, so only a changed title can show
        // that the refresh replaced the stored copies.
        backend.setOffers(data.replace("@", "Old"));
        List<Offer> offers = OfferMapper.mapOffers(HookApplication.getApi().getNews().execute().body().offers);
        FavoriteManager<Offer, ?> favorites = HookApplication.getFavoriteManager();
        for (Offer offer : offers) {
            favorites.add(offer);
        }
        backend.setOffers(data.replace("@", "Fresh"));
        HookApplication.refreshData();
        // The wait is on the in-memory cache; the file is checked only after written() has let the
        // pending save finish.
        TestSupport.await("replaced", () -> favorites.cache.values().stream().allMatch(o -> o.getDto().getTitle().equals("Fresh")));
        File file = new File(app.getExternalFilesDir(null), "toolkit-favorites");
        TestSupport.written(favorites);
        // At least three Fresh titles must appear; without (?s) they must sit on one line, so a
        // file with line breaks would not match.
        assertTrue(read(file).matches("(.*\"title\":\"Fresh\"){3}.*"));

        // Calling onCreate again builds a new manager, and assertNotSame shows that the checks
        // below read the file, not the old instance.
        app.onCreate();
        FavoriteManager<Offer, ?> restarted = HookApplication.getFavoriteManager();
        assertNotSame(favorites, restarted);
        TestSupport.written(restarted);
        assertEquals(3, restarted.count());
        assertEquals("market://details?id=a", ((AppOffer) restarted.cache.get(3L)).appOfferDto.getStoreUrl());
        assertEquals(backend.url() + "shop/2", ((DtwOffer) restarted.cache.get(2L)).dtwOfferDto.getUrl());
        assertEquals("<p>1</p>", ((RichTextOffer) restarted.cache.get(1L)).richTextOfferDto.getContent());
        for (Offer offer : offers) {
            // Each offer is looked up by the id it was first fetched with; its start and end dates
            // must survive both the refresh and the file round trip.
            Offer back = restarted.cache.get(Long.valueOf(offer.getId()));
            assertEquals("Fresh", back.getDto().getTitle());
            assertEquals(offer.getDto().getStartAt(), back.getDto().getStartAt());
            assertEquals(offer.getDto().getEndAt(), back.getDto().getEndAt());
            assertEquals(backend.url() + "fb", back.getDto().getFacebook().get(0).getLink());
            restarted.remove(back);
        }
        TestSupport.written(restarted);
        // Each remove triggers a save, and draining the executor first makes sure the last one is
        // on disk.
        assertEquals("[]", read(file));
    }
}
