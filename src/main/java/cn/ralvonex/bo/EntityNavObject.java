/*
 * Immutable pair of a type string and a Serializable payload, passed around as one Serializable
 * object. Only the payload has a getter.
 */
package cn.ralvonex.bo;

import java.io.Serializable;

public final class EntityNavObject implements Serializable {

    private static final long serialVersionUID = -3231735918924097432L;

    private final String type;

    private final Serializable data;

    public EntityNavObject(final String type, final Serializable data) {
        this.type = type;
        this.data = data;
    }

    public Serializable getData() {
        return data;
    }

}
