/*
 * HttpResult response whose data holds a single uploaded file's URL, which defaults to an empty
 * string.
 */
package com.galnonor.farmparadise.service.entity;

public class UploadOneEntity extends HttpResult {
    public FileUrl data;

    public static class FileUrl {
        public String fileUrl = "";
    }
}
