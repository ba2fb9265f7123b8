package com.tw.fenmetro.local.factory;

/**
 * name is a display label. nameType is the substring LocalFactory looks for inside a groupId.
 */
public enum LocalEnum {
    LOCAL_PHOTO("本地图片","LOCAL_PHOTO"),
    LOCAL_VIDEO("本地视频","LOCAL_VIDEO");

    private String name;
    private String nameType;

    LocalEnum(String name,String nameType){
        this.name = name;
        this.nameType = nameType;
    }

    public String getNameType() {
        return nameType;
    }
}
