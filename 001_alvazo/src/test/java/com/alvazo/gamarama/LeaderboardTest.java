/*
 * Checks two edge cases of the leaderboard client: a key-value reply with an empty value, and a
 * raw HTTP reply containing byte 0xFF.
 */
package com.alvazo.gamarama;

import static org.junit.Assert.*;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.Test;

public class LeaderboardTest {
    @Test
    public void emptyValueDoesNotSpoilTheNextKey() {
        ParsedResponse r = KeyValueParser.parseKeyValues("Club=\r\nSTATUS=OK\r\n".getBytes(), "UTF-8");
        assertEquals("OK", r.getValue("STATUS"));
    }

    @Test
    public void byte0xFFDoesNotEndTheReply() throws Exception {
        // Port 0 lets the system choose a free port, read back below.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", new HttpHandler() {
            public void handle(HttpExchange e) throws java.io.IOException {
                // As a Java byte, 0xFF is -1, the value InputStream.read returns at end of stream;
                // all three bytes must still arrive.
                byte[] b = {'A', (byte) 0xFF, 'B'};
                e.sendResponseHeaders(200, b.length);
                e.getResponseBody().write(b);
                e.close();
            }
        });
        s.start();
        try {
            assertEquals(3, HttpFetcher.fetch("http://127.0.0.1:" + s.getAddress().getPort() + "/", "x=1").length);
        } finally {
            s.stop(0);
        }
    }
}
