/*
 * Single-method listener; IViewStatePauseChangeListener covers the opposite transition with
 * onPause.
 */
package com.tw.garrobex.api;

public interface IViewStateChangeListener {

    /**
     * 状态改变回调，如view改变到可见时
     */
    public void onResume();
}
