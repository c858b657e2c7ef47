/*
 * A read-only city: name, code and longitude and latitude, all as Strings. Since every field is a
 * String, Serializable lets a City pass whole through Java serialization.
 */
package com.galnonor.farmparadise.service.entity;

import java.io.Serializable;

public class City implements Serializable {
    private String name;
    private String lng;
    private String lat;
    private String code;

    public String getName() {
        return name;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }

    public String getCode() {
        return code;
    }
}
