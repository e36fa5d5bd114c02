/*
 * Wraps one int; the no-argument constructor leaves it at the default 0.
 */
package cn.ralvonex.android.model;

public class IntHolder {
    public IntHolder() {
    }
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
