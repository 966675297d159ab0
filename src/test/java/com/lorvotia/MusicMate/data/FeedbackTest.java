package com.lorvotia.MusicMate.data;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.TestHost;
import com.lorvotia.MusicMate.TestServer;
import com.lorvotia.MusicMate.ui.fragment.FeedbackFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.MusicServer;

/** The feedback page's error paths: a bad status and a server that is down (sending: misc.FeedbackFromMainTest). */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private MusicServer server;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    private void submit(String email, String text) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new FeedbackFragment()).commitNow();
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        ((EditText) activity.findViewById(R.id.et_desc)).setText(text);
        activity.findViewById(R.id.rl_submit).performClick();
    }

    @Test
    public void serverDownOrBadStatus() {
        // A bad status is no success: nothing is stored and no toast is shown.
        server.failWith(500);
        submit("ann@example.com", "first");
        TestServer.await(() -> server.answered() == 1);
        long settled = System.currentTimeMillis() + 300;
        TestServer.await(() -> System.currentTimeMillis() > settled);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedbacks().isEmpty());

        // With the server down the page says the feedback could not be sent.
        server.stop();
        submit("ann@example.com", "second");
        TestServer.await(() -> "Could not send your feedback".equals(ShadowToast.getTextOfLatestToast()));
    }
}
