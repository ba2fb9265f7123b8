/*
 * Downloads an APK for a given version into a subfolder of the app's own external Downloads
 * directory with FinalHttp, and reports progress and the saved path through
 * OnDownProgressListener. The isDown flag stops this instance from starting a second download
 * while one is running. It is set before any storage work, so every exit path has to clear it, or
 * later calls would only show the "downloading" toast. AjaxCallBack methods run after downVideo
 * has returned, so the callbacks clear the flag.
 */
package com.tw.brivirix;

import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.tw.garrobex.callback.OnDownProgressListener;

import java.io.File;
import java.io.IOException;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 下载的工具类
 */
public class UpdateDownUtils {

    final public static int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 1233;// 请求存储权限
    /**
     * Only one download may run per instance. The flag is cleared on success, on failure, when
     * external storage is not mounted and when the path check rejects the target.
     */
    private boolean isDown = false;// 是否正在下载

    public void downVideo(String version, final Context mContext, String videoUrl, final OnDownProgressListener mOnDownProgressListener) {
        Log.d("videoUrl", videoUrl);
        if (videoUrl.length() == 0) { // 如果Url为空就啥也不干
            return;
        }

        // A call made while a download is running only shows a toast, and its URL is dropped
        // rather than queued.
        if (isDown) {// 如果正在下载 不请求新Url
            Toast.makeText(mContext, "正在下载", Toast.LENGTH_LONG).show();
        } else {
            isDown = true;
            FinalHttp fh = new FinalHttp();

            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {// 判断外部存储是否可以进行读写
                File down = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (!down.exists()) {
                    down.mkdir();
                }
                // 应用专属外部存储中的download目录
                String path = down.getAbsolutePath();
                File fileName = new File(path + "/shangyizhixin");
                // 如果存放目录不存在，就创建一个
                if (!fileName.exists()) {
                    fileName.mkdir();
                }

                // 将下载的文件命名为"版本号.apk"
                String downPath = fileName.getAbsolutePath() + "/" + version + ".apk";
                // The version string is joined into the path without checks, so a value such as
                // "../x" would resolve outside the subfolder. Such a target is refused, and the
                // flag is reset so that later calls still work.
                if (!isInsideDir(fileName, new File(downPath))) {
                    isDown = false;
                    return;
                }
                Log.d("当前加载的url2", downPath);
                // An earlier file with the same version name is deleted, so the download writes a
                // fresh file.
                if (new File(downPath).exists()) {
                    new File(downPath).delete();
                }
                fh.download(videoUrl, downPath, new AjaxCallBack<File>() {

                    @Override
                    public void onLoading(long count, long current) {
                        super.onLoading(count, current);
                        System.out.println("=========" + current + "====" + count);
                        if (mOnDownProgressListener != null) {
                            mOnDownProgressListener.onprogress(count, current);
                        }
                    }

                    @Override
                    public void onSuccess(File file) {
                        super.onSuccess(file);
                        Toast.makeText(mContext, "下载完成", Toast.LENGTH_LONG).show();
                        isDown = false;
                        if (mOnDownProgressListener != null) {
                            mOnDownProgressListener.onComplete(file.getPath());
                        }
                    }

                    // On failure the flag is cleared and the message is logged, but the listener
                    // gets no callback.
                    @Override
                    public void onFailure(Throwable t, int errorNo, String strMsg) {
                        super.onFailure(t, errorNo, strMsg);
                        isDown = false;
                        Log.d("当前加载的url3", strMsg);
                    }
                });
            } else {
                isDown = false;
            }
        }

    }

    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved first. The
     * separator is appended so that a sibling such as ".../shangyizhixinX/a.apk" does not count as
     * inside ".../shangyizhixin". If either path cannot be resolved, the answer is false and the
     * download is refused.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = dir.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

}
