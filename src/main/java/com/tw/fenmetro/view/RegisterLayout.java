/*
 * Shows a registration form for an organisation and its responsible person, prefills it from
 * previously submitted data, and turns the form into a CheckRequest when asked. After the view is
 * inflated, getData asks the REGISTER_LOGIN_INFO service for stored data and copies any
 * CheckResult into the fields and the photo view. The photo is tracked only by the id in fileID,
 * which the prefill and the PushImageLayout callbacks both write. RegisterCommitLayout calls
 * onCommitSuccess to collect the current field values when the user commits.
 */
package com.tw.fenmetro.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.Toast;

import com.pelnorio.qiezziheader.BaseFrameLayout;
import com.tw.fenmetro.R;
import com.tw.fenmetro.net.request.CheckRequest;
import com.tw.fenmetro.net.result.CheckResult;
import com.tw.fenmetro.presenter.factory.OnPresenterLoginEnum;
import com.tw.fenmetro.presenter.factory.OnPresenterLoginFacory;
import com.tw.fenmetro.presenter.service.OnPreCallback;
import com.tw.fenmetro.presenter.service.OnPresentService;

import java.io.File;

public class RegisterLayout extends BaseFrameLayout implements PushImageLayout.OnPushImageListener, RegisterCommitLayout.OnCommintListener {

    private EditText edt_register_organization_name;
    private EditText edt_register_allow_number;
    private EditText edt_register_unique_identifier;
    private EditText edt_register_principal_name;
    private EditText edt_register_id_card;
    private PushImageLayout push_iamge_layout;
    private RegisterCommitLayout register_commit;
    /**
     * Id of the license photo sent with the request; it stays empty until a prefill or an upload
     * callback sets it, so a commit before either sends an empty id.
     */
    private String fileID = "";

    public RegisterLayout(@NonNull Context context) {
        super(context);
    }

    public RegisterLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RegisterLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Binds the form fields, then makes this layout the listener of both child layouts, so upload
     * results and commit requests come back here. getData runs last because its callback writes to
     * the fields bound here.
     */
    @Override
    protected void initWidget(Context context) {
        inflate(context, R.layout.layout_register, this);
        edt_register_organization_name = findViewById(R.id.edt_register_organization_name);
        edt_register_allow_number = findViewById(R.id.edt_register_allow_number);
        edt_register_unique_identifier = findViewById(R.id.edt_register_unique_identifier);
        edt_register_principal_name = findViewById(R.id.edt_register_principal_name);
        edt_register_id_card = findViewById(R.id.edt_register_id_card);
        push_iamge_layout = findViewById(R.id.push_iamge_layout);
        register_commit = findViewById(R.id.register_commit);
        push_iamge_layout.setOnPushImageListener(this);
        register_commit.setOnCommintListener(this);
        getData();
    }

    /**
     * Does nothing for a missing file; otherwise PushImageLayout uploads it and reports the
     * resulting id through onPushImageSuccess or onPushImageFail.
     */
    public void uploadPhoto(File mFile){
        if(mFile.exists()){
            if(push_iamge_layout != null){
                push_iamge_layout.uploadPhoto(mFile);
            }

        }
    }

    /**
     * Looks up the registration-info service and installs the callback before calling onApply, so
     * the result has somewhere to go; if the factory returns null, nothing is prefilled.
     */
    public void getData() {
        OnPresentService mOnPresentService = OnPresenterLoginFacory.getChatService(OnPresenterLoginEnum.REGISTER_LOGIN_INFO.getNameType());
        if (mOnPresentService != null) {
            mOnPresentService.setOnPreCallback(new OnPreCallback() {
                @Override
                public void onSuccess(Object mObject) {
                    // Only a CheckResult fills the form; any other object or null leaves the
                    // fields and fileID as they were.
                    if (mObject != null && mObject instanceof CheckResult) {
                        CheckResult mCheckResult = (CheckResult) mObject;
                        if (mCheckResult != null) {
                            edt_register_organization_name.setText(mCheckResult.orgName);
                            edt_register_allow_number.setText(mCheckResult.registrationLicenseNumber);
                            edt_register_unique_identifier.setText(mCheckResult.nationalUniqueIdentificationCode);
                            edt_register_principal_name.setText(mCheckResult.linkmanName);
                            edt_register_id_card.setText(mCheckResult.linkmanIdCard);
                            // Taking the stored photo id means a commit with no new upload resends
                            // the photo that is already on file.
                            fileID = mCheckResult.medicalLicensePhoto;
                            if (push_iamge_layout != null) {
                                push_iamge_layout.loadImageView(mCheckResult.medicalLicensePhoto);
                            }
                        }
                    }
                }

                @Override
                public void onFail() {

                }

                @Override
                public void onToastMessage(String message) {
                    if (getContext() != null) {
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                    }
                }
            });
            mOnPresentService.onApply("");
        }
    }


    @Override
    public void onPushImageSuccess(String fileId) {
        fileID = fileId;
    }

    /**
     * A failed upload also overwrites fileID with whatever id the image layout reports.
     */
    @Override
    public void onPushImageFail(String fileId) {
        fileID = fileId;
    }

    /**
     * Reads every field trimmed at the moment of the call, so "  ABC " is sent as "ABC"; an empty
     * field becomes an empty string, never null.
     */
    @Override
    public CheckRequest onCommitSuccess() {
        String orginName = edt_register_organization_name.getText().toString().trim();
        String allowNumber = edt_register_allow_number.getText().toString().trim();
        String uniqueNumner = edt_register_unique_identifier.getText().toString().trim();
        String name = edt_register_principal_name.getText().toString().trim();
        String idCard = edt_register_id_card.getText().toString().trim();
        CheckRequest mCheckRequest = new CheckRequest();
        mCheckRequest.linkmanIdCard = idCard;
        mCheckRequest.linkmanName = name;
        mCheckRequest.medicalLicensePhoto = fileID;
        mCheckRequest.nationalUniqueIdentificationCode = uniqueNumner;
        mCheckRequest.orgName = orginName;
        mCheckRequest.registrationLicenseNumber = allowNumber;
        return mCheckRequest;
    }


}
