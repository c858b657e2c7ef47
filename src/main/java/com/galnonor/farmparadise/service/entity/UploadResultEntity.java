/*
 * Extends HttpResult with a list of strings returned in data.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class UploadResultEntity extends HttpResult {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
