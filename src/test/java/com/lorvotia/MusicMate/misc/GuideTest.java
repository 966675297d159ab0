/*
 * Robolectric tests of the first-start guide and the Noise tab's guide. A launch builds
 * SplashActivity, runs 2 seconds of delayed main-looper work, and then pops the next started
 * intent to see where the app went. The enter_type extra is 0 for the first-start guide and 1 for
 * the Noise guide. readThrough clicks Next until the button shows guide_start and then clicks once
 * more to leave. Each test starts from TestHost.reset(), and both tests expect the first launch in
 * a test to show the guide.
 */
package com.lorvotia.MusicMate.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.TestHost;
import com.lorvotia.MusicMate.ui.activity.GuideActivity;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.activity.SplashActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first start shows the guide, and only once; the Noise tab's own guide shows on its first visit. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
    }

    /**
     * Returns null when no further started intent is queued, which the assertNull checks rely on.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent launch() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advancing the clock by 2 seconds runs the splash's delayed work, which starts the next
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return next();
    }

    /** Clicks Next to the guide's last page; returns the number of pages. */
    private static int readThrough(Activity guide) {
        Button next = guide.findViewById(R.id.btn_next);
        // The first page counts as 1. For a three-page guide, two Next clicks turn the label into
        // guide_start, pages ends at 3, and the final click leaves the guide.
        int pages = 1;
        while (!next.getText().toString().equals(guide.getString(R.string.guide_start))) {
            next.performClick();
            pages++;
        }
        next.performClick();
        return pages;
    }

    @Test
    public void firstStartShowsTheGuideOnce() {
        Intent guide = launch();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the check instead of passing as 0.
        assertEquals(0, guide.getIntExtra("enter_type", -1));
        Activity page = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        assertTrue(readThrough(page) > 1);
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(page.isFinishing());

        // A second launch goes straight to MainActivity, so the guide shows only once.
        assertEquals(MainActivity.class.getName(), launch().getComponent().getClassName());
    }

    private static Intent visitNoise(MainActivity main) {
        // Clears queued intents, so the returned intent can only come from this visit.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Switching to the home tab first makes the Noise click a new visit even when Noise is
        // already the current tab.
        main.findViewById(R.id.ll_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.ll_noise).performClick();
        // One second of idling lets the Noise tab's delayed work start its guide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next();
    }

    @Test
    public void leftGuideGoesOnNoiseGuideShowsOnceAndJustCloses() {
        // Leaving the first guide with back still starts MainActivity.
        Robolectric.buildActivity(GuideActivity.class, launch()).setup().get().onBackPressed();
        Intent start = next();
        assertEquals(MainActivity.class.getName(), start.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, start).setup().get();

        Intent guide = visitNoise(main);
        assertEquals(1, guide.getIntExtra("enter_type", -1));
        Activity page = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        readThrough(page);
        assertTrue(page.isFinishing());
        // Finishing the Noise guide starts no further activity.
        assertNull(next());

        // A second visit to Noise starts nothing, so its guide shows only once.
        assertNull(visitNoise(main));
    }
}
