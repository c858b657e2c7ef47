package com.galnonor.farmparadise.service.entity;

public class Version {

    /**
     * description : 升级描述
     * isCompulsive : 是否强制
     * path : 文件路径
     * type : 类型
     * version : 版本名称
     * versionCode : 版本号
     */

    public String description;
    /**
     * This flag is an int, not a boolean.
     */
    public int isCompulsive;
    public String path;
    public int type;
    public String version;
    public int versionCode;

}
