/*
 * An event carrying an integer code; ModuleVisitTask posts one with code 2.
 */
package cn.ralvonex.android.model;

public class ModuleVisitEvent {
    private int code;

    public ModuleVisitEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
