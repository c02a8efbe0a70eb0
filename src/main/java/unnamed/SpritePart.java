package unnamed;

/**
 * A rectangle: a part's place in its image, or a frame's box.
 */
public class SpritePart {
    /**
     * All four default to 0 until set; nothing checks them.
     */
    public int x, y, width, height;
}
