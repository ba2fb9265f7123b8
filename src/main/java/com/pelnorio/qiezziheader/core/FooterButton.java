package com.pelnorio.qiezziheader.core;

/**
 * Clicks of the four MainButtomLayout buttons, in footer order.
 */
public interface FooterButton {

    void onMainClick();         //首页

    void onTrianClick();        //培训

    void onShopCityClick();     //商城

    void onMyCenterClick();     //我的
}
