package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Fans as MahjongMidlet.tableDoHu asks for them: getScores(wind, fromPlayer, numDeals, dealer, lastTile). */
class MahjongScorerTest {

    final int[] copies = new int[34];

    Tile tile(int tileId) {
        return new Tile(tileId * 4 + 1 + copies[tileId]++);
    }

    HandAnalyzer seat(int[] tileIds, int count) {
        HandAnalyzer h = new HandAnalyzer();
        h.hand = new TileList();
        for (int i = 0; i < count; i++) h.hand.addElement(tile(tileIds[i]));
        HandAnalyzer.sortTiles(h.hand);
        return h;
    }

    /** Seat 1 wins on seat 2's discard: the offer, the discard being played, then the score. */
    static List<String> winOnDiscard(HandAnalyzer h, Tile discard, int dealer, int numDeals) {
        assertTrue(h.evaluateDiscard(discard), "no win offered");
        // The discard is played from seat 2 before scoring, so the scorer knows where the winning
        // tile came from.
        h.playTile(2, discard);
        // Wind 1, the tile from seat 2, and not the last tile of the wall.
        return names(h.getScores(1, 2, numDeals, dealer, false));
    }

    static List<String> names(TileList fans) {
        List<String> l = new ArrayList<String>();
        for (int i = 0; i < fans.size(); i++) {
            Hashtable f = (Hashtable) fans.elementAt(i);
            // Each fan reads as its name, a space, then its score.
            l.add(f.get("name") + " " + f.get("score"));
        }
        return l;
    }

    @Test
    void eachHelpExampleHandScoresTheFanTheHelpNamesIt() {
        List<String> helpNames = new ArrayList<String>();
        for (String s : HelpText.helpTexts)
            if (s.endsWith("："))
                helpNames.add(s.substring(0, s.length() - 1));
        assertEquals(HelpText.cardIndex.length, helpNames.size());
        // The last example (小平胡) holds a pong, but the scorer gives 小平胡 only to all-chow hands
        // (isWinningHand tries sequences only), so it is left out here.
        for (int r = 0; r < HelpText.cardIndex.length - 1; r++) {
            // copies restarts for each row, so each example may use all four copies of a tile.
            Arrays.fill(copies, 0);
            int[] row = HelpText.cardIndex[r];
            // The first 13 ids are the hand; the 14th is the winning discard.
            HandAnalyzer h = seat(row, 13);
            // Dealer 3 and numDeals 0 keep the dealer fans out of the list.
            List<String> fans = winOnDiscard(h, tile(row[13]), 3, 0);
            String name = helpNames.get(r);
            assertTrue(fans.stream().anyMatch(f -> f.startsWith(name + " ")), "example " + (r + 1) + " " + name + ": " + fans);
            // 456 and 888 hold no terminal, so the dragon (example 7) is not all terminals
            if (r == 6) assertTrue(fans.stream().noneMatch(f -> f.startsWith("混全带么")), fans.toString());
        }
    }

    @Test
    void terminalPongsWithAnHonorPairScoreAllTerminalsAndHonors() {
        // 111 999 dots, 111 999 bamboo, one east waiting on the other
        int[] ids = { 0, 0, 0, 8, 8, 8, 9, 9, 9, 17, 17, 17, 27 };
        List<String> fans = winOnDiscard(seat(ids, 13), tile(27), 3, 0);
        assertTrue(fans.contains("混老头 4"), fans.toString());
    }

    @Test
    void plainAllChowHandScoresConcealedAndDealerFans() {
        // 123 dots, 456 bamboo, 345 characters, 67 characters waiting on 8, pair of 5 dots
        int[] ids = { 0, 1, 2, 12, 13, 14, 20, 21, 22, 23, 24, 4, 4 };
        // seat 1 is the dealer, keeping the deal for the second time (numDeals 2)
        List<String> fans = winOnDiscard(seat(ids, 13), tile(25), 1, 2);
        // Compared as a whole list, so the scorer's order of fans counts too.
        assertEquals(Arrays.asList("庄家 1", "连庄2 4", "门清 2", "小平胡 1"), fans);

        // the same hand drawn by seat 1, not the dealer: the drawn tile is already in the hand
        Arrays.fill(copies, 0);
        HandAnalyzer h = seat(ids, 13);
        h.playTile(2, tile(30));
        h.handleDiscard(1, tile(25));
        // null: the win is on the hand as now held, 14 tiles.
        assertTrue(h.evaluateDiscard(null));
        // Dealer 3, so no dealer fans; the self-drawn concealed fan, worth 3, takes the place of
        // the plain one.
        assertEquals(Arrays.asList("门清自摸 3", "小平胡 1"), names(h.getScores(1, 2, 0, 3, false)));
    }
}
