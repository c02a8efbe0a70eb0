/*
 * Tracks table state for a four-seat mahjong game on top of MahjongScorer: each seat's exposed
 * melds, the discard pile and the last played tile (winTile). Seats run 1..4 and melds is indexed
 * seat-1; when an action is for mySeat it is also forwarded to the inherited hand methods. canGang
 * and findGangOptions fill gangOptions with Hashtables holding "type" and "card", which
 * getGangType, getGangTiles and getResultCards read by index. winTile is shared state: canPeng,
 * canGang, playTile and evaluateDiscard set it, and findMatchingCards, handleDiscard and getScores
 * read it.
 */
package unnamed;

import com.solmevo.client.MahjongMidlet;

import java.util.Hashtable;
import java.util.Vector;

public class HandAnalyzer extends MahjongScorer {

	/**
	 * Cleared at the start of canGang and findGangOptions; type 1 comes from a played tile, 2 from
	 * four matching tiles in hand, 3 from a meldTiles entry that findTile matches in hand.
	 */
	private Vector gangOptions;
	public TileList melds[];
	private boolean tilePlayed;
	public TileList discards;
	/**
	 * gungCount and gungSeat are set by startGungRound and counted down in playTile.
	 */
	private int gungCount;
	private int gungSeat;

	public void addSelfMeld(int n, Tile card, TileList cards) {
		TileList meld = cards.copy();
		// Only the local seat (mySeat) updates its own hand state; every seat's meld is still
		// recorded below.
		if (n == mySeat)
			recordChow(card, cards);
		// Putting the claimed tile at index 1 places it between the first two tiles; for example
		// A,C with B becomes A,B,C.
		meld.insertElementAt(card, 1);
		melds[n - 1].addElement(meld);
	}

	public boolean findGangOptions() {
		System.out.println("checkForGung2 checkForGung2");
		gangOptions.removeAllElements();
		int i;
		// Each tile in meldTiles that findTile can match gives a type 3 option.
		for (i = 0; i < meldTiles.size(); i++) {
			Tile card = (Tile) meldTiles.elementAt(i);
			System.out.println((new StringBuffer()).append("checkForGung2 card.value=").append(card.rank).append(" card.img=").append(card.tileId).toString());
			if (findTile(card.suit, card.rank) != null)
				gangOptions.addElement(makeResult(3, card));
		}

		TileList cards = hand.copy();
		sortTiles(cards);
		// Stops three short of the end because a run of four needs three more matches after index
		// i; the hand must be sorted for findMatchingRun to see the run.
		for (i = 0; i < cards.size() - 3; i++) {
			Tile card1 = (Tile) cards.elementAt(i);
			// findMatchingRun returns only the first contiguous run after i, so three more matches
			// plus card1 make four of a kind.
			if (findMatchingRun(cards, card1, i + 1).size() >= 3) {
				// skip the rest of the four matching tiles
				i += 3;
				// The option stores the first of the four matching tiles.
				gangOptions.addElement(makeResult(2, card1));
			}
		}

		return gangOptions.size() > 0;
	}

	public void addOtherMeld(int n, Tile card, TileList cards) {
		TileList meld = cards.copy();
		if (n == mySeat)
			addMeld(card, cards);
		meld.insertElementAt(card, 1);
		melds[n - 1].addElement(meld);
	}

	/**
	 * The local seat starts as seat 1, and all four meld lists start empty.
	 */
	public HandAnalyzer() {
		int i;
		discards = new TileList();
		melds = new TileList[4];
		gangOptions = new Vector();
		mySeat = 1;
		i = 0;
		do
			melds[i] = new TileList();
		while (++i < 4);
	}

	/**
	 * Every tile of the copied meld is marked revealed before it is recorded.
	 */
	public void addMeldFromHand(int n, TileList cards) {
		TileList meld = cards.copy();
		int i;
		if (n == mySeat)
			addKongMeld(cards);
		for (i = 0; i < meld.size(); i++)
			((Tile) meld.elementAt(i)).revealed = true;

		melds[n - 1].addElement(meld);
	}

