/*
 * Holds one String passed to its constructor in a private field.
 */
package cn.ralvonex.android.model;

public class TextHolder {
    private String text;
    public TextHolder(String text) {
        this.text = text;
    }
}
