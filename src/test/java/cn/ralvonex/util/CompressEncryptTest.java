/*
 * Checks that the hex encryption of stored passwords and the compression of cached texts
 * round-trip: the hex hides the plain text and decrypts back to it through either CompressEncrypt
 * or CryptoUtils. Hex that doesn't decrypt, a wrong CipherUtils key, or bytes that aren't
 * compressed data all give null, not an exception.
 */
package cn.ralvonex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * Stored passwords and cached texts come back as they went in; damaged data gives null.
 */
public class CompressEncryptTest {

    @Test
    public void encryptedTextAndCompressedDataComeBack() throws Exception {
        String hex = CompressEncrypt.encrypthexstring("secret pw");
        assertFalse(hex.contains("secret"));
        assertEquals("secret pw", CompressEncrypt.decrypthexstring(hex));
        // CryptoUtils reads the same hex that CompressEncrypt wrote.
        assertEquals("secret pw", CryptoUtils.decryptWithNativeKey(hex));
        assertNull(CompressEncrypt.decrypthexstring("00ff"));
        assertNull(CipherUtils.decrypt("other key", CipherUtils.encrypt("key", new byte[] { 1, 2, 3 })));

        // The mixed Chinese and Latin text checks that multi-byte characters survive compression.
        assertEquals("长文 text", CompressEncrypt.uncompress(CompressEncrypt.compress("长文 text")));
        assertNull(CompressEncrypt.uncompress(new byte[] { 1, 2, 3 }));
    }
}
