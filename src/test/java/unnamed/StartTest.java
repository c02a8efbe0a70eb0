/*
 * Starts the MIDlet, waits for the splash state 55 and presses a soft key to reach the main menu
 * state 1. The left key leaves sound on and the right key turns it off. The second test does not
 * wipe first.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.solmevo.client.MahjongMidlet;

class StartTest {

    @Test
    void startsThroughTheSplashToTheMainMenu() throws Exception {
        Emu.wipe();
        MahjongMidlet m = Emu.start();
        Emu.state(m.table, 55, 20000);
        // The left soft key passes the splash screen with sound on.
        Emu.key(m.table, -21);
        Emu.state(m.table, 1, 20000);
        assertEquals(1, m.table.nextState);
        assertTrue(m.table.soundOn);
    }

    @Test
    void soundOffOnTheRightSoftKey() throws Exception {
        MahjongMidlet m = Emu.start();
        Emu.state(m.table, 55, 20000);
        // The right soft key passes the splash screen with sound off.
        Emu.key(m.table, -22);
        Emu.state(m.table, 1, 20000);
        assertFalse(m.table.soundOn);
    }
}
