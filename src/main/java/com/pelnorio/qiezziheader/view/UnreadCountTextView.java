/*
 * A TextView subclass that adds no behaviour. Its three constructors only pass their arguments on
 * to TextView, so the view can be created from code or inflated from XML, with or without a
 * default style.
 */
package com.pelnorio.qiezziheader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The unread-count badge of layout_icon_text, which gives it its look.
 */
public class UnreadCountTextView extends TextView {

    public UnreadCountTextView(Context context) {
        super(context);
    }

    public UnreadCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UnreadCountTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
