package com.qq.e.comm.util;

/**
 * Stand-in for the GDT ad SDK, which no registry serves. Only the members this project calls.
 */
public class AdError {
    /** Off by default; a test sets it to make every GDT load answer "no fill". */
    public static boolean noFill;

    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
