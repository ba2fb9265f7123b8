/*
 * The "My" tab. initWidget inflates layout_my into this layout and keeps its two child views.
 * onResume, which comes from IViewStateChangeListener, forwards the resume to the head first and
 * then to the centre. The child fields are set only in initWidget, so that must run before
 * onResume.
 */
package com.tw.braretro.view.my;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.pelnorio.qiezziheader.BaseFrameLayout;
import com.tw.braretro.R;
import com.tw.garrobex.api.IViewStateChangeListener;

/**
 * "My" page: MyHeadLayout over MyCenterLayout. onResume refreshes both.
 */
public class MyLayout extends BaseFrameLayout implements IViewStateChangeListener {
    private MyHeadLayout my_head_layout;
    private MyCenterLayout my_center_layout;

    public MyLayout(@NonNull Context context) {
        super(context);
    }

    public MyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initWidget(Context context) {
        // Passing this as the root attaches layout_my's views as children here, so the
        // findViewById calls below find them.
        inflate(context, R.layout.layout_my, this);
        my_head_layout = findViewById(R.id.my_head_layout);
        my_center_layout = findViewById(R.id.my_center_layout);
    }

    @Override
    public void onResume() {
        my_head_layout.onResume();
        my_center_layout.onResume();
    }
}
