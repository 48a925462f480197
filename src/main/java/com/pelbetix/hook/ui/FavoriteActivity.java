/*
 * Lists the favorite offers held by the application's FavoriteManager, latest start first, in a
 * list where only one row can be swiped open at a time. With no favorites it hides the list and
 * inflates an empty view instead. Row clicks are tracked and handed to the configured
 * call-to-action handler. Swiped removals and offers returned with result code 3 go through
 * removeFavorite, which switches to the empty view once the count reaches zero.
 */
package com.pelbetix.hook.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.daimajia.swipe.util.Attributes;
import com.pelbetix.hook.HookApplication;
import com.pelbetix.hook.R;
import com.pelbetix.hook.model.offer.Offer;
import com.pelbetix.hook.ui.adapter.FavoriteAdapter;
import com.landelor.core.analytic.EventTrackers;
import com.landelor.favorite.FavoriteManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.animators.FadeInLeftAnimator;

/**
 * Lists the user's favorite offers.
 */
public class FavoriteActivity extends BaseActivity {

    // -----------------------------------------------------------------------------------------------------
    // Properties
    // -----------------------------------------------------------------------------------------------------

    @Bind(R.id.empty_stub)
    protected ViewStub emptyStub;
    @Bind(R.id.favorites_list)
    RecyclerView list;

    // -----------------------------------------------------------------------------------------------------
    // Adapters
    // -----------------------------------------------------------------------------------------------------

    private FavoriteAdapter adapter;

    // -----------------------------------------------------------------------------------------------------
    // Intents
    // -----------------------------------------------------------------------------------------------------

    public static void start(Context from) {
        Intent in = new Intent(from, FavoriteActivity.class);
        from.startActivity(in);
    }

    // -----------------------------------------------------------------------------------------------------
    // Activity life cycle
    // -----------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        // Binding needs the layout set just above. The toolbar has no bound field, so it is looked
        // up directly.
        ButterKnife.bind(this);

        // Inject toolbar
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.action_favorite));

        // Init recyclerview
        if (HookApplication.getFavoriteManager().count() > 0) {

            // The cache maps ids to offers. Its values are copied into a list so that they can be
            // sorted, because the map's own iteration order is not used for display.
            FavoriteManager<Offer, ?> favoriteManager = HookApplication.getFavoriteManager();
            List<Offer> models = new ArrayList<>();
            for (Map.Entry<Long, Offer> stringModelEntry : favoriteManager.cache.entrySet()) {
                models.add(stringModelEntry.getValue());
            }
            // Reverse natural order sorts by the DTO start value, descending. For example, offers
            // with start values 1, 3 and 2 come out as 3, 2, 1.
            Collections.sort(models, Collections.reverseOrder());

            // The adapter reports removals and clicks through this listener. A removal reaches
            // removeFavorite, which updates the manager and the empty view but not the adapter's
            // list.
            adapter = new FavoriteAdapter(models, new FavoriteAdapter.FavoriteClickListener() {
                @Override
                public void onRemoveFavorite(Offer offer) {
                    removeFavorite(offer);
                }

                @Override
                public void onFavoriteClick(Offer offer) {
                    // Tracke event click on the favorites
                    HashMap<String, String> dimensions = new HashMap<>();
                    dimensions.put("Article_Title", offer.getDto().getTitle());
                    dimensions.put("Article_ID ", offer.getId());
                    // The event records the offer's title and id before the click is passed to the
                    // call-to-action register, with this activity as the context.
                    EventTrackers.getInstance().trackEvent("Show_Bookmarked_deal", dimensions);

                    // Call to action click
                    HookApplication.from(FavoriteActivity.this)
                            .appConfig.callToActionButtonRegister.buttonClicked(offer, FavoriteActivity.this);
                }
            });

            // Define one Swipe to open at the time
            adapter.mItemManger.setMode(Attributes.Mode.Single);

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            list.setLayoutManager(linearLayoutManager);
            // The fade-in-left animator runs when items are removed, for example after removeItem
            // in onActivityResult.
            list.setItemAnimator(new FadeInLeftAnimator());
            list.setAdapter(adapter);

        } else {
            // No favorite yet
            list.setVisibility(View.INVISIBLE);
            // The list is only made invisible, so it keeps its space in the layout, and the stub
            // is replaced by its own layout.
            emptyStub.inflate();
        }
    }

    // -----------------------------------------------------------------------------------------------------
    // Toolbar
    // -----------------------------------------------------------------------------------------------------

    /** {@inheritDoc} */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            // Back
            case android.R.id.home:
                finish();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Removes the offer from {@link com.landelor.favorite.FavoriteManager} and shows the
     * empty view when no favorite is left
     * @param offer offer to remove
     */
    final void removeFavorite(Offer offer) {
        // Removing the offer changes count(), and that count decides below whether the empty view
        // replaces the list.
        HookApplication.getFavoriteManager().remove(offer);
        // We can remove the recyclerview if no favorite anymore
        if (HookApplication.getFavoriteManager().count() == 0) {
            list.setVisibility(View.INVISIBLE);
            emptyStub.inflate();
        }
    }

    /**
     * Removes the offer returned with result code 3 from the favorites and from the adapter
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 3 carries an offer in the "offer" extra. That offer comes back out of the
        // intent, so it is matched to the adapter's own instance by id rather than by reference.
        if (resultCode == 3) {
            Offer removeOffer = (Offer) data.getSerializableExtra("offer");
            removeFavorite(removeOffer);

            // Retrive adapter position and instance of the removed element
            int position = -1;
            Offer adapterOffer = null;
            // The loop does not stop at a match, so if several entries share the id, the last
            // index wins. When none match, position and adapterOffer keep their initial values.
            for (int index = 0; index < adapter.offers.size(); index++) {
                Offer candidate = adapter.offers.get(index);
                if (candidate.getId().equals(removeOffer.getId())) {
                    position = index;
                    adapterOffer = candidate;
                }
            }

            // Select the item view at the removed position
            adapter.currentSelectedItem = adapter.viewsAtPosition.get(position);

            // Update adapter
            adapter.removeItem(adapterOffer);
        }
    }
}
