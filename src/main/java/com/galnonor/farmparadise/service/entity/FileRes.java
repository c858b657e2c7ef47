/*
 * Plain holder for a file record's ids, creator, name, URL and type.
 */
package com.galnonor.farmparadise.service.entity;

public class FileRes {
    public String bussinessId ;
    public int creator;
    public String fileName;
    public String fileUrl;
    public String id;
    public int type;
}
