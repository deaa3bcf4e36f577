package com.alvazo;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.ButtonName;
import org.microemu.device.j2se.J2SEButton;
import org.microemu.device.j2se.J2SEDeviceButtonsHelper;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * Test helper: starts the game in MicroEmulator's headless phone (240x320, soft keys -21/-22) in this JVM,
 * with the game's classes shared with the test, and presses its keys as a player does.
 */
public final class Phone {
    /** The RMS home of the running phone; a restart on the same home keeps its record stores. */
    public static File home;

    public static void start(String jad) throws Exception {
        if (home == null)
            home = Files.createTempDirectory("phone").toFile();
        System.setProperty("user.home", home.getPath());
        Headless.main(new String[] {"--logCallLocation", "false", "--rms", "file", "--device", "moto240/device.xml",
                "--appclassloader", "system", "com.alvazo.pinball.GameMIDlet", "--propertiesjad", jad});
    }

    public static void start() throws Exception {
        start("run/pinball.jad");
    }

    /** Presses and releases a button: SOFT1 SOFT2 SELECT UP DOWN LEFT RIGHT 0..9. */
    public static void press(String name, int holdMs) throws InterruptedException {
        // Until the game's full-screen canvas is shown, soft keys go to commands, not to the canvas.
        waitFor("the full-screen canvas", 20000, () -> DeviceFactory.getDevice().getDeviceDisplay().isFullScreenMode());
        J2SEButton b = J2SEDeviceButtonsHelper.getButton(ButtonName.getButtonName(name));
        J2SEInputMethod im = (J2SEInputMethod) DeviceFactory.getDevice().getInputMethod();
        im.buttonPressed(b, '\0');
        Thread.sleep(holdMs);
        im.buttonReleased(b, '\0');
        Thread.sleep(100);
    }

    public static void press(String name) throws InterruptedException {
        press(name, 100);
    }

    /** Waits until the condition holds, failing the test after the timeout. */
    public static void waitFor(String what, long timeoutMs, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(50);
        }
    }
}
