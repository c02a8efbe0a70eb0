package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.jupiter.api.Test;

import com.solmevo.client.MahjongMidlet;

/** Free mode, the tutorial, items during a hand, the shop and the unlock offer, keyed from the main menu. */
class FreeTest {

    /**
     * LEFT and RIGHT are the soft keys, the arrows are -1 to -4, and HASH is the character code of
     * '#'.
     */
    static final int FIRE = -5, LEFT = -21, RIGHT = -22, UP = -1, DOWN = -2, ARROW_LEFT = -3, ARROW_RIGHT = -4, HASH = 35;

    /** A fresh install (no records, statics as a new JVM has them) at the main menu. */
    static MahjongMidlet menu() throws Exception {
        Emu.wipe();
        // ItemData's statics outlive a MIDlet, so they are reset by hand to the values a new JVM
        // has.
        ItemData.index = 0;
        Arrays.fill(ItemData.counts, 0);
        MahjongMidlet m = Emu.menu();
        return m;
    }

    static void pressUntil(MahjongCanvas c, int key, BooleanSupplier done) throws Exception {
        for (int i = 0; !done.getAsBoolean(); i++) {
            // Gives up after 300 presses, naming the state and discardCount, which the message
            // reports as the script row.
            if (i == 300) throw new AssertionError("in state " + c.nextState + ", script row " + c.discardCount);
            Emu.key(c, key);
        }
    }

    /** Main menu to free mode's start, free mode bought, and its second entry (the game) chosen. */
    static void startFreeGame(MahjongCanvas c) throws Exception {
        // unlockFlags[2] set marks free mode as bought, so no purchase offer stands in the way.
        c.unlockFlags[2] = 1;
        Emu.key(c, ARROW_RIGHT);
        Emu.key(c, FIRE);
        // State 99 is free mode's start screen; its second entry is the game.
        Emu.state(c, 99, 5000);
        Emu.key(c, DOWN);
        Emu.key(c, FIRE);
    }

    /** Main menu to the character select, free mode bought. */
    static void toCharacterSelect(MahjongCanvas c) throws Exception {
        startFreeGame(c);
        Emu.state(c, 80, 10000);
    }

    /** Character select: picks characters 0, 1, 2, then the map and the "use special tiles?" question. */
    static void pickToSpecialTiles(MahjongCanvas c) throws Exception {
        Emu.key(c, FIRE);
        Emu.key(c, ARROW_RIGHT);
        Emu.key(c, FIRE);
        Emu.key(c, ARROW_RIGHT);
        Emu.key(c, FIRE);
        // The left soft key confirms the three picks; state 2 is the map, state 8 the special
        // tiles question.
        Emu.key(c, LEFT);
        Emu.state(c, 2, 10000);
        Emu.key(c, FIRE);
        Emu.state(c, 8, 10000);
    }

    /** Main menu to the "use special tiles?" question, every character met. */
    static void toSpecialTiles(MahjongCanvas c) throws Exception {
        // Every seat byte at 1 counts each character as met, so none is locked at the select.
        Arrays.fill(c.seatBytes, (byte) 1);
        toCharacterSelect(c);
        pickToSpecialTiles(c);
    }

    /** From the "use special tiles?" question: no, deal, the win-condition card, the table. The
     *  player deals, so the others wait for the first discard and no claim interrupts. */
    static void toTable(MahjongMidlet m) throws Exception {
        // With dealer 1 the player deals, holding 14 tiles at the first turn.
        m.dealer = 1;
        Emu.key(m.table, RIGHT);
        // RIGHT answers no; state 81 is the win-condition card, state 11 the table.
        Emu.state(m.table, 81, 15000);
        Emu.key(m.table, FIRE);
        Emu.state(m.table, 11, 5000);
        Emu.turn(m);
    }

