package com.alvazo.pinball.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alvazo.Phone;
import com.alvazo.application.FrameListener;
import com.alvazo.application.TickDispatcher;
import com.alvazo.pinball.GameMIDlet;
import com.alvazo.pinball.logic.Game;
import com.alvazo.pinball.ui.GameMenu;
import com.alvazo.renderer.SceneRenderer;

import java.lang.reflect.Field;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Plays one game in the headless phone and checks the views GameManager joins to it. Menu moves
 * are made on the game thread with the layer changes the menu screens make.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameManagerTest {
    private static final GameManager gm = GameManager.getInstance();

    private static int layer() {
        return GameMenu.getGameMenu().currentLayer();
    }

    private static volatile Runnable step;

    /** Runs the step on the game thread at its next tick and waits for it. */
    private static void onGame(Runnable r) throws Exception {
        step = r;
        Phone.waitFor("the game thread", 60000, () -> step == null);
    }

    @BeforeClass
    public static void startPhone() throws Exception {
        // Added before the game thread runs: the tick list is not safe to change from another thread.
        TickDispatcher.getInstance().addListener(new FrameListener() {
            public void tick(int elapsedMs) {
                if (step != null) {
                    try {
                        step.run();
                    } finally {
                        step = null;
                    }
                }
            }
        });
        Phone.start();
        Phone.waitFor("the sound prompt", 20000, () -> GameMIDlet.getInstance() != null
                && GameMIDlet.getInstance().game != null && GameMIDlet.getInstance().game.isShown());
        Thread.sleep(500);
        Phone.press("SOFT1");
        Phone.waitFor("the main menu", 60000, () -> layer() == 1);
    }

    @Test
    public void test1_loadingBindsEveryViewToItsScene() throws Exception {
        // NORMAL GAME on a fresh start: the loading page loads the tables and GameManager.
        onGame(() -> {
            Game.newGame();
            GameMenu.getGameMenu().pushAndRelayout(32);
        });
        assertTrue(GameMIDlet.getInstance().game.loaded);
        Object world = SceneRenderer.getInstance().world;
        // Levels 3 and 4 share one level group, so the lamp panel rebinds the same three nodes.
        assertSame(world, gm.tableView.renderedScene.root.getParent());
        assertNotNull(gm.tableView.renderedScene.camera);
        assertSame(world, gm.tableView.displayNode.node.getParent());
        assertSame(world, SceneHost.getScene(gm.sceneHost).root.getParent());
    }

    @Test
    public void test2_startingAGameShowsThe2DTableAfterTheIntroCutScene() throws Exception {
        onGame(() -> GameMenu.getGameMenu().replaceLayer(37)); // the loading page's select
        assertEquals(37, layer());
        Phone.waitFor("the intro cut-scene to return", 10000, () -> layer() == 5);
        Phone.waitFor("the 2D table", 5000, () -> gm.screen == gm.boardScene);
    }

    @Test
    public void test3_theMenuToGameChangeRequestsTheGameMusic() throws Exception {
        Field last = SoundManager.class.getDeclaredField("lastTrack");
        last.setAccessible(true);
        assertEquals(2, last.getInt(gm.soundManager));
    }

    @Test
    public void test4_theGateShowsABonusViewAfterItsCutScene() throws Exception {
        onGame(() -> Game.getTable().onTrigger(null)); // the ball goes through the bonus gate
        Phone.waitFor("the level cut-scene", 10000, () -> layer() == 34);
        Phone.waitFor("its return", 10000, () -> layer() != 34 && layer() != 35);
        onGame(() -> GameMenu.getGameMenu().popLayer()); // select on the level's intro page
        Phone.waitFor("the bonus view", 10000, () -> gm.screen instanceof ProtoPickableScreen);
        assertNotSame(gm.boardScene, gm.screen);
    }
}
