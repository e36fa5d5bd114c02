/*
 * Extends OfflineBo with a raw byte array, which is stored and returned by reference without
 * copying.
 */
package cn.ralvonex.android.convert;

import cn.ralvonex.bo.OfflineBo;

class OfflineBoEx extends OfflineBo {

    private byte[] attachData;

    public byte[] getAttachData() {
        return attachData;
    }

    public void setAttachData(byte[] attachData) {
        this.attachData = attachData;
    }
}
