/*
 * Robolectric tests that open the feedback page from the main screen's feedback icon and submit it
 * against a local test server. A fresh server is started for each test and stopped afterwards.
 * Refusals are checked through the latest toast while the page stays open. An accepted submission
 * is checked through the page finishing, then the thank-you toast, and finally the feedback the
 * server recorded.
 */
package com.lorvotia.MusicMate.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.lorvotia.MusicMate.R;
import com.lorvotia.MusicMate.TestHost;
import com.lorvotia.MusicMate.TestServer;
import com.lorvotia.MusicMate.base.App;
import com.lorvotia.MusicMate.ui.activity.MainActivity;
import com.lorvotia.MusicMate.ui.activity.SimplePageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.MusicServer;

/** The main screen's feedback icon: the page refuses a missing text or email, else sends both and the server keeps them. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackFromMainTest {

    private MusicServer server;

    @Before
    public void setUp() throws Exception {
        TestHost.reset();
        // A fresh server for each test, so feedbacks().get(0) can only be this test's submission.
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    /**
     * Fills both fields, clicks submit and drains the main looper, so a validation toast is
     * already shown when the caller asserts.
     */
    private void submit(Activity page, String text, String email) {
        ((EditText) page.findViewById(R.id.et_desc)).setText(text);
        ((EditText) page.findViewById(R.id.et_email)).setText(email);
        page.findViewById(R.id.rl_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyFieldsAreRefusedTheRestIsSent() {
        App.mACache.put("SHOW_MAIN_GUIDE", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_feedback).performClick();
        // The feedback page is built from the intent that the icon click started.
        Activity page = Robolectric.buildActivity(SimplePageActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();

        // With the description empty and an email given, the page asks for advice.
        submit(page, "", "ann@example.com");
        assertEquals(page.getString(R.string.please_enter_your_advice), ShadowToast.getTextOfLatestToast());
        submit(page, "Please add lyrics", "");
        assertEquals(page.getString(R.string.please_enter_your_email), ShadowToast.getTextOfLatestToast());
        // Neither refusal closes the page.
        assertFalse(page.isFinishing());

        // The page checks only that an email is given, not its form.
        submit(page, "Please add lyrics", "ann");
        assertTrue(page.isFinishing());
        // The reply arrives asynchronously, so this polls until its toast appears; only then are
        // the server's stored fields read.
        TestServer.await(() -> "Thanks for your feedback".equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the email exactly as typed, "ann", along with the content.
        assertEquals("ann", server.feedbacks().get(0).get("email"));
        assertEquals("Please add lyrics", server.feedbacks().get(0).get("content"));
    }
}