    @Test
    void freeModeFromTheMenuToTheTable() throws Exception {
        MahjongMidlet m = menu();
        MahjongCanvas c = m.table;
        c.unlockFlags[2] = 1;
        Emu.key(c, ARROW_RIGHT);
        Emu.key(c, FIRE);
        Emu.state(c, 99, 5000);
        Emu.key(c, FIRE);                   // the free-mode help, its second page, back
        Emu.state(c, 97, 5000);
        Emu.key(c, LEFT);
        // One page on, the top line equals the page's line count.
        assertEquals(c.helpPageLines, c.helpTop);
        Emu.key(c, RIGHT);
        Emu.state(c, 99, 5000);
        Arrays.fill(c.seatBytes, (byte) 1);
        Emu.key(c, UP);
        Emu.key(c, LEFT);
        Emu.state(c, 80, 10000);
        pickToSpecialTiles(c);
        toTable(m);
        assertEquals(1, MahjongCanvas.gameMode);
        assertArrayEquals(new int[] {0, 1, 2}, c.opponentCharacters);
        assertEquals(14, m.mjLogic.hand.size());
        // Key 42, the character code of '*', reopens the win-condition card; the hand stays at 14
        // tiles.
        Emu.key(c, 42);                     // the win-condition card again, and back: nothing played
        Emu.state(c, 81, 5000);
        Emu.key(c, FIRE);
        Emu.state(c, 11, 5000);
        assertEquals(14, m.mjLogic.hand.size());
    }

    @Test
    void seriesInProgressIsContinuedAfterARestart() throws Exception {
        MahjongMidlet m = menu();
        MahjongCanvas c = m.table;
        toSpecialTiles(c);
        toTable(m);
        StoryTest.playHand(c);
        while (c.nextState == 15) Emu.key(c, FIRE);
        Emu.state(c, 8, 10000);             // the series goes on to its next hand
        // Copied before the restart, as m and its table are replaced by it.
        int[] scores = m.freeScores.clone();
        int games = m.numGames;
        int[] opponents = c.opponentCharacters.clone();

        m = SaveTest.restart(m, 0);
        MahjongCanvas d = m.table;
        startFreeGame(d);
        assertEquals(1, d.dialogStep);      // "continue the game?"
        Emu.key(d, FIRE);
        Emu.state(d, 8, 10000);
        assertArrayEquals(scores, m.freeScores);
        assertEquals(games, m.numGames);
        assertArrayEquals(opponents, d.opponentCharacters);
    }

    @Test
    void tutorialTeachesTheShopAndAnItemAndGoesOn() throws Exception {
        MahjongMidlet m = menu();
        MahjongCanvas c = m.table;
        Emu.key(c, FIRE);
        Emu.state(c, 2, 10000);
        // FIRE on the first menu entry starts the tutorial, game mode 2; free mode is mode 1.
        assertEquals(2, MahjongCanvas.gameMode);
        pressUntil(c, FIRE, () -> c.dialogType == 10);   // the opening talk ends with the offer to learn
        Emu.key(c, LEFT);
        Emu.state(c, 100, 10000);
        pressUntil(c, FIRE, () -> c.inputMode == 8);     // deal, then play until the second turn
        Emu.key(c, RIGHT);                              // the shop, as the script asks
        pressUntil(c, FIRE, () -> c.inputMode == 5);
        // ItemData.index holds the ingots: the script grants 200, and the first item spends all of
        // them.
        assertEquals(200, ItemData.index);
        Emu.key(c, FIRE);
        Emu.key(c, LEFT);
        assertEquals(0, ItemData.index);
        assertEquals(1, ItemData.counts[0]);
        pressUntil(c, FIRE, () -> c.inputMode == 7);
        Emu.key(c, HASH);                               // the item menu, the first item, a face, a hand tile
        pressUntil(c, FIRE, () -> c.nextState == 60);
        Emu.key(c, FIRE);
        Emu.key(c, FIRE);
        // flags[0] marks the first item as used this hand, and its count falls back to 0.
        assertEquals(1, c.flags[0]);
        assertEquals(0, ItemData.counts[0]);
        Emu.waitFor(5000, () -> c.dialogType == 1);     // the script goes on once the item has played
        assertEquals(100, c.nextState);
        assertEquals(0, c.inputMode);
    }

