package cn.elbefen.framework.net;

import cn.elbefen.framework.data.FetcherHostIDResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Code 200 hands data to onSuccess; any other code, or an error, hands a readable message to
 * onFail.
 */
public abstract class BaseObserver<T> implements Observer<FetcherHostIDResponse<T>> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(FetcherHostIDResponse<T> response) {
        if (response.code == 200) {
            onSuccess(response.data);
        } else {
            onFail(response.message);
        }
    }

    @Override
    public void onError(Throwable e) {
        onFail(e.getMessage() == null ? "请求失败" : e.getMessage());
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onSuccess(Object data);

    protected abstract void onFail(String message);
}
