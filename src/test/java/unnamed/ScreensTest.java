package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.Test;
import org.microemu.MIDletBridge;

import com.solmevo.client.MahjongMidlet;

/**
 * Menu screens, pause and exit. Tests share one game through last, so each one checks for the
 * state it needs and starts again when that state is absent.
 */
class ScreensTest {

    /** The game the last test left; the next test goes on with it if it is where that test starts. */
    static MahjongMidlet last;

    /** Starts on a fresh install, or with saved settings, and goes on to the main menu, sound on. */
    static MahjongMidlet start(byte[] settings) throws Exception {
        Emu.wipe();
        if (settings != null) {
            RecordStore rs = RecordStore.openRecordStore("other", true);
            rs.addRecord(settings, 0, settings.length);
            rs.closeRecordStore();
        }
        MahjongMidlet m = Emu.menu();
        return m;
    }

    /** The main menu: the last game if it is there, or a fresh start. */
    static MahjongMidlet menu() throws Exception {
        // nextState 1 is the main menu; in any other state the game starts over.
        return last != null && last.table.nextState == 1 ? last : (last = start(null));
    }

    /** Moves the main menu's highlight to the item and selects it. */
    static void choose(MahjongCanvas c, int item) throws Exception {
        while (c.menuIndex != item) Emu.key(c, -4);
        Emu.key(c, -5);
    }

    /**
     * The table at the player's first discard: the last game if it is there, or else a player past
     * the tutorial (saved mode 1, stage 2) continues the story.
     */
    static MahjongMidlet table() throws Exception {
        if (last != null && last.table.nextState == 11) return last;
        // The bytes are mode, stage and highest, as in SaveTest.saveOther.
        MahjongMidlet m = start(new byte[] { 1, 2, 1 });
        choose(m.table, 0);
        Emu.key(m.table, -2);
        Emu.key(m.table, -5);
        Emu.state(m.table, 2, 20000);
        Emu.key(m.table, -5);
        Emu.state(m.table, 8, 20000);
        // Set before the deal key below, so it takes effect for this hand.
        m.dealer = 1; // the player deals, so the first turn is his
        Emu.key(m.table, -22);
        Emu.state(m.table, 11, 20000);
        Emu.turn(m);
        return last = m;
    }

    @Test
    void helpTurnsPagesAndGoesBackToTheMenu() throws Exception {
        MahjongCanvas c = menu().table;
        choose(c, 3);
        assertEquals(12, c.nextState);
        Emu.key(c, -2);
        assertEquals(1, c.helpIndex);
        Emu.key(c, -1);
        Emu.key(c, -1);
        // Two presses back from page 1 land on page 7, so going back past the first page wraps
        // around.
        assertEquals(7, c.helpIndex);
        Emu.key(c, -22);
        assertEquals(1, c.nextState);
    }

    @Test
    void aboutScrollsAndGoesBackToTheMenu() throws Exception {
        MahjongCanvas c = menu().table;
        choose(c, 4);
        assertEquals(13, c.nextState);
        for (int i = 0; i < 3; i++) Emu.key(c, -2);
        // Three presses go past the end; the top stops at the last full page: all lines minus one
        // page.
        assertEquals(c.aboutLines.length - c.aboutPageLines, c.aboutTop);
        Emu.key(c, -1);
        assertEquals(c.aboutLines.length - c.aboutPageLines - 1, c.aboutTop);
        Emu.key(c, -22);
        assertEquals(1, c.nextState);
    }

    @Test
    void pauseResumesTheStateItInterrupted() throws Exception {
        MahjongMidlet m = menu();
        // Pausing goes to state 5, and a key there returns to the state it interrupted, here the
        // menu.
        MIDletBridge.getMIDletAccess(m).pauseApp();
        assertEquals(5, m.table.nextState);
        Emu.key(m.table, 55);
        assertEquals(1, m.table.nextState);
    }

    @Test
    void discardsShowFromTheTableAndAnyKeyGoesBack() throws Exception {
        MahjongCanvas c = table().table;
        Emu.key(c, -1);
        assertEquals(17, c.nextState);
        Emu.key(c, 35);
        assertEquals(11, c.nextState);
    }

    @Test
    void inGameMenuLeadsToSettingsTheTableAndTheMainMenu() throws Exception {
        MahjongCanvas c = table().table;
        Emu.key(c, -21);
        assertEquals(19, c.nextState);
        Emu.key(c, -2);
        Emu.key(c, -5);
        assertEquals(14, c.nextState);
        Emu.key(c, -22);
        assertEquals(11, c.nextState);
        Emu.key(c, -21);
        Emu.key(c, -22);
        // Right soft key in the in-game menu also goes back to the table.
        assertEquals(11, c.nextState);
        Emu.key(c, -21);
        Emu.key(c, -1);
        Emu.key(c, -5);
        assertEquals(1, c.nextState);
    }

    @Test
    void exitAsksThenNoGoesBackAndYesEndsTheMidlet() throws Exception {
        MahjongMidlet m = start(null); // a game of its own, as it ends it
        choose(m.table, 6);
        assertEquals(111, m.table.nextState);
        Emu.key(m.table, -22);
        assertEquals(1, m.table.nextState);
        Emu.key(m.table, -5);
        assertEquals(111, m.table.nextState);
        // The second confirm ends the MIDlet; its context going null shows that it was destroyed.
        m.table.keyPressed(-5);
        Emu.waitFor(5000, () -> MIDletBridge.getMIDletContext(m) == null);
    }
}
