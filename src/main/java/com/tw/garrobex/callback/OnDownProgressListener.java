package com.tw.garrobex.callback;

/**
 * Download progress callback; onComplete receives the saved path.
 */
public interface OnDownProgressListener {
    void onprogress(long progress, long total);
    void onComplete(String path);
}
