package cn.ralvonex.android.view;

/**
 * Told when a SlideSwitch is slid or tapped on, or off.
 */
public interface SwitchListener {

    void onSwitchOn();

    void close();
}
