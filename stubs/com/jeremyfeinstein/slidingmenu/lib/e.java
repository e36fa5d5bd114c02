package com.jeremyfeinstein.slidingmenu.lib;

/**
 * Stand-in for the SlidingMenu library (not served): the listener set with setSubTouchListener,
 * under its obfuscated name e. c() is called when the content is swiped from right to left while
 * the menu is closed.
 */
public interface e {

    void c();
}
