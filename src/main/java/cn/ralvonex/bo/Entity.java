/*
 * Serializable root type. Its compareTo returns 0 for the same instance and -1 for any other.
 */
package cn.ralvonex.bo;

import java.io.Serializable;

public abstract class Entity implements Serializable, Comparable {

    protected Entity() {
    }

    @Override
    public int compareTo(final Object obj) {
        if (this == obj)
            return 0;
        else
            return -1;
    }

}
