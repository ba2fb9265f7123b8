/*
 * Base screen for activities that share a custom header with a title, left and right images, and
 * left and right text buttons. Subclasses call setContentView, which looks up the header views in
 * that layout, sizes the status-bar spacer, installs a left listener that calls finish, and then
 * calls the hooks initWidget and setWidgetState in that order. The other public methods show,
 * hide, label or attach listeners to those cached views. They therefore work only after
 * setContentView and only when the layout contains the views they touch.
 */
package com.pelnorio.qiezziheader;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnorio.qiezziheader.util.ScreenBangUtils;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Called from setContentView after the header views are cached; this is where a subclass looks
     * up and fills its own views.
     */
    public abstract void initWidget();

    /**
     * Called right after initWidget, so it can rely on views found there; a left listener set here
     * replaces the default one.
     */
    public abstract void setWidgetState();

    private TextView tv_main_title_left_return;
    private ImageView iv_left_view;
    private LinearLayout ll_left_layout;
    private TextView tv_main_title_setting;
    private TextView tv_main_collect_title_setting;
    private ImageView iv_right_view;
    private RelativeLayout mian_title;
    private RelativeLayout rl_title;
    private TextView tv_main_title_textview;

    @Override
    protected  void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenBangUtils.fullScreen(BaseActivity.this,true);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The header lookup must come before the default listener and the hooks, because all of
        // them use the cached fields.
        inittHeaderWidget();
        // Default back action; subclasses may replace it in setWidgetState()
        addIMGLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The hooks run inside setContentView, so a subclass must set any field they need, such as
        // a URL, before calling it.
        initWidget();
        setWidgetState();
    }

    private void inittHeaderWidget(){
        // findViewById returns null for any id that is missing from the subclass layout; of the
        // setters, only addIMGLeftListener checks for null.
        tv_main_collect_title_setting = findViewById(R.id.tv_main_collect_title_setting);
        tv_main_title_left_return = findViewById(R.id.id_tv_back);
        tv_main_title_textview = findViewById(R.id.tv_main_title_textview);
        tv_main_title_setting = findViewById(R.id.tv_main_title_setting);
        iv_right_view = findViewById(R.id.iv_right_view);
        iv_left_view = findViewById(R.id.iv_left_view);
        ll_left_layout = findViewById(R.id.ll_left_layout);
        mian_title = findViewById(R.id.mian_title);
        rl_title = findViewById(R.id.rl_title);
        // The spacer's height is set to the status-bar height. The cast requires its parent to be
        // a LinearLayout, otherwise it throws ClassCastException.
        if(mian_title != null){
            int statusHeight = ScreenBangUtils.getStatusBarHeight(BaseActivity.this);
            // 获取自定义 title 的布局参数
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mian_title.getLayoutParams();
            // 设置自定义 title 的高度=状态栏高度
            params.height = statusHeight;
            mian_title.setLayoutParams(params);
        }
    }

    /**
     * Hides the title row and sizes the spacer again; it looks both views up afresh, so it can run
     * at any time after a layout is set.
     */
    public void setTitleHeigh(){
        mian_title = findViewById(R.id.mian_title);
        rl_title = findViewById(R.id.rl_title);
        if(rl_title != null){
            rl_title.setVisibility(View.GONE);
        }
        if(mian_title != null){
            int statusHeight = ScreenBangUtils.getStatusBarHeight(BaseActivity.this);
            // 获取自定义 title 的布局参数
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mian_title.getLayoutParams();
            // 设置自定义 title 的高度=状态栏高度
            params.height = statusHeight;
            mian_title.setLayoutParams(params);
        }
    }
    public void addBtnLeftListener(View.OnClickListener listener) {

        tv_main_title_left_return.setVisibility(View.VISIBLE);
        tv_main_title_left_return.setOnClickListener(listener);
    }

    public void addBtnRightListener(View.OnClickListener listener) {
        tv_main_title_setting.setVisibility(View.VISIBLE);
        tv_main_title_setting.setOnClickListener(listener);
    }
    public void setTextLeft(String content){
        tv_main_title_left_return.setVisibility(View.VISIBLE);
        tv_main_title_left_return.setText(content);
    }
    public void setTextRight(String content){
        tv_main_title_setting.setVisibility(View.VISIBLE);
        tv_main_title_setting.setText(content);
    }

    public void setImageLeft(int imageid){
        iv_left_view.setVisibility(View.VISIBLE);
        iv_left_view.setImageResource(imageid);
    }

    public void setImageRightSrc(int imageId){
        iv_right_view.setVisibility(View.VISIBLE);
        iv_right_view.setImageResource(imageId);
    }
    public void addIMGRightListener(View.OnClickListener listener) {
        iv_right_view.setVisibility(View.VISIBLE);
        iv_right_view.setOnClickListener(listener);
    }

    public void addIMGLeftListener(View.OnClickListener listener) {
        // Returns without doing anything when the layout lacks the left image or its container, so
        // the default listener in setContentView does no harm in such headers.
        if(iv_left_view == null || ll_left_layout == null){
            return;
        }

        iv_left_view.setVisibility(View.VISIBLE);
        // The click target is the surrounding container, not the image, so the whole left area
        // responds; each call replaces the previous listener.
        ll_left_layout.setOnClickListener(listener);
    }

    public void setVisible(){
        iv_right_view.setVisibility(View.VISIBLE);
    }

    public void setRightGone(){
        iv_right_view.setVisibility(View.GONE);
    }

    public void setTextRightGone(){
        tv_main_title_setting.setVisibility(View.GONE);
    }
    public void setTextRightGoneSecond(){
        tv_main_title_setting.setVisibility(View.GONE);
        // Swaps the right text for the collect text view; setRightTextviewVisi does the reverse.
        tv_main_collect_title_setting.setVisibility(View.VISIBLE);
    }
    public void setRightViewsGone(){
        iv_right_view.setVisibility(View.GONE);
        tv_main_title_setting.setVisibility(View.GONE);
        tv_main_collect_title_setting.setVisibility(View.GONE);
    }
    @Override
    public void onClick(View view) {

    }
    /**
     * Overloads Activity.setTitle for String arguments and writes to the header text view instead
     * of the window title.
     */
    public void setTitle(String title){
        tv_main_title_textview.setText(title);
    }
    /**
     * 显示右侧文字
     */

    public void setRightTextviewVisi(){
        tv_main_title_setting.setVisibility(View.VISIBLE);
        tv_main_collect_title_setting.setVisibility(View.GONE);
    }
    public void setButtomDeleteVisible(String info, View.OnClickListener seletelistener, View.OnClickListener deletelistener){
        tv_main_title_setting.setVisibility(View.VISIBLE);
        tv_main_title_setting.setText(info);

    }
    /**
     *	获取右侧标题
     **/

    public String getRightText(){
        // Returns the right text view's current text, as last set by setTextRight, setRightText or
        // setButtomDeleteVisible.
        String text = tv_main_title_setting.getText().toString();
        return text;
    }

    public void setRightText(String info) {
        tv_main_title_setting.setVisibility(View.VISIBLE);
        tv_main_title_setting.setText(info);
    }


}
