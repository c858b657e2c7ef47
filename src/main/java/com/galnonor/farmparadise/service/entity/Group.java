/*
 * A mutable chat group entry with a name, a head image and a boxed id. The id is null until set,
 * and unboxing it while null throws NullPointerException.
 */
package com.galnonor.farmparadise.service.entity;

public class Group {
    private String headImg;
    private Long id;
    private String name;

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
