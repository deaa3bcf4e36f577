/*
 * Tests InputManager against a headless MicroEmulator device: keys queued before a frame reach the
 * recording listener in order when it ticks, and a scroll bar fed a held key is checked against
 * its view's limit.
 */
package com.alvazo.input;

import static org.junit.Assert.assertEquals;

import com.alvazo.DisplayState;
import com.alvazo.application.GameScreen;
import com.alvazo.timer.GameTimer;
import com.alvazo.ui.RgbColor;
import com.alvazo.ui.UiManager;
import com.alvazo.ui.Widget;
import com.alvazo.ui.item.ViewportGroup;
import com.alvazo.ui.item.scroller.ScrollBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;

public class InputManagerTest {
    private final List<String> events = new ArrayList<String>();
    /**
     * Records each delivered key as P or R plus its code; both return true, as ArrayList.add
     * always does.
     */
    private final InputListener recorder = new InputListener() {
        public boolean keyPressed(int keyCode) { return events.add("P" + keyCode); }
        public boolean keyReleased(int keyCode) { return events.add("R" + keyCode); }
    };
    private final InputManager input = InputManager.getInstance();

    /** A headless MicroEmulator device, so the game's canvas (nothing held) can be built. */
    @BeforeClass
    public static void canvas() throws Exception {
        // The private emulator field of Headless is read by reflection to set up a default device
        // before the canvas is built.
        Field f = Headless.class.getDeclaredField("emulator");
        f.setAccessible(true);
        ((Common) f.get(new Headless())).initParams(new ArrayList<String>(),
                new DeviceEntry("d", null, DeviceImpl.DEFAULT_LOCATION, true, false), J2SEDevice.class);
        if (GameScreen.getInstance() == null) new GameScreen();
    }

    @After
    public void tearDown() {
        // The manager is a shared instance, so each test leaves it unrotated, without the recorder
        // and with no queued keys.
        DisplayState.active = false;
        input.removeListener(recorder);
        input.clear();
    }

    /**
     * Sets the game clock to timeMs, then runs one tick of 40 ms; the release test depends on
     * these absolute times.
     */
    private void frame(int timeMs) {
        GameTimer.getInstance().elapsed = timeMs;
        input.tick(40);
    }

    @Test
    public void directionsTurnWhileDisplayRotated() {
        input.addListener(recorder);
        DisplayState.active = true;
        input.queuePress(Canvas.UP);
        input.queuePress(Canvas.DOWN);
        input.queueRelease(Canvas.UP);
        input.queuePress(Canvas.FIRE);
        frame(0);
        // With the display rotated, UP (1) arrives as 5 and DOWN (6) as 2, FIRE (8) is unchanged,
        // and the order is kept.
        assertEquals("[P5, P2, R5, P8]", events.toString());
    }

    @Test
    public void keyNotHeldOnCanvasIsReleasedOnceAfter500msWithoutEvents() {
        input.addListener(recorder);
        input.queuePress(Canvas.LEFT);
        frame(1000);
        frame(1500);
        // Exactly 500 ms after the press gives no release; past 500 ms a single R2 comes, not one
        // per frame.
        assertEquals("[P2]", events.toString());
        frame(1501);
        frame(2100);
        assertEquals("[P2, R2]", events.toString());
    }

    /** Text 300 px high in a 100 px view: DOWN (8) held to the end stays at the end, -200. */
    @Test
    public void heldScrollKeyStopsAtTheEndOfTheText() {
        if (UiManager.getInstance() == null)
            new UiManager() { protected boolean buildLayout(int layer) { return true; } };
        ViewportGroup view = ViewportGroup.createViewport();
        view.addChild(new Widget() { public int getWidth() { return 100; } public int getHeight() { return 300; } });
        view.setContentSize(100, 100);
        ScrollBar bar = ScrollBar.create(new RgbColor(), new RgbColor(), new RgbColor());
        bar.scrollModel = view;
        GameTimer.getInstance().elapsed = 0;
        // 56 is the code of the 8 key; the view can scroll 300 - 100 = 200 px, so the offset must
        // stop at -200.
        bar.keyPressed(56);
        for (int ms : new int[] { 3300, 3350, 3360 }) {
            GameTimer.getInstance().elapsed = ms;
            bar.tick(ms);
        }
        assertEquals(-200, view.offsetY);
    }
}
