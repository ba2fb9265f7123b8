/*
 * A small replacement for afinal's net.tsz.afinal.http.AjaxCallBack, written from its callers
 * (UpdateDownUtils). afinal is not served by any Maven repository. The methods are empty: the
 * caller overrides the ones it needs. FinalHttp calls all of them on the main thread.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /**
     * count is the total size in bytes (-1 when the server does not say), current the bytes so far.
     */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /**
     * errorNo is the HTTP status of a refused request, 0 when the connection or the file failed.
     */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
