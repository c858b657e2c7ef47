/*
 * Holds a level's name and boxed id, both read-only from outside.
 */
package com.galnonor.farmparadise.service.entity;

public class Level {
    private String name;
    private Long id;

    public String getName() {
        return name;
    }

    public Long getId() {
        return id;
    }
}
