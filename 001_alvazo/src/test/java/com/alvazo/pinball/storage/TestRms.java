package com.alvazo.pinball.storage;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.util.FileRecordStoreManager;

/** Gives RecordStore MicroEmulator's file-backed RMS in a temp folder, once per JVM, before ScoreStore loads. */
public final class TestRms {
    private static File dir;

    public static synchronized void install() throws Exception {
        if (dir != null) {
            return;
        }
        dir = Files.createTempDirectory("rms").toFile();
        final FileRecordStoreManager rms = new FileRecordStoreManager() {
            protected File getSuiteFolder() {
                return dir;
            }
        };
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(TestRms.class.getClassLoader(),
                new Class[] {MicroEmulator.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        return m.getName().equals("getRecordStoreManager") ? rms : null;
                    }
                }));
    }

    /** A new run of the program: a fresh ScoreStore reads the stores back, as the loader does. */
    public static ScoreStore restart(boolean wipe) {
        for (File f : wipe ? dir.listFiles() : new File[0]) {
            f.delete();
        }
        ScoreStore.instance = new ScoreStore();
        ScoreStore.instance.resetAll();
        return ScoreStore.instance;
    }
}
