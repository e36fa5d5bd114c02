/*
 * Carries the outcome of one client request: a success flag and error code fixed at construction,
 * plus a mutable message, a raw server data string and an arbitrary client-side object. Error
 * codes are plain int constants. The int-only constructor derives success from whether the code is
 * 0, while the two-argument constructor takes both values independently. Shared static instances
 * cover common failures. They have setters like any other instance, so a message or data set on
 * one is seen by every holder of that same instance.
 */
package cn.ralvonex.bo;

/**
 * <客户端接收结果对象>.<br>
 * ClientRecvObject
 */
public final class ClientRecvObject {

    // 成功
    public final static int RESPONCE_ERROR_SUCCESS = 0;

    public final static int RESPONCE_ERROR_TIMEOUT = 10001;

    @SuppressWarnings("unused")
    public final static int RESPONCE_ERROR_DATAPARSEERROR = 10002;

    @SuppressWarnings("unused")
    public final static int RESPONCE_ERROR_DATANOENOUGH = 10003;

    @SuppressWarnings("unused")
    public final static int RESPONCE_ERROR_SERVERERROR = 10004;

    @SuppressWarnings("unused")
    public final static int RESPONCE_ERROR_NOCONNECTION = 10005;

    @SuppressWarnings("unused")
    public final static int RESPONCE_ERROR_UPLOADFILEFAILED = 10006;

    public final static int RESPONCE_ERROR_PARAMERROR = 10007;

    public final static int RESPONCE_ERROR_DATAGETERROR = 10008;

    public final static int RESPONCE_ERROR_CONNECTERROR = 10000;

    public final static int RESPONCE_ERROR_CANCELED = 20000;

    public final static int RESPONCE_ERROR_ACCOUNTNOACTITY_TWITTER = 121;

    public final static int RESPONCE_ERROR_ADDBOOKMARKFAILE = 201;

    public final static int RESPONCE_ERROR_DELETEBOOKNARKFAILE = 202;

    public final static int RESPONCE_ERROR_NOSEARCHRESULT = 203;

    public final static int RESPONCE_ERROR_BLOGNOEXISTS = 161;

    public final static int RESPONCE_ERROR_BOOKCHAPTER_NOTEXISTS = 250;

    public final static int RESPONCE_ERROR_BOOKCHAPTER_NOTOPEN = 251;

    public final static int RESPONCE_ERROR_NOTENOEXISTS = 61;

    public final static int RESPONCE_ERROR_REQUEST_NOTECHANGE = 65535;

    public final static int RESPONCE_ERROR_SEARCHNOMODULE = -1;

    public final static int RESPONCE_ERROR_SEARCHNORESULT = -2;

    /**
     * This shares the value -1 with RESPONCE_ERROR_SEARCHNOMODULE and
     * LOGIN_RESPONCE_NETWORK_ERROR, so a code of -1 alone does not tell which case occurred.
     */
    public final static int RESPONCE_ERROR_SEARCHNOTWITTER = -1;

    /**
     * 未指定的错误
     */
    public final static int RESPONCE_ERROR_UNKOWNED = -9999;

    /**
     * 请求接口返回500服务器端错误
     */
    public final static int RESPONCE_ERROR_SERVICE_ERROR_500 = 500;


    private final boolean success;

    private final int errorCode;

    private String message;

    private String data;

    private Object clientData;

    @SuppressWarnings("unused")
    public final static ClientRecvObject clientRecvObjectSuccessed = new ClientRecvObject();

    public static ClientRecvObject clientRecvObjectConnectError = new ClientRecvObject(
            RESPONCE_ERROR_CONNECTERROR);

    public static ClientRecvObject clientRecvObjectDataNoEnough = new ClientRecvObject(RESPONCE_ERROR_DATANOENOUGH);

    public static ClientRecvObject clientRecvObjectDataParseError = new ClientRecvObject(
            RESPONCE_ERROR_DATAPARSEERROR);

    public static ClientRecvObject clientRecvObjectDataGetError = new ClientRecvObject(
            RESPONCE_ERROR_DATAGETERROR);

    public static ClientRecvObject clientRecvObjectNoConnection = new ClientRecvObject(
            RESPONCE_ERROR_NOCONNECTION);

    @SuppressWarnings("unused")
    public static ClientRecvObject clientRecvObjectCanceled = new ClientRecvObject(RESPONCE_ERROR_CANCELED);

    public static ClientRecvObject clientRecvObjectParamError = new ClientRecvObject(RESPONCE_ERROR_PARAMERROR);

    public final static int LOGIN_RESPONCE_NETWORK_ERROR = -1;

    public final static int LOGIN_RESPONCE_OTHER_ERROR = -18;

    public final static int LOGIN_RESPONCE_SERVICE_ERROR = -99;

    public final static int LOGIN_RESPONCE_ACCOUNT_INFO_ERROR = -8;

    public final static int LOGIN_RESPONCE_ERROR_PLEASE_USE_BROWSER = -100;

    public final static int RESPONCE_ERROR_ACCOUNTNOACTITY = 1;

    /**
     * Success and errorCode can disagree here, for example (true, 500); isSuccess then reports the
     * flag and ignores the code.
     */
    public ClientRecvObject(boolean success, int errorCode) {
        this.success = success;
        this.errorCode = errorCode;
    }

    public ClientRecvObject(int errorCode) {
        // Only 0 counts as success. For example, 10001 and -9999 both give false, and 0 gives
        // true.
        this.success = errorCode == 0 ? true : false;
        this.errorCode = errorCode;
    }

    public ClientRecvObject() {
        this.success = true;
        this.errorCode = 0;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The server payload lives in the field named data, and toString prints it under that name.
     */
    public String getServerData() {
        return data;
    }

    public void setServerData(String data) {
        this.data = data;
    }

    public Object getClientData() {
        return clientData;
    }

    public void setClientData(Object clientData) {
        this.clientData = clientData;
    }

    @Override
    public String toString() {
        // Built by string concatenation, so a null message or data prints as the text null.
        return "success=" + success + ";errorCode=" + errorCode + ";message=" + message + ";data=" + data;
    }
}
