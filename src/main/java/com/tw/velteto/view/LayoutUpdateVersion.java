/*
 * Update prompt view that shows the app name and the required version, starts ApkDownService when
 * the user chooses to download, and mirrors its progress in an inline bar. While resumed it
 * registers as the service's static progress listener, and it unregisters on pause. On each resume
 * it checks the preferences the service writes. If a finished package for the current version
 * still exists on disk, it launches the installer instead of showing the buttons. setUrl supplies
 * the URL and the version that both the download and this check rely on.
 */
package com.tw.velteto.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.elbefen.framework.net.NetConst;

import com.tw.garrobex.api.IAppPackageInfo;
import com.tw.garrobex.api.IViewStateChangeListener;
import com.tw.garrobex.api.IViewStatePauseChangeListener;
import com.tw.garrobex.utils.ApplicationImpl;
import com.tw.garrobex.utils.PreferencesUtil;
import com.tw.velteto.R;
import com.tw.velteto.activity.UpdateVersionActivity;
import com.tw.velteto.servicce.ApkDownService;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 升级版本控件
 */
public class LayoutUpdateVersion extends FrameLayout implements View.OnClickListener, IViewStateChangeListener, IViewStatePauseChangeListener, ApkDownService.OnServiceProgressListener {
    // 组件定义
    private TextView tv_update_version_detail;
    private TextView tv_update_version_name;
    private TextView tv_update_version;
    private TextView tv_update_version_down;
    private TextView tv_update_version_no_down;
    private ProgressBar pb_update_progress;
    private TextView tv_update_progress;
    private String version ="";
    private String apkUrl ="";


    public LayoutUpdateVersion(@NonNull Context context) {
        super(context);
        initWidget(context);
    }

    public LayoutUpdateVersion(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWidget(context);
    }

    public LayoutUpdateVersion(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget(context);
    }

    /**
     * The version is also the suffix of the preference keys read in onResume; with the default
     * empty string the keys are just apkFile and isDownComplete.
     */
    public void setUrl(String apkUrl, String version) {
        this.apkUrl = apkUrl;
        this.version = version;

        IAppPackageInfo packageInfo = ApplicationImpl.getIApplication().getPackageInfo();
        // Texts are filled only when package info is available; every constructor sets the view
        // fields through initWidget.
        if (packageInfo != null && tv_update_version_detail != null) {
            tv_update_version_detail.setText("您选择的\"" + packageInfo.getAppName() + "\"THC系统不支持当前APP版本,请下载医生端v" + version + "版本。");
            tv_update_version_name.setText(packageInfo.getAppName() + "-在线医院");
            tv_update_version.setText("版本v" + version);
        }
    }

    public void initWidget(Context context) {
        // Inflates into this FrameLayout itself, so the lookups below search the inflated layout.
        inflate(context, R.layout.layout_updateversion, this);

        tv_update_version_detail = findViewById(R.id.tv_update_version_detail);
        tv_update_version_name = findViewById(R.id.tv_update_version_name);
        tv_update_version = findViewById(R.id.tv_update_version);
        tv_update_version_down = findViewById(R.id.tv_update_version_down);
        tv_update_version_no_down = findViewById(R.id.tv_update_version_no_down);
        pb_update_progress = findViewById(R.id.pb_update_progress);
        tv_update_progress = findViewById(R.id.tv_update_progress);


        tv_update_version_down.setOnClickListener(this);
        tv_update_version_no_down.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_update_version_down) {
            // Disabling the button keeps a second tap from sending another start to the service;
            // the progress views take the place of both buttons.
            tv_update_version_down.setClickable(false);
            tv_update_version_no_down.setVisibility(GONE);
            tv_update_version_down.setVisibility(GONE);
            pb_update_progress.setVisibility(VISIBLE);
            tv_update_progress.setVisibility(VISIBLE);
            startUpdate();
        }
        // Closing requires the hosting context to be an UpdateVersionActivity, otherwise the cast
        // throws ClassCastException.
        if (v.getId() == R.id.tv_update_version_no_down) {
            ((UpdateVersionActivity) getContext()).finish();
        }
    }


    @Override
    public void onResume() {
        String path = PreferencesUtil.getPreferences(ApkDownService.APKFILE+version, "");
        Boolean isDown = PreferencesUtil.getPreferences(ApkDownService.ISDOWNCOMPLETE+version, false);
        // The installer is relaunched only when the service saved a completed download for this
        // version and the file is still on disk.
        if (isDown && !path.equals("") && new File(path).exists()) {
            installApk(path);
        } else {
            // Otherwise the buttons come back; if a download is still running, the next progress
            // callback hides them and shows the bar again.
            ApkDownService.setOnServiceProgressListener(this);
            tv_update_version_no_down.setVisibility(VISIBLE);
            tv_update_version_down.setVisibility(VISIBLE);
            pb_update_progress.setVisibility(GONE);
            tv_update_progress.setVisibility(GONE);
        }


    }

    @Override
    public void onServiceProgress(long max, long current) {
        if (pb_update_progress != null && tv_update_progress != null) {
            tv_update_version_no_down.setVisibility(GONE);
            tv_update_version_down.setVisibility(GONE);
            pb_update_progress.setVisibility(VISIBLE);
            tv_update_progress.setVisibility(VISIBLE);

            // Long sizes are cast to int for the bar; example: 3 of 4 units sets progress 3 of 4
            // and shows 75%.
            pb_update_progress.setMax((int) max);
            pb_update_progress.setProgress((int) current);
            tv_update_progress.setVisibility(VISIBLE);
            DecimalFormat df1 = new DecimalFormat("0");
            String percent = df1.format((current * 1d / (max * 1d)) * 100);
            tv_update_progress.setText(percent + "%");
        }
    }

    @Override
    public void onServiceComplete(String path) {
    }

    @Override
    public void onPause() {
        // Drops the static reference so the service stops updating this view while it is paused.
        ApkDownService.setOnServiceProgressListener(null);
    }

    /**
     * Sends only the URL and version; the service itself ignores an empty URL or a download
     * already flagged as running.
     */
    public void startUpdate() {
        Intent intent = new Intent(getContext(), ApkDownService.class);
        intent.putExtra(ApkDownService.APKFILE, apkUrl);
        intent.putExtra(ApkDownService.VERSION, version);
        getContext().startService(intent);
    }

    /**
     * Uses the same intent as ApkDownService.installApk: a FileProvider content URI with read
     * permission on Android 7.0 and later, and a file URI on older versions.
     */
    public void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(path);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(getContext(), NetConst.getPageName() + ".provider", apkFile);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        try {
            // Clearing the keys before launching makes the next resume show the buttons instead of
            // reinstalling.
            PreferencesUtil.putPreferences(ApkDownService.ISDOWNCOMPLETE+version, false);
            PreferencesUtil.putPreferences(ApkDownService.APKFILE+version, "");
            getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
