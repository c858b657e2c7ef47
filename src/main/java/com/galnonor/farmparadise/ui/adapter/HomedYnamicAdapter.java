/*
 * Binds feed posts into grid cards through BaseQuickAdapter, which inflates
 * R.layout.itme_image_list for each row and calls convert with that row's IssueVo. convert uses
 * the first resource as the cover, loads the author's avatar, fills in the post text, nickname and
 * like count, and shows a video badge only for type 2 posts.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.IssueRes;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;
import com.valrorex.lawyer.baselibrary.view.RoundImageView;

import java.util.List;

public class HomedYnamicAdapter extends BaseQuickAdapter<IssueVo, BaseViewHolder> {

    public HomedYnamicAdapter() {
        super(R.layout.itme_image_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, IssueVo item) {
        ImageView imageRes = (ImageView) helper.getView(R.id.img_res);
        RoundImageView imgAvatar = (RoundImageView) helper.getView(R.id.img_avatar);
        List<IssueRes> list = item.getResUrls();
        // Only the first resource is used as the cover. With a null or empty list the image view
        // is cleared.
        if (list != null && list.size() > 0) {
            String url = list.get(0).getUrl();
            // A first resource whose URL is null or empty falls back to a fixed remote image, so
            // the cover is not left blank.
            if (TextUtils.isEmpty(url)) {
                url = "https://pics4.baidu.com/feed/d000baa1cd11728b9a9fbc592ff83ec8c3fd2c22.jpeg?token=ee395e7d0f1897541ceb7ae6fd8c7e25";
            }
            GlideUtils.load(MyApplication.getInstance(), url, imageRes);
        } else {
            imageRes.setImageDrawable(null);
        }
        GlideUtils.loadAvatar(MyApplication.getInstance(), item.getHeadImg(), imgAvatar);
        // Only type 2 counts as a video; any other type hides the badge.
        helper.setVisible(R.id.img_video, item.getType() == 2 ? true : false);
        helper.setText(R.id.tv_title, item.getContent());
        helper.setText(R.id.tv_name, item.getNickName());
        helper.setText(R.id.tv_like_count, item.getThumbUpNum().toString());
    }
}
