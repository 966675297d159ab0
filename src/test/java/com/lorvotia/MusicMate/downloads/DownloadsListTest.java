/*
 * Seeds the public download folder with three files in named subfolders and starts one download
 * while the server is in failure mode. It then opens the downloads list from the Me page and
 * checks grouping, playback, rename and delete through ExpandDownAdapter and each row's menu
 * dialog. A second test opens the list over an unseeded folder and waits for the scan dialog to
 * close. The list controller is kept in a field so tearDown can end its lifecycle before stopping
 * the server. The helpers write files, render child rows and drive a row's menu.
 */
package com.lorvotia.MusicMate.downloads;

import static com.lorvotia.MusicMate.downloads.DownloadHost.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.TestServer;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.newplayer.player.BackgroundPlayerActivity;
import com.lorvotia.MusicMate.ui.activity.GeneralSubActivity;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.adapter.ExpandDownAdapter;
import com.lorvotia.MusicMate.ui.fragment.DownloadFragment;
import com.lorvotia.MusicMate.util.Config;
import com.lorvotia.MusicMate.util.UIHelper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.MusicServer;

/** The downloads list, opened from the Me page, over files found in the download folder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadsListTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MusicServer server;
    /**
     * Stays null in a test that never opens the list, which is why tearDown checks it before
     * ending the lifecycle.
     */
    private ActivityController<GeneralSubActivity> list;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        DownloadHost.reset(server);
    }

    @After
    public void tearDown() {
        if (list != null) {
            // The steps run in lifecycle order: pause, then stop, then destroy.
            list.pause().stop().destroy();
        }
        TestServer.stop(server);
    }

    @Test
    public void listGroupsPlaysRenamesDeletesAndShowsAFailedLink() throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Config.getDownloadPath2(app));
        // Each folder name's last part (Video, Audio, Podcast) matches a group title expected in
        // the assertion below. The groups are expected in that order.
        File clip = file(dir, "Clip_MP4_Video/v1=ytbClip.mp4");
        File song = file(dir, "Song_MP3_Audio/a1=ytbSong.mp3");
        file(dir, "Talk_MP3_Podcast/p1=ytbTalk.mp3");
        // The failure mode is on only while the goDownLoadVideos request is resolved. It is
        // cleared once that row's type reaches 5, so the list screen and the later steps load
        // normally. The row's id is the song id followed by "mp3".
        server.failWith(500);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UIHelper.goDownLoadVideos(main, "mmsong00002", "City Rain", null);
        TestServer.await(() -> DownloadHost.row("mmsong00002mp3").type == 5);
        server.failWith(0);

        main.findViewById(R.id.ll_me).performClick();
        idle();
        main.findViewById(R.id.relative_download).performClick();
        // Robolectric records started activities without launching them, so the recorded intent is
        // built into a GeneralSubActivity by hand.
        Intent open = shadowOf(app).getNextStartedActivity();
        list = Robolectric.buildActivity(GeneralSubActivity.class, open).setup();
        ExpandableListView rows = list.get().findViewById(R.id.expand_listview);
        ExpandDownAdapter adapter = (ExpandDownAdapter) rows.getExpandableListAdapter();
        // Group 1 needs two children: the download started above and Song.mp3. Waiting on that
        // count keeps the assertions from running on a partial scan.
        TestServer.await(() -> adapter.getGroupCount() == 3 && adapter.getChildrenCount(1) == 2);
        assertEquals("[Video: [Clip.mp4], Audio: [City Rain, Song.mp3], Podcast: [Talk.mp3]]", groups(adapter));
        // Child (1, 0) is the City Rain row whose download ran while the server was failing, so
        // its info line must show the analysis_error string.
        TextView failed = child(rows, 1, 0).findViewById(R.id.tv_infos_current);
        assertEquals(app.getString(R.string.analysis_error), failed.getText().toString());

        // The (group 1, child 1) pair is packed, then converted to the flat list position that
        // performItemClick expects.
        rows.performItemClick(null, rows.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0);
        TestServer.await(() -> {
            // Every started intent before the player's is read off the queue and dropped. The wait
            // ends at the first one for BackgroundPlayerActivity.
            Intent started = shadowOf(app).getNextStartedActivity();
            return started != null && BackgroundPlayerActivity.class.getName().equals(started.getComponent().getClassName());
        });

        // The youtube id is read before renaming so the database row can still be found by it
        // afterwards.
        DownVideoBean songRow = adapter.getChild(1, 1);
        menu(rows, 1, 1, R.id.ll_rename);
        View rename = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) rename.findViewById(R.id.edit_text)).setText("Tune");
        rename.findViewById(R.id.cv_positive).performClick();
        // Renaming "Song" to "Tune" keeps the "a1=ytb" prefix, the .mp3 extension and the folder,
        // which gives a1=ytbTune.mp3.
        File renamed = new File(song.getParentFile(), "a1=ytbTune.mp3");
        TestServer.await(() -> renamed.getPath().equals(DownloadHost.row(songRow.getYoutubeId()).getAddress()));
        assertTrue(renamed.exists() && !song.exists());
        assertEquals("a1=ytbTune.mp3", adapter.getChild(1, 1).getFileName());

        // The id is read before deleting because group 0 has no child left afterwards. Group 0
        // itself stays, with a count of 0.
        String clipId = adapter.getChild(0, 0).getYoutubeId();
        menu(rows, 0, 0, R.id.ll_delete);
        TestServer.await(() -> DownloadHost.row(clipId) == null);
        assertFalse(clip.exists());
        assertEquals(0, adapter.getChildrenCount(0));
    }

    @Test
    public void rescanOfAnEmptyFolderShowsAnEmptyList() {
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        UIHelper.goLocalMVDownload(host);
        list = Robolectric.buildActivity(GeneralSubActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        DownloadFragment downloads = (DownloadFragment) list.get().getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        // A dialog that exists but is no longer showing marks the end of the scan. A null dialog
        // means the scan has not started yet.
        TestServer.await(() -> downloads.mProgressDialog != null && !downloads.mProgressDialog.isShowing());
        assertEquals(0, ((ExpandableListView) list.get().findViewById(R.id.expand_listview)).getExpandableListAdapter().getGroupCount());
    }

    private static File file(File dir, String path) throws Exception {
        File f = new File(dir, path);
        f.getParentFile().mkdirs();
        // The relative path is written as the file's content, so each seeded file is non-empty and
        // differs from the others.
        Files.write(f.toPath(), path.getBytes());
        return f;
    }

    private static View child(ExpandableListView rows, int group, int child) {
        // Passes null as convertView, so no recycled view is offered. Each call returns a view for
        // the adapter's current data.
        return rows.getExpandableListAdapter().getChildView(group, child, false, null, rows);
    }

    /** Opens a row's menu and taps one of its entries. */
    private static void menu(ExpandableListView rows, int group, int child, int entry) {
        idle();
        // rl_cb_ctn opens the row's menu dialog. The entry is then looked up in the latest dialog,
        // after the looper has run.
        child(rows, group, child).findViewById(R.id.rl_cb_ctn).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(entry).performClick();
        idle();
    }

    private static String groups(ExpandDownAdapter adapter) {
        List<String> out = new ArrayList<>();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            List<String> names = new ArrayList<>();
            for (DownVideoBean row : adapter.getGroup(g).getDvbList()) {
                names.add(row.getFileName());
            }
            // Builds strings such as "Video: [Clip.mp4]". The outer toString joins the groups in
            // adapter order.
            out.add(adapter.getGroup(g).getName() + ": " + names);
        }
        return out.toString();
    }
}
