/*
 * Holds one login outcome as a numeric code, a message and a detail text. The no-argument
 * constructor leaves code 0 and both strings null, and no getter here reads detail back.
 */
package cn.ralvonex.sso.login.bo;

public class LoginStatus {

    private int code;
    private String message;
    private String detail;

    public LoginStatus() {
    }

    public LoginStatus(int code, String message, String detail) {
        this.code = code;
        this.message = message;
        this.detail = detail;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
