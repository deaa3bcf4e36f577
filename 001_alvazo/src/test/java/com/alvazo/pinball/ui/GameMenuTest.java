/*
 * Drives the MIDlet through the headless Phone and polls GameMenu.currentLayer until the layer
 * number each key press should lead to appears. The tests run in name order and share one menu
 * whose cursor position carries over, so each test relies on where the previous one left the
 * cursor on the five-row main menu. DOWN wraps from the last row back to the top. The last test
 * stops the MIDlet, so it must stay last. The two e_ tests call TextLayout and ResourceProvider
 * directly, without pressing keys.
 */
package com.alvazo.pinball.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alvazo.ImageRegion;
import com.alvazo.Phone;
import com.alvazo.pinball.GameMIDlet;
import com.alvazo.pinball.resource.ResourceIds;
import com.alvazo.resource.ResourceProvider;
import com.alvazo.resource.StringResources;
import com.alvazo.ui.RgbColor;
import com.alvazo.ui.TextLayout;
import com.alvazo.ui.TextLine;
import com.alvazo.ui.Widget;
import com.alvazo.ui.font.FontRenderer;
import com.alvazo.ui.item.ViewportGroup;

import java.lang.reflect.Field;
import java.util.Vector;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Runs the real MIDlet in the headless phone up to the main menu, then presses keys as a player would.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GameMenuTest {
    static final String SOFT1 = "SOFT1", SOFT2 = "SOFT2", FIRE = "SELECT", DOWN = "DOWN";
    static GameMenu menu;

    @BeforeClass
    public static void startToMainMenu() throws Exception {
        Phone.start();
        // The start-up prompt asks for sound; the right soft key answers "no".
        press(SOFT2);
        Phone.waitFor("the main menu", 60000, () -> GameMenu.getGameMenu() != null && GameMenu.getGameMenu().currentLayer() == 1);
        menu = GameMenu.getGameMenu();
    }

    @Test
    public void a_mainMenuItemsOpenTheirScreensAndBackReturns() throws Exception {
        // One layer per main menu row, top to bottom: 38, then 21 (options), 2 (help), 18 (scores)
        // and 40 (exit), the same rows the later tests reach with DOWN.
        int[] layers = {38, 21, 2, 18, 40};
        for (int i = 0; i < layers.length; i++) {
            if (i > 0) press(DOWN);
            press(FIRE);
            awaitLayer(layers[i], 5000);
            press(SOFT2);
            // SOFT2 returns to layer 1 from each of these screens, including exit's layer 40,
            // where SOFT1 would confirm instead.
            awaitLayer(1, 5000);
        }
        press(DOWN); // back to START GAME, so later tests count from the top
    }

    @Test
    public void b_optionsTogglesChangeTheirLabel() throws Exception {
        press(DOWN);
        press(FIRE);
        awaitLayer(21, 5000);
        press(FIRE);
        awaitLayer(27, 5000);
        final Widget toggles = child(ToggleOptionsScreen.class);
        // Sound starts off because the start-up prompt was answered with SOFT2.
        assertEquals("Sound: off", label(toggles, 0));
        press(FIRE);
        // Keys are handled on the MIDlet's own thread, so the label is polled rather than read
        // straight after the press.
        waitFor(new Callable<Boolean>() { public Boolean call() throws Exception {
            return "Sound: on".equals(label(toggles, 0)); } }, 5000);
        press(DOWN);
        // The starting vibration state isn't fixed by setup, so the test only checks that the
        // label changed and kept its prefix, after a fixed 300 ms wait.
        String vibration = label(toggles, 1);
        press(FIRE);
        Thread.sleep(300);
        assertTrue(!vibration.equals(label(toggles, 1)) && label(toggles, 1).startsWith("Vibration: "));
        press(SOFT2);
        awaitLayer(21, 5000);
        press(SOFT2);
        awaitLayer(1, 5000);
        press(DOWN); // the cursor stays on OPTIONS: back to the top
        // From OPTIONS on row 2, four DOWN presses go to rows 3, 4 and 5 and then wrap to row 1.
        press(DOWN);
        press(DOWN);
        press(DOWN);
    }

    @Test
    public void c_helpPageScrolls() throws Exception {
        // Two DOWN presses from the top reach row 3, which opens layer 2.
        press(DOWN);
        press(DOWN);
        press(FIRE);
        awaitLayer(2, 5000);
        // The page's text is the first child of the screen, and scrolling down moves its offsetY
        // below zero.
        final ViewportGroup text = (ViewportGroup) ((MenuScreen) child(MenuScreen.class)).children.elementAt(0);
        assertEquals(0, text.offsetY);
        press(DOWN);
        waitFor(new Callable<Boolean>() { public Boolean call() { return text.offsetY < 0; } }, 5000);
        press(SOFT2);
        awaitLayer(1, 5000);
    }

    @Test
    public void d_localScoresSyncOpensTheOnlineIntro() throws Exception {
        // c_ leaves the cursor on row 3, so one DOWN reaches row 4 and layer 18.
        press(DOWN);
        press(FIRE);
        awaitLayer(18, 5000);
        press(FIRE);
        awaitLayer(15, 5000);
        // SOFT2 on layer 15 goes straight back to the main menu, not to layer 18.
        press(SOFT2);
        awaitLayer(1, 5000);
    }

    /** A menu text, as MenuScreen wraps it, ends a line at each break; CR LF is one break. */
    @Test
    public void e_menuTextEndsALineAtEachBreak() {
        Vector lines = new Vector();
        // CR LF counts as one break, and LF and a lone CR each end a line. The trailing CR adds no
        // empty line, so the result is exactly three lines of two characters each.
        TextLayout.wrapText(lines, "ab\r\ncd\nef\r", FontRenderer.create(16, new RgbColor(0, 0, 0)), 229);
        assertEquals(3, lines.size());
        for (int i = 0; i < 3; i++)
            assertEquals(2, ((TextLine) lines.elementAt(i)).length);
    }

    @Test
    public void e_wholeImageRowCoversTheImage() {
        // A whole-image resource must report the full width and height of its image.
        ImageRegion background = ResourceProvider.getProvider().getResource(ResourceIds.BANK1_0);
        assertEquals(background.image.getWidth(), background.width);
        assertEquals(background.image.getHeight(), background.height);
    }

    @Test
    public void f_exitAsksAndYesStopsTheMidlet() throws Exception {
        // d_ left the cursor on row 4, so one DOWN reaches exit (layer 40); SOFT1 confirms with
        // layer 41.
        press(DOWN);
        press(FIRE);
        awaitLayer(40, 5000);
        press(SOFT1);
        awaitLayer(41, 5000);
        // The MIDlet counts as stopped once no live thread has GameMIDlet.run on its stack, polled
        // for up to ten seconds.
        waitFor(new Callable<Boolean>() { public Boolean call() {
            for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
                for (StackTraceElement e : stack)
                    if (e.getClassName().equals(GameMIDlet.class.getName()) && e.getMethodName().equals("run")) return false;
            return true; } }, 10000);
    }

    static void press(String button) throws Exception {
        Phone.press(button);
    }

    static void awaitLayer(final int layer, long ms) throws Exception {
        waitFor(new Callable<Boolean>() { public Boolean call() { return menu.currentLayer() == layer; } }, ms);
    }

    /**
     * The condition is checked before the deadline, so one that becomes true just after the
     * deadline still passes. Otherwise it polls every 100 ms, and the timeout message gives the
     * current layer, or -1 while the menu is not set yet.
     */
    static void waitFor(Callable<Boolean> done, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!done.call()) {
            assertTrue("timed out; layer " + (menu == null ? -1 : menu.currentLayer()), System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    /**
     * Returns the first child of the current menu layer that has the given type; if none matches,
     * the error names the type and the layer.
     */
    static Widget child(Class<?> type) {
        for (int i = 0; i < menu.children.size(); i++)
            if (type.isInstance(menu.children.elementAt(i))) return (Widget) menu.children.elementAt(i);
        throw new AssertionError("no " + type.getSimpleName() + " in layer " + menu.currentLayer());
    }

    /** The text of a menu row: its item code looked up in the string table. */
    static String label(Widget list, int row) throws Exception {
        // The row codes come from the private keyCodes array of com.alvazo.ui.MenuScreen, read by
        // reflection. That is a different class from the MenuScreen of this package used in c_.
        Field codes = com.alvazo.ui.MenuScreen.class.getDeclaredField("keyCodes");
        codes.setAccessible(true);
        return StringResources.getStrings().getString(((int[]) codes.get(list))[row]);
    }
}
