package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class TileTest {

    @Test
    void keysMapToSuitRankKindAndTileIdAtEveryBoundary() {
        // { sortKey, suit, rank, kind, tileId }: first and last key of each suit, the 4th and 5th key
        // (rank steps every 4 keys), winds and dragons (kinds 4 to 10), and the flowers (2 keys a rank).
        int[][] cases = {
            { 1, 1, 1, 1, 0 }, { 4, 1, 1, 1, 0 }, { 5, 1, 2, 1, 1 }, { 36, 1, 9, 1, 8 },
            { 37, 2, 1, 2, 9 }, { 72, 2, 9, 2, 17 },
            { 73, 3, 1, 3, 18 }, { 108, 3, 9, 3, 26 },
            { 109, 4, 1, 4, 27 }, { 124, 4, 4, 7, 30 }, { 125, 4, 5, 8, 31 }, { 136, 4, 7, 10, 33 },
            { 137, 5, 1, 5, 34 }, { 138, 5, 1, 5, 35 }, { 139, 5, 2, 5, 36 }, { 144, 5, 4, 5, 41 },
        };
        // tileId is (key - 1) / 4 up to key 136, and key - 103 for the flowers, so every flower
        // has its own id: key 37 gives 9 and key 144 gives 41.
        for (int[] c : cases) {
            Tile t = new Tile(c[0]);
            assertEquals(c[1], t.suit, "suit of " + c[0]);
            assertEquals(c[2], t.rank, "rank of " + c[0]);
            assertEquals(c[3], t.kind, "kind of " + c[0]);
            assertEquals(c[4], t.tileId, "tileId of " + c[0]);
        }
    }
}
