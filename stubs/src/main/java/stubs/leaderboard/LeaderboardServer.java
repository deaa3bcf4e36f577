// STAND-IN for the online leaderboard server (not the game's real server); see the class comment.
package stubs.leaderboard;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * STAND-IN, not the game's real leaderboard server: a small in-memory HTTP server on 127.0.0.1 that
 * answers the five actions the com.alvazo.gamarama client sends (LoginUser, RegisterUser,
 * SaveUserRank, GetRankVicinity, GetRankRange) the way that client reads them: always HTTP 200, a
 * text/plain body of KEY=VALUE lines, each ending in CRLF. Users and best points live in memory only.
 * Usage: java stubs.leaderboard.LeaderboardServer [port [gameId ...]] (defaults 8765 and 6032);
 * the JAD then carries Gamarama-URL: http://127.0.0.1:PORT/gamarama
 */
public final class LeaderboardServer implements HttpHandler {
    /** Rows per rank reply; the client shows at most 10. */
    private static final int ROWS = 10;

    private final Set<Integer> games = new HashSet<Integer>();
    private final Map<String, Integer> idByName = new HashMap<String, Integer>();
    private final List<String[]> users = new ArrayList<String[]>(); // UserID - 1 -> {nickname, password}
    /** gameId -> rows {userId, points, order reached}. */
    private final Map<Integer, List<long[]>> scores = new HashMap<Integer, List<long[]>>();
    private long saves;
    private HttpServer server;

    public LeaderboardServer(int... gameIds) {
        for (int id : gameIds) {
            games.add(id);
        }
    }

    /** Binds 127.0.0.1:port (0 picks a free port) and starts answering; returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> q = parseQuery(exchange.getRequestURI().getRawQuery());
        byte[] body;
        synchronized (this) {
            body = answer(q).getBytes("US-ASCII");
        }
        exchange.getResponseHeaders().set("Content-Type", "text/plain");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private String answer(Map<String, String> q) {
        String action = String.valueOf(q.get("Action"));
        String nick = q.get("Nickname");
        if (action.equals("RegisterUser")) {
            if (nick == null || nick.length() == 0) {
                return line("STATUS", "InvalidNickname");
            }
            if (idByName.containsKey(nick)) {
                return line("STATUS", "NicknameAlreadyExists");
            }
            users.add(new String[] {nick, String.valueOf(q.get("Password"))});
            idByName.put(nick, users.size());
            return line("STATUS", "OK") + line("UserID", String.valueOf(users.size()));
        }
        if (action.equals("LoginUser")) {
            Integer id = idByName.get(nick);
            if (id == null) {
                return line("STATUS", "InvalidLogin");
            }
            if (!users.get(id - 1)[1].equals(q.get("Password"))) {
                return line("STATUS", "InvalidPassword");
            }
            return line("STATUS", "OK") + line("UserID", String.valueOf(id));
        }
        int game = toInt(q.get("GameId"));
        if (!games.contains(game)) {
            return line("STATUS", "UnknownGameId");
        }
        List<long[]> rows = scores.get(game);
        if (rows == null) {
            scores.put(game, rows = new ArrayList<long[]>());
        }
        if (action.equals("GetRankRange")) {
            return ranks(rows, Math.max(0, toInt(q.get("RangeStart"))));
        }
        int user = toInt(q.get("UserID"));
        if (user < 1 || user > users.size()) {
            return line("STATUS", "UnknownUserId");
        }
        long[] row = null;
        for (long[] r : rows) {
            if (r[0] == user) {
                row = r;
            }
        }
        if (action.equals("SaveUserRank")) {
            int points = toInt(q.get("Rank"));
            if (row == null) {
                rows.add(new long[] {user, points, saves++});
            } else if (points > row[1]) {
                row[1] = points;
                row[2] = saves++;
            }
            return line("STATUS", "OK");
        }
        if (action.equals("GetRankVicinity")) {
            sort(rows);
            int pos = rows.indexOf(row);
            return ranks(rows, pos < 0 ? 0 : Math.max(0, Math.min(pos - 4, rows.size() - ROWS)));
        }
        return line("STATUS", "UnknownAction");
    }

    /** STATUS, First (0-based position of the first row) and one nickname=points line per row. */
    private String ranks(List<long[]> rows, int first) {
        sort(rows);
        StringBuilder b = new StringBuilder(line("STATUS", "OK")).append(line("First", String.valueOf(first)));
        for (int i = first; i < rows.size() && i < first + ROWS; i++) {
            b.append(line(users.get((int) rows.get(i)[0] - 1)[0], String.valueOf(rows.get(i)[1])));
        }
        return b.toString();
    }

    /** Points descending; on a tie the one reached earlier ranks first. */
    private static void sort(List<long[]> rows) {
        Collections.sort(rows, new Comparator<long[]>() {
            public int compare(long[] a, long[] b) {
                return a[1] != b[1] ? (a[1] > b[1] ? -1 : 1) : (a[2] < b[2] ? -1 : a[2] > b[2] ? 1 : 0);
            }
        });
    }

    private static String line(String key, String value) {
        return key + "=" + value + "\r\n";
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static Map<String, String> parseQuery(String raw) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return q;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        int[] ids = new int[Math.max(1, args.length - 1)];
        ids[0] = 6032;
        for (int i = 1; i < args.length; i++) {
            ids[i - 1] = Integer.parseInt(args[i]);
        }
        port = new LeaderboardServer(ids).start(port);
        System.out.println("Stand-in leaderboard server on http://127.0.0.1:" + port + "/gamarama");
    }
}
