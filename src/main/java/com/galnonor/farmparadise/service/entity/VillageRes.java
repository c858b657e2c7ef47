/*
 * Serializable record for one village resource, holding a url content string, a status, its own id
 * and the owning village id. Only the url and the id have getters; status and villageId can only
 * be set.
 */
package com.galnonor.farmparadise.service.entity;

import java.io.Serializable;

public class VillageRes implements Serializable {
    private String urlContent;
    private int status;
    private long id;
    private long villageId;

    public String getUrlContent() {
        return urlContent;
    }

    public void setUrlContent(String urlContent) {
        this.urlContent = urlContent;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setVillageId(long villageId) {
        this.villageId = villageId;
    }
}
