/*
 * Applies a repeating XOR to selected bytes of an array in place and returns the same array; null
 * or empty input comes back unchanged.
 */
package cn.ralvonex.util;

public class ByteUtils {
    @Deprecated
    public static byte[] deOrderBytes(byte[] imageBytes) {
        if (imageBytes != null && imageBytes.length != 0) {
            int length = imageBytes.length;

            // 混淆掩码
            short[] xorArray = new short[] {(short) 0x00, (short) 0x00, (short) 0x00, (short) 0x00};
            int xorCount = 0;
            int cpos = 5;// 位置基数
            int opos = cpos;
            for (int i = 0; i < length; i++) {
                // The stride cycles 5, 6, 7, 8 and back to 5, so bytes 0, 6, 7, 8, 10 and so on
                // are changed, each with the next mask entry in turn.
                if (i % opos == 0) {
                    imageBytes[i] ^= xorArray[xorCount];// 异或运算
                    xorCount++;
                    if (xorCount >= 4) {// 重置数组下标
                        xorCount = 0;
                    }
                    opos = cpos + xorCount;
                }
            }
        }

        return imageBytes;
    }
}
