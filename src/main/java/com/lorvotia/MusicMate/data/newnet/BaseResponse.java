package com.lorvotia.MusicMate.data.newnet;

/** The server's envelope {status, msg, data} around a payload. */
public class BaseResponse<T> {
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
}
