/*
 * A small stand-in for the Tencent push SDK (XG/TPNS) callback, written from its callers
 * (PushTencentServiceImpl). The real SDK is not served by any Maven repository.
 */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
