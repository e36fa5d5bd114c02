/*
 * Converts a Serializable object to bytes with Java object serialization and back again.
 */
package cn.ralvonex.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 序列化与反序列化
 */

public class Serializer {

    public static byte[] serialize(Serializable serializable) throws IOException {
        // A null argument returns null rather than an empty array.
        byte[] result = null;
        if (null != serializable) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(serializable);// 写入对象
            // Closing flushes the object stream's buffered bytes, so it must happen before
            // toByteArray.
            objectOutputStream.close();
            result = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.close();
        }
        return result;
    }

    public static Object deserialize(byte[] buffer) throws IOException, ClassNotFoundException {
        Object result = null;
        // Null or empty input returns null without reading; malformed bytes raise IOException and
        // an unknown class raises ClassNotFoundException.
        if (null != buffer && buffer.length != 0) {
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(buffer);
            ObjectInputStream objectInputStream = new ObjectInputStream(byteArrayInputStream);
            result = objectInputStream.readObject();
            objectInputStream.close();
        }
        return result;
    }
}
