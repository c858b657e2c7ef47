package com.galnonor.farmparadise.service.entity;

import com.galnonor.farmparadise.interfaces.AdapterItem;

/**
 * A product category. Two instances are equal when their ids are, so a probe holding only the id
 * finds its entry with indexOf.
 */
public class CommodityType implements AdapterItem {
    private long id;
    private String name;

    public void setId(long id) {
        this.id = id;
    }

    @Override
    public long getAdapterItemId() {
        return id;
    }

    @Override
    public String getAdapterItemName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CommodityType && ((CommodityType) o).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
