/*
 * Groups the event callback interfaces; EventHandlerManager decides which callbacks an object gets
 * by which of these it implements.
 */
package cn.ralvonex.module;

/**
 * 应用内事件的监听接口，由EventHandlerManager分发
 */
public class EventSimpleListener {

    /**
     * One interface receives both night-mode and brightness notices.
     */
    public interface OnNightModeChangedEventListener {
        void onNightModeChanged();

        void onBrightnessChanged();
    }

    public interface OnOptionSettingChangedListener {
        void onOptionSettingChanged(int optionType);
    }

    public interface OnRegisterSuccessedEventListener {
        void onRegisterSuccessed(String userName);
    }

    public interface OnLoginStatusChangedEventListener {
        void onLoginStatusChanged();
    }

    public interface OnDataChangedEventListener {
        void onDataChanged(int dataType);
    }
}
