/*
 * Adds a login-only callback for an account that has no authentication yet.
 */
package com.tw.fenmetro.presenter.service.login;

import com.tw.fenmetro.presenter.service.OnPreCallback;

public interface OnPreLoginCallback extends OnPreCallback {
    void onNoAuthStatus();
}
