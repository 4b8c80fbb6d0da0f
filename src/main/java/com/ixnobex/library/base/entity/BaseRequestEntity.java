package com.ixnobex.library.base.entity;

/**
 * The envelope of the app's API replies: status (1 is success), msg and data.
 */
public class BaseRequestEntity<T> {
    public int status;
    public String msg;
    public T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        return status == 1;
    }
}
