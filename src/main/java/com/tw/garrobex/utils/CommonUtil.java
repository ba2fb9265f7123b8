/*
 * Static helpers for media and server data: resolving relative server paths against the file
 * prefix from ApplicationImpl, splitting path lists, checking video URLs, grabbing a video
 * thumbnail, writing bitmaps as JPEGs to external storage, and formatting age and birthday text.
 * getImageUrl and stringToArrayList both read ApplicationImpl.getGlobalFilePath, so relative paths
 * get an empty prefix until one has been set. The two saveImageToGallery overloads use different
 * folders, JPEG quality and file naming.
 */
package com.tw.garrobex.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.StringTokenizer;

public class CommonUtil {

    /**
     * Compared case-insensitively against the parsed URI scheme in getImageUrl to decide whether a
     * path is already absolute.
     */
    public final static String SCHEME_HTTP = "http";
    public final static String SCHEME_HTTPS = "https";

    /**
     * Asks ActivityManager for at most one running task and returns the class name of its top
     * activity, or an empty string when that name is null.
     */
    public static String getTopActivity(Context context) {
        ActivityManager manager = ((ActivityManager) context.getSystemService(Activity.ACTIVITY_SERVICE));
        ComponentName topActivity = manager.getRunningTasks(1).get(0).topActivity;
        if(topActivity.getClassName() == null) {
            return "";
        }
        Log.d("当前的页面名字是", topActivity.getClassName() +"====");
        return topActivity.getClassName();
    }

    /**
     * Plain case-sensitive substring test anywhere in the string, not an extension check:
     * "clip.MP4" gives false, while "/mp4dir/a.jpg" gives true.
     */
    public static boolean isVideo(String url){

        return (url.contains("mp4") || url.contains("3gp") || url.contains("mov"));
    }

