/*
 * Robolectric tests that open MessageActivity from MainActivity's iv_mine icon, against a local
 * test server. Results are read three ways: the list rows keyed by title, the unread total over
 * the SystemBean rows stored through LiteOrmHelper, and the latest launcher badge broadcast. setUp
 * empties the stored notices and builds MainActivity, so every count starts from what the server
 * sends. The notices arrive asynchronously, so the checks poll with TestServer.await.
 */
package com.lorvotia.MusicMate.misc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.TestHost;
import com.lorvotia.MusicMate.TestServer;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.bean.MessageBean.DataBean.SystemBean;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.newplayer.player.BackgroundPlayerActivity;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.activity.MessageActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MusicServer;

/** The message box lists the server's notices; opening one stores it read and lowers the badges. */
@RunWith(RobolectricTestRunner.class)
public class MessageBoxTest {

    private MusicServer server;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        server = TestServer.start();
        // Removes notices stored by earlier runs, so the unread sum and the badges count only this
        // test's notices.
        LiteOrmHelper.getInstance().delete(SystemBean.class);
        App.mACache.put("SHOW_MAIN_GUIDE", true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears the intents MainActivity started while being built, so openBox's next() returns
        // the message box's intent.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private MessageActivity openBox() {
        main.findViewById(R.id.iv_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent box = next();
        assertEquals(MessageActivity.class.getName(), box.getComponent().getClassName());
        return Robolectric.buildActivity(MessageActivity.class, box).setup().get();
    }

    /** The shown notice rows, by title. */
    private static Map<String, View> rows(MessageActivity box) {
        // Drains the main looper first, so adapter changes that are still pending are laid out
        // before the children are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = box.findViewById(R.id.listview);
        // getChildCount counts only the rows that are attached. LinkedHashMap keeps their
        // on-screen order, so the first key is the top row. Children without tv_title are skipped,
        // and a repeated title keeps its last row.
        Map<String, View> rows = new LinkedHashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                rows.put(title.getText().toString(), list.getChildAt(i));
            }
        }
        return rows;
    }

    private static int storedUnread() {
        int unread = 0;
        for (SystemBean notice : LiteOrmHelper.getInstance().query(SystemBean.class)) {
            // Adds each stored notice's unread value; the test expects 3 before any notice is
            // opened and 2 after one is opened.
            unread += notice.getUnread();
        }
        return unread;
    }

    private static int launcherBadge() {
        // Stays -1 when no badge broadcast was sent. Otherwise each matching broadcast overwrites
        // it, so the latest count wins.
        int count = -1;
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) {
                count = i.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    @Test
    public void openingANoticeMarksItReadAndLowersTheBadge() {
        TextView badge = main.findViewById(R.id.tv_msg_num);
        // The main screen's badge is hidden before any notices have arrived.
        assertEquals(View.GONE, badge.getVisibility());
        MessageActivity box = openBox();
        TestServer.await(() -> rows(box).size() == 3 && "3".equals(badge.getText().toString())
                && launcherBadge() == 3);
        // The top row is the "Song of the day" notice.
        assertEquals("Song of the day: Stay With Me", rows(box).keySet().iterator().next());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Opening the playlist notice starts BackgroundPlayerActivity and lowers all three counts
        // from 3 to 2.
        rows(box).get("New playlist: Road Trip").performClick();
        assertEquals(BackgroundPlayerActivity.class.getName(), next().getComponent().getClassName());
        TestServer.await(() -> storedUnread() == 2 && "2".equals(badge.getText().toString())
                && launcherBadge() == 2);

        // Opened again: the stored notices with their read marks; the server, asked for newer
        // ones only (its analytics point and the notice call answered), adds none twice.
        int asked = server.answered();
        MessageActivity again = openBox();
        TestServer.await(() -> server.answered() >= asked + 2 && rows(again).size() == 3);
        // The opened notice's unread dot is hidden after the reopen, while an unopened notice's
        // dot is still visible.
        assertEquals(View.INVISIBLE, rows(again).get("New playlist: Road Trip").findViewById(R.id.v_unread).getVisibility());
        assertEquals(View.VISIBLE, rows(again).get("Welcome to MusicMate").findViewById(R.id.v_unread).getVisibility());
    }
}
