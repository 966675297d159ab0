/*
 * Robolectric tests for the task page's coin balance and its day check-in button, covering the
 * first day and a later calendar day. Each test begins with TestHost.reset(). The second test
 * changes the JVM's default time zone, and tearDown restores the zone captured when this test
 * instance was created. checkIn clicks the button and then drains the main looper, so labels and
 * toasts posted by the click are ready before any assertion reads them.
 */
package com.lorvotia.MusicMate.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.TestHost;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.activity.TaskActivity;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The coins page shows the balance; the day check-in adds its coins once a calendar day. */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    /**
     * Read when the test instance is built, before a test changes the zone, so tearDown can put
     * back the zone the run started with.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
    }

    @After
    public void tearDown() {
        // Restoring here keeps the UTC+14 zone set by the second test from leaking into later
        // tests in the same JVM.
        TimeZone.setDefault(zone);
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private static void checkIn(Activity page) {
        page.findViewById(R.id.btn_check).performClick();
        // Without this idle, the balance label and any toast posted by the click could still be
        // pending when the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void checkInAddsTheDaysCoinsOnce() {
        // The tests here that build MainActivity store this flag under SHOW_MAIN_GUIDE first.
        App.mACache.put("SHOW_MAIN_GUIDE", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clears intents started earlier, so the read below returns the one started by the edit
        // icon.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.iv_edit_editall).performClick();
        Intent task = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(TaskActivity.class, task).setup().get();
        // After TestHost.reset() the balance starts at 0.
        assertEquals("0", text(page, R.id.tv_coins));

        checkIn(page);
        // One check-in gives 20 coins: the balance goes from 0 to 20, and the received-today label
        // also shows 20.
        assertEquals("20", text(page, R.id.tv_coins));
        assertEquals("20", text(page, R.id.tv_coins_received));
        // A second check-in on the same calendar day adds nothing, leaves the balance at 20 and
        // shows the coins_day_checked toast.
        checkIn(page);
        assertEquals("20", text(page, R.id.tv_coins));
        assertEquals(page.getString(R.string.coins_day_checked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNextDayBringsAnotherCheckInAndANewDayCount() {
        // The device's calendar day moves on: the zone goes from UTC-12 to UTC+14, a day or two
        // ahead (the app reads the real clock, which a test cannot move).
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
        Activity page = Robolectric.buildActivity(TaskActivity.class).setup().get();
        checkIn(page);
        // Etc/GMT-14 means UTC+14, because the Etc zones invert the sign; it is 26 hours ahead of
        // Etc/GMT+12, so the date differs.
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
        page = Robolectric.buildActivity(TaskActivity.class).setup().get();
        // A new page keeps the stored balance of 20, resets the received-today count to 0 and
        // shows the check-in label on the button again.
        assertEquals("20", text(page, R.id.tv_coins));
        assertEquals("0", text(page, R.id.tv_coins_received));
        assertEquals(page.getString(R.string.coins_day_check), text(page, R.id.btn_check));

        checkIn(page);
        // The new day's check-in adds another 20: 20 + 20 = 40.
        assertEquals("40", text(page, R.id.tv_coins));
        assertEquals("20", text(page, R.id.tv_coins_received));
    }
}