    @Test
    void itemUsedDuringAHand() throws Exception {
        MahjongMidlet m = menu();
        MahjongCanvas c = m.table;
        // 1000 ingots pay for the first item with plenty left.
        ItemData.index = 1000;
        toSpecialTiles(c);
        toTable(m);
        Emu.key(c, RIGHT);                  // the shop, the first item, bought
        Emu.state(c, 6, 5000);
        Emu.key(c, FIRE);
        Emu.key(c, LEFT);
        Emu.key(c, FIRE);
        Emu.key(c, RIGHT);
        Emu.state(c, 11, 5000);
        Emu.key(c, HASH);                   // the item menu, the first item: a face, then a hand tile
        // State 57 is the item menu; state 60 is the first item's target screen.
        Emu.state(c, 57, 5000);
        Emu.key(c, FIRE);
        Emu.key(c, FIRE);
        Emu.state(c, 60, 5000);
        Emu.key(c, ARROW_RIGHT);
        Emu.key(c, FIRE);
        Tile first = (Tile) m.mjLogic.hand.elementAt(0);
        Emu.key(c, FIRE);
        Emu.state(c, 11, 5000);
        // The chosen hand tile takes the picked face: one step right from the first face gives
        // tileId 1.
        assertEquals(1, first.tileId);
        assertEquals(1, c.flags[0]);
        assertEquals(0, ItemData.counts[0]);
    }

    @Test
    void eachItemOncePerHandAndItsOwnTargetScreen() throws Exception {
        MahjongMidlet m = menu();
        MahjongCanvas c = m.table;
        Arrays.fill(ItemData.counts, 1);
        toSpecialTiles(c);
        toTable(m);
        // Target screen per item in menu order; screens[2] is never read, as the third item is
        // refused at the table.
        int[] screens = {60, 61, 57, 62, 63, 64};
        for (int item = 0; item < 6; item++) {
            Emu.key(c, HASH);
            Emu.state(c, 57, 5000);
            for (int i = 0; i < item; i++) Emu.key(c, DOWN);
            Emu.key(c, FIRE);
            if (item == 2) {                // only at the start of a hand
                Emu.state(c, 73, 5000);
                Emu.key(c, FIRE);
                Emu.key(c, RIGHT);
                Emu.state(c, 11, 5000);
                continue;
            }
            Emu.key(c, FIRE);
            Emu.state(c, screens[item], 5000);
            Emu.key(c, RIGHT);              // back out at once
            Emu.state(c, 11, 5000);
        }
        Emu.key(c, HASH);                   // the fifth item swaps hands with a seat, once
        Emu.state(c, 57, 5000);
        for (int i = 0; i < 5; i++) Emu.key(c, DOWN);
        Emu.key(c, FIRE);
        Emu.key(c, FIRE);
        Emu.state(c, 64, 5000);
        // Read before confirming, so the swap can be checked: their first tile comes over, and the
        // drawn tile stays last.
        TileList seat = m.server.handCards[c.targetSeat];
        Object theirs = seat.elementAt(0);
        Object drawn = m.mjLogic.hand.lastElement();
        Emu.key(c, FIRE);
        Emu.state(c, 11, 5000);
        assertEquals(theirs, m.mjLogic.hand.elementAt(0));
        assertEquals(drawn, m.mjLogic.hand.lastElement());
        assertEquals(0, ItemData.counts[5]);
        Emu.key(c, HASH);
        Emu.state(c, 57, 5000);
        for (int i = 0; i < 5; i++) Emu.key(c, DOWN);
        Emu.key(c, FIRE);
        Emu.state(c, 73, 5000);
        assertEquals("\u6bcf\u5c40\u4e2d\u540c\u4e00\u4e2a\u9053\u5177\u53ea\u80fd", c.messageLines[0]);
    }

    @Test
    void shopChargesTheIngotsOnlyWhenTheyAreThere() throws Exception {
        MahjongMidlet m = menu();
        MahjongCanvas c = m.table;
        // 250 ingots buy one 200-ingot item and leave 50, too few for a second.
        ItemData.index = 250;
        toSpecialTiles(c);
        Emu.key(c, LEFT);                   // the special tiles list, its shop
        Emu.state(c, 71, 5000);
        Emu.key(c, FIRE);
        Emu.state(c, 6, 5000);
        Emu.key(c, ARROW_RIGHT);            // the second list (7 goods): up from its top, all shown
        Emu.key(c, UP);
        // Seven goods fit on screen, so UP from the top wraps to the last, 6, without scrolling.
        assertEquals(6, c.cursorIndex);
        assertEquals(0, c.scrollOffset);
        Emu.key(c, ARROW_LEFT);             // the first list (9 goods): up from its top scrolls
        Emu.key(c, UP);
        // With nine goods, wrapping to the last, 8, scrolls by 2 so that rows 2 to 8 show.
        assertEquals(8, c.cursorIndex);
        assertEquals(2, c.scrollOffset);
        // DOWN wraps back to the first good.
        Emu.key(c, DOWN);
        Emu.key(c, FIRE);
        assertEquals(250, ItemData.index);  // asked first, charged on yes
        Emu.key(c, LEFT);
        assertEquals(50, ItemData.index);
        assertEquals(1, ItemData.counts[0]);
        Emu.key(c, FIRE);
        Emu.key(c, FIRE);                   // 200 more: refused
        Emu.state(c, 73, 5000);
        assertEquals(50, ItemData.index);
        assertEquals(1, ItemData.counts[0]);
    }

