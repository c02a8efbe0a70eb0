/*
 * Checks that MahjongCanvas's record packing survives a trip through the emulator's record store.
 * One test writes the settings and identity records and builds a new MahjongCanvas to read them
 * back. The other packs SMS data and reads it back on the same canvas. Both tests share one
 * MIDlet, started once on wiped stores, and the static item data they change is reset after all
 * tests.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.solmevo.client.MahjongMidlet;

/** Records written by the pack methods and read back, through the record store. */
class RecordTest {

    static MahjongMidlet m;

    @BeforeAll
    static void start() throws Exception {
        Emu.wipe();
        m = Emu.start();
    }

    @AfterAll
    static void restore() {
        // ItemData's fields are static, so values written here would otherwise reach later test
        // classes in the same JVM.
        ItemData.index = 0;
        Arrays.fill(ItemData.counts, 0);
    }

    @Test
    void settingsAndIdentitySavedAreRestoredByTheNextTable() throws Exception {
        MahjongCanvas c = m.table;
        c.mode = 1;
        c.gameStage = 2;
        c.dealer = 3;
        c.packSettings();
        c.saveRecord2("other", 1, c.recordBuffer);
        // ingots above 255 take both bytes of the index
        ItemData.index = 1234;
        ItemData.counts[0] = 3;
        ItemData.counts[15] = 9;
        c.unlockFlags = new byte[] { 1, 0, 1, 1 };
        c.packIdentity();
        c.saveRecord2("SMS", 1, c.recordBuffer);

        // Zeroing the statics first means the asserted values can only have come from the loaded
        // record.
        ItemData.index = 0;
        Arrays.fill(ItemData.counts, 0);
        // MahjongMidlet.STARTAPP builds the table this way; its constructor loads both records
        MahjongCanvas next = new MahjongCanvas(m);
        assertEquals(1, next.mode);
        assertEquals(2, next.gameStage);
        assertEquals(3, next.dealer);
        assertEquals(1234, ItemData.index);
        assertEquals(3, ItemData.counts[0]);
        assertEquals(9, ItemData.counts[15]);
        assertArrayEquals(new byte[] { 1, 0, 1, 1 }, next.unlockFlags);
    }

    @Test
    void smsRecordIsReadBackFieldForField() {
        MahjongCanvas c = m.table;
        // A 300-character body checks that a long string survives the packing intact.
        String body = new String(new char[300]).replace('\0', 'x');
        c.completedCount = 200;
        c.backupNumber = "10086";
        c.backupContent = "麻将 12";
        c.messageBody = body;
        c.cursorX = 130;
        c.cursorY2 = 7;
        c.packSmsData();
        // state 21 saves it as record countA, here 2, so saveRecord2 pads record 1
        c.saveRecord2("SMSNum", 2, c.recordBuffer);

        // The fields are cleared before loading, so each assertion reads the unpacked value rather
        // than the one set above.
        c.completedCount = 0;
        c.backupNumber = c.backupContent = c.messageBody = null;
        c.cursorX = c.cursorY2 = 0;
        c.loadRecord("SMSNum", 2);
        c.unpackSmsData();
        assertEquals(200, c.completedCount);
        assertEquals("10086", c.backupNumber);
        assertEquals("麻将 12", c.backupContent);
        assertEquals(body, c.messageBody);
        assertEquals(130, c.cursorX);
        assertEquals(7, c.cursorY2);
    }
}