	/**
	 * Cards come back in gangOptions order, so position k here matches getGangType(k) and
	 * getGangTiles(k).
	 */
	public TileList getResultCards() {
		TileList cards = new TileList();
		for (int i = 0; i < gangOptions.size(); i++)
			cards.addElement(((Hashtable) gangOptions.elementAt(i)).get("card"));

		return cards;
	}

	/**
	 * Inserts before the first tile with a strictly larger sortKey, so equal keys go after
	 * existing ones; keys 2,5,9 plus 5 give 2,5,5,9.
	 */
	public static void insertSorted(TileList cards, Tile card) {
		for (int i = 0; i < cards.size(); i++) {
			Tile card1 = (Tile) cards.elementAt(i);
			if (card.sortKey < card1.sortKey) {
				cards.insertElementAt(card, i);
				return;
			}
		}

		cards.addElement(card);
	}

	/**
	 * Appends the first tile of cards to every meld of that seat whose first tile matches it.
	 */
	public void extendMelds(int n, TileList cards) {
		if (n == mySeat)
			onDiscard((Tile) cards.firstElement());
		for (int i = 0; i < melds[n - 1].size(); i++) {
			TileList cards1 = (TileList) melds[n - 1].elementAt(i);
			if (((Tile) cards1.firstElement()).sameTile(cards.firstElement()))
				cards1.addElement(cards.firstElement());
		}

	}

	private static int nextSeat(int n) {
		if (n == 4)
			return 1;
		else
			return n + 1;
	}

	/**
	 * A pending winTile is moved to discards and cleared before the local seat's tile is added.
	 */
	public void handleDiscard(int n, Tile card) {
		if (winTile != null) {
			discards.addElement(winTile);
			winTile = null;
		}
		if (n == mySeat)
			addDrawnTile(card);
	}

	/**
	 * Skips non-matching tiles until the first match, then returns as soon as a non-match follows;
	 * for B starting at 0 in A,B,B,C,B it returns B,B and misses the last B. All matches are
	 * counted only in a sorted list.
	 */
	public static TileList findMatchingRun(TileList tiles, Tile tile, int startIndex) {
		TileList cards = new TileList();
		for (int i = startIndex; i < tiles.size(); i++)
			if (tile.sameTile(tiles.elementAt(i)))
				cards.addElement(tiles.elementAt(i));
			else
				if (cards.size() > 0)
					return cards;

		return cards;
	}

	public int getGangType(int n) {
		return ((Integer) ((Hashtable) gangOptions.elementAt(n)).get("type"))
				.intValue();
	}

	private Hashtable makeResult(int i, Tile card) {
		Hashtable h = new Hashtable();
		h.put("type", new Integer(i));
		h.put("card", card);
		return h;
	}

	public static int prevSeat(int n) {
		if (n == 1)
			return 4;
		else
			return n - 1;
	}

	/**
	 * Sets winTile as a side effect; two matching tiles in hand allow the claim.
	 */
	public boolean canPeng(Tile card) {
		winTile = card;
		return findMatchingRun(hand, card, 0).size() >= 2;
	}

	/**
	 * Three matching tiles in hand give one type 1 option built from the played tile.
	 */
	public boolean canGang(Tile card) {
		System.out.println(" checkForGung checkForGung ");
		winTile = card;
		gangOptions.removeAllElements();
		if (findMatchingRun(hand, card, 0).size() >= 3) {
			System.out.println((new StringBuffer()).append(" checkForGung card =").append(card.rank).append(" card.img=").append(card.tileId).toString());
			gangOptions.addElement(makeResult(1, winTile));
			System.out.println(" checkForGung checkForGung true");
			return true;
		} else {
			System.out.println(" checkForGung checkForGung false");
			return false;
		}
	}

	public void playTile(int n, Tile card) {
		tilePlayed = true;
		lastPlayerSeat = n;
		winTile = card;
		// The countdown only moves when the playing seat lies in the range checked by
		// isSeatInGungRange.
		if (gungCount > 0 && isSeatInGungRange(n))
			gungCount--;
		if (n == mySeat) {
			isDealer = true;
			handChanged = false;
			hand.removeElement(card);
			sortTiles(hand);
		}
	}

