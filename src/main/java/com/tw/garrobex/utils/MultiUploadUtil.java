package com.tw.garrobex.utils;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class MultiUploadUtil {

    /**
     * Wraps the file as the multipart part "file" that multiUpload reads, keeping its name.
     */
    public static MultipartBody.Part fileToMultipartBodyPart(File file) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData("file", file.getName(), requestBody);
    }
}
