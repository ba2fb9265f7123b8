package com.tw.velteto.factory;

/**
 * name is a display label. nameType is the substring OnUpdateFacory looks for inside a groupId.
 */
public enum OnUpdateEnum {
    On_UPDATE_VERSION("版本更新","On_UPDATE_VERSION");

    private String name;
    private String nameType;

    OnUpdateEnum(String name,String nameType){
        this.name = name;
        this.nameType = nameType;
    }

    public String getNameType() {
        return nameType;
    }
}
