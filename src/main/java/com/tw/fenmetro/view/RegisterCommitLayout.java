/*
 * Submits the registration form: a button tap builds a CheckRequest through OnCommintListener and
 * sends it to the REGISTER_COMMIT_PRESENTER presenter. The button is unclickable for the whole
 * request to block repeat submissions; a failure or a toast message makes it clickable again,
 * while success opens RegisterSuccessActivitty and leaves it unclickable.
 */
package com.tw.fenmetro.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pelnorio.qiezziheader.BaseFrameLayout;
import com.tw.fenmetro.R;
import com.tw.fenmetro.activity.RegisterSuccessActivitty;
import com.tw.fenmetro.net.request.CheckRequest;
import com.tw.fenmetro.presenter.factory.OnPresenterLoginEnum;
import com.tw.fenmetro.presenter.factory.OnPresenterLoginFacory;
import com.tw.fenmetro.presenter.service.OnPreCallback;
import com.tw.fenmetro.presenter.service.OnPresentService;

/**
 * 提交布局
 */
public class RegisterCommitLayout extends BaseFrameLayout {
    private Button btn_register_start;
    /**
     * Supplies the request payload despite its name; without it an empty CheckRequest is
     * submitted.
     */
    private OnCommintListener mOnCommintListener;

    public RegisterCommitLayout(@NonNull Context context) {
        super(context);
    }

    public RegisterCommitLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RegisterCommitLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initWidget(Context context) {
        inflate(context, R.layout.layout_register_commit, this);
        btn_register_start = findViewById(R.id.btn_register_start);
        btn_register_start.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.btn_register_start) {
            commit();
        }
    }

    /**
     * Uses setClickable, so taps are ignored while the button's enabled state is left as it is.
     */
    private void setButtonClick(boolean isClick) {
        if (btn_register_start != null) {
            btn_register_start.setClickable(isClick);
        }
    }

    /**
     * 提交
     */
    public void commit() {
        // Made unclickable first so a second tap during the request is ignored.
        setButtonClick(false);
        CheckRequest mCheckRequest = new CheckRequest();
        // Called on each tap, so the request is whatever the listener returns at that moment.
        if (mOnCommintListener != null) {
            mCheckRequest = mOnCommintListener.onCommitSuccess();
        }
        OnPresentService mOnPresentService = OnPresenterLoginFacory.getChatService(OnPresenterLoginEnum.REGISTER_COMMIT_PRESENTER.getNameType());
        if (mOnPresentService != null) {
            mOnPresentService.setOnPreCallback(new OnPreCallback() {
                @Override
                public void onSuccess(Object mObject) {
                    // Success neither restores the button nor finishes anything here.
                    new RegisterSuccessActivitty.Builder(getContext()).launch();
                }

                @Override
                public void onFail() {
                    setButtonClick(true);
                }

                @Override
                public void onToastMessage(String message) {
                    // A toast restores the button too, so a presenter that reports an error only
                    // by message still lets the user retry.
                    setButtonClick(true);
                    if (getContext() != null) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
            });
            mOnPresentService.onApply(mCheckRequest);
        }
    }

    public void setOnCommintListener(OnCommintListener mOnCommintListener) {
        this.mOnCommintListener = mOnCommintListener;
    }

    public interface OnCommintListener {
        CheckRequest onCommitSuccess();
    }
}
