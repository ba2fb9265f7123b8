/*
 * Bottom navigation bar with four buttons. It inflates its own layout, keeps one button selected
 * at a time and forwards taps to a FooterButton callback. Construction inflates the layout, caches
 * the buttons and routes their clicks to onClick. onClick selects the tapped button through
 * setButton and then calls the matching callback method. Taps are ignored until setmFooterButton
 * supplies a callback, which also selects the home button.
 */
package com.pelnorio.qiezziheader;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.pelnorio.qiezziheader.core.FooterButton;
import com.pelnorio.qiezziheader.util.buttonType;

public class MainButtomLayout extends BaseFrameLayout {

    private FooterButton mFooterButton;
    private Button btn_main_group;                //师徒
    private Button btn_mian_advertising;        //广告
    private Button btn_mian_apply;                //商圈
    private Button btn_main_shopping;            //我的


    public MainButtomLayout(@NonNull Context context) {
        super(context);
    }

    public MainButtomLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainButtomLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initWidget(Context context) {
        // With this view as the root, the inflated buttons become its children, so the
        // findViewById calls that follow can find them.
        this.inflate(context, R.layout.activity_main_footer, this);
        initFooterWidget();
        setFooterListener();
    }

    /**
     * init main 工作台
     */
    public void initFooterWidget() {
        btn_main_group = findViewById(R.id.btn_main_group);
        btn_mian_advertising = findViewById(R.id.btn_mian_advertising);
        btn_mian_apply = findViewById(R.id.btn_mian_apply);
        btn_main_shopping = findViewById(R.id.btn_main_shopping);
    }


    public void setFooterListener() {
        // The layout itself listens to all four buttons and tells them apart by view id in
        // onClick.
        btn_main_group.setOnClickListener(this);
        btn_mian_advertising.setOnClickListener(this);
        btn_mian_apply.setOnClickListener(this);
        btn_main_shopping.setOnClickListener(this);
    }


    /**
     * Compares index with each buttonType code; on a match it selects that button and deselects
     * the other three. An index that matches no code leaves every selection unchanged.
     */
    public void setButton(int index) {

        if (buttonType.HOME_PAGE.getCode() == index) {
            //师徒
            btn_main_group.setSelected(true);
            btn_mian_advertising.setSelected(false);
            btn_mian_apply.setSelected(false);
            btn_main_shopping.setSelected(false);
        }
        if (buttonType.TRAIN.getCode() == index) {
            //广告
            btn_main_group.setSelected(false);
            btn_mian_advertising.setSelected(true);
            btn_mian_apply.setSelected(false);
            btn_main_shopping.setSelected(false);

        }
        if (buttonType.SHOP_CITY.getCode() == index) {
            //商圈
            btn_main_group.setSelected(false);
            btn_mian_advertising.setSelected(false);
            btn_mian_apply.setSelected(true);
            btn_main_shopping.setSelected(false);

        }
        if (buttonType.MY_PAGE.getCode() == index) {
            //我的
            btn_main_group.setSelected(false);
            btn_mian_advertising.setSelected(false);
            btn_mian_apply.setSelected(false);
            btn_main_shopping.setSelected(true);

        }

    }

    @Override
    public void onClick(View v) {
        // Without a callback a tap changes nothing, not even the selection.
        if (mFooterButton != null) {
            if (v.getId() == R.id.btn_main_group) {
                // The selection is updated before the callback runs, so the callback already sees
                // the new state.
                setButton(buttonType.HOME_PAGE.getCode());
                mFooterButton.onMainClick();
            }
            if (v.getId() == R.id.btn_mian_advertising) {
                setButton(buttonType.TRAIN.getCode());
                mFooterButton.onTrianClick();
            }
            if (v.getId() == R.id.btn_mian_apply) {
                setButton(buttonType.SHOP_CITY.getCode());
                mFooterButton.onShopCityClick();
            }
            if (v.getId() == R.id.btn_main_shopping) {
                setButton(buttonType.MY_PAGE.getCode());
                mFooterButton.onMyCenterClick();
            }

        }
    }

    public void setmFooterButton(FooterButton mFooterButton) {
        this.mFooterButton = mFooterButton;
        // Setting a callback also resets the bar to the home button.
        setButton(buttonType.HOME_PAGE.getCode());
    }
}
