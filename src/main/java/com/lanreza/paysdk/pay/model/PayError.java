/*
 * Carries a failure as an int category code and a message; the constants name the categories 1 to
 * 8.
 */
package com.lanreza.paysdk.pay.model;

public class PayError {
    public static final int AUTH_ERROR = 3;
    public static final int LOGIC_ERROR = 6;
    public static final int NETWORK_ERROR = 1;
    public static final int ORDER_ERROR = 8;
    public static final int SERVER_ERROR = 5;
    public static final int TRAN_FAIL = 4;
    public static final int UI_ERROR = 2;
    public static final int UNKNOWN_ERROR = 7;
    public int mCode;
    public String mMsg;

    /**
     * The code is stored as given and is not checked against the constants, so any int is
     * accepted.
     */
    public PayError(int code, String msg) {
        this.mMsg = msg;
        this.mCode = code;
    }

    public int getCode() {
        return this.mCode;
    }

    public String getMsg() {
        return this.mMsg;
    }

    public void setCode(int code) {
        this.mCode = code;
    }

    public void setMsg(String msg) {
        this.mMsg = msg;
    }
}
