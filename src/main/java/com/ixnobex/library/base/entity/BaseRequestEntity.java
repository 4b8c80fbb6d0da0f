package com.ixnobex.library.base.entity;

/**
 * The envelope of the app's API replies: status (1 is success), msg and data.
 */
public class BaseRequestEntity<T> {
    public int status;
    public String msg;
    public T data;
    // The next page of a paged reply (content/list), beside data; 0 when there is none.
    public int next;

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
