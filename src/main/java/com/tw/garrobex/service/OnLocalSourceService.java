/*
 * Single callback that receives a Context; implementers decide what onLocalSource does with it.
 */
package com.tw.garrobex.service;

import android.content.Context;

public interface OnLocalSourceService {

    public void onLocalSource(Context mContext);

}
