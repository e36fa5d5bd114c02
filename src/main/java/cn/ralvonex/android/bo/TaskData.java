package cn.ralvonex.android.bo;

/**
 * type, objectData and refresh are fixed at construction. pageIndex, extData and isFirstLoad start
 * at 0, null and false and can be changed later.
 */
public class TaskData {

    /** 操作类型 */
    private final int type;

    /** 操作数据对象 */
    private final Object objectData;

    /** 是否重新刷新 */
    private final boolean refresh;

    /** 加载的数据类型 */
    public static final int LOADTYPE_LOADDATA = 0x0;

    /** 页码 */
    private int pageIndex;

    private Object extData;

    private boolean isFirstLoad;

    /**
     * No data and no refresh.
     */
    public TaskData(int type) {
        this(type, null, false);
    }

    public TaskData(int type, Object objectData) {
        this(type, objectData, false);
    }

    /**
     * The type is always LOADTYPE_LOADDATA (0).
     */
    public TaskData(Object objectData, boolean refresh) {
        this(LOADTYPE_LOADDATA, objectData, refresh);
    }

    /**
     * Every other constructor ends here, so this is the only place the final fields are assigned.
     */
    public TaskData(int type, Object objectData, boolean refresh) {
        this.type = type;
        this.objectData = objectData;
        this.refresh = refresh;
    }

    /**
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * @return the objectData
     */
    public Object getObjectData() {
        return objectData;
    }

    /**
     * @return the refresh
     */
    public boolean isRefresh() {
        return refresh;
    }

    /**
     * @return the pageIndex
     */
    public int getPageIndex() {
        return pageIndex;
    }

    /**
     * @param pageIndex the pageIndex to set
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * @return the extData
     */
    public Object getExtData() {
        return extData;
    }

    /**
     * @param extData the extData to set
     */
    public void setExtData(Object extData) {
        this.extData = extData;
    }

    /**
     * @return the isFirstLoad
     */
    public boolean isFirstLoad() {
        return isFirstLoad;
    }

    /**
     * @param isFirstLoad the isFirstLoad to set
     */
    public void setFirstLoad(boolean isFirstLoad) {
        this.isFirstLoad = isFirstLoad;
    }

}
