package unnamed;

/**
 * A seat's own view of its hand for RoundController: the computer seats decide their claims and
 * discards here, and every seat keeps its hand in step with the table.
 */
public class PlayerSeat extends HandAnalyzer {

    private final RoundController controller;
    private int claim;
    private Tile[] chow;

    /**
     * hand and flowers are the controller's own lists, not copies.
     */
    public PlayerSeat(RoundController controller, int seat, TileList hand, TileList flowers, int level) {
        this.controller = controller;
        this.hand = hand;
        this.flowers = flowers;
        this.mySeat = seat;
    }

    public void addDrawn(Tile t) { addDrawnTile(t); }

    public void recordDiscard(Tile t) { removeTile(t); }

    public void addPong(Tile t, TileList l) { addMeld(t, l); }

    public void addChow(Tile t, TileList l) { recordChow(t, l); }

    public void addOpenGung(Tile t, TileList l) { addKong(t, l); }

    public void hideGung(TileList l) { addKongMeld(l); }

    public void addPongTile(Tile t) { onDiscard(t); }

    public void clear() {
    }

    /**
     * The claim codes of RoundController: 6 hu, 1 gung, 2 pong, else 0.
     */
    public int checkClaim(Tile t) {
        // The order sets precedence: a tile that both wins and makes a kong or pong is reported as
        // a win (6).
        if (evaluateDiscard(t)) claim = 6;
        else if (canGang(t)) claim = 1;
        else if (canPeng(t)) claim = 2;
        else claim = 0;
        return claim;
    }

    public boolean canChow(Tile t) {
        Tile[][] options = findChows(t);
        claim = 0;
        // When several chows fit, the last non-null option is the one kept for claimCards.
        for (int i = 0; i < options.length; i++)
            if (options[i] != null) {
                chow = options[i];
                claim = 3;
            }
        return claim == 3;
    }

    /**
     * The hand tiles that go with the last claim checked.
     */
    public TileList claimCards() {
        TileList cards = new TileList();
        if (claim == 1) return findMatchingRun(hand, winTile, 0);
        if (claim == 2) return findMatchingCards();
        if (claim == 3) {
            // chow[0] is the claimed tile itself, so only the two hand tiles at 1 and 2 are
            // returned; with claim 0 the list is empty.
            cards.addElement(chow[1]);
            cards.addElement(chow[2]);
        }
        return cards;
    }

    /**
     * The fans of this seat's win on t; a hand of 3k+2 tiles won on its own draw.
     */
    public TileList resolveHand(Tile t, int seat, int wind, int roundWind, int numDeals, int dealer, boolean noDiscardYet, boolean lastWall) {
        // A hand of 3k+2 tiles, e.g. 14, already holds the winning tile, so winTile is null;
        // otherwise t is the discard won on.
        boolean self = hand.size() % 3 == 2;
        winTile = self ? null : t;
        return calculateFans(wind, roundWind, numDeals, dealer == mySeat, false, self, noDiscardYet, lastWall);
    }

    /**
     * Declares a win on the drawn tile, or discards the tile with the fewest neighbours in hand.
     */
    public void startTurn() {
        // null asks whether the hand as it stands is already a win.
        if (evaluateDiscard(null)) {
            controller.enqueueEvent(816, new Object[] { new Integer(mySeat), new TileList() });
            return;
        }
        // With an empty hand, worst stays null.
        Tile worst = null;
        int least = Integer.MAX_VALUE;
        for (int i = 0; i < hand.size(); i++) {
            Tile t = (Tile) hand.elementAt(i);
            // Each tile scores 2 per identical tile and 1 per same-suit tile within two ranks
            // (suits below 4 only); the lowest score is discarded, and on a tie the first one
            // found.
            int near = 0;
            for (int j = 0; j < hand.size(); j++) {
                Tile o = (Tile) hand.elementAt(j);
                // The tile skips only itself, by identity, so another copy of the same tile still
                // counts.
                if (o == t || o.suit != t.suit) continue;
                if (t.sameTile(o)) near += 2;
                else if (t.suit < 4 && Math.abs(o.rank - t.rank) <= 2) near++;
            }
            if (near < least) {
                least = near;
                worst = t;
            }
        }
        hand.removeElement(worst);
        HandAnalyzer.sortTiles(hand);
        controller.enqueueEvent(828, new Object[] { new Integer(mySeat), worst });
    }
}
