package unnamed;

/**
 * One animation frame: each array has one entry per part drawn, and size is the part count
 * given.
 */
public class SeatRecord {

    public int size;
    public int[] imageIndexes;
    public int[] partIndexes;
    public int[] transforms;
    public int[] xOffsets;
    public int[] yOffsets;
    public SpritePart firstBox;
    public SpritePart secondBox;
    boolean hasFirstBox;

    public SeatRecord(int size) {
        this.size = size;

        this.imageIndexes  = new int[size];
        this.partIndexes = new int[size];
        this.transforms  = new int[size];
        this.xOffsets  = new int[size];
        this.yOffsets   = new int[size];
        this.firstBox   = new SpritePart();
        this.secondBox = new SpritePart();
        this.hasFirstBox = false;
    }
}
