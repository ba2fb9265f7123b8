package com.tw.fenmetro.net.result;

/**
 * File reply; size is an int, so it cannot exceed 2147483647 bytes.
 */
public class RespFilesPush {
    public String fileUrl; //文件路径
    public String id; //文件标识
    public String fileId;
    public String domain; //文件所属分类，由业务定义
    public int size; //文件大小
    public String lastModified; //文件修改时间
}
