/*
 * An HttpResult whose data is a plain list of Strings.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class HttpResultForStringList extends HttpResult {
    private List<String> data;

    public List<String> getData() {
        return data;
    }
}
