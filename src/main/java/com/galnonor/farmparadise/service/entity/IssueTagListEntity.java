/*
 * Extends HttpResult with a list of IssueTag records that is null until assigned.
 */
package com.galnonor.farmparadise.service.entity;

import java.util.List;

public class IssueTagListEntity extends HttpResult{
    private List<IssueTag> data;

    public List<IssueTag> getData() {
        return data;
    }

    public void setData(List<IssueTag> data) {
        this.data = data;
    }
}
