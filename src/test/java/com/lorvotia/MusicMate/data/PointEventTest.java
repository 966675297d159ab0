/*
 * Sends one analytics event through PointEvent and reads back the fields that the test server
 * recorded for it. await polls the main looper until exactly one point has arrived. The test then
 * checks the event's own fields, the common fields, and that uptime is in seconds within a minute
 * of now.
 */
package com.lorvotia.MusicMate.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorvotia.MusicMate.TestServer;
import com.lorvotia.MusicMate.util.PointEvent;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.MusicServer;

/** An analytics event reaches the server with its name, its own fields and the common ones. */
@RunWith(RobolectricTestRunner.class)
public class PointEventTest {

    private MusicServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop(server);
    }

    @Test
    public void eventReachesTheServer() {
        PointEvent.youngtunes_msg_cl("7", 2);
        TestServer.await(() -> server.points().size() == 1);
        Map<String, String> point = server.points().get(0);
        assertEquals("musicmate_msg_cl", point.get("pointname"));
        assertEquals("7", point.get("msgid"));
        // The int argument 2 arrives as the string "2".
        assertEquals("2", point.get("kid"));
        assertEquals("1", point.get("prodid"));
        assertEquals("0", point.get("channel2"));
        // uptime is compared with milliseconds divided by 1000, so a value sent in milliseconds
        // would fall far outside the 60-unit window.
        assertTrue(Math.abs(Long.parseLong(point.get("uptime")) - System.currentTimeMillis() / 1000) < 60);
    }
}
