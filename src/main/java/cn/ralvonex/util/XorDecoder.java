/*
 * Changes bytes of the array in place with a repeating four-entry key, touching only selected
 * positions, and returns the same array. Null or empty input is returned as is.
 */
package cn.ralvonex.util;

public class XorDecoder {

    @Deprecated
    public static byte[] xorDecode(byte bytes[]) {
        if (bytes == null || bytes.length == 0)
            return bytes;
        int length = bytes.length;
        // XOR 密钥
        short pw[] = new short[]{0, 0, 0, 0};
        int pwidx = 0;
        int Step = 5;
        for (int i = 0; i < length; i++) {
            // A hit needs i to be divisible by the current Step, not a fixed distance from the
            // last hit. As Step cycles 5, 6, 7, 8 and back to 5, positions 0, 6, 7, 8, 10, 12, 14,
            // 16, 20 are changed.
            if (i % Step == 0) {
                bytes[i] ^= pw[pwidx++];
                if (pwidx >= pw.length)
                    pwidx = 0;
                Step = 5 + pwidx;
            }
        }
        return bytes;
    }

}
