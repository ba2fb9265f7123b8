/*
 * Single-method listener, the counterpart of the onResume in IViewStateChangeListener.
 */
package com.tw.garrobex.api;

public interface IViewStatePauseChangeListener {

    /**
     * 状态改变回调，如view改变到不可见时
     */
    public void onPause();
}
