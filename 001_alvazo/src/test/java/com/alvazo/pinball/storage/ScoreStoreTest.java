/*
 * Checks that scores and option settings reach the record stores and come back in a new
 * ScoreStore. TestRms.install points RecordStore at a temporary folder once per JVM. Each test
 * then calls TestRms.restart: with true it deletes the stored files first, and with false it keeps
 * them, so the new instance shows only what was saved.
 */
package com.alvazo.pinball.storage;

import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScoreStoreTest {
    @BeforeClass
    public static void rms() throws Exception {
        TestRms.install();
    }

    @Test
    public void finishedGameEntersTopTenAndIsThereAfterRestart() {
        ScoreStore store = TestRms.restart(true);
        int slot = store.addScore(987654);
        assertEquals(0, slot);
        assertTrue(store.newHighScore);
        assertEquals(987654, store.getTopScore());
        store = TestRms.restart(false);
        assertEquals(987654, store.scores[0].points);
        assertEquals(1, store.scores[0].rank);
        // The new entry's name must match NN/NN/NNNN NN:NN; on failure the assertion message shows
        // the actual name.
        assertTrue(store.scores[0].name, store.scores[0].name.matches("\\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d"));
    }

    @Test
    public void optionsSurviveRestart() {
        ScoreStore store = TestRms.restart(true);
        store.setSoundSetting(3);
        store.setMusicSetting(3);
        store = TestRms.restart(false);
        assertEquals(3, store.soundSetting);
        assertEquals(3, store.musicSetting);
    }

    @Test
    public void fullTableKeepsTheBestTenInOrder() {
        ScoreStore store = TestRms.restart(true);
        for (int i = 1; i <= 11; i++) {
            store.addScore(i * 10);
        }
        // Scores 10 to 110 fill the ten slots and push out 10, leaving 20 as the lowest kept, so 0
        // and 5 both get -1.
        assertEquals(-1, store.addScore(0));
        assertEquals(-1, store.addScore(5));
        store = TestRms.restart(false);
        for (int i = 0; i < 10; i++) {
            assertEquals(i + 1, store.scores[i].rank);
            assertEquals(110 - 10 * i, store.scores[i].points);
        }
    }
}
