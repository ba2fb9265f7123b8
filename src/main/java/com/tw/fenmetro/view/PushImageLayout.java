/*
 * Lets the user pick an image and uploads it, showing the result in an ImageView. A tap checks
 * album permission and, if granted, opens the local photo source; the chosen File must then reach
 * uploadPhoto, which this class does not call itself. uploadPhoto plays a loading animation,
 * uploads the file and, on success, stores the returned file id, loads it into the view and
 * notifies OnPushImageListener. loadImageView shows an existing id without changing the stored
 * one.
 */
package com.tw.fenmetro.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelnorio.qiezziheader.BaseFrameLayout;
import com.tw.fenmetro.R;
import com.tw.fenmetro.local.factory.LocalEnum;
import com.tw.fenmetro.local.factory.LocalFactory;
import com.tw.fenmetro.net.factory.OnLoginEnum;
import com.tw.fenmetro.net.factory.OnLoginFacory;
import com.tw.fenmetro.net.result.RespFilesPush;
import com.tw.garrobex.service.OnLocalSourceService;
import com.tw.garrobex.service.OnNetCallback;
import com.tw.garrobex.service.OnNetWorkService;
import com.tw.garrobex.utils.CheckPermissionUtil;
import com.tw.garrobex.utils.LoadImageUtils;

import java.io.File;

/**
 * 上传图片布局
 */
public class PushImageLayout extends BaseFrameLayout {

    private ImageView iv_register_upload;
    /**
     * Id of the last successful upload; empty until one succeeds and not reset by a failure.
     */
    private String fileID = "";
    private OnPushImageListener mOnPushImageListener;

    public PushImageLayout(@NonNull Context context) {
        super(context);
    }

    public PushImageLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PushImageLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initWidget(Context context) {
        inflate(context, R.layout.layout_push, this);
        iv_register_upload = findViewById(R.id.iv_register_upload);
        iv_register_upload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.iv_register_upload) {
            // getContext() must be an Activity; if the permission check returns false, the tap
            // does nothing more here.
            if (CheckPermissionUtil.checkAlbumPermission(((Activity) getContext()))) {
                openLocalPhoto();
            }
        }
    }

    /**
     * 加载图片
     */
    public void loadImageView(String fileID) {
        // Loads the given id into the view only; the fileID field is left unchanged.
        LoadImageUtils.LoadImage(iv_register_upload, fileID, 0, R.drawable.default_scroll_handle_bottom);
    }

    /**
     * 打开本地相册
     */
    private void openLocalPhoto() {
        OnLocalSourceService mOnLocalSourceService = LocalFactory.getChatService(LocalEnum.LOCAL_PHOTO.getNameType());
        if (mOnLocalSourceService != null) {
            // Only starts the picker; the chosen image does not come back through this method.
            mOnLocalSourceService.onLocalSource(getContext());
        }
    }

    /**
     * 上传图片
     */
    public void uploadPhoto(File file) {
        // A missing file is ignored: no animation, request or listener call.
        if (file.exists()) {
            iv_register_upload.setImageResource(R.drawable.loading_animation);
            // The cast needs loading_animation to be an animation-list drawable; the null check
            // covers only getDrawable returning null.
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) iv_register_upload.getDrawable();
            if (mAnimationDrawable != null) {
                mAnimationDrawable.start();
            }
            OnNetWorkService mOnNetWorkService = OnLoginFacory.getChatService(OnLoginEnum.UPLOAD_FILE.getNameType());
            if (mOnNetWorkService != null) {
                mOnNetWorkService.setOnNetCallback(new OnNetCallback() {
                    @Override
                    public void onSuccess(Object mObject) {
                        RespFilesPush mRespFilesPush = (RespFilesPush) mObject;
                        if (mRespFilesPush != null) {
                            // The stored id changes only here, and the same id is loaded into the
                            // view and handed to the listener.
                            fileID = mRespFilesPush.fileId;
                            LoadImageUtils.LoadImage(iv_register_upload, fileID, 0, R.drawable.default_scroll_handle_bottom);
                            if (mAnimationDrawable != null) {
                                mAnimationDrawable.stop();
                            }
                            if (mOnPushImageListener != null) {
                                mOnPushImageListener.onPushImageSuccess(fileID);
                            }

                        }
                    }

                    @Override
                    public void onFail(String message) {
                        // Failure shows the message and reports an empty reason to the listener;
                        // the stopped loading frame stays in the view because no image is loaded.
                        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
                        if (mAnimationDrawable != null) {
                            mAnimationDrawable.stop();
                        }
                        if (mOnPushImageListener != null) {
                            mOnPushImageListener.onPushImageFail("");
                        }
                    }
                });
                // The callback is registered before onUplaodFile so the response can reach it.
                mOnNetWorkService.onUplaodFile(file);
            }
        }
    }

    public void setOnPushImageListener(OnPushImageListener mOnPushImageListener) {
        this.mOnPushImageListener = mOnPushImageListener;
    }

    public interface OnPushImageListener {
        void onPushImageSuccess(String fileID);

        void onPushImageFail(String reason);
    }
}
