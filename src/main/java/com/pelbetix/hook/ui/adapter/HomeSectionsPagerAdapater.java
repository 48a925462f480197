/*
 * Pager adapter that gives one HomeFragment per offer. Tab titles are relative day names for
 * offers starting on the reference date, the day before or two days before, and a "dd MMMM" date
 * otherwise. Instantiated fragments are tracked by position through weak references, so getItem
 * can return an existing one and destroyItem can call clean on it before the superclass destroys
 * it. Titles are computed lazily and cached in order, so the reference date given to the
 * constructor fixes them for the adapter's life.
 */
package com.pelbetix.hook.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.pelbetix.hook.R;
import com.pelbetix.hook.api.dto.offer.OfferDto;
import com.pelbetix.hook.model.offer.Offer;
import com.pelbetix.hook.ui.HomeFragment;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HomeSectionsPagerAdapater extends FragmentPagerAdapter {

    /**
     * Reference day for relative titles, taken from the constructor's currentDate rather than the
     * device clock.
     */
    private Calendar today;
    private SimpleDateFormat sdf;
    /**
     * Becomes true once the first offer dated on the reference day gets a title; later offers of
     * that day get the extra title. This works because titles are computed once each, in list
     * order.
     */
    private boolean isDailyExtraOffer;

    private final String todayTitle;
    private final String todayExtraTitle;
    private final String yesterdayTitle;
    private final String beforeYesterdayTitle;

    // Offers shown in the tabs and their titles
    private List<Offer> offers = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    // Current fragments
    private SparseArray<WeakReference<Fragment>> currentFragments = new SparseArray<>();

    public HomeSectionsPagerAdapater(FragmentManager fm, Context context, List<Offer> offers, Date currentDate) {
        super(fm);
        this.today = Calendar.getInstance();
        // Uses the default locale, so the month name appears in the device language.
        this.sdf = new SimpleDateFormat("dd MMMM");
        this.isDailyExtraOffer = false;
        this.offers = offers;
        today.setTime(currentDate);
        todayTitle = context.getString(R.string.home_tabstrip_today_title);
        todayExtraTitle = context.getString(R.string.home_tabstrip_today_extra_title);
        yesterdayTitle = context.getString(R.string.home_tabstrip_yesterday_title);
        beforeYesterdayTitle = context.getString(R.string.home_tabstrip_before_yesterday_title);
    }

    @Override
    public final Fragment getItem(int position) {
        // Reuses the fragment recorded by instantiateItem if there is one; otherwise a new
        // HomeFragment is built from the offer at that position.
        final WeakReference<Fragment> fragmentPageWeakRef = currentFragments.get(position);
        final Fragment fragmentPage;
        if (fragmentPageWeakRef == null) {
            fragmentPage = HomeFragment.create(offers.get(position));
        } else {
            fragmentPage = fragmentPageWeakRef.get();
        }
        return fragmentPage;
    }

    @Override
    public final int getCount() {
        return offers.size();
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        final Object object = super.instantiateItem(container, position);
        // Records each fragment the superclass returns, whether newly created or found again,
        // under its position.
        currentFragments.append(position, new WeakReference<Fragment>((Fragment) object));
        return object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // Release the fragment's resources
        final HomeFragment fragment = (HomeFragment) currentFragments.get(position).get();
        fragment.clean();
        // Forget the reference to the destroyed fragment
        currentFragments.put(position, null);
        super.destroyItem(container, position, object);
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        // Fills titles for every position up to the one requested, in order, each offer taken at
        // index titles.size(); e.g. a first call with position 2 computes titles 0, 1 and 2.
        while (position >= titles.size()) {
            // Formatting Title
            OfferDto offer = offers.get(titles.size()).getDto();
            Calendar offerCalendar = Calendar.getInstance();
            offerCalendar.setTime(offer.getStartAt());
            String title = sdf.format(offerCalendar.getTime());
            // The date text is replaced only when the offer falls on one of the three relative
            // days, and a date can match at most one of them.
            if (isSameDayAndYear(today, offerCalendar)) {
                // Any further offer of the same day is an extra offer
                title = (isDailyExtraOffer) ? todayExtraTitle : todayTitle;
                isDailyExtraOffer = true;
            }
            // Cloned so that moving back a day leaves today unchanged.
            Calendar yesterday = (Calendar) today.clone();
            // Calendar.add carries into the year, so a reference day of January 1 gives December
            // 31 of the year before, and the year check in isSameDayAndYear still matches.
            yesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (isSameDayAndYear(yesterday, offerCalendar)) {
                title = yesterdayTitle;
            }
            Calendar beforeYesterday = (Calendar) yesterday.clone();
            beforeYesterday.add(Calendar.DAY_OF_YEAR, -1);
            if (isSameDayAndYear(beforeYesterday, offerCalendar)) {
                title = beforeYesterdayTitle;
            }
            // Adding title in list
            titles.add(title);
        }
        return titles.get(position);
    }

    /**
     * Both day of year and year must match; the same day of year in different years is not the
     * same day.
     */
    private static boolean isSameDayAndYear(Calendar cal1, Calendar cal2) {
        return (cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR)) &&
                (cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR));
    }

}
