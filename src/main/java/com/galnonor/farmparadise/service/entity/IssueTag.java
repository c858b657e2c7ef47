/*
 * Carries a single tag name through a getter and setter pair.
 */
package com.galnonor.farmparadise.service.entity;

public class IssueTag {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
