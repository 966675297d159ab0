/*
 * Walks from Home's podcasts shortcut to a grid of shows, then into one show's PodcastActivity
 * built from its FEED_URL intent. It plays the second episode and downloads the first, checking
 * the started service and activity and that the saved file equals what the server serves for the
 * media URL. A second test opens PodcastActivity on a feed the test expects to fail parsing.
 * Robolectric records started activities instead of launching them, so each step reads the intent
 * through next() and builds the activity itself.
 */
package com.lorvotia.MusicMate.downloads;

import static com.lorvotia.MusicMate.downloads.DownloadHost.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.TestServer;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.newplayer.player.BackgroundPlayerActivity;
import com.lorvotia.MusicMate.newplayer.player.podcast.BackgroundPodcastPlayer;
import com.lorvotia.MusicMate.ui.activity.GeneralSubActivity;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.activity.PodcastActivity;
import com.lorvotia.MusicMate.ui.irecyclerview.IRecyclerView;
import com.lorvotia.MusicMate.util.UIHelper;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MusicServer;

/** Podcasts from Home's shortcut: a show's episodes from its feed; one plays, one downloads. */
@RunWith(RobolectricTestRunner.class)
public class PodcastTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MusicServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        DownloadHost.reset(server);
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void showListsItsEpisodesPlaysOneAndDownloadsOne() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IRecyclerView home = main.findViewById(R.id.new_home_list_view);
        // The podcasts shortcut sits in the header, which is filled only after the Home data
        // loads, so the click waits for it.
        TestServer.await(() -> home.getHeaderContainer().findViewById(R.id.ly_podcasts) != null);
        home.getHeaderContainer().findViewById(R.id.ly_podcasts).performClick();
        Activity shows = Robolectric.buildActivity(GeneralSubActivity.class, next()).setup().get();
        RecyclerView grid = shows.findViewById(R.id.rcyv);
        TestServer.await(() -> grid.getAdapter().getItemCount() == 2);
        row(grid, 0).performClick();
        Intent show = next();
        // The show's intent carries the feed URL, built from the server's base URL followed by
        // "podcast/feed?id=p1". PodcastActivity later loads that URL.
        assertEquals(server.baseUrl() + "podcast/feed?id=p1", show.getStringExtra("FEED_URL"));

        Activity podcast = Robolectric.buildActivity(PodcastActivity.class, show).setup().get();
        RecyclerView episodes = podcast.findViewById(R.id.rcyv);
        // The episode list comes from the feed, so the test waits for both items before reading
        // titles.
        TestServer.await(() -> episodes.getAdapter().getItemCount() == 2);
        assertEquals("Episode 2: On the Road", ((TextView) row(episodes, 1).findViewById(R.id.tv_title)).getText().toString());

        // Tapping an episode records two things: a service start and an activity start. Each is
        // checked from its own Robolectric queue.
        row(episodes, 1).performClick();
        assertEquals(BackgroundPodcastPlayer.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(BackgroundPlayerActivity.class.getName(), next().getComponent().getClassName());

        idle();
        // Taps the download button on episode 0, not the episode played above.
        row(episodes, 0).findViewById(R.id.iv_down).performClick();
        String url = server.baseUrl() + "media/p1e1.mp3";
        // Downloads are keyed by the media URL with "mp3" appended. For example, the key here ends
        // in "p1e1.mp3mp3".
        DownVideoBean row = DownloadHost.awaitDone(url + "mp3");
        assertEquals(2, row.getVideofrom());
        // The saved file's bytes must equal what the server serves at the episode's media URL.
        assertArrayEquals(DownloadHost.get(url), Files.readAllBytes(new File(row.getAddress()).toPath()));
    }

    @Test
    public void malformedFeedShowsItsParseError() {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        // Opens the show screen directly from a bare Activity, using the bad feed id. The other
        // text arguments are empty.
        UIHelper.gotoTopShowsActivity(host, server.baseUrl() + "podcast/feed?id=bad", "", "bad", "Bad", "", "", false);
        Activity podcast = Robolectric.buildActivity(PodcastActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        TextView error = podcast.findViewById(R.id.tv_error);
        TestServer.await(() -> error.getVisibility() == View.VISIBLE);
        // The error string is formatted with the parser's message, so both the resource text and
        // the message must match.
        assertEquals(app.getString(R.string.podcast_feed_error, "Feed is not well-formed XML"), error.getText().toString());
        assertEquals(0, ((RecyclerView) podcast.findViewById(R.id.rcyv)).getAdapter().getItemCount());
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static View row(RecyclerView list, int position) {
        // Measures and lays out at 480×800 so RecyclerView binds view holders. Without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
