/*
 * Renders one Cash record per row: its description, its creation time converted by
 * DateUtils.toLocalTime, and its price with a sign rule for positives.
 */
package com.galnonor.farmparadise.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.Cash;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.StringUtils;

public class ScoreAdapter extends BaseQuickAdapter<Cash, BaseViewHolder> {

    public ScoreAdapter() {
        super(R.layout.item_score);
    }

    @Override
    protected void convert(BaseViewHolder helper, Cash item) {
        helper.setText(R.id.tv_content, item.getDescription()).setText(R.id.tv_date, DateUtils.toLocalTime(item.getCrateAt()));
        // Only values above zero get a leading +. Zero and negatives show exactly what
        // numberFormat returns, so 0 stays unsigned. The double value is used only for this check.
        if (Double.valueOf(item.getPrice()).doubleValue() > 0) {
            helper.setText(R.id.tv_score, "+" + StringUtils.numberFormat(item.getPrice()));
        } else {
            helper.setText(R.id.tv_score, StringUtils.numberFormat(item.getPrice()));
        }
    }
}
