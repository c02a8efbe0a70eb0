package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.Test;

import com.solmevo.client.MahjongMidlet;

class SmsTest {

    /** Starts on a fresh install, registers the billing stand-in, and opens the free-mode unlock offer from the main menu. */
    static MahjongCanvas unlockOffer() throws Exception {
        Emu.wipe();
        new SmsBilling().registerImplementation(null);
        MahjongMidlet m = Emu.menu();
        MahjongCanvas c = m.table;
        Emu.key(c, -4);
        Emu.key(c, -5);
        Emu.key(c, -5);
        Emu.state(c, 21, 5000);
        assertEquals(3, c.countA);
        return c;
    }

    /** Presses the left soft key to send and waits for the answer. */
    static void send(MahjongCanvas c) throws Exception {
        Emu.key(c, -21);
        // The dialog closes once the send has an answer, paid or not.
        Emu.waitFor(5000, () -> c.dialog == null);
    }

    @Test
    void unpaidPurchaseFailsAndGoesBack() throws Exception {
        MahjongCanvas c = unlockOffer();
        send(c);
        assertFalse(c.smsSent);
        Emu.key(c, -22);
        Emu.state(c, 1, 5000);
        assertEquals(0, c.unlockFlags[2]);
    }

    @Test
    void paidPurchaseUnlocksFreeMode() throws Exception {
        MahjongCanvas c = unlockOffer();
        SmsBilling.accept = true;
        try {
            send(c);
        } finally {
            SmsBilling.accept = false;
        }
        assertEquals(1, c.unlockFlags[2]);
        Emu.key(c, -21);
        Emu.state(c, 99, 5000);
    }
}
