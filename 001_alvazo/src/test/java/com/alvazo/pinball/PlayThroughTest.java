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

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

/**
 * Plays the game in the headless phone as a player does, from the sound prompt to the best scores.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PlayThroughTest {
    @BeforeClass
    public static void startPhone() throws Exception {
        Phone.start();
    }

    static int layer() {
        return GameMenu.getInstance3() == null ? -1 : GameMenu.getInstance3().currentLayer();
    }

    static void awaitLayer(final int layer, long ms) throws InterruptedException {
        Phone.waitFor("layer " + layer + " (now " + layer() + ")", ms, () -> layer() == layer);
    }

    static Vector2 ball() {
        Vector2 p = Game.getTableLogic().getRenderer().position;
        return new Vector2(p.x, p.y);
    }

    @Test
    public void a_startUpAsksForSoundThenShowsTheMainMenu() throws Exception {
        Phone.waitFor("the sound prompt", 20000, () -> GameMIDlet.getInstance() != null
                && GameMIDlet.getInstance().game != null && GameMIDlet.getInstance().game.isShown());
        assertFalse(GameScreen.splashDone);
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
        Vector2 resting = ball();
        Phone.press("DOWN", 1500);
        Phone.waitFor("the ball to leave the lane", 5000, () -> ball().y > resting.y + 1);

        Phone.press("SOFT2");
        awaitLayer(30, 5000);
        assertTrue(PauseTimer.getInstance().isRunning());
        Vector2 frozen = ball();
        Thread.sleep(500);
        assertEquals(frozen.x, ball().x, 0);
        assertEquals(frozen.y, ball().y, 0);
        Phone.press("SELECT");
        awaitLayer(5, 5000);
        assertFalse(PauseTimer.getInstance().isRunning());

        // The phone hiding the MIDlet pauses the game too.
        MIDletBridge.getMIDletAccess().pauseApp();
        awaitLayer(30, 5000);
        MIDletBridge.getMIDletAccess().startApp();
        Phone.press("SELECT");
        awaitLayer(5, 5000);
    }

    @Test
    public void c_theLastBallEndsTheGameAndItsScoreIsInBestScores() throws Exception {
        awaitLayer(8, 120000);
        int total = Game.getScore().total;
        Phone.press("SELECT");
        awaitLayer(18, 5000);
        ScoreStore store = ScoreStore.getInstance();
        assertTrue(total > 0);
        assertEquals(total, store.scores[store.lastInsertIndex].level);
    }
}
