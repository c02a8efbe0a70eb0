package unnamed;

/**
 * Per-seat totals for one tally: each array has one entry per row, and size is the row count
 * given.
 */
public class SeatRecord {

    public int size;
    public int[] tileKinds;
    public int[] points;
    public int[] gungCounts;
    public int[] pongCounts;
    public int[] chowCounts;
    public SpritePart openMelds;
    public SpritePart closedMelds;
    boolean isHu;

    public SeatRecord(int size) {
        this.size = size;

        this.tileKinds  = new int[size];
        this.points = new int[size];
        this.gungCounts  = new int[size];
        this.pongCounts  = new int[size];
        this.chowCounts   = new int[size];
        this.openMelds   = new SpritePart();
        this.closedMelds = new SpritePart();
        this.isHu = false;
    }
}
