/*
 * Shows one pushed notice as a title, a time, a body and a link inside an inflated layout.
 * initWidget inflates the layout, looks up the four text views and makes this view the click
 * handler for the link view. setMessageTitle fills the views, and onClick reads the link text back
 * and opens it in a web view screen, so what a tap opens is whatever setMessageTitle last wrote.
 */
package com.tw.braretro.view.notice;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import cn.elbefen.framework.webview.simplewebview.SimpleWebViewActivity;

import com.pelnorio.qiezziheader.BaseFrameLayout;
import com.tw.braretro.R;

public class LayoutNotifcation extends BaseFrameLayout {

    private TextView tv_notifcation_title;
    private TextView tv_notifcation_push_time;
    private TextView tv_notifcation_push_content;

    private TextView tv_notifcation_push_url;

    public LayoutNotifcation(@NonNull Context context) {
        super(context);
    }

    public LayoutNotifcation(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutNotifcation(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initWidget(Context context) {
        inflate(context, R.layout.layout_notifcation, this);

        tv_notifcation_title = findViewById(R.id.tv_notifcation_title);

        tv_notifcation_push_time = findViewById(R.id.tv_notifcation_push_time);
        tv_notifcation_push_content = findViewById(R.id.tv_notifcation_push_content);
        tv_notifcation_push_url = findViewById(R.id.tv_notifcation_push_url);

        // Passing this sends taps on the link view to onClick below. No other child view is
        // registered here.
        tv_notifcation_push_url.setOnClickListener(this);

    }


    public void setMessageTitle(String title, String titleTime, String desc, String url){
        // Does nothing until initWidget has found the views, for example if it is called before
        // the layout has been inflated.
        if (null != tv_notifcation_title && tv_notifcation_push_time != null
                && tv_notifcation_push_content != null) {

            tv_notifcation_title.setText(title);
            tv_notifcation_push_time.setText(titleTime);
            tv_notifcation_push_content.setText(desc);

            tv_notifcation_push_url.setText(url);

        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        String url = tv_notifcation_push_url.getText().toString();
        SimpleWebViewActivity.startActivity(getContext(),url);
    }
}
