/*
 * A Robolectric test that reaches Settings from MainActivity's Me tab. It checks that the started
 * intent carries SimpleBackPage.SETTING under BUNDLE_KEY_PAGE, then builds SimplePageActivity from
 * that intent. Each settings row is clicked, and the SimplePageActivity it starts is checked by
 * its toolbar title and one key view. Both switches are then flipped, and the page is rebuilt from
 * the same intent to check that the flipped values were stored. The static
 * DataSource.playBackground is set to false in setUp and again before the rebuild, so its true
 * value afterwards can only come from the page.
 */
package com.lorvotia.MusicMate.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.TestHost;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.activity.SimpleBackPage;
import com.lorvotia.MusicMate.ui.activity.SimplePageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings, reached from the Me page, opens About, FAQ and Feedback and keeps its two switches. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        // The field is static and outlives a single test, so it starts each test at false.
        DataSource.playBackground = false;
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsOpensItsPagesAndKeepsTheSwitches() {
        App.mACache.put("SHOW_MAIN_GUIDE", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_me).performClick();
        idle();
        // Clears the intents started so far, so next() returns the one from the setting click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        main.findViewById(R.id.tv_setting).performClick();
        idle();
        Intent setting = next();
        // A default of 0 makes a missing page extra fail the check.
        assertEquals(SimpleBackPage.SETTING.getValue(), setting.getIntExtra("BUNDLE_KEY_PAGE", 0));
        Activity page = Robolectric.buildActivity(SimplePageActivity.class, setting).setup().get();

        // Each row opens its page: the row, the page's title, a view of that page.
        int[][] rows = {{R.id.rl_About, R.string.page_about, R.id.tv_version},
                {R.id.rl_faq, R.string.page_faq, R.id.webview},
                {R.id.rl_feedback, R.string.page_feedback, R.id.et_email}};
        // For each row, row[0] is clicked, row[1] must match the opened toolbar title, and row[2]
        // must be shown.
        for (int[] row : rows) {
            page.findViewById(row[0]).performClick();
            idle();
            Activity opened = Robolectric.buildActivity(SimplePageActivity.class, next()).setup().get();
            assertEquals(opened.getString(row[1]),
                    ((TextView) opened.findViewById(R.id.toolbar_title)).getText().toString());
            assertTrue(opened.findViewById(row[2]).isShown());
        }

        SwitchCompat background = page.findViewById(R.id.switch_Activate);
        SwitchCompat lock = page.findViewById(R.id.switch_button);
        // Default state: background play off, lock switch on.
        assertFalse(background.isChecked());
        assertTrue(lock.isChecked());
        background.performClick();
        idle();
        lock.performClick();
        // Flipping the background switch sets the static flag at once.
        assertTrue(DataSource.playBackground);

        // Opened again in a new process: the values come from the stored settings.
        DataSource.playBackground = false;
        // The rebuilt page shows both flipped values and sets playBackground back to true from
        // what was stored.
        page = Robolectric.buildActivity(SimplePageActivity.class, setting).setup().get();
        assertTrue(((SwitchCompat) page.findViewById(R.id.switch_Activate)).isChecked());
        assertFalse(((SwitchCompat) page.findViewById(R.id.switch_button)).isChecked());
        assertTrue(DataSource.playBackground);
    }
}
