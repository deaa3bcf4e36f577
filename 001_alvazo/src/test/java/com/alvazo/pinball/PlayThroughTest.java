/*
 * Drives one game in the headless phone through four tests that run in name order and share its
 * state, each starting on the layer the previous one reached: the sound prompt, starting and
 * pausing a game, playing out the balls, and uploading the best score under a new name. A local
 * leaderboard server is filled with two users before the phone starts, and the phone's jad is
 * pointed at it.
 */
package com.alvazo.pinball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvazo.Phone;
import com.alvazo.math.Vector2;
import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.logic.PauseTimer;
import com.alvazo.pinball.storage.ScoreStore;
import com.alvazo.pinball.ui.GameMenu;
import com.alvazo.pinball.ui.LeaderboardScreen;
import com.alvazo.resource.StringResources;
import com.alvazo.ui.item.TextItem;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import stubs.leaderboard.LeaderboardServer;

/**
 * Plays the game in the headless phone as a player does, from the sound prompt to the best scores
 * and on to the world ranks of the stand-in leaderboard server.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayThroughTest {
    /**
     * The server runs for game 6032 on a free port, which start(0) returns for the URL.
     */
    @BeforeClass
    public static void startPhone() throws Exception {
        // The stand-in server holds "1" (another password) far ahead and "Zz" far behind.
        String url = "http://127.0.0.1:" + new LeaderboardServer(6032).start(0) + "/gamarama";
        // Two users: "1" with rank 2000000000 and "Zz" with rank 1, so the uploaded score is
        // placed between them.
        for (String q : new String[] {"RegisterUser&Nickname=1&Password=x", "SaveUserRank&GameId=6032&UserID=1&Rank=2000000000",
                "RegisterUser&Nickname=Zz&Password=y", "SaveUserRank&GameId=6032&UserID=2&Rank=1"})
            new URL(url + "?Action=" + q).openStream().close();
        // A temporary copy of run/pinball.jad with its Gamarama-URL line replaced sends the game's
        // leaderboard requests to that server.
        File jad = File.createTempFile("pinball", ".jad");
        Files.write(jad.toPath(), new String(Files.readAllBytes(Paths.get("run/pinball.jad")), "UTF-8")
                .replaceFirst("Gamarama-URL: .*", "Gamarama-URL: " + url).getBytes("UTF-8"));
        Phone.start(jad.getPath());
    }

    /**
     * -1 while no GameMenu exists yet, so waits can start before the menu is built.
     */
    static int layer() {
        return GameMenu.getGameMenu() == null ? -1 : GameMenu.getGameMenu().currentLayer();
    }

    static void awaitLayer(final int layer, long ms) throws InterruptedException {
        Phone.waitFor("layer " + layer + " (now " + layer() + ")", ms, () -> layer() == layer);
    }

    static Vector2 ball() {
        Vector2 p = Game.getTableLogic().getBall().position;
        // A copy, so a saved position does not move with the ball.
        return new Vector2(p.x, p.y);
    }

    /** The line the game screen's message panel shows. */
    static String hudMessage() throws Exception {
        // Both fields are private and read by reflection; renaming either breaks this helper.
        Field title = LeaderboardScreen.class.getDeclaredField("titleItem");
        Field text = TextItem.class.getDeclaredField("text");
        title.setAccessible(true);
        text.setAccessible(true);
        return (String) text.get(title.get(Game.getTableLogic().comboTracker.hud.hud));
    }

    @Test
    public void a_startUpAsksForSoundThenShowsTheMainMenu() throws Exception {
        Phone.waitFor("the sound prompt", 20000, () -> GameMIDlet.getInstance() != null
                && GameMIDlet.getInstance().game != null && GameMIDlet.getInstance().game.isShown());
        // The prompt must still be open, so SOFT2 below is its answer.
        assertFalse(GameScreen.soundPromptAnswered);
        Phone.press("SOFT2");
        awaitLayer(1, 60000);
        assertEquals(3, ScoreStore.getInstance().soundSetting);
    }

    @Test
    public void b_aGameStartsAndPausesAndContinues() throws Exception {
        Phone.press("SELECT");
        awaitLayer(38, 5000);
        Phone.press("SELECT");
        awaitLayer(32, 5000);
        Phone.waitFor("the tables to load", 30000, () -> GameMIDlet.getInstance().game.loaded);
        Phone.press("SELECT");
        awaitLayer(5, 20000);
        assertEquals(StringResources.getStrings().getString(41), hudMessage()); // the first stage's mission
        Vector2 resting = ball();
        // Holding DOWN 1500 ms launches the ball; a rise of more than 1 unit shows it left the
        // lane.
        Phone.press("DOWN", 1500);
        Phone.waitFor("the ball to leave the lane", 5000, () -> ball().y > resting.y + 1);

        Phone.press("SOFT2");
        awaitLayer(30, 5000);
        assertTrue(PauseTimer.getInstance().isPaused());
        Vector2 frozen = ball();
        // Half a second with no change in position shows the paused clock stops the ball.
        Thread.sleep(500);
        assertEquals(frozen.x, ball().x, 0);
        assertEquals(frozen.y, ball().y, 0);
        Phone.press("SELECT");
        awaitLayer(5, 5000);
        assertFalse(PauseTimer.getInstance().isPaused());

        // The phone hiding the MIDlet pauses the game too.
        MIDletBridge.getMIDletAccess().pauseApp();
        awaitLayer(30, 5000);
        // After startApp the game stays on the pause layer until SELECT.
        MIDletBridge.getMIDletAccess().startApp();
        Phone.press("SELECT");
        awaitLayer(5, 5000);
    }

    @Test
    public void c_theLastBallEndsTheGameAndItsScoreIsInBestScores() throws Exception {
        // Plays until layer 8, where the last ball has ended the game, failing after two minutes.
        for (long end = System.currentTimeMillis() + 120000; layer() != 8;) {
            assertTrue("the last ball ends the game", System.currentTimeMillis() < end);
            Thread.sleep(3000);
            // then, as a player does with a ball that has come to rest: launch it again from the
            // lane, or nudge
            if (ball().x > 3.9f && ball().y < -4)
                Phone.press("DOWN", 1500);
            else
                Phone.press("UP");
        }
        // The total is read before SELECT leaves layer 8, then must match the newly inserted best
        // score.
        int total = Game.getScore().total;
        Phone.press("SELECT");
        awaitLayer(18, 5000);
        ScoreStore store = ScoreStore.getInstance();
        assertTrue(total > 0);
        assertEquals(total, store.scores[store.lastInsertIndex].points);
    }

    @Test
    public void d_aNewNameUploadsTheBestScoreToItsPlaceInWorldRanks() throws Exception {
        Phone.press("SOFT1");
        awaitLayer(15, 5000);
        Phone.press("SELECT");
        // The name entry, layer 16, is filled twice: the first name leads to layer 14, dismissed
        // with SELECT, the second to 17.
        for (int layer : new int[] {14, 17}) {
            awaitLayer(16, 5000);
            // '1' then '>': "1" is taken with another password; then the kept "1" becomes "11", a new name.
            for (String key : new String[] {"SELECT", "UP", "LEFT", "SELECT"})
                Phone.press(key);
            awaitLayer(layer, 20000);
            if (layer == 14)
                Phone.press("SELECT");
        }
        ScoreStore store = ScoreStore.getInstance();
        // Three world ranks: the two users added at start with the new name's score between them
        // at index 1, rank 2.
        assertEquals(3, store.secondaryCount);
        assertEquals(1, store.secondaryHighlight);
        assertEquals("11", store.secondaryScores[1].name);
        assertEquals(2, store.secondaryScores[1].rank);
        assertEquals(store.getTopScore(), store.secondaryScores[1].points);
    }
}
