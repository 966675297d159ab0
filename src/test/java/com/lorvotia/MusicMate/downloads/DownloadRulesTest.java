/*
 * Exercises the download rules against the test server and a clean download table, both prepared
 * by DownloadHost.reset. It covers rows queued by AddDataUtils and read back by
 * AppRepository.getDownloads, DownloadThreadManager's three-thread limit, DownLoadUtils naming and
 * retry, the rescan of the download folder, and ExpandDownAdapter's row text. For downloads
 * started through DownLoadUtils, DownloadHost.runServices is polled inside TestServer.await until
 * the row reaches the expected status. bean builds rows whose audio flag follows videoFormat 0,
 * and write creates files of a given size under the download folder.
 */
package com.lorvotia.MusicMate.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.litesuits.orm.LiteOrm;
import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.TestServer;
import com.lorvotia.MusicMate.data.AppRepository;
import com.lorvotia.MusicMate.data.bean.DVideoParentBean;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.downservice.DownloadFileThread;
import com.lorvotia.MusicMate.downservice.DownloadThreadManager;
import com.lorvotia.MusicMate.ui.adapter.ExpandDownAdapter;
import com.lorvotia.MusicMate.util.AddDataUtils;
import com.lorvotia.MusicMate.util.Config;
import com.lorvotia.MusicMate.util.DownLoadUtils;
import com.lorvotia.MusicMate.util.FileUtils;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.stream.AudioStream;

import server.MusicServer;

