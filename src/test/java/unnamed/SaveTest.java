package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static unnamed.FreeTest.DOWN;
import static unnamed.FreeTest.FIRE;
import static unnamed.FreeTest.LEFT;
import static unnamed.FreeTest.RIGHT;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

import com.solmevo.client.MahjongMidlet;

/** Progress, ingots and items kept in RecordStore across a restart of the MIDlet, and the continue/restart screen. */
class SaveTest {

    /** Stops the MIDlet (if any) and starts a new one to the main menu. The ingots and item counts
     *  (statics, which a new JVM would not carry over) are first set to other values, so what the
     *  new MIDlet shows of them comes from the "SMS" record when there is one. */
    static MahjongMidlet restart(MahjongMidlet old, int ingots) throws Exception {
        if (old != null) MIDletBridge.getMIDletAccess(old).destroyApp(true);
        ItemData.index = ingots;
        Arrays.fill(ItemData.counts, 9);
        MahjongMidlet m = Emu.menu();
        return m;
    }

    /**
     * Writes the "other" record as three bytes: mode, stage, highest. Callers wipe first, since
     * addRecord appends a record and does not replace one.
     */
    static void saveOther(byte mode, byte stage, byte highest) throws Exception {
        RecordStore rs = RecordStore.openRecordStore("other", true);
        rs.addRecord(new byte[] {mode, stage, highest}, 0, 3);
        rs.closeRecordStore();
    }

    @Test
    void progressAndPurchasesKeptAcrossARestart() throws Exception {
        MahjongMidlet m = FreeTest.menu();
        MahjongCanvas c = m.table;
        // 300 ingots to spend; the shop steps below leave 250, which is checked after the restart.
        ItemData.index = 300;
        Emu.key(c, FIRE);                   // the story starts with the tutorial offer: skipped
        Emu.state(c, 2, 10000);
        FreeTest.pressUntil(c, FIRE, () -> c.dialogType == 10);
        Emu.key(c, RIGHT);
        FreeTest.pressUntil(c, FIRE, () -> c.mode == 1);
        Emu.state(c, 2, 5000);
        assertEquals(2, c.gameStage);
        Emu.key(c, FIRE);                   // the first stage: before its hand, the shop
        Emu.state(c, 8, 10000);
        Emu.key(c, LEFT);
        Emu.state(c, 71, 5000);
        Emu.key(c, FIRE);
        Emu.state(c, 6, 5000);
        Emu.key(c, DOWN);
        Emu.key(c, FIRE);
        Emu.key(c, LEFT);
        Emu.key(c, FIRE);
        Emu.key(c, RIGHT);
        Emu.state(c, 71, 5000);
        Emu.key(c, RIGHT);                  // no special tiles: the hand is dealt
        Emu.state(c, 4, 5000);
        // Copies, so nothing done to the old canvas's arrays later can change what is compared.
        int[] order = c.opponentOrder.clone();    // the story's opponents, drawn for this stage
        int[] opponents = c.opponentCharacters.clone();

        m = restart(m, 0);
        MahjongCanvas d = m.table;
        assertArrayEquals(order, d.opponentOrder);
        assertArrayEquals(opponents, d.opponentCharacters);
        // restart set the ingots to 0 and every count to 9, so 250, one of item 1 and none of item
        // 0 come from the saved record.
        assertEquals(250, ItemData.index);
        assertEquals(1, ItemData.counts[1]);
        assertEquals(0, ItemData.counts[0]);
        assertEquals(1, d.mode);
        assertEquals(2, d.gameStage);
        Emu.key(d, FIRE);                   // continue where the story was
        Emu.state(d, 32, 5000);
        Emu.key(d, DOWN);
        Emu.key(d, FIRE);
        Emu.state(d, 2, 10000);
        assertEquals(0, MahjongCanvas.gameMode);
        assertEquals(1, d.subPhase);
    }

    @Test
    void restartClearsProgressAndItems() throws Exception {
        Emu.wipe();                         // mid-story (stage 3) with 500 ingots and some items
        saveOther((byte) 1, (byte) 3, (byte) 3);
        MahjongMidlet m = restart(null, 500);
        MahjongCanvas c = m.table;
        assertEquals(3, c.gameStage);
        Emu.key(c, FIRE);
        Emu.state(c, 32, 5000);
        Emu.key(c, FIRE);                   // start over: "your records will be cleared"
        // Step 1 is the clearing warning; LEFT confirms it and the tutorial starts (gameMode 2).
        assertEquals(1, c.dialogStep);
        Emu.key(c, LEFT);
        Emu.state(c, 2, 10000);
        assertEquals(2, MahjongCanvas.gameMode);

        // 999 ingots and the 9s set by restart must read back as zeros, which shows the clearing
        // was saved.
        m = restart(m, 999);
        MahjongCanvas d = m.table;
        assertEquals(0, ItemData.index);
        assertEquals(0, ItemData.counts[3]);
        assertEquals(0, d.mode);
        assertEquals(1, d.gameStage);
        Emu.key(d, FIRE);                   // the tutorial again, no continue screen
        Emu.state(d, 2, 10000);
        assertEquals(2, MahjongCanvas.gameMode);
    }

    @Test
    void finishedStoryCannotBeContinued() throws Exception {
        Emu.wipe();
        // Mode 1 at stage 8 with highest 7 is what this test treats as a finished story.
        saveOther((byte) 1, (byte) 8, (byte) 7);
        MahjongMidlet m = restart(null, 0);
        MahjongCanvas c = m.table;
        Emu.key(c, FIRE);
        Emu.state(c, 32, 5000);
        Emu.key(c, DOWN);
        Emu.key(c, FIRE);
        // Continue is refused with a notice (step 2) that stays on the continue screen (32), and
        // FIRE closes it.
        assertEquals(2, c.dialogStep);
        assertEquals(32, c.nextState);
        Emu.key(c, FIRE);
        assertEquals(0, c.dialogStep);
    }
}
