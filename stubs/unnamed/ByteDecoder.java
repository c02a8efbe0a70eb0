package unnamed;

import java.io.InputStream;

/**
 * Stand-in for the animation data decoder: it decodes nothing and hands the stream back
 * unchanged, so the /action/*.a resources are read as plain data.
 */
public class ByteDecoder {
    public static InputStream decode(InputStream in) {
        return in;
    }
}
