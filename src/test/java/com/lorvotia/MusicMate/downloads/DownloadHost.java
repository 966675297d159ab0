package com.lorvotia.MusicMate.downloads;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.litesuits.orm.db.assit.QueryBuilder;
import com.lorvotia.MusicMate.TestHost;
import com.lorvotia.MusicMate.TestServer;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.data.bean.DownVideoBean;
import com.lorvotia.MusicMate.data.db.LiteOrmHelper;
import com.lorvotia.MusicMate.downservice.DownloadFileService;
import com.lorvotia.MusicMate.downservice.DownloadThreadManager;
import com.lorvotia.MusicMate.util.AddDataUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.List;

import de.greenrobot.event.EventBus;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.schabi.newpipe.extractor.utils.Utils;

import server.MusicServer;

/**
 * The host's part of the download tests: a clean download table, storage permission, the video
 * site on the test server, and DownloadFileService run as the system would run the commands the
 * app sends it (one instance, its binder registered for the lists).
 */
final class DownloadHost {
    private static ServiceController<DownloadFileService> service;
    private static int startId;

    private DownloadHost() {
    }

    /** A fresh start, as a new process has: no singletons or subscribers left by earlier tests. */
    static void reset(MusicServer server) throws Exception {
        TestHost.reset();
        for (Field f : new Field[]{AddDataUtils.class.getDeclaredField("instance"), EventBus.class.getDeclaredField("defaultInstance")}) {
            f.setAccessible(true);
            f.set(null, null);
        }
        DownloadThreadManager.mThreadList.clear();
        App.mACache.put("SHOW_MAIN_GUIDE", true);
        LiteOrmHelper.getInstance().delete(DownVideoBean.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Utils.YTBHTTP = server.baseUrl() + "video/info?v=";
        service = null;
        service();
    }

    /** The service, created and its binder registered (as a list's bind would create it). */
    static DownloadFileService service() {
        if (service == null) {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(app, DownloadFileService.class);
            service = Robolectric.buildService(DownloadFileService.class, intent).create();
            shadowOf(app).setComponentNameAndServiceForBindService(
                    new ComponentName(app, DownloadFileService.class), service.get().onBind(intent));
        }
        return service.get();
    }

    /** Runs the service commands the app has sent since the last call. */
    static void runServices() {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (DownloadFileService.class.getName().equals(intent.getComponent().getClassName())) {
                service().onStartCommand(intent, 0, ++startId);
            }
        }
    }

    static DownVideoBean row(String youtubeId) {
        List<DownVideoBean> rows = LiteOrmHelper.getInstance().query(
                QueryBuilder.create(DownVideoBean.class).whereIn("youtube_id", youtubeId));
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Runs the service until the row is saved and done (type 6, status 8). */
    static DownVideoBean awaitDone(String youtubeId) {
        TestServer.await(() -> {
            runServices();
            DownVideoBean row = row(youtubeId);
            return row != null && row.type == 6 && row.downStatus == 8;
        });
        return row(youtubeId);
    }

    static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
