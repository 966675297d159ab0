/*
 * Checks the values the app takes from the test server. Building NewHomeFragment fills
 * Utils.YTBHTTP with the server's video-info address and stores the ad interval. Showing
 * Enough150Dialog sets the visibility of the ll_down row and the DOWNLOAD_MODE flag from the
 * server's download switch. Each result arrives asynchronously, so the tests poll the main looper
 * through TestServer.await.
 */
package com.lorvotia.MusicMate.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.TestServer;
import com.lorvotia.MusicMate.ui.dialogs.Enough150Dialog;
import com.lorvotia.MusicMate.ui.fragment.NewHomeFragment;
import com.lorvotia.MusicMate.util.SPUtil;
import com.lorvotia.MusicMate.util.SharedPreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.schabi.newpipe.extractor.utils.Utils;

import server.MusicServer;

/** The settings the app takes from its server: the ad interval with the video-info address, and the download switch. */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingsTest {

    private MusicServer server;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void homePageStoresTheAdIntervalAndVideoInfoAddress() {
        // The field is emptied first so that the await below waits for this fragment's answer
        // rather than for a value left by another test.
        Utils.YTBHTTP = "";
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NewHomeFragment.newInstance()).commitNow();
        TestServer.await(() -> !Utils.YTBHTTP.isEmpty());
        assertEquals(server.baseUrl() + "video/info?v=", Utils.YTBHTTP);
        // The stored 45 is the same value that AdsTest writes by hand under this key.
        assertEquals(45, SPUtil.getData(app, "ADTIME_TIME_NEW3", 0));
    }

    @Test
    public void remoteSwitchTurnsDownloadModeOnOrOff() {
        server.setDownloadMode(false);
        View row = showDialog();
        // The row starts hidden; it is shown here so that the answer hiding it can be seen.
        row.setVisibility(View.VISIBLE);
        TestServer.await(() -> row.getVisibility() == View.GONE);
        assertFalse(SharedPreferencesUtil.getBoolean(app, "DOWNLOAD_MODE", false));

        // The second dialog starts with DOWNLOAD_MODE already false from the first half, so
        // reading true afterwards shows that the new answer was stored.
        server.setDownloadMode(true);
        View shown = showDialog();
        TestServer.await(() -> shown.getVisibility() == View.VISIBLE);
        assertTrue(SharedPreferencesUtil.getBoolean(app, "DOWNLOAD_MODE", false));
    }

    private View showDialog() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Enough150Dialog dialog = new Enough150Dialog(activity);
        dialog.show();
        // show() runs first so that the content view exists when ll_down is looked up.
        return dialog.findViewById(R.id.ll_down);
    }
}
