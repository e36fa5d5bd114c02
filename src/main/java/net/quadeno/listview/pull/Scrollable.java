package net.quadeno.listview.pull;

/**
 * A scrolling view inside a DynamicListLayout: tells whether it shows its first or its last row,
 * so that a pull from that end may begin.
 */
public interface Scrollable {

    boolean isAtTop();

    boolean isAtBottom();
}
