/*
 * A boolean that also records whether it was set explicitly; the no-argument form leaves both
 * fields false.
 */
package cn.ralvonex.android.model;

public class OptionalFlag {
    private boolean flag;
    private boolean explicit;

    public OptionalFlag(boolean flag) {
        this.flag = flag;
        this.explicit = true;
    }

    public OptionalFlag() {
        this.explicit = false;
    }

    public boolean getFlag() {
        return flag;
    }

    public boolean getExplicit() {
        return explicit;
    }
}
