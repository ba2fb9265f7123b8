package com.pelnorio.qiezziheader.util;

/**
 * The four footer buttons of MainButtomLayout; setButton selects by code.
 */
public enum buttonType {
    HOME_PAGE(0),   //首页
    TRAIN(1),       //培训
    SHOP_CITY(2),   //商城
    MY_PAGE(3);     //我的

    private final int code;

    buttonType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
