/*
 * A read-only holder of a single integral value, kept as a String.
 */
package com.galnonor.farmparadise.service.entity;

public class Centimetre {
    private String integral;

    public String getIntegral() {
        return integral;
    }
}
