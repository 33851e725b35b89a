/*
 * Turns a hex string into bytes, two digits per byte, high digit first.
 */
package cn.talrolor.lib.util.codec;

public class HexConverter {

    /** "0aFF" gives {0x0a, (byte) 0xff}; an odd length or a non-hex digit throws. */
    public static byte[] hexToBytes(String hex) {
        // Checked first, so the pair reads below never run past the end.
        if (hex.length() % 2 != 0) {
            throw new IllegalArgumentException("Odd hex length: " + hex.length());
        }
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            int hi = Character.digit(hex.charAt(2 * i), 16);
            int lo = Character.digit(hex.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                throw new IllegalArgumentException("Not hex: " + hex.substring(2 * i, 2 * i + 2));
            }
            // For "aF", hi is 10 and lo is 15, which gives 0xaf; the byte cast stores it as -81.
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
