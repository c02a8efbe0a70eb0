package unnamed;

import java.util.Vector;

/**
 * A Vector of tiles (and of the fan Hashtables and codes built from them).
 */
public class TileList extends Vector {

    /**
     * A new list of the same elements in the same order; this list is unchanged.
     */
    public TileList copy() {
        TileList list = new TileList();
        for (int i = 0; i < size(); i++)
            list.addElement(elementAt(i));
        return list;
    }

    /**
     * Adds other's elements in their order and returns this list, so calls can be chained; other
     * is unchanged.
     */
    public TileList appendAll(Vector other) {
        for (int i = 0; i < other.size(); i++)
            addElement(other.elementAt(i));
        return this;
    }

    /**
     * Removes each element of other once, by identity.
     */
    public void subtract(Vector other) {
        // An element of other not held here is skipped; each occurrence in other removes one more
        // match.
        for (int i = 0; i < other.size(); i++)
            removeElement(other.elementAt(i));
    }
}
