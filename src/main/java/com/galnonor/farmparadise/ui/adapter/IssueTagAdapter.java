/*
 * Shows issue tags as a single-choice list. The selection is held in one field and compared by tag
 * name, so a different object with the same name also appears selected.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.IssueTag;

public class IssueTagAdapter extends BaseQuickAdapter<IssueTag, BaseViewHolder> {

    private IssueTag checked;

    public IssueTagAdapter() {
        super(R.layout.item_issue_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, IssueTag item) {
        // The chosen tag gets c3 text on c1 and every other tag c9 on c10; both branches set both
        // colors, so a recycled row drops its old highlight.
        boolean isChoose = checked != null && TextUtils.equals(checked.getName(), item.getName());
        helper.setText(R.id.tv_content, item.getName())
                .setTextColor(R.id.tv_content, getContext().getResources().getColor(isChoose ? R.color.c3 : R.color.c9))
                .setBackgroundColor(R.id.tv_content, getContext().getResources().getColor(isChoose ? R.color.c1 : R.color.c10));
    }

    public IssueTag getChecked() {
        return checked;
    }

    /**
     * Only stores the selection; rows change color when they are next bound.
     */
    public void setChecked(IssueTag checked) {
        this.checked = checked;
    }
}
