/*
 * Checks a later app start under Robolectric. The manifest's launcher activity, SplashActivity,
 * must within two simulated seconds ask for MainActivity and finish itself. The test then builds
 * MainActivity from that recorded intent and checks that its tab bar shows with Home selected and
 * that tapping the "me" tab moves the selection.
 */
package com.lorvotia.MusicMate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.activity.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherGoesOnToTheMainScreenWithItsTabBar() {
        // A later start: the first-run guide has been seen.
        App.mACache.put("SHOW_MAIN_GUIDE", true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The intent comes from the manifest's launcher entry, so this checks the manifest and not
        // only the class.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Runs the paused main looper's tasks that fall due within two seconds; the splash's
        // hand-off must happen by then or no next activity is recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        // Robolectric records started activities without launching them, so MainActivity is built
        // by hand from this intent.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_tabs).getVisibility());
        assertEquals("Home", ((TextView) main.findViewById(R.id.tv_home)).getText().toString());
        assertTrue(main.findViewById(R.id.action_home).isSelected());
        main.findViewById(R.id.ll_me).performClick();
        assertTrue(main.findViewById(R.id.action_me).isSelected());
    }
}
