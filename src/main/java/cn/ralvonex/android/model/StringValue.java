/*
 * Wraps one String, which getValue returns as passed.
 */
package cn.ralvonex.android.model;

public class StringValue {
    private String value;
    public StringValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
