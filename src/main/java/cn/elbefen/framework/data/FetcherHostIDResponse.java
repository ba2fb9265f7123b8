package cn.elbefen.framework.data;

/**
 * The envelope of every API answer: {"code": 200, "message": "...", "data": ...}. 200 is success;
 * any other code is a failure described by message.
 */
public class FetcherHostIDResponse<T> {
    public int code;
    public String message;
    public T data;
}
