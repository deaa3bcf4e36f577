package com.alvazo.gamarama;

import static org.junit.Assert.*;

import com.alvazo.pinball.ui.GamaramaGame;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import stubs.leaderboard.LeaderboardServer;

public class LeaderboardTest {
    private static LeaderboardServer server = new LeaderboardServer(6032);
    private static String url;

    @BeforeClass
    public static void start() throws Exception {
        url = "http://127.0.0.1:" + server.start(0) + "/gamarama";
        GamaramaGame.getInstance().setGame(url, 6032);
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** Waits for the running request and returns its result code (0 = OK). */
    private static int await(Leaderboard lb) throws InterruptedException {
        for (int i = 0; lb.state == 0 && i < 500; i++) {
            Thread.sleep(10);
        }
        assertNotEquals("request still running", 0, lb.state);
        return lb.resultCode;
    }

    /** PlayScreen's submit: register, on -3 log in, then save the best points. Returns the login result. */
    private static int submit(Leaderboard lb, String name, String password, int points) throws Exception {
        lb.nickname = name;
        lb.password = password;
        lb.requestRegister();
        if (await(lb) == -3) {
            lb.requestLogin();
            if (await(lb) != 0) {
                return lb.resultCode;
            }
        }
        lb.rank = points;
        lb.requestSaveRank();
        return await(lb);
    }

    @Test
    public void uploadedScoreShowsAtItsPlaceInWorldRanks() throws Exception {
        Leaderboard other = new Leaderboard();
        other.setGame(url, 6032);
        assertEquals(0, submit(other, "Ann", "1", 500));
        assertEquals(0, submit(other, "Bob", "2", 300));
        GamaramaGame game = GamaramaGame.getInstance();
        assertEquals(0, submit(game, "Neo", "777", 400));
        // SaveLoadScreen with a confirmed name: login, vicinity, range
        game.requestLogin();
        assertEquals(0, await(game));
        game.requestRankVicinity();
        assertEquals(0, await(game));
        assertEquals(0, game.ranking.first);
        assertEquals("Neo", game.ranking.ranking[1].name);
        assertEquals(400, game.ranking.ranking[1].score);
        game.requestRankRange();
        assertEquals(0, await(game));
        assertEquals(3, game.ranking.ranking.length);
        assertEquals("Ann", game.ranking.ranking[0].name);
        assertEquals("Bob", game.ranking.ranking[2].name);
    }

    @Test
    public void takenNameWithWrongPasswordFailsLoginWithInvalidPassword() throws Exception {
        Leaderboard first = new Leaderboard();
        first.setGame(url, 6032);
        assertEquals(0, submit(first, "Zed", "111", 10));
        GamaramaGame game = GamaramaGame.getInstance();
        // PlayScreen shows layer 14 (name taken) for login failing with -5
        assertEquals(-5, submit(game, "Zed", "222", 20));
        assertEquals(1, game.requestType);
        assertEquals(2, game.state);
    }

    @Test
    public void emptyValueDoesNotSpoilTheNextKey() {
        ParsedResponse r = KeyValueParser.parseKeyValues("Club=\r\nSTATUS=OK\r\n".getBytes(), "UTF-8");
        assertEquals("OK", r.getValue("STATUS"));
    }

    @Test
    public void byte0xFFDoesNotEndTheReply() throws Exception {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", new HttpHandler() {
            public void handle(HttpExchange e) throws java.io.IOException {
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