    /**
     * Returns null when the source cannot be opened or no frame is found; the finally block
     * releases the retriever on success and on failure alike.
     */
    public static Bitmap getVideoThumbnail(String url) {

        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource( url, new HashMap<String, String>());

            // The time is given in microseconds, so this asks for the sync frame nearest to about
            // one millisecond into the video.
            bitmap = retriever.getFrameAtTime(1001, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);

        } catch (IllegalArgumentException e) {

            e.printStackTrace();
        } catch (RuntimeException e) {

            e.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (RuntimeException | java.io.IOException e) {
                // Ignore failures while cleaning up.
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**保存bitmap到本地
     */
    public static int saveImageToGallery(Bitmap bmp, Activity activity) {
        // Stays -1 if any IO step throws and becomes 2 only after the file is written and the scan
        // broadcast is sent.
        int resultCode = -1;
        try {
            // Writes into a fixed folder at the external storage root and creates the folder on
            // first use.
            String sdRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
            String dirName = "erweima16";
            File appDir = new File(sdRoot,dirName);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }

            long timeStamp = System.currentTimeMillis();
            // The name is the current time to the second, so two saves within the same second
            // target the same file.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String data = sdf.format(new Date(timeStamp));
            String fileName = data + ".jpg";
            File file = new File(appDir, fileName);
            // JPEG quality 10 out of 100, so the saved image is heavily compressed.
            int IMAGE_MAX_SIZE = 10;//图片压缩比例
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, IMAGE_MAX_SIZE, fos);
            // Runs after compress has written the JPEG, so the saved file keeps the bitmap's
            // original size.
            bmp.setWidth(480);
            bmp.setHeight(800);
            fos.flush();
            fos.close();

            // Asks the media scanner to index the new file so it shows up in the gallery.
            Intent intent = new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(file.getPath())));
            activity.sendBroadcast(intent);
            resultCode = 2;

        } catch (FileNotFoundException e) {
            e.printStackTrace();

        } catch (IOException e) {
            e.printStackTrace();
        }finally {

            try {
                // Only a saved file is reported.
                if (resultCode == 2) {
                    // A Toast has to be shown on the UI thread, so it is posted there whichever
                    // thread saved the file.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "保存本地相册成功", Toast.LENGTH_LONG).show();

                        }
                    });
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return resultCode;
    }

    /**
     * Saves a video thumbnail under a chat image folder, named after the video: "/x/y/clip.mp4"
     * becomes "clip.jpg" in that folder. The last path segment must contain a dot. The File is
     * returned even when writing failed, so the return value alone does not show success.
     */
    public static File saveImageToGallery(Bitmap bmp, int w, int h, String VideoPath) {

        String sdRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
        String dirName = "chatImage";
        File appDir = new File(sdRoot,dirName);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }

        String[] fileImage = VideoPath.split("/");
        String videoFileName = fileImage[fileImage.length - 1];
        String fileName = videoFileName.substring(0, videoFileName.lastIndexOf("."))+ ".jpg";
        File file = new File(appDir, fileName);
        // JPEG quality 50 here, against 10 in the other overload.
        int IMAGE_MAX_SIZE = 50;//图片压缩比例
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);

            bmp.compress(Bitmap.CompressFormat.JPEG, IMAGE_MAX_SIZE, fos);
            // A zero width or height falls back to 480 or 960; this runs after compress, so only
            // the in-memory bitmap changes, not the written file.
            bmp.setWidth(w == 0 ? 480 : w);
            bmp.setHeight(h == 0 ? 960 : h);
            fos.flush();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Closing in finally releases the stream even when compress or flush throws.
            if (fos!=null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    /**
     * 对服务器传来的路径进行判断，如果为网络路径，将直接返回；
     * 如果不为网络路径，将被拼接上供应商提供的文件前缀
     */
    public static String getImageUrl(String url) {

        // Null or empty input comes back unchanged, so a missing path never gets a prefix.
        if (TextUtils.isEmpty(url))return url;
        try {
            // A path with no scheme, such as "img/a.png", makes getScheme return null; the
            // exception this causes is caught below and the prefix is prepended, the same result
            // as a non-http scheme such as "file".
            Uri uri = Uri.parse(url);
            if (!(uri.getScheme().equalsIgnoreCase(CommonUtil.SCHEME_HTTP) || uri.getScheme().equalsIgnoreCase(CommonUtil.SCHEME_HTTPS))) {
                url = ApplicationImpl.getGlobalFilePath() + url;
            }
        }catch (Exception e){
            url = ApplicationImpl.getGlobalFilePath() + url;
        }
        return url;
    }
    /**
     * 对服务器传来的路径进行判断，如果为网络路径，将直接返回；
     * 如果不为网络路径，将被拼接上供应商提供的文件前缀
     */
    public static ArrayList<String> stringToArrayList(String images, String spl) {
        // Returns an empty list when either argument is null. StringTokenizer treats each
        // character of spl as a separator and skips empty tokens, so "a.png,,b.png" split on ","
        // yields two entries.
        ArrayList<String> arr = new ArrayList<>();
        if (images != null && spl != null) {
            StringTokenizer st = new StringTokenizer(images, spl);
            while (st.hasMoreTokens()) {
                String strPath = st.nextToken();
                // Any token containing "http" anywhere is kept as is; every other token gets the
                // global file prefix.
                if (strPath.contains("http") || strPath.contains("https")) {
                    arr.add(strPath);
                } else {
                    arr.add(ApplicationImpl.getGlobalFilePath() + strPath);
                }
            }
        }
        return arr;
    }


    /**
     * "12" becomes "12岁"; zero, negative, non-numeric or null input gives an empty string because
     * the parse failure is swallowed.
     */
    public static String getAge(String age){
        String realAge = "";
        try {
            int nAge = Integer.valueOf(age);
            if(nAge >0){
                realAge = String.valueOf(nAge) +"岁";
            }
        }catch (Exception e){
        }
        return realAge;
    }

    /**
     * Maps null or empty to "" and returns anything else unchanged.
     */
    public static String getBirthday(String birthday){
        String realBirthday = "";
        if(!TextUtils.isEmpty(birthday)){
            realBirthday = birthday;
        }
        return realBirthday;
    }

}
