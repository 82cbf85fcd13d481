/*
 * Starts one DaemonServer for the whole class and calls it over real HTTP. The tests check that
 * the heartbeat follows a mutable availability flag and that /app and /soa return their own
 * dumper's output. They also check that /config stores, reads and deletes entries through query
 * parameters, and that unknown paths or methods get 400. All tests share the same server.
 */
package me.ele.daemon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.Scanner;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class DaemonServerTest {
    /**
     * volatile because the checker lambda reads it on a server thread while tests write it on the
     * JUnit thread.
     */
    private static volatile boolean available = true;

    private static DaemonServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = new DaemonServer(() -> available,
                () -> Collections.singletonMap("name", "app"),
                () -> Arrays.asList("orderService"));
        server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * This only prepares the connection; the request is sent when getResponseCode or
     * getInputStream is first called.
     */
    private static HttpURLConnection call(String method, String uri) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + uri)
                .openConnection();
        connection.setRequestMethod(method);
        return connection;
    }

    private static String body(String uri) throws IOException {
        HttpURLConnection connection = call("GET", uri);
        assertEquals(200, connection.getResponseCode());
        // The \A delimiter matches only at the start of input, so next() returns the whole body as
        // one token.
        try (Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return scanner.next();
        }
    }

    @Test
    public void heartbeatFollowsChecker() throws Exception {
        available = true;
        assertEquals(200, call("GET", "/heartbeat?from=lb").getResponseCode());
        available = false;
        // Flipping the flag changes the very next heartbeat, from 200 to 503.
        assertEquals(503, call("GET", "/heartbeat").getResponseCode());
    }

    @Test
    public void dumpsAnswerTheirOwnDumper() throws Exception {
        // The expected text has spaces around the colon, matching indented JSON output.
        assertTrue(body("/app").contains("\"name\" : \"app\""));
        assertTrue(body("/soa").contains("\"orderService\""));
    }

    @Test
    public void configPutGetDelete() throws Exception {
        // A PUT with only a key is rejected with 400; with both key and value it succeeds.
        assertEquals(400, call("PUT", "/config?key=a").getResponseCode());
        assertEquals(200, call("PUT", "/config?key=a&value=1").getResponseCode());
        assertTrue(body("/config?key=a").contains("\"a\" : \"1\""));
        assertTrue(body("/config").contains("\"a\" : \"1\""));
        // DELETE without a key is 400, and the entry is still stored until the keyed delete.
        assertEquals(400, call("DELETE", "/config").getResponseCode());
        assertEquals(200, call("DELETE", "/config?key=a").getResponseCode());
        assertFalse(body("/config").contains("\"a\""));
    }

    @Test
    public void unregisteredPathOrMethodIsBadRequest() throws Exception {
        assertEquals(400, call("GET", "/unknown").getResponseCode());
        // A registered path with an unregistered method is still 400, since the method is part of
        // the routing key.
        assertEquals(400, call("POST", "/heartbeat").getResponseCode());
    }
}
