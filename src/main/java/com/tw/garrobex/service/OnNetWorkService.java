/*
 * Abstract base for network requests that holds a JSON body, an upload file part and a result
 * callback in protected fields for subclasses to use. onRequest serializes its argument with Gson
 * and skips null, so an earlier body stays in place. onUplaodFile builds the part through
 * MultiUploadUtil, and onRequestGet does nothing at this level.
 */
package com.tw.garrobex.service;

import com.google.gson.Gson;
import com.tw.garrobex.utils.MultiUploadUtil;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public abstract class OnNetWorkService {

    protected OnNetCallback mOnNetCallback;

    public void onUplaodFile(File file){

        bodyFile = MultiUploadUtil.fileToMultipartBodyPart(file);
    }
    protected RequestBody body;

    protected MultipartBody.Part bodyFile;

    public void onRequest(Object mObject){

        if (mObject != null){
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    new Gson().toJson(mObject));
        }
    }
    public void onRequestGet(Object mObject){

    }
    public void setOnNetCallback(OnNetCallback mOnNetCallback){

        this.mOnNetCallback = mOnNetCallback;
    }
}
