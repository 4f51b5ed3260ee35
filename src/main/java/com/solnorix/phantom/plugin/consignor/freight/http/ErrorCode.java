package com.solnorix.phantom.plugin.consignor.freight.http;

/**
 * A server error: its code and message.
 */
public class ErrorCode {
    public static final ErrorCode NOT_AUTHENTICATED = new ErrorCode("100020", "not signed in");
    public static final ErrorCode SESSION_EXPIRED = new ErrorCode("100021", "session expired");
    public static final ErrorCode INVALIDATE_SESSION = new ErrorCode("100022", "invalid session");
    public static final ErrorCode AP_PERMISSION_SESSION_EXPIRED = new ErrorCode("100023", "permission session expired");
    public static final ErrorCode SERVER_TOKEN_DECRYPT_FAILURE = new ErrorCode("100024", "token decrypt failure");

    private final String code;
    private final String message;

    private ErrorCode(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public static ErrorCode fromCode(String code, String message) {
        return new ErrorCode(code, message);
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
