/*
 * Tests the throwable against four exception types in turn and picks a message for the first
 * match, falling back to a generic one. It then fails the stream again with a new Throwable that
 * carries that message and keeps the original as its cause. BaseObserver.onError passes that
 * message on to onFail.
 */
package cn.elbefen.framework.net;

import cn.elbefen.framework.data.FetcherHostIDResponse;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import retrofit2.HttpException;

/**
 * onErrorResumeNext function: turns a network, HTTP or parse error into an error whose message can
 * be shown to the user.
 */
public class HttpResponseFunc<T> implements Function<Throwable, ObservableSource<FetcherHostIDResponse<T>>> {

    @Override
    public ObservableSource<FetcherHostIDResponse<T>> apply(Throwable throwable) {
        String message;
        if (throwable instanceof HttpException) {
            // The HTTP status goes into the text, e.g. a 404 answer gives "服务器异常(404)".
            message = "服务器异常(" + ((HttpException) throwable).code() + ")";
        } else if (throwable instanceof SocketTimeoutException) {
            message = "网络连接超时";
        } else if (throwable instanceof IOException) {
            message = "网络连接失败";
        } else if (throwable instanceof JsonParseException) {
            message = "数据解析失败";
        } else {
            message = "请求失败";
        }
        return Observable.error(new Throwable(message, throwable));
    }
}
