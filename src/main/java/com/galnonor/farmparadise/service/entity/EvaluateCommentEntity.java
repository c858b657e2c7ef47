/*
 * Extends HttpResult with one EvaluateComment payload held behind a getter and setter.
 */
package com.galnonor.farmparadise.service.entity;

public class EvaluateCommentEntity extends HttpResult{
    private EvaluateComment data;

    public EvaluateComment getData() {
        return data;
    }

    public void setData(EvaluateComment data) {
        this.data = data;
    }
}
