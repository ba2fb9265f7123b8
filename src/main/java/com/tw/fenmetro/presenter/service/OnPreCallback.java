package com.tw.fenmetro.presenter.service;

/**
 * 回调函数 重写 根据是否成功 调用方法
 */
public interface OnPreCallback {
    /**
     * Each implementation casts mObject to its own result type.
     */
    void onSuccess(Object mObject);

    void onFail();

    void onToastMessage(String message);
}
