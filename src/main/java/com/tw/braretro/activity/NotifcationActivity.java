/*
 * Shows one notification. onCreate copies the title, time, content and linkUrl query parameters of
 * the launching intent's data URI into fields, and onResume hands them to the notification layout
 * that initWidget finds.
 */
package com.tw.braretro.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelnorio.qiezziheader.BaseActivity;
import com.tw.braretro.R;
import com.tw.braretro.view.notice.LayoutNotifcation;

public class NotifcationActivity extends BaseActivity {
    private LayoutNotifcation layout_notifcation;
    private String title;
    private String time;
    private String content;
    private String linkUrl;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifaction);
        setTitle(getString(R.string.nottifcation_title));
        // Without a data URI, the four fields stay null and onResume passes nulls to the layout.
        Uri uri=getIntent().getData();
        if(uri!=null){
            title=uri.getQueryParameter("title");
            time=uri.getQueryParameter("time");
            content=uri.getQueryParameter("content");
            linkUrl=uri.getQueryParameter("linkUrl");
        }
    }
    @Override
    public void initWidget() {
        layout_notifcation=findViewById(R.id.layout_notifcation);
    }
    @Override
    public void setWidgetState() {

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The layout is refilled on every resume, and the check skips the call while initWidget
        // has not found the view.
        if(layout_notifcation!=null){
            layout_notifcation.setMessageTitle(title,time,content,linkUrl);
        }
    }
    public static class Builder {
        private Context mContext;
        public Builder(Context context) {
            this.mContext = context;
        }

        /**
         * The intent carries no data URI, so an activity started through this builder gets null
         * title, time, content and link.
         */
        private Intent build() {
            final Intent intent = new Intent(mContext, NotifcationActivity.class);
            return intent;
        }

        public void launch() {
            mContext.startActivity(build());
        }
    }
}
