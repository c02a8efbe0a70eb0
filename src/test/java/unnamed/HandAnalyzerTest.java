package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.solmevo.client.MahjongMidlet;

/** The claims MahjongMidlet.serverPlayedCard offers seat 1 on another seat's discard. */
class HandAnalyzerTest {

    // tileIds: dots 0-8, bamboo 9-17, characters 18-26, winds 27-30, dragons 31-33
    final int[] copies = new int[34];

    /** A fresh copy of the tile with this tileId. */
    Tile tile(int tileId) {
        // Tiles are numbered tileId*4+1 up to +4, one per copy; e.g. the second 5 of dots (tileId
        // 4) is 18. A fifth copy would collide with the next tileId's first.
        return new Tile(tileId * 4 + 1 + copies[tileId]++);
    }

    /** Seat 1's analyzer holding these tiles, sorted as RoundController deals them. */
    HandAnalyzer seat(int... tileIds) {
        HandAnalyzer h = new HandAnalyzer();
        h.hand = new TileList();
        for (int id : tileIds) h.hand.addElement(tile(id));
        // Sorted as dealt, since the analyzer reads the hand in sorted order.
        HandAnalyzer.sortTiles(h.hand);
        return h;
    }

    @Test
    void winIsOfferedOnlyForATileThatCompletesTheHand() {
        // 123 dots, 456 bamboo, 789 characters, pair of east, 5-6 dots waiting on 4 or 7 dots
        HandAnalyzer h = seat(0, 1, 2, 12, 13, 14, 24, 25, 26, 27, 27, 4, 5);
        assertTrue(h.evaluateDiscard(tile(3)));
        assertEquals(13, h.hand.size(), "the offered tile is not taken into the hand");
        // 9 dots: every suit's count fits, but the dots do not split into sets
        assertFalse(h.evaluateDiscard(tile(8)));
        // 1 bamboo: bamboo count 4 fits neither sets nor the pair
        assertFalse(h.evaluateDiscard(tile(9)));
        // self-drawn (null): a 14-tile hand whose drawn tile arrived at the end is sorted first
        h.hand.addElement(tile(6));
        assertTrue(h.evaluateDiscard(null));
    }

    @Test
    void pongIsOfferedOnTwoMatchingTilesInHand() {
        HandAnalyzer h = seat(0, 4, 4, 9, 20);
        Tile five = tile(4);
        assertTrue(h.canPeng(five));
        TileList meld = h.findMatchingCards();
        // The two hand tiles that match the offered one make up the meld.
        assertEquals(2, meld.size());
        assertTrue(five.sameTile(meld.elementAt(0)) && five.sameTile(meld.elementAt(1)));
        assertFalse(seat(0, 4, 9, 20).canPeng(tile(4)));
    }

    @Test
    void kongIsOfferedOnThreeMatchingTilesInHand() {
        HandAnalyzer h = seat(0, 4, 4, 4, 20);
        Tile five = tile(4);
        assertTrue(h.canGang(five));
        // The offered tile itself heads the result cards.
        assertSame(five, h.getResultCards().elementAt(0));
        // getGangTiles reads the static pengType, so it is set first; it stays set for the rest of
        // the run.
        MahjongMidlet.pengType = 2;
        assertEquals(3, h.getGangTiles(0).size());
        assertFalse(seat(0, 4, 4, 20).canGang(tile(4)));
    }

    @Test
    void chowsAreOfferedWithTheTileAtTopMiddleAndBottom() {
        Tile[][] c = seat(2, 3, 5, 6, 12, 14).findChows(tile(4));
        // Each chow lists the offered tile first, then the two hand tiles in rank order.
        assertArrayEquals(new int[] { 4, 2, 3 }, ids(c[0]));
        assertArrayEquals(new int[] { 4, 3, 5 }, ids(c[1]));
        assertArrayEquals(new int[] { 4, 5, 6 }, ids(c[2]));
        // 1 dots: nothing below rank 1; 3-5 bamboo are of another suit
        c = seat(1, 2, 11, 13).findChows(tile(0));
        assertNull(c[0]);
        assertNull(c[1]);
        assertArrayEquals(new int[] { 0, 1, 2 }, ids(c[2]));
        // honors never make a chow
        c = seat(27, 28, 29, 30).findChows(tile(28));
        assertNull(c[0]);
        assertNull(c[1]);
        assertNull(c[2]);
    }

    static int[] ids(Tile[] chow) {
        assertTrue(chow != null, "no chow");
        return new int[] { chow[0].tileId, chow[1].tileId, chow[2].tileId };
    }
}
