/*
 * Serializable carrier of public, unvalidated fields for one note-list load: type, paging, payload
 * object and flags.
 */
package cn.ralvonex.android.bo;

import java.io.Serializable;

public class NoteLoadDataType implements Serializable {

    public String type;

    public int PageCount;

    public boolean ShowLastPage;

    public Object data;

    public int PageIndex;

    /** 重新获取最新数据 */
    public boolean ReGetNewest;

    public boolean firstLoadAd;
}
