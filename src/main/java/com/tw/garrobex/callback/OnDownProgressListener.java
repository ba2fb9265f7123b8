/*
 * Reports download progress as total and current counts, then the finished file's path.
 */
package com.tw.garrobex.callback;

public interface OnDownProgressListener {
    void onprogress(long total, long current);
    void onComplete(String path);
}
