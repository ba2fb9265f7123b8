/*
 * Outcome of a request: an untyped result object on success, or an error message on failure.
 */
package com.tw.garrobex.service;

public interface OnNetCallback {

    void onSuccess(Object object);

    void onFail(String errorMsg);
}
