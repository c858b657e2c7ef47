/*
 * A text row of the issue detail list holding one String. getItemType always reports type 1 so the
 * multi-type adapter picks the text layout.
 */
package com.galnonor.farmparadise.service.entity;

public class IssueDetailListTextEntity extends IssueDetailListBaseEntity {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
