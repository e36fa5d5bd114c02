/*
 * Holds one ViewPictureModeEnum value passed to its constructor in a private field.
 */
package cn.ralvonex.android.model;

import cn.ralvonex.option.ViewPictureModeEnum;

public class PictureModeHolder {
    private ViewPictureModeEnum mode;
    public PictureModeHolder(ViewPictureModeEnum mode) {
        this.mode = mode;
    }
}
