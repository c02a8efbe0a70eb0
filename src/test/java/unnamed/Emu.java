package unnamed;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.rms.RecordStore;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

import com.solmevo.client.MahjongMidlet;

/**
 * Test helper: boots MicroEmulator in this JVM, starts MahjongMidlet as the emulator does, and
 * presses keys on its canvas.
 */
public class Emu {

    static Common common;
    static String lastUrl;

    static synchronized void boot() {
        // Boots once per JVM; later calls reuse the same emulator and its record stores.
        if (common != null) return;
        EmulatorContext context = new EmulatorContext() {
            final DisplayComponent dc = new NoUiDisplayComponent();
            final InputMethod im = new J2SEInputMethod();
            final DeviceDisplay dd = new J2SEDeviceDisplay(this);
            final FontManager fm = new J2SEFontManager();
            public DisplayComponent getDisplayComponent() { return dc; }
            public InputMethod getDeviceInputMethod() { return im; }
            public DeviceDisplay getDeviceDisplay() { return dd; }
            public FontManager getDeviceFontManager() { return fm; }
            public InputStream getResourceAsStream(String name) { return Emu.class.getResourceAsStream(name); }
            // URLs the game asks the platform to open are kept for checks, and each request is
            // refused by returning false.
            public boolean platformRequest(String url) { lastUrl = url; return false; }
        };
        common = new Common(context);
        // "--rms memory" keeps the record stores in memory, so nothing outlives the JVM; the
        // screen is 240 by 320.
        common.initParams(new ArrayList<String>(Arrays.asList("--rms", "memory", "--resizableDevice", "240", "320")),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
    }

    /** Deletes every record store, as a fresh install has none. */
    static void wipe() throws Exception {
        boot();
        String[] names = RecordStore.listRecordStores();
        // A store the game left open cannot be deleted, so each is closed first.
        if (names != null) for (String n : names) {
            RecordStore.openRecordStore(n, false).closeRecordStore();
            RecordStore.deleteRecordStore(n);
        }
    }

    /** Starts the MIDlet and waits, past the splash, for its canvas to show. */
    static MahjongMidlet start() throws Exception {
        boot();
        MIDletBridge.setThreadMIDletContext(null);
        MahjongMidlet m = new MahjongMidlet();
        MIDletBridge.setCurrentMIDlet(m);
        // startApp is called through the emulator's access object, as the emulator itself would
        // call it.
        MIDletBridge.getMIDletAccess(m).startApp();
        // The splash shows first, so this waits until the table canvas is the one on display.
        waitFor(10000, () -> m.table != null && Display.getDisplay(m).getCurrent() == m.table);
        return m;
    }

    /** Starts the MIDlet and turns the sound on at the question, as far as the main menu. */
    static MahjongMidlet menu() throws Exception {
        MahjongMidlet m = start();
        // State 55 is the sound question; the left soft key answers it, and state 1 is the main
        // menu.
        state(m.table, 55, 20000);
        key(m.table, -21);
        state(m.table, 1, 20000);
        return m;
    }

    /**
     * Waits for the player's first turn at the table and passes (right soft key) what the dealt
     * hand offers, a kong or a win, so that the keys reach the table itself.
     */
    static void turn(MahjongMidlet m) throws Exception {
        Field phase = MahjongCanvas.class.getDeclaredField("actionPhase");
        phase.setAccessible(true);
        // The player's turn: the hand holds 3k+2 tiles and its last tile, the drawn one, is
        // selected.
        waitFor(20000, () -> m.mjLogic.hand.size() % 3 == 2 && ((Tile) m.mjLogic.hand.lastElement()).selected);
        while (phase.getInt(m.table) != 0) key(m.table, -22);
    }

    /** Presses a key and waits until the game loop has taken it. */
    static void key(MahjongCanvas c, int code) throws Exception {
        c.keyPressed(code);
        // processInput clears once the game loop has taken the key, so keys never pile up ahead of
        // the loop.
        waitFor(5000, () -> !c.processInput);
    }

    /** Waits until the canvas is in the given state. */
    static void state(MahjongCanvas c, int state, long ms) throws Exception {
        try {
            waitFor(ms, () -> c.nextState == state);
        } catch (AssertionError e) {
            // Rethrown with the state actually reached, which a bare timeout does not tell.
            throw new AssertionError("in state " + c.nextState + ", waited for " + state);
        }
    }

    static void waitFor(long ms, BooleanSupplier cond) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (!cond.getAsBoolean()) {
            // On timeout every thread's stack is printed before failing, to show where the game
            // loop is stuck.
            if (System.currentTimeMillis() > end) { for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) { System.out.println("THREAD " + e.getKey()); for (StackTraceElement s : e.getValue()) System.out.println("   " + s); } throw new AssertionError("timed out"); }
            Thread.sleep(20);
        }
    }
}