    @Test
    void specialTilesBeforeAHand() throws Exception {
        MahjongMidlet m = menu();
        MahjongCanvas c = m.table;
        ItemData.counts[2] = 1;
        ItemData.counts[11] = 1;
        toSpecialTiles(c);
        Emu.key(c, LEFT);
        Emu.state(c, 71, 5000);
        Emu.key(c, DOWN);                   // an entry with none left: refused, back to the list
        Emu.key(c, LEFT);
        Emu.state(c, 73, 5000);
        Emu.key(c, FIRE);
        Emu.state(c, 71, 5000);
        Emu.key(c, DOWN);
        Emu.key(c, DOWN);
        Emu.key(c, LEFT);                   // the third entry spends counts[11] and deals its hand
        Emu.state(c, 4, 5000);
        assertEquals(0, ItemData.counts[11]);
        assertEquals(1, ItemData.counts[2]);
        // whichCardsUse 3 and isUsePai false are what the third entry sets for the hand.
        assertEquals(3, m.whichCardsUse);
        assertEquals(false, m.isUsePai);
    }

    @Test
    void lockedCharacterOffersTheUnlock() throws Exception {
        MahjongMidlet m = menu();
        MahjongCanvas c = m.table;
        toCharacterSelect(c);
        Emu.key(c, FIRE);                   // nobody met yet
        // dialogStep 2 is the unlock offer; FIRE leads on to state 22.
        assertEquals(2, c.dialogStep);
        Emu.key(c, FIRE);
        Emu.state(c, 22, 5000);
        Emu.key(c, DOWN);
        assertEquals(1, c.cursorIndex);
        // Declining returns to the select with nothing picked.
        Emu.key(c, RIGHT);
        Emu.state(c, 80, 5000);
        assertEquals(0, c.dialogStep);
        assertEquals(0, c.selectedCount);
    }

    @Test
    void picksAreOnceEachAndCancelFreesThem() throws Exception {
        MahjongMidlet m = menu();
        MahjongCanvas c = m.table;
        Arrays.fill(c.seatBytes, (byte) 1);
        toCharacterSelect(c);
        // Nine steps right from character 0 reach character 9.
        for (int i = 0; i < 9; i++) Emu.key(c, ARROW_RIGHT);
        Emu.key(c, FIRE);                   // character 9 first
        Emu.key(c, FIRE);                   // again: refused
        Emu.state(c, 73, 5000);
        Emu.key(c, FIRE);
        Emu.state(c, 80, 5000);
        assertEquals(1, c.selectedCount);
        Emu.key(c, ARROW_RIGHT);
        Emu.key(c, FIRE);
        Emu.key(c, ARROW_RIGHT);
        Emu.key(c, FIRE);
        // dialogStep 1 asks to confirm the three picks.
        assertEquals(1, c.dialogStep);
        Emu.key(c, RIGHT);                  // cancel: all three may be picked again
        assertEquals(0, c.selectedCount);
        Emu.key(c, FIRE);
        Emu.key(c, ARROW_LEFT);
        Emu.key(c, FIRE);
        Emu.key(c, ARROW_LEFT);
        Emu.key(c, FIRE);
        assertEquals(1, c.dialogStep);
        // Picks are listed in the order chosen: 11, then one left 10, then 9.
        assertArrayEquals(new byte[] {11, 10, 9}, c.chosenCharacters);
        Emu.key(c, LEFT);                   // character 9 sits in the middle
        assertArrayEquals(new byte[] {11, 9, 10}, c.chosenCharacters);
    }
}