/** The rules the download jobs rest on: queueing, the thread limit, the rescan, names and sizes. */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This LiteOrm handle inserts rows directly and counts what the rescan writes.
     */
    private final LiteOrm orm = LiteOrmHelper.getInstance();
    private MusicServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // reset needs the running server because it points Utils.YTBHTTP at it; it also empties
        // the download table, so counts start from zero.
        DownloadHost.reset(server);
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /** The queued rows AddDataUtils writes are what getDownloads reads. */
    @Test
    public void queuedRowsAreReadBackByGetDownloads() {
        AddDataUtils add = AddDataUtils.newInstance();
        // s2mp3 is inserted directly as an existing row. addDataSong for the same id still returns
        // true, while repeating addData for s1mp3 returns false.
        DownVideoBean idle = bean("s2mp3", 0);
        orm.insert(idle);
        assertTrue(add.addData(bean("s1mp3", 0), app));
        assertTrue(add.addDataVideo(bean("s1mp4", 3), app));
        assertTrue(add.addDataSong(bean("s2mp3", 0), app));
        assertFalse(add.addData(bean("s1mp3", 0), app));

        Map<String, Integer> formats = new TreeMap<>();
        for (DownVideoBean row : AppRepository.getInstance().getDownloads(app).toBlocking().single()) {
            // Every row read back, including the pre-inserted s2mp3, has type 1. The TreeMap sorts
            // by id, and it would collapse two rows that share one id.
            assertEquals(1, row.type);
            formats.put(row.getYoutubeId(), row.videoFormat);
        }
        assertEquals("{s1mp3=0, s1mp4=3, s2mp3=0}", formats.toString());
    }

    @Test
    public void atMostThreeDownloadsRunOnePerTaskAndAStoppedOneReportsNothing() throws Exception {
        List<String> ended = Collections.synchronizedList(new ArrayList<>());
        // Records the id plus the status of each finished download; here a completed download
        // reports 0, so b and c give b0 and c0.
        DownloadFileThread.ICallback callback = new DownloadFileThread.ICallback() {
            @Override
            public void downloadCompleted(String id, int status, String msg) {
                ended.add(id + status);
            }

            @Override
            public void onProgress(String id, long fileSize, long loadSize, long speed) {
            }
        };
        File dir = RuntimeEnvironment.getTempDirectory().createIfNotExists("threads").toFile();
        for (String id : new String[]{"a", "b", "c"}) {
            DownloadThreadManager.addUrlToDownloadingThread(id, server.baseUrl() + "media/" + id + ".mp3",
                    new File(dir, id).getPath(), callback);
        }
        // Three threads fill the pool, so a new id d cannot be added. Once a is removed, d becomes
        // addable, but b, which is still present, does not.
        assertTrue(DownloadThreadManager.isFullThreadPool());
        assertFalse(DownloadThreadManager.isAddAble("d"));
        // Removing a stops it, and because ended holds only b0 and c0, a stopped download never
        // calls downloadCompleted.
        DownloadThreadManager.removeUrlThread("a");
        assertTrue(DownloadThreadManager.isAddAble("d"));
        assertFalse(DownloadThreadManager.isAddAble("b"));
        // Threads leave mThreadList when they end, so an empty list means b and c have finished.
        // The results are sorted because b and c may finish in either order.
        TestServer.await(() -> DownloadThreadManager.mThreadList.isEmpty());
        Collections.sort(ended);
        assertEquals(Arrays.asList("b0", "c0"), ended);
        // The file written for b must equal the bytes fetched directly from the server.
        assertArrayEquals(DownloadHost.get(server.baseUrl() + "media/b.mp3"), Files.readAllBytes(new File(dir, "b").toPath()));
    }

    @Test
    public void titleGivesTheFolderAndFileNamesAndAFailingLinkEndsAsError() throws Exception {
        // Every request to the server fails with 500, including the media link, so the row ends at
        // status 16, the error end named in the test.
        server.failWith(500);
        DownLoadUtils.getInstance(app).downAudios(app, "A/B: C?", "zz",
                new AudioStream(server.baseUrl() + "media/zz.mp3", MediaFormat.MP3, 128));
        // Each poll first runs the service commands that downAudios sent, so the download goes
        // ahead inside the wait.
        TestServer.await(() -> {
            DownloadHost.runServices();
            return DownloadHost.row("zzmp3").downStatus == 16;
        });
        DownVideoBean row = DownloadHost.row("zzmp3");
        // The title "A/B: C?" loses its /, : and ? but keeps the space, giving AB C. The folder
        // adds _MP3_Audio, so the address is AB C_MP3_Audio/AB C.mp3 under the download folder.
        // The id zz becomes the row id zzmp3.
        assertEquals(new File(downloads(), "AB C_MP3_Audio/AB C.mp3").getPath(), row.getAddress());
        // No file is left at the address after the failure.
        assertFalse(new File(row.getAddress()).exists());
    }

    @Test
    public void aDownloadEndingUnder45BytesRunsAgainAndIsSaved() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // A separate JDK HttpServer on a free port counts calls: the first answer is 30 bytes,
        // below the 45-byte floor, and every later answer is 100 bytes.
        HttpServer media = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        media.createContext("/", ex -> {
            byte[] body = new byte[calls.getAndIncrement() == 0 ? 30 : 100];
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        media.start();
        try {
            DownLoadUtils.getInstance(app).downAudios(app, "Short", "tt", new AudioStream(
                    "http://localhost:" + media.getAddress().getPort() + "/tt.mp3", MediaFormat.MP3, 128));
            // awaitDone drives the service until the row reaches type 6 and status 8. The saved
            // file has 100 bytes and the server saw exactly two calls, so the short first result
            // was fetched again once.
            assertEquals(100, new File(DownloadHost.awaitDone("ttmp3").getAddress()).length());
            assertEquals(2, calls.get());
        } finally {
            media.stop(0);
        }
    }

    @Test
    public void rescanAddsEachMediaFileOnceWithItsIdNameAndKind() throws Exception {
        // The folder suffix decides the kind: _MP3_Audio is audio, _MP4_Video is video with format
        // 3, and _MP3_Podcast is audio with videofrom 2. A name of the form abc=ytbSong.mp3
        // carries the id abc.
        write("Song_MP3_Audio/abc=ytbSong.mp3", 10);
        write("Clip_MP4_Video/Clip.mp4", 10);
        write("Talk_MP3_Podcast/Talk.mp3", 10);
        // The empty file and the jpg must not become rows, which leaves three.
        write("Empty_MP3_Audio/Empty.mp3", 0);
        write("Song_MP3_Audio/hqdefault.jpg", 10);
        // The rescan runs twice to show that it adds each file only once: the count stays at 3.
        AddDataUtils.newInstance().refershDownVideoBeanDb(app, null);
        AddDataUtils.newInstance().refershDownVideoBeanDb(app, null);

        Map<String, String> rows = new HashMap<>();
        assertEquals(3, orm.query(DownVideoBean.class).size());
        for (DownVideoBean row : orm.query(DownVideoBean.class)) {
            assertEquals(8, row.getDownStatus());
            // The download folder path is cut out of each id, so ids taken from a file path
            // compare as relative paths; an id taken from the name, such as abcmp3, stays
            // unchanged.
            rows.put(row.getFileName(), row.getYoutubeId().replace(downloads().getPath(), "") + " audio=" + row.isAudio()
                    + " from=" + row.getVideofrom() + " format=" + row.videoFormat);
        }
        // abc=ytbSong.mp3 yields the id abcmp3 and the file name Song.mp3, while files without
        // that prefix use their own path as the id.
        assertEquals("abcmp3 audio=true from=0 format=0", rows.get("Song.mp3"));
        assertEquals("/Clip_MP4_Video/Clip.mp4 audio=false from=0 format=3", rows.get("Clip.mp4"));
        assertEquals("/Talk_MP3_Podcast/Talk.mp3 audio=true from=2 format=0", rows.get("Talk.mp3"));
    }

    @Test
    public void rowsShowTitleWithoutIdOrExtensionSizesAndSpeed() throws Exception {
        DownVideoBean done = bean("abcmp3", 0);
        // done has a real 2048-byte file and status 8; going has type 3 and status 2, with 512
        // bytes of 3 << 20 = 3145728 loaded.
        done.setAddress(write("Song_MP3_Audio/abc=ytbSong.mp3", 2048).getPath());
        done.setFileName("abc=ytbSong.mp3");
        done.setDownStatus(8);
        DownVideoBean going = bean("defmp3", 0);
        going.type = 3;
        going.setDownStatus(2);
        going.setBytes_total(3 << 20);
        going.setByte_downed(512);
        DVideoParentBean audio = new DVideoParentBean();
        audio.setName(app.getString(R.string.text_audio));
        audio.setDvbList(new ArrayList<>(Arrays.asList(done, going)));
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // The adapter gets one group, named by text_audio, with done as child 0 and going as child
        // 1.
        ExpandDownAdapter adapter = new ExpandDownAdapter(activity, new ArrayList<>(Collections.singletonList(audio)));

        View doneRow = adapter.getChildView(0, 0, false, null, new FrameLayout(activity));
        // The title drops the abc=ytb prefix and the .mp3 extension.
        assertEquals("Song", text(doneRow, R.id.tv_title));
        // The info line of a finished row starts with the formatted file size, followed by the
        // format MP3.
        assertTrue(text(doneRow, R.id.tv_infos).startsWith(FileUtils.getFileSizeFormat(app, 2048) + " · MP3 · "));
        List<String> speeds = new ArrayList<>();
        // Each getChildView builds a fresh row from the current speed: 512, 1024 and 3145728 bytes
        // per second read 512.0B/s, 1.0KB/s and 3.0MB/s, stepping by 1024 with one decimal place.
        for (long speed : new long[]{512, 1024, 3 << 20}) {
            going.setSpeed(speed);
            speeds.add(text(adapter.getChildView(0, 1, false, null, new FrameLayout(activity)), R.id.tv_infos_current));
        }
        assertEquals("[512.0B/s, 1.0KB/s, 3.0MB/s]", speeds.toString());
        // The size line fills down_load_size with the 512 bytes loaded and the 3 MiB total, both
        // formatted by FileUtils.
        assertEquals(app.getString(R.string.down_load_size, FileUtils.getFileSizeFormat(app, 512),
                FileUtils.getFileSizeFormat(app, 3 << 20)), text(adapter.getChildView(0, 1, false, null, new FrameLayout(activity)), R.id.tv_size_down));
    }

    private static DownVideoBean bean(String youtubeId, int format) {
        DownVideoBean bean = new DownVideoBean();
        bean.setYoutubeId(youtubeId);
        bean.setFileName(youtubeId);
        // Format 0 marks audio, and any other value, such as 3 for mp4, makes the row video.
        bean.setAudio(format == 0);
        bean.videoFormat = format;
        return bean;
    }

    private File downloads() {
        // The public external-storage folder named by Config.getDownloadPath2, where downloads are
        // saved and the rescan looks.
        return Environment.getExternalStoragePublicDirectory(Config.getDownloadPath2(app));
    }

    private File write(String path, int size) throws Exception {
        File f = new File(downloads(), path);
        f.getParentFile().mkdirs();
        // Fills the file with size zero-valued bytes, so a size of 0 gives an empty file.
        Files.write(f.toPath(), new byte[size]);
        return f;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
