package com.galnonor.farmparadise.hicamera.bean;

import com.galnonor.farmparadise.hicamera.MyCamera;

/**
 * EventBus event asking for a status query of one camera; query code 100 is the low-power status lookup.
 */
public class QueryBean {
    private final MyCamera camera;
    private final int queryCode;

    public QueryBean(MyCamera camera, int queryCode) {
        this.camera = camera;
        this.queryCode = queryCode;
    }

    public MyCamera getCamera() {
        return camera;
    }

    public int getQueryCode() {
        return queryCode;
    }
}
