/*
 * Feeds a push payload to SplashActivity through an extra on the launch Intent and checks where
 * each flag leads. push builds the JSON, starts the splash, asserts that it finished and returns
 * the next activity it started. For playsong and msgbox that Intent is an action for MainActivity,
 * which the test then builds; the start it makes in turn is read with next. setUp stores
 * SHOW_MAIN_GUIDE = true in App.mACache before any screen is built.
 */
package com.lorvotia.MusicMate.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.lorvotia.MusicMate.TestHost;
import com.lorvotia.MusicMate.TestServer;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.DataSource;
import com.lorvotia.MusicMate.ui.activity.AlbumActivity;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.activity.MessageActivity;
import com.lorvotia.MusicMate.ui.activity.PlayingActivity;
import com.lorvotia.MusicMate.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MusicServer;

/** A tapped push notice opens the launcher with its payload and goes on to the screen its flag names (the launcher badge: misc.MessageBoxTest). */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MusicServer server;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        server = TestServer.start();
        App.mACache.put("SHOW_MAIN_GUIDE", true);
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void pushNoticeOfEachFlagOpensTheScreenItNames() {
        // The mainpage flag goes straight to MainActivity with no second hop.
        assertEquals(MainActivity.class.getName(), push("mainpage").getComponent().getClassName());

        Intent album = push("playlist");
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // The playlist flag carries the payload's pid 104 into the album screen as key_id.
        assertEquals("104", album.getStringExtra("key_id"));

        Intent play = push("playsong");
        assertEquals("NOTIFY_TO_PLAYER", play.getAction());
        // MainActivity must be created with the action Intent before it acts on NOTIFY_TO_PLAYER.
        // The player then opens with the payload's sid as the current song of DataSource.playList.
        Robolectric.buildActivity(MainActivity.class, play).setup();
        assertEquals(PlayingActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("mmsong00012", DataSource.playList.getCurrentSong().getYoutube_id());

        Intent box = push("msgbox");
        assertEquals("NOTIFY_TO_MSG_BOX", box.getAction());
        Robolectric.buildActivity(MainActivity.class, box).setup();
        assertEquals(MessageActivity.class.getName(), next().getComponent().getClassName());
    }

    private Intent push(String flag) {
        // Every flag shares one payload, so only the flag differs between calls; pid 104 and sid
        // mmsong00012 are the values the playlist and playsong assertions expect.
        String payload = "{\"flag\":\"" + flag + "\",\"pid\":\"104\",\"sid\":\"mmsong00012\",\"songname\":\"Stay With Me\",\"type\":0}";
        // The payload is put on the app's own launcher Intent under the extra key that
        // SplashActivity reads it from.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("cn.jpush.android.EXTRA", payload);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The splash must finish itself after handing on, rather than stay as a screen.
        assertTrue(splash.isFinishing());
        return next();
    }

    private Intent next() {
        // Each call takes one recorded start, so successive calls follow the order in which
        // activities were started.
        return shadowOf(app).getNextStartedActivity();
    }
}
