/*
 * Extends HttpResult with a data field holding a plain list of Level.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class LevelListEntity extends HttpResult {
    private List<Level> data;

    public List<Level> getData() {
        return data;
    }
}
