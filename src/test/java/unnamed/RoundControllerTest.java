/*
 * Tests the deal and the end of a round on one MIDlet started once for the class. Each test sets
 * the dealer or the preset-tile fields, calls nextGame and inspects the RoundController left in
 * m.server. Every deal is checked tile by tile: all 144 sort keys must turn up exactly once across
 * the wall, the four hands and the four flower piles. The last test cuts the wall to 14 tiles and
 * runs the controller's thread until the result screen shows.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.solmevo.client.MahjongMidlet;

class RoundControllerTest {

    /**
     * Shared by every test, so each one sets the fields it relies on, such as dealer, before
     * dealing.
     */
    static MahjongMidlet m;

    @BeforeAll
    static void start() throws Exception {
        Emu.wipe();
        m = Emu.start();
    }

    @Test
    void dealGivesThirteenTilesASeatFourteenToTheDealerAndSetsFlowersAside() {
        m.dealer = 1;
        int flowersDealt = 0;
        // a deal holds no flower about one time in 40, so deal until one did
        for (int deal = 0; deal < 10 && flowersDealt == 0; deal++) {
            m.nextGame();
            RoundController r = m.server;
            // Indexed by sortKey, which runs from 1 to 144, so slot 0 stays unused.
            boolean[] seen = new boolean[145];
            for (int s = 0; s < 4; s++) {
                // Array index 0 is seat 1, set as dealer above, so only it holds 14 tiles.
                assertEquals(s == 0 ? 14 : 13, r.handCards[s].size(), "hand of seat " + (s + 1));
                for (int i = 0; i < r.handCards[s].size(); i++) {
                    Tile t = (Tile) r.handCards[s].elementAt(i);
                    assertFalse(t.isFlower(), "flower in the hand of seat " + (s + 1));
                    // Strictly rising keys also rule out a duplicate within one hand, e.g. keys 5,
                    // 5 fail here.
                    if (i > 0) assertTrue(((Tile) r.handCards[s].elementAt(i - 1)).sortKey < t.sortKey, "hand sorted");
                    // Catches a key dealt into two different piles.
                    assertFalse(seen[t.sortKey]);
                    seen[t.sortKey] = true;
                }
                for (int i = 0; i < r.flowerCards[s].size(); i++) {
                    Tile t = (Tile) r.flowerCards[s].elementAt(i);
                    assertTrue(t.isFlower());
                    assertFalse(seen[t.sortKey]);
                    seen[t.sortKey] = true;
                    flowersDealt++;
                }
            }
            for (int i = 0; i < r.wall.size(); i++) {
                Tile t = (Tile) r.wall.elementAt(i);
                assertFalse(seen[t.sortKey]);
                seen[t.sortKey] = true;
            }
            // With the duplicate checks above, this proves each of the 144 keys was dealt exactly
            // once.
            for (int k = 1; k <= 144; k++) assertTrue(seen[k], "tile " + k + " missing");
            // currentSeat counts seats from 1, while the arrays count from 0.
            assertEquals(1, RoundController.currentSeat);
            assertEquals(r.handCards[0], m.mjLogic.hand, "seat 1 plays the hand it was dealt");
        }
        // Fails only if all deals, at most 10, came without a flower.
        assertTrue(flowersDealt > 0);
    }

    @Test
    void presetDealOfTheSpecialTilesStillHoldsEachTileOnce() {
        // layout 6 most often picks position 0 for a front slot above 0, which an earlier swap
        // has already filled
        for (int deal = 0; deal < 20; deal++) {
            m.isUsePai = true;
            m.whichCardsUse = 6;
            m.nextGame();
            RoundController r = m.server;
            // 144 tiles in total with every key 1 to 144 present means no key repeats, because any
            // repeat would leave some key missing.
            TileList all = new TileList().appendAll(r.wall);
            for (int s = 0; s < 4; s++) all.appendAll(r.handCards[s]).appendAll(r.flowerCards[s]);
            assertEquals(144, all.size());
            boolean[] seen = new boolean[145];
            for (int i = 0; i < 144; i++) seen[((Tile) all.elementAt(i)).sortKey] = true;
            for (int k = 1; k <= 144; k++) assertTrue(seen[k], "tile " + k + " missing");
        }
    }

    @Test
    void wallDownToTheDeadWallEndsTheRoundDrawnWithNoScores() throws Exception {
        m.dealer = 1;
        m.nextGame();
        // Recorded before the round runs, so the counts after it can be compared.
        int deals = m.numDeals, games = m.numGames;
        RoundController r = m.server;
        while (r.wall.size() > 14) r.wall.removeElementAt(0);
        // Started only after the wall is cut, so the controller plays on with the short wall.
        r.startThread();
        // seat 1 passes; seat 4 is next to draw and finds only the dead wall
        r.enqueueEvent(508, null);
        // the result screen (15) is where setRoundState goes when no seat scored
        Emu.state(m.table, 15, 5000);
        assertEquals(deals + 1, m.numDeals, "a drawn round keeps the deal");
        // A drawn round counts no game and leaves seat 1 as dealer.
        assertEquals(games, m.numGames);
        assertEquals(1, m.dealer);
    }
}
