/*
 * Holds the outcome of one server request: a success flag and a code fixed at construction, plus
 * an optional message, raw data and parsed object set later. Three shared static instances stand
 * for connection error, data error and empty reply. They are mutable and returned to every caller,
 * so setting fields on one affects all holders.
 */
package cn.ralvonex.app.network;

final class ClientRecvObject {

	public static final int			RESPONCE_ERROR_SUCCESS				= 0;

	public static final int			RESPONCE_ERROR_CONNECTERROR			= 10000;

	public static final int			RESPONCE_ERROR_DATAERROR			= 10002;

	public static final int			RESPONCE_ERROR_DATANOENOUGH			= 10003;

	public static ClientRecvObject	clientRecvObjectDataError			= new ClientRecvObject(RESPONCE_ERROR_DATAERROR);

	public static ClientRecvObject	clientRecvObjectConnectError		= new ClientRecvObject(RESPONCE_ERROR_CONNECTERROR);

	public static ClientRecvObject clientRecvObjectDataNoEnough = new ClientRecvObject(RESPONCE_ERROR_DATANOENOUGH);

	public ClientRecvObject(boolean success, int errorCode) {
		this.success = success;
		this.errorCode = errorCode;
	}

	@SuppressWarnings("unused")
	public ClientRecvObject(int errorCode) {
		// Only RESPONCE_ERROR_SUCCESS, which is 0, yields success; the codes 10000, 10002 and
		// 10003 do not.
		this.success = errorCode == RESPONCE_ERROR_SUCCESS;
		this.errorCode = errorCode;
	}
	
	@SuppressWarnings("unused")
	public ClientRecvObject() {
		this.success = true;
		this.errorCode = RESPONCE_ERROR_SUCCESS;
	}
	

	private final boolean	success;

	public boolean isSuccess() {
		return success;
	}

	private final int	errorCode;

	public int getErrorCode() {
		return errorCode;
	}

	private String	message;

	@SuppressWarnings("unused")
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	private String data;

	@SuppressWarnings("unused")
	public String getServerData() {
		return data;
	}

	public void setServerData(String data) {
		this.data = data;
	}

	/**
	 * Holds either an Entity from a listener or a raw JSONObject, so callers cast it to the type
	 * they asked for.
	 */
	private Object	clientobject;

	public Object getClientObject() {
		return clientobject;
	}

	public void setClientObject(Object clientobject) {
		this.clientobject = clientobject;
	}

}
