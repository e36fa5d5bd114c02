/*
 * Wraps one boolean set at construction and read through getFlag.
 */
package cn.ralvonex.android.model;

public class FlagHolder {
    private boolean flag;
    public FlagHolder(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
