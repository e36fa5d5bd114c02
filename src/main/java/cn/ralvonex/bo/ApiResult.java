/*
 * Carries the outcome of an API call: a success flag and a code set once, plus a message and a
 * data payload set later. The static results are preset outcomes built from ClientRecvObject
 * codes. Several pairs share a code, such as NETWORK_ERROR and CONNECTION_FAILED, PARSE_ERROR and
 * PARSE_FAILED, and NO_NETWORK and NO_CACHE. getCode and getErrorCode read the same field, as do
 * getMessage and getErrorMessage.
 */
package cn.ralvonex.bo;

import java.util.List;

/**
 * <接口返回结果对象>.<br>
 * The reply envelope of the http/* stack, in the shape of ClientRecvObject: success and code are
 * fixed at construction, message and data can change afterwards.
 */
public final class ApiResult {

    /**
     * Shared instances. Like those of ClientRecvObject they are mutable, and callers compare
     * results with them by identity.
     */
    public static final ApiResult SUCCESS = new ApiResult();

    /** 缓存未过期, 未请求网络 */
    public static final ApiResult DEFAULT = new ApiResult();

    /**
     * CACHED and CACHED_RESULT hold the same success flag and code as SUCCESS and DEFAULT; only
     * the reference tells these four apart.
     */
    public static final ApiResult CACHED = new ApiResult();

    public static final ApiResult CACHED_RESULT = new ApiResult();

    public static final ApiResult NETWORK_ERROR = new ApiResult(ClientRecvObject.RESPONCE_ERROR_CONNECTERROR);

    public static final ApiResult CONNECTION_FAILED = new ApiResult(ClientRecvObject.RESPONCE_ERROR_CONNECTERROR);

    public static final ApiResult PARSE_ERROR = new ApiResult(ClientRecvObject.RESPONCE_ERROR_DATAPARSEERROR);

    public static final ApiResult PARSE_FAILED = new ApiResult(ClientRecvObject.RESPONCE_ERROR_DATAPARSEERROR);

    public static final ApiResult EMPTY_RESPONSE = new ApiResult(ClientRecvObject.RESPONCE_ERROR_DATANOENOUGH);

    public static final ApiResult SERVICE_ERROR = new ApiResult(ClientRecvObject.RESPONCE_ERROR_SERVERERROR);

    public static final ApiResult NO_NETWORK = new ApiResult(ClientRecvObject.RESPONCE_ERROR_NOCONNECTION);

    /** 断网而且没有缓存 */
    public static final ApiResult NO_CACHE = new ApiResult(ClientRecvObject.RESPONCE_ERROR_NOCONNECTION);

    public static final ApiResult EMPTY_CONTENT = new ApiResult(ClientRecvObject.RESPONCE_ERROR_PARAMERROR);

    /** 有网但是没有数据 */
    public static final ApiResult LOAD_FAILED = new ApiResult(ClientRecvObject.RESPONCE_ERROR_DATAGETERROR);

    public static final ApiResult CANCELLED = new ApiResult(ClientRecvObject.RESPONCE_ERROR_CANCELED);

    /** 帖子不存在 */
    public static final ApiResult NOTE_DELETED = new ApiResult(ClientRecvObject.RESPONCE_ERROR_NOTENOEXISTS);

    public static final ApiResult FAILED = new ApiResult(ClientRecvObject.RESPONCE_ERROR_UNKOWNED);

    /**
     * The static results are shared, so a setMessage or setData on one of them is seen by every
     * later user of that constant.
     */
    private final boolean success;

    private final int errorCode;

    private String message;

    private Object data;

    /**
     * success and errorCode are taken as given, so they can disagree.
     */
    public ApiResult(boolean success, int errorCode) {
        this.success = success;
        this.errorCode = errorCode;
    }

    /**
     * Only 0 counts as success.
     */
    public ApiResult(int errorCode) {
        this(errorCode == ClientRecvObject.RESPONCE_ERROR_SUCCESS, errorCode);
    }

    public ApiResult() {
        // The no-argument form is a success carrying the success code, like the four success
        // constants.
        this(true, ClientRecvObject.RESPONCE_ERROR_SUCCESS);
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public List<?> getList() {
        // This is an unchecked cast: null data returns null, and data that is not a List throws
        // ClassCastException.
        return (List<?>) data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // String concatenation prints a null message or null data as "null".
        return "success=" + success + ";errorCode=" + errorCode + ";message=" + message + ";data=" + data;
    }
}
