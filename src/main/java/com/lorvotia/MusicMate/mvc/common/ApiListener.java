package com.lorvotia.MusicMate.mvc.common;

/** The answer of an AppNetApi call: the HTTP code and the body, or the code and an error message. */
public interface ApiListener {
    void onSuccess(int code, String body);

    void onFailed(int code, String message);
}
