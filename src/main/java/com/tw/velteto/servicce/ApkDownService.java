/*
 * Downloads an update package in the background while showing a custom progress notification, then
 * hands the file to the system package installer. A start intent supplies the URL and version.
 * startUpdate shows the notification and starts UpdateDownUtils, whose progress and completion
 * callbacks update the notification and a single static listener. On completion it records the
 * file path and a completion flag in preferences, under keys ending in the version, which
 * LayoutUpdateVersion reads to launch the installer again later. It then stops itself.
 */
package com.tw.velteto.servicce;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;

import cn.elbefen.framework.net.NetConst;

import com.tw.garrobex.callback.OnDownProgressListener;
import com.tw.garrobex.utils.ApplicationImpl;
import com.tw.garrobex.utils.PreferencesUtil;
import com.tw.brivirix.UpdateDownUtils;
import com.tw.velteto.R;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 后台更新下载服务
 */
public class ApkDownService extends Service {

    /**
     * Preference key prefixes with the version appended, so version 2.1.0 uses isDownComplete2.1.0
     * and apkFile2.1.0; APKFILE is also the intent extra name for the download URL.
     */
    public static final String ISDOWNCOMPLETE = "isDownComplete";
    public static final String APKFILE = "apkFile";
    public static final String VERSION = "version";

    private String apkUrl;
    private NotificationManager manager;
    private Notification notify;
    private String version;
    /**
     * Set when progress reaches a registered listener and cleared on completion; startUpdate
     * ignores new starts while it is true.
     */
    private boolean isDown = false;
    /**
     * Total size from the last progress callback, reused on completion to drive the notification
     * to its finished state.
     */
    private int maxCurrent = 0;
    private UpdateDownUtils mUpdateDownUtils = new UpdateDownUtils();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no URL, so no download is started.
        if (intent != null) {
            this.apkUrl = intent.getStringExtra(APKFILE);
            this.version = intent.getStringExtra(VERSION);
            startUpdate();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * 更新压缩包
     */
    public void startUpdate() {
        // Skips a start that has no URL, or one that arrives while a download is flagged as
        // running.
        if (apkUrl == null || apkUrl.equals("") || apkUrl.length() == 0 || isDown) {
            return;
        }

        // 下载压缩包
        downLoadNewApk();
        // The notification has to be built before this call, because uodateProgress returns early
        // while notify is null.
        mUpdateDownUtils.downVideo(version, getApplicationContext(), apkUrl, new OnDownProgressListener() {
            @Override
            public void onprogress(long max, long current) {
                if (mOnServiceProgressListener != null) {
                    mOnServiceProgressListener.onServiceProgress(max, current);
                    isDown = true;
                }
                // Sizes are cast to int for the notification progress bar.
                maxCurrent = (int) max;
                uodateProgress((int) max, (int) current, "");

            }

            @Override
            public void onComplete(String path) {
                Log.d("当前加载的url6", path + "===");
                // installApk clears the two preference keys and the writes below set them again,
                // so the stored state ends as complete with this path.
                installApk(path);
                if (mOnServiceProgressListener != null) {
                    mOnServiceProgressListener.onServiceComplete(path);
                }
                PreferencesUtil.putPreferences(ISDOWNCOMPLETE + version, true);
                PreferencesUtil.putPreferences(APKFILE + version, path);
                isDown = false;
                // Passing current equal to max takes the finished branch of uodateProgress, which
                // cancels the notification.
                uodateProgress(maxCurrent, maxCurrent, path);
                stopSelf();
            }

        });

    }

    /**
     * 显示下载进度通知
     */
    private void downLoadNewApk() {

        manager = (NotificationManager) getApplicationContext().getSystemService(Service.NOTIFICATION_SERVICE);
        // Android 8.0 and later need a notification channel, and the builder below uses the same
        // channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "1000";
            String name = "android";
            NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(mChannel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), "1000")
                .setCustomContentView(new RemoteViews(ApplicationImpl.getAppContext().getPackageName(), R.layout.view_notify_item))
                .setShowWhen(true)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.icon_common)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setPriority(Notification.PRIORITY_DEFAULT);

        notify = builder.build();
        // Id 100 is the one uodateProgress later updates and cancels.
        manager.notify(100, notify);

    }


    /**
     * 压缩包下载进度
     */
    public void uodateProgress(int max, int current, String fileInstall) {
        if (notify == null || notify.contentView == null) {
            return;
        }
        if (manager == null) {
            return;
        }

        // Example: current 512 of max 2048 gives 25.0, shown as 25%; the pattern 0 drops decimals,
        // so 1 of 3 shows 33%. When current is not below max, including 0 of 0, there is no
        // division.
        if (current < max) {
            DecimalFormat df1 = new DecimalFormat("0");
            String percent = df1.format((current * 1d / (max * 1d)) * 100);
            notify.contentView.setTextViewText(R.id.notify_updata_values_tv, percent + "%");
            notify.contentView.setProgressBar(R.id.notify_updata_progress, max, current, false);

            manager.notify(100, notify);
        } else {
            notify.contentView.setTextViewText(R.id.notify_updata_values_tv, "下载完成");
            notify.contentView.setProgressBar(R.id.notify_updata_progress, max, current, false);
            manager.cancel(100);
        }

    }

    public void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(path);
        // Needed because the installer activity is started from a service context, not from an
        // activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 7.0 a plain file URI cannot be handed to another app, so the file is shared
        // through a FileProvider with the authority package name plus .provider, and read
        // permission is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), NetConst.getPageName() + ".provider", apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        try {
            // Clearing the keys before launching stops a later resume from finding a pending
            // install; a failure to start the installer is only printed.
            PreferencesUtil.putPreferences(ISDOWNCOMPLETE + version, false);
            PreferencesUtil.putPreferences(APKFILE + version, "");
            getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public interface OnServiceProgressListener {
        void onServiceProgress(long max, long current);

        void onServiceComplete(String path);
    }

    /**
     * One listener is shared by every service instance; LayoutUpdateVersion sets it on resume and
     * clears it on pause, and each use checks it for null.
     */
    private static OnServiceProgressListener mOnServiceProgressListener;

    public static void setOnServiceProgressListener(OnServiceProgressListener onServiceProgressListener) {
        mOnServiceProgressListener = onServiceProgressListener;
    }
}
