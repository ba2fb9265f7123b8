/*
 * Shows an agreement checkbox next to a line of clickable agreement titles fetched from the
 * network. Construction inflates the layout, wires the checkbox and at once requests the agreement
 * list, so the text fills in later; when the list is empty or the request fails, two titles from
 * string resources are used instead. Checkbox clicks go to a single OnClickCheckListener, and
 * tapping a title opens AgreeActivity with that title's one-based position.
 */
package com.tw.fenmetro.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tw.fenmetro.R;
import com.tw.fenmetro.activity.AgreeActivity;
import com.tw.fenmetro.net.factory.OnLoginEnum;
import com.tw.fenmetro.net.factory.OnLoginFacory;
import com.tw.fenmetro.net.result.Agreements;
import com.tw.fenmetro.net.result.LogoResult;
import com.tw.garrobex.service.OnNetCallback;
import com.tw.garrobex.service.OnNetWorkService;

import java.util.ArrayList;
import java.util.List;

/**
 * 协议布局
 */
public class AgreementLayout extends FrameLayout {
    private CheckBox cbAgree;
    private TextView tvAgree;
    /**
     * Receives the checkbox state on each user click; while it is null, clicks are reported to no
     * one.
     */
    private OnClickCheckListener mOnClickCheckListener;

    public AgreementLayout(@NonNull Context context) {
        super(context);
        initWidget(context);
    }


    public AgreementLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWidget(context);
    }

    public AgreementLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget(context);
    }

    /**
     * Defaults to true but is applied only when setShowAgree runs; it drives the checkbox
     * visibility, not the agreement text.
     */
    private boolean isShowAgree = true;

    public void setShowAgree(boolean showAgree) {
        isShowAgree = showAgree;
        cbAgree.setVisibility(isShowAgree ? VISIBLE : GONE);
    }

    /**
     * Called by every constructor. The request at the end is sent once per instance, before any
     * listener can be set, and its callback fills tvAgree later.
     */
    public void initWidget(Context context) {
        inflate(context, R.layout.layout_agreement, this);
        cbAgree = findViewById(R.id.cb_agree);
        tvAgree = findViewById(R.id.tv_agree);
        // A click listener rather than a checked-change listener, so only user taps are reported;
        // setChecked calls from code do not reach the listener.
        cbAgree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checkLoginButtonAvailable();
            }
        });
        getAgreements();
    }

    /**
     * Reports the state after the tap has toggled it, e.g. tapping an unchecked box reports true.
     */
    private void checkLoginButtonAvailable() {
        if (cbAgree.isChecked()) {
            if (mOnClickCheckListener != null) {
                mOnClickCheckListener.onClickCheck(true);
            }
        } else {
            if (mOnClickCheckListener != null) {
                mOnClickCheckListener.onClickCheck(false);
            }
        }
    }

    public void setOnClickCheckListener(OnClickCheckListener mOnClickCheckListener) {
        this.mOnClickCheckListener = mOnClickCheckListener;
    }

    public interface OnClickCheckListener {
        void onClickCheck(boolean isCheck);
    }

    public void getAgreements() {
        // If the factory returns no service for LOGO_ABOUT, no request is made and tvAgree keeps
        // the text it was inflated with.
        OnNetWorkService mOnNetWorkService = OnLoginFacory.getChatService(OnLoginEnum.LOGO_ABOUT.getNameType());
        if (mOnNetWorkService != null) {
            mOnNetWorkService.setOnNetCallback(new OnNetCallback() {
                @Override
                public void onSuccess(Object mObject) {
                    // The response is cast to LogoResult; a null result leaves the text unchanged,
                    // while a null or empty appAgreements list falls back to the default titles in
                    // getSpan.
                    LogoResult mLogoResult = (LogoResult) mObject;
                    if (mLogoResult != null && tvAgree != null) {
                        // A transparent highlight color hides the tint LinkMovementMethod draws on a
                        // tapped span.
                        tvAgree.setHighlightColor(Color.TRANSPARENT);
                        // LinkMovementMethod is needed for the ClickableSpans to receive taps at
                        // all.
                        tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
                        tvAgree.setText(getSpan(mLogoResult.appAgreements));
                    }

                }

                @Override
                public void onFail(String message) {
                    tvAgree.setHighlightColor(Color.TRANSPARENT);
                    tvAgree.setMovementMethod(LinkMovementMethod.getInstance());
                    // An empty list makes getSpan build the two default titles, so a failed
                    // request still shows working links.
                    tvAgree.setText(getSpan(new ArrayList<>()));
                }
            });
            mOnNetWorkService.onRequest(new Object());
        }
    }

    /**
     * Builds grey leading text followed by one blue, clickable title per agreement, each wrapped
     * in 《》.
     */
    private SpannableStringBuilder getSpan(List<Agreements> appAgreements) {
        if (appAgreements == null || appAgreements.size() == 0) {
            appAgreements = new ArrayList<>();
            Agreements mAgreementUser = new Agreements();
            mAgreementUser.name = getContext().getString(R.string.user_agrement);
            appAgreements.add(mAgreementUser);
            Agreements mAgreementPrivete = new Agreements();
            mAgreementPrivete.name = getContext().getString(R.string.private_agrement);
            appAgreements.add(mAgreementPrivete);
        }
        // defulstMessage is extended with every title so its length keeps matching the builder's,
        // which gives each span's end offset.
        String defulstMessage = " 我已阅读并同意 ";
        SpannableStringBuilder spnableInfo = new SpannableStringBuilder();
        spnableInfo.append(defulstMessage);
        spnableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), 0, defulstMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        for (int i = 0; i < appAgreements.size(); i++) {
            Agreements mAgreements = appAgreements.get(i);
            // Example: the prefix is 9 chars; a title named AB becomes 《AB》 (4 chars), so its
            // spans cover 9 to 13 and the next title starts at 13.
            String mName = "《" + mAgreements.name + "》";
            spnableInfo.append(mName);
            defulstMessage = defulstMessage + mName;
            // One-based position sent as AgreeActivity.TYPE; with the default list the user
            // agreement is 1 and the private one 2. The per-iteration local lets the listener
            // capture it.
            int index = i + 1;
            OnClickListener onClick = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), AgreeActivity.class);
                    intent.putExtra(AgreeActivity.TYPE, index);
                    getContext().startActivity(intent);
                }
            };
            spnableInfo.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Removes the underline that ClickableSpan draws by default.
                    ds.setUnderlineText(false);
                }

                @Override
                public void onClick(View widget) {
                    onClick.onClick(widget);
                }
            }, defulstMessage.length() - mName.length(), defulstMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spnableInfo.setSpan(new ForegroundColorSpan(Color.parseColor("#414DE1")), defulstMessage.length() - mName.length(), defulstMessage.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spnableInfo;
    }
}
