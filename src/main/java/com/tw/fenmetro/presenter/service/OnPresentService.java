/*
 * Base for presenter requests: set an OnPreCallback first, then onApply starts work whose outcome
 * is reported through it.
 */
package com.tw.fenmetro.presenter.service;

/**
 * 请求
 */
public abstract class OnPresentService {
    protected OnPreCallback mOnPreCallback;

    public void setOnPreCallback(OnPreCallback mOnPreCallback) {
        this.mOnPreCallback = mOnPreCallback;
    }

    public abstract void onApply(Object mObject);
}
