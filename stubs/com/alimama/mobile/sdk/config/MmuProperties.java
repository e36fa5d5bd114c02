package com.alimama.mobile.sdk.config;

/**
 * Stand-in for the Alimama MMU ad SDK's slot properties (not served): holds the account type.
 */
public class MmuProperties {

    public enum ACCT {
        DATA
    }

    private ACCT acct;

    public void setAcct(ACCT acct) {
        this.acct = acct;
    }
}
