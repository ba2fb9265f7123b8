/*
 * Supplies an OkHttpClient to code that performs network requests.
 */
package com.tw.garrobex.api;

import okhttp3.OkHttpClient;

public interface INetService {

    public OkHttpClient getOkHttpClient();

}
