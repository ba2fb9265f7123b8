/*
 * Base class for custom frame layouts. Each constructor calls the subclass's initWidget with the
 * context, so children are built during construction, whether the view is created in code or
 * inflated from XML.
 */
package com.pelnorio.qiezziheader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnorio.qiezziheader.core.ProgressDialog;
import com.pelnorio.qiezziheader.impl.ProgressDialogimpl;

public abstract class BaseFrameLayout extends FrameLayout implements View.OnClickListener {

    /**
     * Runs inside the superclass constructor, before subclass field initializers; a value assigned
     * here to a subclass field that has an initializer is overwritten afterwards.
     */
    protected abstract void initWidget(Context context);

    protected ProgressDialog mProgressDialog = new ProgressDialogimpl();

    public BaseFrameLayout(@NonNull Context context) {
        super(context);
        initWidget(context);
    }

    public BaseFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initWidget(context);
    }

    public BaseFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget(context);
    }
    @Override
    public void onClick(View view) {

    }
}
