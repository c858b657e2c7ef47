/*
 * HttpResult response that carries one Version record in a public data field.
 */
package com.galnonor.farmparadise.service.entity;

public class VersionEntity extends HttpResult {
    public Version data;
}
