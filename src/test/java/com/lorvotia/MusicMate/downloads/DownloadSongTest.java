/*
 * Drives MainActivity's Home page in Robolectric to download the first top-tracks row twice: once
 * with the preselected audio format and once after tapping the video row. For each download it
 * checks the stored DownVideoBean, checks that the written file matches what DownloadHost.get
 * returns for its download URL, and checks the order of the end broadcasts. setUp starts a
 * TestServer, resets DownloadHost against it and sets DOWNLOAD_MODE before any activity is built.
 * tearDown stops that server. The download helper needs a track row that has already been laid
 * out.
 */
package com.lorvotia.MusicMate.downloads;

import static com.lorvotia.MusicMate.downloads.DownloadHost.idle;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.TestServer;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.downservice.DownloadFileService;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.irecyclerview.IRecyclerView;
import com.lorvotia.MusicMate.util.FileUtils;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.MusicServer;

/** A song downloaded from the Home page's download button, once as audio and once as video. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSongTest {
    private MusicServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        DownloadHost.reset(server);
        // Written before the test builds MainActivity, so anything that reads this flag during
        // activity setup already finds it true.
        SharedPreferencesUtil.setBoolean(RuntimeEnvironment.getApplication(), "DOWNLOAD_MODE", true);
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void songArrivesAsAudioAndAsVideoWithTheServersBytes() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        IRecyclerView home = main.findViewById(R.id.new_home_list_view);
        // The list_views RecyclerView is looked up inside the footer, and the footer has no
        // children until the Home sections arrive, so the lookup must wait.
        TestServer.await(() -> home.getFooterContainer().getChildCount() > 0);
        RecyclerView tops = home.getFooterContainer().findViewById(R.id.list_views);
        // RecyclerView binds no view holders until it has been measured and laid out. Without this
        // 480×800 pass, findViewHolderForAdapterPosition(0) returns null.
        tops.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        tops.layout(0, 0, 480, 800);
        View track = tops.findViewHolderForAdapterPosition(0).itemView;

        // Both downloads use the same track row. Passing null keeps the preselected audio row, so
        // the audio download must run before the video one.
        DownVideoBean audio = download(track, null);
        DownVideoBean video = download(track, R.id.ly_button_download_video);
        assertTrue(audio.isAudio() && audio.getAddress().endsWith(".mp3"));
        assertTrue(!video.isAudio() && video.getAddress().endsWith(".mp4"));
        // The two ids must differ only in their format text. For example, "Xmp3" and "Xmp4" both
        // reduce to "X". replace removes every occurrence, not just a trailing one.
        assertEquals(audio.getYoutubeId().replace("mp3", ""), video.getYoutubeId().replace("mp4", ""));

        List<String> ended = new ArrayList<>();
        // Collects the "obj" extra of every end broadcast sent during the test, in send order. A
        // duplicate or missing broadcast makes the list comparison below fail.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (DownloadFileService.ACTION_DOWNLOAD_END.equals(i.getAction())) {
                ended.add(i.getStringExtra("obj"));
            }
        }
        assertEquals(Arrays.asList(audio.getYoutubeId(), video.getYoutubeId()), ended);
    }

    /** Taps the track's download button, picks the format row (audio is preselected) and saves. */
    private DownVideoBean download(View track, Integer formatRow) throws Exception {
        idle();
        track.findViewById(R.id.iv_item_play).performClick();
        idle();
        // getLatestDialog returns the most recently shown dialog, taken here to be the format
        // sheet opened by the tap above.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (formatRow != null) {
            sheet.findViewById(formatRow).performClick();
        }
        // The row count is taken before saving so the wait below can tell when the new row has
        // been inserted.
        int before = LiteOrmHelper.getInstance().query(DownVideoBean.class).size();
        sheet.findViewById(R.id.rl_add_to_playlist).performClick();
        TestServer.await(() -> LiteOrmHelper.getInstance().query(DownVideoBean.class).size() > before);
        List<DownVideoBean> rows = LiteOrmHelper.getInstance().query(DownVideoBean.class);
        // The last row of the query is taken as the one just inserted. Its youtube id is the key
        // for waiting on completion.
        DownVideoBean row = DownloadHost.awaitDone(rows.get(rows.size() - 1).getYoutubeId());
        File file = new File(row.getAddress());
        // The file must be listed among the app's download files, and its bytes must equal what
        // the server serves for the row's download URL.
        assertTrue(FileUtils.getDownLoadFiles(RuntimeEnvironment.getApplication()).contains(file));
        assertArrayEquals(DownloadHost.get(row.getDownUrl()), Files.readAllBytes(file.toPath()));
        return row;
    }
}
