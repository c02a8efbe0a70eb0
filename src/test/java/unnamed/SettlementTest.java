package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.solmevo.client.MahjongMidlet;

/** MahjongMidlet.serverHuMJGame as RoundController.settleHu calls it: winner seat, fans, seat scores. */
class SettlementTest {

    static MahjongMidlet m;

    @BeforeAll
    static void start() throws Exception {
        Emu.wipe();
        m = Emu.start();
        m.nextGame();
    }

    @Test
    void dealerWinningKeepsTheDealAndAnotherWinnerPassesIt() {
        // The shared MIDlet may hold items or the pack from another test; clearing them leaves
        // only the x100.
        m.dealer = 1;
        m.numDeals = 0;
        m.numGames = 0;
        m.table.unlockFlags[3] = 0;
        m.table.flags[6] = 0;
        m.table.flags[7] = 0;
        m.table.playerWon = true;
        int[] score = { 12, -4, -4, -4 };
        m.serverHuMJGame(1, true, new TileList(), score);
        assertArrayEquals(new int[] { 1200, -400, -400, -400 }, score, "no item: every score times 100");
        assertEquals(1, m.dealer);
        assertEquals(1, m.numDeals);
        assertEquals(0, m.numGames);

        m.serverHuMJGame(2, false, new TileList(), new int[] { -3, 3, 0, 0 });
        assertEquals(4, m.dealer, "the deal passes to the next seat in play order, 1 -> 4");
        assertEquals(0, m.numDeals);
        assertEquals(1, m.numGames);
    }

    @Test
    void itemsDoubleTheLocalSeatsWinAndHalveItsLoss() {
        m.dealer = 2;
        m.table.unlockFlags[3] = 1;
        m.table.flags[6] = 1;
        m.table.flags[7] = 1;
        // seat 1 declared the win (playerWon): the pack and item 6 double it; item 7 is for a loss
        m.table.playerWon = true;
        int[] score = { 12, -4, -4, -4 };
        m.serverHuMJGame(1, true, new TileList(), score);
        // 12 x 100 x 2 x 2 = 4800 for seat 1; the other seats' losses stay at x100.
        assertArrayEquals(new int[] { 4800, -400, -400, -400 }, score);

        // seat 1 lost: the pack and item 7 halve the loss; item 6 is for a win
        m.table.playerWon = false;
        score = new int[] { -12, 12, 0, 0 };
        m.serverHuMJGame(2, false, new TileList(), score);
        // -12 x 100 / 2 / 2 = -300 for seat 1; the winner gets 12 x 100 = 1200.
        assertArrayEquals(new int[] { -300, 1200, 0, 0 }, score);
    }
}
