/*
 * Writes each byte as two hex digits, high nibble first.
 */
package codec;

/** Bytes to lower-case hex text. */
public class HexEncoder {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encode(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The mask undoes sign extension: byte 0xA5 is -91, b >> 4 gives -6 and & 0xf turns
            // that into 10, so the output is "a5".
            sb.append(DIGITS[(b >> 4) & 0xf]).append(DIGITS[b & 0xf]);
        }
        return sb.toString();
    }
}
