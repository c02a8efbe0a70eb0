package brinetor.tgjm.cn;

/**
 * Stand-in for the splash resource decoder: it decodes nothing and hands the string's bytes back
 * unchanged, so /tgjm holds its URL and logo as plain data.
 */
public class StringDecoder {
    public static byte[] decode(String s) {
        return s.getBytes();
    }
}
