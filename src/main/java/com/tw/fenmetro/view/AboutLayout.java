/*
 * The About view. initWidget inflates layout_about and keeps the logo ImageView and the text view.
 * getLogo is called by the host; it looks up the LOGO_ABOUT service from OnLoginFacory, registers
 * a callback and then starts the request. On success the result is cast to LogoResult and shown;
 * on failure the message is shown in a long Toast. When the factory returns no service, getLogo
 * does nothing.
 */
package com.tw.fenmetro.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnorio.qiezziheader.BaseFrameLayout;
import com.tw.fenmetro.R;
import com.tw.fenmetro.net.factory.OnLoginEnum;
import com.tw.fenmetro.net.factory.OnLoginFacory;
import com.tw.fenmetro.net.result.LogoResult;
import com.tw.garrobex.service.OnNetCallback;
import com.tw.garrobex.service.OnNetWorkService;
import com.tw.garrobex.utils.LoadImageUtils;

/**
 * 关于布局: the app logo over the app's description, both from the server's app config.
 */
public class AboutLayout extends BaseFrameLayout {
    private ImageView iv_about_logo;
    private TextView tv_about_text;

    public AboutLayout(@NonNull Context context) {
        super(context);
    }

    public AboutLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AboutLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initWidget(Context context) {
        // Passing this as the root attaches layout_about's views as children here, so the two
        // lookups below find them.
        inflate(context, R.layout.layout_about, this);
        iv_about_logo = findViewById(R.id.iv_about_logo);
        tv_about_text = findViewById(R.id.tv_about_text);
    }

    /**
     * 获取logo和描述
     */
    public void getLogo() {
        // The service is selected by the name type of LOGO_ABOUT.
        OnNetWorkService mOnNetWorkService = OnLoginFacory.getChatService(OnLoginEnum.LOGO_ABOUT.getNameType());
        if (mOnNetWorkService != null) {
            // The callback is registered before onRequest, so the answer always has a listener.
            mOnNetWorkService.setOnNetCallback(new OnNetCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The cast relies on the LOGO_ABOUT service delivering a LogoResult. A null
                    // result leaves both views untouched.
                    LogoResult mLogoResult = (LogoResult) data;
                    if (mLogoResult != null) {
                        // appLogo is relative to the file prefix; LoadImage prepends it.
                        LoadImageUtils.LoadImage(iv_about_logo, mLogoResult.appLogo, 0, R.drawable.icon_common);
                        tv_about_text.setText(mLogoResult.appText);
                    }
                }

                @Override
                public void onFail(String message) {
                    // The failure text is whatever the service reports, shown with this view's
                    // context.
                    Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                }
            });
            // The request takes no real parameters, so a bare Object is passed as the argument.
            mOnNetWorkService.onRequest(new Object());
        }
    }
}
