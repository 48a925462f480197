/*
 * Shows a two-page swipeable help screen: a ViewPager of two fragment pages above two background
 * images whose alpha follows the swipe, plus two indicator images marking the current page.
 * onCreate must bind views first, then inject preferences, and only then build the indicator click
 * listener that receives them. The bitmaps decoded in onCreate are recycled in onDestroy. The
 * page-change callbacks drive both the fade and the indicators.
 */
package com.pelbetix.hook.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelbetix.hook.BitmapUtil;
import com.pelbetix.hook.HookApplication;
import com.pelbetix.hook.R;
import com.landelor.gcm.GcmEasterEggSendToken;
import com.landelor.gcm.GcmSharedPreferences;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * The activity for displaying the helper to App.
 * <p/>
 * This activity still not an easter egg.
 * Easter egg is at {@link GcmEasterEggSendToken} listener in this activity.
 *
 * @see GcmEasterEggSendToken
 */
public class WhatIsHookActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private SectionsPagerAdapter mSectionsPagerAdapter;

    /**
     * Starts this activity from any context with an explicit intent that carries no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, WhatIsHookActivity.class);
        context.startActivity(intent);
    }

    @Bind(R.id.toolbar) protected Toolbar toolbar;
    @Bind(R.id.what_is_hook_container) protected ViewPager viewPager;
    @Bind(R.id.what_is_hook_slide_1) protected ImageView slide1;
    @Bind(R.id.what_is_hook_slide_2) protected ImageView slide2;
    @Bind(R.id.what_is_hook_indicator_1) protected ImageView indicator1;
    @Bind(R.id.what_is_hook_indicator_2) protected ImageView indicator2;

    /**
     * Set by the component injection in onCreate; it has to be filled before the indicator
     * listener is constructed, since that listener is given this value.
     */
    @Inject GcmSharedPreferences preferences;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_what_is_hook);
        // Runs after setContentView, because the bound ids must already exist in the inflated
        // layout.
        ButterKnife.bind(this);
        ((HookApplication) HookApplication.from(this)).component.inject(this);
        // Init the ToolBar
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the bound toolbar.
        getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getDelegate().getSupportActionBar().setDisplayShowHomeEnabled(true);
        setTitle(getString(R.string.action_what_is_hook));
        // Init ViewPager containing informative sections
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Decode downsampled bitmaps sized to the screen in dp to limit memory use
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Dividing pixels by density gives the screen size in dp; e.g. 1080x1920 px at density 3.0
        // gives width 360 and height 640, the requested size for the sampled decode.
        int height = Math.round(metrics.heightPixels / metrics.density);
        int width = Math.round(metrics.widthPixels / metrics.density);
        slide1.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), R.drawable.bg_whatishook_slide_1, width, height));
        slide2.setImageBitmap(BitmapUtil.decodeSampledBitmapFromResource(getResources(), R.drawable.bg_whatishook_slide_2, width, height));
        viewPager.setAdapter(mSectionsPagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // The pager opens on page 0, so indicator1 starts selected and indicator2 does not;
        // onPageSelected relies on this opposite starting state.
        indicator1.setSelected(true);
        // Just add the Easter Egg listener to indicators
        GcmEasterEggSendToken gcmEasterEggListener =
                new GcmEasterEggSendToken(this, preferences);
        indicator1.setOnClickListener(gcmEasterEggListener);
        indicator2.setOnClickListener(gcmEasterEggListener);
    }

    @Override protected void onDestroy() {
        // Both slides still hold the BitmapDrawables set in onCreate, so their bitmaps can be
        // recycled here to free pixel memory once the activity is destroyed.
        super.onDestroy();
        ((BitmapDrawable) slide1.getDrawable()).getBitmap().recycle();
        ((BitmapDrawable) slide2.getDrawable()).getBitmap().recycle();
    }

    /**
     * The toolbar's home/up button finishes the activity; any other item goes to the superclass,
     * whose result is returned.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        final boolean consumed;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }
        return consumed;
    }

    /**
     * While swiping from page 0 toward page 1, positionOffset rises from 0 to 1 and slide2's alpha
     * follows it; e.g. offset 0.5 gives (int) 127.5 = 127. From page 1 onward slide2 stays fully
     * opaque.
     */
    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        switch (position) {
            case 0:
                int alpha = (int) (255 * positionOffset);
                slide1.setImageAlpha(255);
                slide2.setImageAlpha(alpha);
                break;
            case 1:
                slide2.setImageAlpha(255);
                break;
        }
    }

    @Override public void onPageSelected(int position) {
        // With exactly two pages, every selection change flips both indicators, so the one that
        // was off turns on and the other turns off.
        indicator1.setSelected(!indicator1.isSelected());
        indicator2.setSelected(!indicator2.isSelected());
    }

    @Override public void onPageScrollStateChanged(int state) {
        // Nothing to do
    }

    /**
     * Supplies the two slide fragments; getCount fixes the page count at 2, so the pager asks only
     * for positions 0 and 1, and any other position yields null.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public final Fragment getItem(int position) {
            final Fragment fragmentSection;
            switch (position) {
                case 0:
                    fragmentSection = WhatIsHookSlide1Fragment.newInstance();
                    break;
                case 1:
                    fragmentSection = WhatIsHookSlide2Fragment.newInstance();
                    break;
                default:
                    fragmentSection = null;
                    break;
            }
            return fragmentSection;
        }

        @Override public final int getCount() {
            return 2;
        }
    }

}
