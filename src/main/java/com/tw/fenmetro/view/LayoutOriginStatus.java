/*
 * Displays an organisation's submitted registration details and its review status. getData asks
 * the LOGIN_INFO presenter for the data with this view as the callback; the presenter fills the
 * text fields and licence image through onSuccess and sets the status icon through one of the
 * three status methods. A rejected review also reveals the resubmit button and shows the reason,
 * and tapping that button opens RegisterActivity. Failures surface only as a long toast.
 */
package com.tw.fenmetro.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnorio.qiezziheader.BaseFrameLayout;
import com.tw.fenmetro.R;
import com.tw.fenmetro.activity.RegisterActivity;
import com.tw.fenmetro.net.result.CheckResult;
import com.tw.fenmetro.presenter.factory.OnPresenterLoginEnum;
import com.tw.fenmetro.presenter.factory.OnPresenterLoginFacory;
import com.tw.fenmetro.presenter.service.OnPresentService;
import com.tw.fenmetro.presenter.service.logininfo.OnPreLogininfoCallback;
import com.tw.garrobex.utils.LoadImageUtils;

/**
 * 状态视图
 */
public class LayoutOriginStatus extends BaseFrameLayout implements OnPreLogininfoCallback {

    private TextView tv_origin_status;
    private TextView tv_origin_name;
    private TextView tv_origin_unique_code;
    private TextView tv_origin_person_name;
    private TextView tv_origin_person_idcard;
    private TextView tv_origin_allow_code;
    private ImageView iv_origin;
    private Button btn_again_commit;
    private TextView tv_orgin_refume;
    private ImageView iv_origin_check_status;

    public LayoutOriginStatus(@NonNull Context context) {
        super(context);
    }

    public LayoutOriginStatus(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutOriginStatus(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Base-class hook that inflates the layout and finds every child; the constructors add nothing
     * of their own.
     */
    @Override
    protected void initWidget(Context context) {
        inflate(context, R.layout.layout_origin_status, this);
        tv_origin_status = findViewById(R.id.tv_origin_status);
        tv_origin_name = findViewById(R.id.tv_origin_name);
        tv_origin_unique_code = findViewById(R.id.tv_origin_unique_code);
        tv_origin_person_name = findViewById(R.id.tv_origin_person_name);
        tv_origin_person_idcard = findViewById(R.id.tv_origin_person_idcard);
        tv_origin_allow_code = findViewById(R.id.tv_origin_allow_code);
        btn_again_commit = findViewById(R.id.btn_again_commit);
        iv_origin = findViewById(R.id.iv_origin);
        tv_orgin_refume = findViewById(R.id.tv_orgin_refume);
        iv_origin_check_status = findViewById(R.id.iv_origin_check_status);
        // The view itself is the click listener; onClick picks out this button by id.
        btn_again_commit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // super.onClick runs first, then only the resubmit button is handled here.
        if (v.getId() == R.id.btn_again_commit) {
            new RegisterActivity.Builder(getContext()).launch();
        }
    }

    /**
     * 获取信息
     */
    public void getData() {
        // No request is sent if the factory has no LOGIN_INFO service; onApply gets a bare new
        // Object(), so the request carries no data from this view.
        OnPresentService mOnPresentService = OnPresenterLoginFacory.getChatService(OnPresenterLoginEnum.LOGIN_INFO.getNameType());
        if (mOnPresentService != null) {
            // The callback must be set before onApply, since results arrive only through it.
            mOnPresentService.setOnPreCallback(this);
            mOnPresentService.onApply(new Object());
        }
    }

    @Override
    public void NoAuthingStatus() {
        // Each status method does nothing when the status icon was not found.
        if (iv_origin_check_status != null) {
            iv_origin_check_status.setImageResource(R.mipmap.chedking);
        }
    }

    @Override
    public void onAuthCompleteStatus() {
        if (iv_origin_check_status != null) {
            iv_origin_check_status.setImageResource(R.mipmap.check_success);
        }
    }

    @Override
    public void onAuthRejectStatus(String reason) {
        // Only this status shows btn_again_commit and fills tv_orgin_refume; the other two leave
        // both untouched, so a later non-rejected status does not hide them.
        if (iv_origin_check_status != null) {
            iv_origin_check_status.setImageResource(R.mipmap.reject);
            btn_again_commit.setVisibility(VISIBLE);
            // The reason is the format argument of the sso_register_unique_code string resource.
            tv_orgin_refume.setText(getContext().getString(R.string.sso_register_unique_code, reason));
        }
    }

    @Override
    public void onSuccess(Object mObject) {
        // Only tv_origin_status is null-checked; the other fields are assumed found along with it.
        CheckResult mCheckResult = (CheckResult) mObject;
        if (mCheckResult != null && tv_origin_status != null && getContext() != null) {
            tv_origin_status.setText(mCheckResult.authStatusTxt);
            tv_origin_name.setText(mCheckResult.orgName);
            tv_origin_unique_code.setText(mCheckResult.nationalUniqueIdentificationCode);
            tv_origin_person_name.setText(mCheckResult.linkmanName);
            tv_origin_person_idcard.setText(mCheckResult.linkmanIdCard);
            tv_origin_allow_code.setText(mCheckResult.registrationLicenseNumber);
            LoadImageUtils.LoadImage(iv_origin, mCheckResult.medicalLicensePhoto, 0, R.drawable.default_scroll_handle_bottom);
        }
    }

    /**
     * Nothing on screen changes on failure.
     */
    @Override
    public void onFail() {

    }

    @Override
    public void onToastMessage(String message) {
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }
}
