package cn.ralvonex.util;

import java.io.IOException;
import java.io.Serializable;

/**
 * Objects as text for SharedPreferences: Serializer's bytes written as hex.
 */
public class ObjectSerializer {

    /** Null gives null. */
    public static String serialize(Serializable object) throws IOException {
        byte[] bytes = Serializer.serialize(object);
        return bytes == null ? null : SerializationUtils.toHexString(bytes);
    }

    /** Null or empty text gives null. */
    public static Object deserialize(String text) throws IOException {
        if (text == null || text.length() == 0) {
            return null;
        }
        try {
            return Serializer.deserialize(SerializationUtils.fromHexString(text));
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        }
    }
}
