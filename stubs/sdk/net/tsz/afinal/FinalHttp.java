/*
 * A small replacement for afinal's net.tsz.afinal.FinalHttp, written from its callers
 * (UpdateDownUtils): only download(url, target, callback). afinal is not served by any Maven
 * repository. The file is fetched through OkHttp (which honours the JVM proxy settings) on a
 * thread of its own; progress, success and failure are handed to the callback on the main thread.
 */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class FinalHttp {

    private static final long PROGRESS_INTERVAL_MS = 200; // 进度回调的最短间隔

    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Writes the body of url into the target file, replacing what it held. A reply other than
     * 2xx is a failure with its status as errorNo.
     */
    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = mOkHttpClient.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        postFailure(callBack, new IOException("HTTP " + response.code()), response.code(),
                                "下载失败：HTTP " + response.code());
                        return;
                    }
                    ResponseBody body = response.body();
                    final long total = body.contentLength();
                    long current = 0;
                    long lastReport = 0;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            current += read;
                            long now = System.currentTimeMillis();
                            if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                                lastReport = now;
                                postLoading(callBack, total, current);
                            }
                        }
                    }
                    postLoading(callBack, total, current);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new File(target));
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    postFailure(callBack, e, 0, "下载失败：" + e);
                }
            }
        }).start();
    }

    private void postLoading(final AjaxCallBack<File> callBack, final long total, final long current) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current);
            }
        });
    }

    private void postFailure(final AjaxCallBack<File> callBack, final Throwable t, final int errorNo, final String strMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
