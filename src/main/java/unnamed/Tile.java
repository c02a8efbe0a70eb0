/*
 * Decodes a 1-based sortKey into suit, rank, kind and tileId, and offers comparisons built on
 * those fields.
 */
package unnamed;

public class Tile
{

    public Tile(int sortKey)
    {
        this.sortKey = sortKey;
        int baseIndices[] = {
            0, 0x24, 72, 108, 136, 144
        };
        int suitValues[] = {
            1, 2, 3, 4, 5
        };
		
        for (int i = 0; i < suitValues.length; i++) {
            // Keys in (0,36] give suit 1; key 5 gives rank (5-0-1)/4+1 = 2. Outside 1..144 nothing
            // matches, so suit, rank and kind stay 0.
            if (sortKey <= baseIndices[i] || sortKey > baseIndices[i + 1])
				continue;
            suit = suitValues[i];
			// The first four ranges hold four copies of each rank; the last holds two.
			int offset = i < 4 ? 4 : 2;
            rank = (sortKey - baseIndices[i] - 1) / offset + 1;
            kind = suit;
            // For suit 4, kind spreads by rank: key 113 gives rank 2 and kind 5.
            if (kind == 4)
                kind = 4 + rank - 1;
            break;
        }
		
        // Key 5 gives tileId 1; key 137 gives 34.
        if (sortKey <= 136)
            tileId = (sortKey - 1) / 4;
        else
            tileId = (34 + sortKey) - 137;
    }

    public boolean isTerminal()
    {
        return suit < 4 && (rank == 1 || rank == 9);
    }

    public boolean isHonor() {
        return suit == 4;
    }

    public boolean sameKind(Tile card) {
        return card.kind == this.kind;
    }

    public boolean isFlower() {
        return this.suit == 5;
    }

    public boolean sameTile(Object card) {
        return this.tileId == ((Tile)card).tileId;
    }

	public boolean selected;
	public boolean revealed;
	public int sortKey;
	public int suit;
	public int kind;
	public int rank;
    public int tileId;

}
