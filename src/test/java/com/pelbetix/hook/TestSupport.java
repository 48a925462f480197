package com.pelbetix.hook;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.landelor.favorite.FavoriteManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Helpers of the tests: waits for the app's network callbacks and opens what an activity started. */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Runs the main looper (clock included) until the condition holds; fails after 20 s of real waits.
     * It decides on the reading that ended the wait: a second reading may already see another state.
     */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // The condition is read once before any wait, so one that already holds returns at once.
        boolean met = condition.getAsBoolean();
        // 1000 rounds of 20 ms give the 20 s of real time; each round also moves the looper clock
        // 500 ms, so delayed posts come due.
        for (int wait = 0; wait < 1000 && !met; wait++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            met = condition.getAsBoolean();
        }
        assertTrue("timed out waiting: " + what, met);
    }

    /** Waits until the favorites' own thread has done all it was handed (loading, each save). */
    public static void written(FavoriteManager<?, ?> favorites) throws Exception {
        // The executor is private and reached by reflection, so its field name must match
        // FavoriteManager; with one thread, the empty task ends only after every task queued
        // before it.
        Field executor = FavoriteManager.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(favorites)).submit(() -> { }).get(20, TimeUnit.SECONDS);
    }

    /**
     * Each test starts without the last test's sticky events, without the EventBus subscribers earlier
     * tests left (their apps, GCM managers and activities, never stopped, would answer this test's events),
     * and with ButterKnife's click debouncer enabled (the runnable that enables it again dies with the last
     * test's main looper); Glide (its disk cache included) and the FileProviders' paths are set up anew on
     * this test's directories.
     */
    public static void reset() throws ReflectiveOperationException {
        EventBus bus = EventBus.getDefault();
        bus.removeAllStickyEvents();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        HookApplication app = (HookApplication) RuntimeEnvironment.getApplication();
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(bus)).keySet())) {
            // The app and its GCM manager stay subscribed: they belong to the application this
            // test runs with.
            if (subscriber != app && subscriber != app.gcmManager) {
                bus.unregister(subscriber);
            }
        }
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // enabled is static, so null is passed as the instance.
        enabled.setBoolean(null, true);
        Glide.tearDown();
        Field diskCache = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        diskCache.setAccessible(true);
        // Clearing the static wrapper makes Glide open a new disk cache in this test's
        // directories.
        diskCache.set(null, null);
        // FileProvider keeps its path strategies in a static cache; clearing it makes them be
        // built again on this test's files.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /** Opens the activity that `from` started (its class must match). */
    public static <T extends Activity> T open(Class<T> type, Intent started) {
        assertTrue("started " + started, started != null && started.getComponent() != null
                && started.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, started).setup().get();
    }
}
