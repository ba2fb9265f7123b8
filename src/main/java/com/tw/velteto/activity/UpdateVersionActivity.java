/*
 * Full-screen update page that shows LayoutUpdateVersion for an APK path and version passed in as
 * intent extras. While the page is in the foreground it holds a full wake lock, acquired in
 * onResume and released in onPause, and it forwards the same two lifecycle events to the layout.
 * The Builder packs the path and version into those extras and starts the page.
 */
package com.tw.velteto.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;

import com.pelnorio.qiezziheader.BaseActivity;
import com.tw.velteto.R;
import com.tw.velteto.view.LayoutUpdateVersion;

public class UpdateVersionActivity extends BaseActivity {

    private LayoutUpdateVersion ll_update_version;
    private PowerManager.WakeLock mWakeLock;
    public static final String APKPATH = "apkPath";
    public static final String VERSION = "version";
    private String apkPath;
    private String version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves the field null, and that null is what gets passed to the layout.
        apkPath = getIntent().getStringExtra(APKPATH);
        version = getIntent().getStringExtra(VERSION);
        setContentView(R.layout.activity_update_version);
    }

    @Override
    public void initWidget() {
        ll_update_version = findViewById(R.id.ll_update_version);
        // Uses the path and version read in onCreate.
        ll_update_version.setUrl(apkPath,version);
        //获取电源管理器对象
        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
            // Created only when the power service is available. Otherwise mWakeLock stays null and
            // the lifecycle methods skip it.
            mWakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "WakeLock");
        }
    }

    @Override
    public void setWidgetState() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWakeLock != null) {
            // Held without a timeout until the matching release in onPause, so the screen stays on
            // only while this page is visible.
            mWakeLock.acquire();
        }
        if (null != ll_update_version)
            ll_update_version.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        if (null != ll_update_version)
            ll_update_version.onPause();
    }


    public static class Builder {

        private Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        private Intent build(String path,String version) {
            Intent intent = new Intent(mContext, UpdateVersionActivity.class);
            intent.putExtra(APKPATH,path);
            intent.putExtra(VERSION,version);
            return intent;
        }

        /**
         * Starts UpdateVersionActivity with the path and version stored under APKPATH and VERSION,
         * which onCreate reads back.
         */
        public void launch(String path,String version) {
            mContext.startActivity(build(path,version));
        }
    }
}
