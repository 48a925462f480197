package com.landelor.favorite;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.landelor.core.internal.Dto;
import com.landelor.core.internal.Model;
import com.landelor.core.internal.ModelMapper;
import com.landelor.core.util.IOUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * This class allows to save favorite offers.
 */
public abstract class FavoriteManager<M extends Model<D>, D extends Dto> {
    private final Context context;

    private final Gson gson;

    private final String favoriteFileName;

    private final ModelMapper<M, D> mapper;

    /**
     * In-memory source of truth keyed by id; the file is rewritten from it. The loader casts it to
     * ConcurrentHashMap, so assigning another Map type breaks loading.
     */
    public Map<Long, M> cache = new ConcurrentHashMap<>();

    /**
     * One thread runs the initial load and every save in order, so a save queued after
     * construction always sees the loaded entries, and two writes never overlap.
     */
    private Executor executor = Executors.newSingleThreadExecutor();

    /* CONSTRUCTOR ************************************************************************************************** */
    public FavoriteManager(final Context context, final Gson gson, final ModelMapper<M, D> mapper, final String favoriteFileName) {
        this.context = context;
        this.gson = gson;
        this.favoriteFileName = favoriteFileName;
        this.mapper = mapper;

        // Loading runs off the caller's thread, so count and has can miss stored favorites until
        // it finishes.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Gets null when reading fails and "" for a fresh file; Gson turns both into a
                // null list, hence the check below.
                final String jsonContent = IOUtils.readStringFromFile(getFavoritesFile());
                try {
                    List<D> listDto = gson.fromJson(jsonContent, typeTokenType());
                    if (listDto != null) {
                        for (D dto : listDto) {
                            long id = Long.valueOf(dto.getId());
                            M offer = mapper.map(dto);
                            // keeps a favorite added before the load ended
                            ((ConcurrentHashMap<Long, M>) cache).putIfAbsent(id, offer);
                        }
                    }
                } catch (JsonSyntaxException e) {
                    Timber.e(e, "cannot parse json \n CONTENT: \n %s", jsonContent);
                }
            }
        });
    }

    /* PUBLIC ******************************************************************************************************* */
    /**
     * This method allows to know how many offers are in favorites.
     *
     * @return the number of favorite offers.
     */
    public final int count() {
        return cache.entrySet().size();
    }

    /**
     * This method allows to add a favorite offer to the list.
     *
     * @param offer offer to add
     */
    public final void add(final M offer) {
        // An id already present is ignored and causes no disk write.
        final Long id = Long.valueOf(offer.getId());
        M cachedOffer = cache.get(id);
        if (cachedOffer == null) {
            Timber.i("Add to favorite [%s]", id);
            cache.put(id, offer);
            saveOnDisk();
        }
    }

    /**
     * This method allows to remove a favorite offer to the list.
     *
     * @param offer offer to remove
     */
    public final void remove(final M offer) {
        final Long id = Long.valueOf(offer.getId());
        // Saves only when something was actually removed.
        M cachedOffer = cache.remove(id);
        if (cachedOffer != null) {
            Timber.i("Remove from favorite [%s]", id);
            saveOnDisk();
        }
    }

    /**
     * This method allows to know if a given a offer is in favorites.
     *
     * @param offer offer to check
     * @return return true if the offer given is in favorites, false otherwise.
     */
    public final boolean has(final M offer) {
        final Long id = Long.valueOf(offer.getId());
        return cache.get(id) != null;
    }

    /* SAVE RESTORE FAVORITE OFFER ********************************************************************************** */
    public abstract Type typeTokenType();

    /* UTILS ******************************************************************************************************** */
    private File getFavoritesFile() {
        // Creates an empty file when missing, so the first load reads "" and starts with no
        // favorites; a creation failure is only logged.
        File favoritesFile = new File(context.getExternalFilesDir(null), this.favoriteFileName);

        if (!favoritesFile.exists()) {
            try {
                favoritesFile.createNewFile();
            } catch (final IOException e) {
                Timber.e(e, "cannot create favorites file");
            }
        }

        return favoritesFile;
    }

    private void saveOnDisk() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Timber.i("Save on disk");
                // The list is built when the task runs, not when it was queued, so each save
                // writes the latest cache content.
                Set<Map.Entry<Long, M>> favs = cache.entrySet();
                List<D> dtoList = new ArrayList<>(favs.size());
                for (Map.Entry<Long, M> entry : favs) {
                    dtoList.add(entry.getValue().getDto());
                }

                // The whole list is rewritten on every change; a failed write only logs.
                if (!IOUtils.saveStringInFile(gson.toJson(dtoList), getFavoritesFile())) {
                    Timber.e("Failed to write into the favorite file");
                }
            }
        });
    }
}
