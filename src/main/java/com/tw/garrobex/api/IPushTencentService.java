/*
 * Initializes, opens and closes push notifications, each call taking a Context to work with.
 */
package com.tw.garrobex.api;

import android.content.Context;

public interface IPushTencentService {

    public void initTentcentPush(Context mContext);

    public void openTentcentPush(Context mContext);

    public void closeTencentPush(Context mContext);

}
