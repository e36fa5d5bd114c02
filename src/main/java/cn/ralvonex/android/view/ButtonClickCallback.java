/*
 * Reports a click on a RalvonexButton with a type and user data string.
 */
package cn.ralvonex.android.view;

/**
 * 按钮点击事件回调
 * 
 */
public interface ButtonClickCallback {
    void onButtonClick(String type, RalvonexButton button, String userdata);
}
