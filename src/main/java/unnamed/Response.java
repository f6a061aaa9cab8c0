package unnamed;

/** An HTTP reply: its status and, for a 2xx reply, the parsed body (else null). */
public class Response<T> {
    private final int code;
    private final T body;

    Response(int code, T body) {
        this.code = code;
        this.body = body;
    }

    public T body() {
        return body;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    int code() {
        return code;
    }
}
