package com.briretix.student.lib.api.response;

import java.io.IOException;

/**
 * A reply of the server whose envelope carries a non-zero code. DataService's HTTP client raises it
 * for every call, so Retrofit callers receive it in onError (an IOException passes OkHttp's
 * interceptor chain unchanged). obj is the envelope's obj read as the call's declared reply type
 * (e.g. the LoginResp with errLoginTimes of a failed login), or null.
 */
public class ErrorResp extends IOException {
    private final int code;
    private final Object obj;

    public ErrorResp(int code, String msg, Object obj) {
        super(msg);
        this.code = code;
        this.obj = obj;
    }

    public int getCode() {
        return code;
    }

    public Object getObj() {
        return obj;
    }
}