	/**
	 * Walks forward from gungSeat up to, but not including, mySeat; with gungSeat 3 and mySeat 1
	 * it accepts seats 3 and 4. When gungSeat is mySeat the loop does not run, so only that seat
	 * matches.
	 */
	private boolean isSeatInGungRange(int n) {
		if (gungSeat == mySeat && n == gungSeat)
			return true;
		for (int i = gungSeat; i != mySeat; i = nextSeat(i))
			if (i == n)
				return true;

		return false;
	}

	/**
	 * hasFullHand tests size mod 3 == 2: 14 tiles give true and 13 give false; !tilePlayed stays
	 * true until the first playTile call.
	 */
	public TileList getScores(int seatWind, int roundWind, int dealerCount, int n, boolean option) {
		boolean isMySeat = n == mySeat;
		boolean isPlayedCard = winTile != null && n == lastPlayerSeat;
		boolean hasFullHand = hand.size() % 3 == 2;
		System.out.println("getScores \u5f97\u5230\u756a\u85af");
		System.out.println((new StringBuffer()).append("mySeat=").append(mySeat).append(" cardPlayerInHand=").append(lastPlayerSeat).append("  n=").append(n).append("  cardPlayedInHand=").append(winTile == null).toString());
		return calculateFans(seatWind, roundWind, dealerCount, isMySeat, isPlayedCard, hasFullHand, !tilePlayed, option);
	}

	/**
	 * Returns at most two hand tiles equal to winTile, which must be set first.
	 */
	public TileList findMatchingCards() {
		TileList cards = new TileList();
		int i = 0;
		for (int j = 0; j < hand.size(); j++) {
			Tile card = (Tile) hand.elementAt(j);
			if (card.sameTile(winTile)) {
				cards.addElement(card);
				if (++i >= 2)
					return cards;
			}
		}

		return cards;
	}

	/**
	 * Collects four matches when MahjongMidlet.pengType is 1, otherwise three, stopping early once
	 * that count is reached.
	 */
	public TileList getGangTiles(int n) {
		Tile card = (Tile) ((Hashtable) gangOptions.elementAt(n)).get("card");
		TileList cards = new TileList();
		int i = 0;
		for (int j = 0; j < hand.size(); j++) {
			Tile card1 = (Tile) hand.elementAt(j);
			if (card1.sameTile(card)) {
				i++;
				cards.addElement(card1);
				if (MahjongMidlet.pengType == 1) {
					if (i == 4)
						return cards;
				} else if (i == 3)
					return cards;
			}
		}
		return cards;
	}

	/**
	 * Rebuilds the list by repeated insertSorted, which keeps equal keys in their original order.
	 */
	public static void sortTiles(TileList cards) {
		TileList temp = cards.copy();
		cards.removeAllElements();
		for (int i = 0; i < temp.size(); i++)
			insertSorted(cards, (Tile) temp.elementAt(i));

	}

	/**
	 * The count starts at 1 and becomes 2 when the last player is the local seat.
	 */
	public void startGungRound() {
		gungCount = 1;
		gungSeat = lastPlayerSeat;
		if (lastPlayerSeat == mySeat)
			gungCount++;
	}

	/**
	 * winTile is cleared after the meld is recorded.
	 */
	public void addSelfKong(int n, Tile card, TileList cards) {
		TileList meld = cards.copy();
		if (n == mySeat)
			addKong((Tile) cards.firstElement(), cards);
		meld.insertElementAt(card, 1);
		melds[n - 1].addElement(meld);
		winTile = null;
	}

	/**
	 * Tests a copy, so the real hand is unchanged; a null card only sorts the copy before
	 * checkSpecialWin judges it.
	 */
	public boolean evaluateDiscard(Tile card) {
		winTile = card;
		isSelfDrawn = false;
		TileList hand0 = hand.copy();
		if (card != null)
			insertSorted(hand0, card);
		else
			sortTiles(hand0);
		return checkSpecialWin(hand0, card);
	}
}
