/*
 * Bundles two icon text views and an unread-count view from one inflated layout, exposing them as
 * public fields so callers can set icons, text and counts directly.
 */
package cn.elbefen.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.elbefen.framework.R;

import com.pelnorio.qiezziheader.view.UnreadCountTextView;
import com.joanzapata.iconify.widget.IconTextView;

public class IconTextViewEx extends FrameLayout {
    public IconTextView button;
    public IconTextView button1;
    public UnreadCountTextView mUnreadCountTextView;
    public String buttonId="";

    public IconTextViewEx(Context context) {
        super(context);
        initViews();
    }

    public IconTextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public IconTextViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * Every constructor calls this, so the three child fields are set however the view is created.
     */
    private void initViews() {

        // Attaches the layout's children to this FrameLayout, so the findViewById calls below
        // search those children.
        inflate(getContext(), R.layout.layout_icon_text, this);

        button = findViewById(R.id.txt_button);
        button1 = findViewById(R.id.txt_button1);
        mUnreadCountTextView= findViewById(R.id.text_number);
    }

}
