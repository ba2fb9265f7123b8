/*
 * Extends the presenter callback with three authentication outcomes: pending, complete, and
 * rejected with a reason string.
 */
package com.tw.fenmetro.presenter.service.logininfo;

import com.tw.fenmetro.presenter.service.OnPreCallback;

/**
 * 信息回调
 */
public interface OnPreLogininfoCallback extends OnPreCallback {
    void NoAuthingStatus();

    void onAuthCompleteStatus();

    void onAuthRejectStatus(String reason);
}
