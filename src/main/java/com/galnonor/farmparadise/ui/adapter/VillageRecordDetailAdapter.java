/*
 * Renders an issue detail screen as one multi-type list of text, images, a video cover, comments
 * and replies, with convert choosing the binding by view type. On every image bind the adapter
 * counts the image items across the whole data set. A lone image is shown large, while two or more
 * are collected into urlList and shown in one GridView fed by the inner myAdapter, which is
 * created once. Tapping an image opens BigImagesActivity with a "urls" list and an "index".
 * isShow, set through setShow, hides the reply control on comment and reply rows.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.entity.EvaluateComment;
import com.galnonor.farmparadise.service.entity.IssueDetailListBaseEntity;
import com.galnonor.farmparadise.service.entity.IssueDetailListCommentEntity;
import com.galnonor.farmparadise.service.entity.IssueDetailListCommentReplayEntity;
import com.galnonor.farmparadise.service.entity.IssueDetailListImageEntity;
import com.galnonor.farmparadise.service.entity.IssueDetailListTextEntity;
import com.galnonor.farmparadise.service.entity.IssueDetailListVideoEntity;
import com.galnonor.farmparadise.ui.activity.BigImagesActivity;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class VillageRecordDetailAdapter extends BaseMultiItemQuickAdapter<IssueDetailListBaseEntity, BaseViewHolder> {

    /**
     * When true, the reply view is made invisible on comment (type 4) and reply (type 5) rows;
     * when false the code leaves that view as it is.
     */
    boolean isShow;

    public void setShow(boolean show) {
        isShow = show;
    }

    public VillageRecordDetailAdapter() {
        // Starts with null data; the items are supplied later, and each item's getItemType() picks
        // one of the layouts registered below.
        super(null);
        // 1 text, 2 image, 3 video, 4 comment, 5 reply to a comment
        addItemType(1, R.layout.item_issue_detail_text);
        addItemType(2, R.layout.item_issue_detail_image);
        addItemType(3, R.layout.item_issue_detail_video);
        addItemType(4, R.layout.item_comment);
        addItemType(5, R.layout.item_comment_replay);
    }

    /**
     * Shared by every image row: it collects image URLs in bind order until its size equals the
     * number of type-2 items. It is handed by reference to myAdapter, so the grid reads this same
     * list.
     */
    List<String> urlList = new ArrayList<>();

    @Override
    protected void convert(BaseViewHolder helper, IssueDetailListBaseEntity item) {
        switch (helper.getItemViewType()) {
            case 1:
                IssueDetailListTextEntity textEntity = (IssueDetailListTextEntity) item;
                helper.setText(R.id.tv_text, textEntity.getText());
                break;
            case 2:

                ImageView iv_show = helper.getView(R.id.img_picture);
                IssueDetailListImageEntity imageEntity = (IssueDetailListImageEntity) item;

                GridView gridView = helper.getView(R.id.grid_view);


                // Counts every type-2 item in the current data, so each image row knows whether
                // the post has one image or several; for example, three image items give num = 3.
                int num = 0;
                for (IssueDetailListBaseEntity data : getData()) {
                    if (data.getItemType() == 2) {
                        num++;
                    }
                }
                // Adds this row's URL only while fewer than num URLs are collected, so binding
                // three image rows fills urlList to 3 and later rebinds add nothing.
                if (urlList.size() != num) {
                    urlList.add(imageEntity.getUrl());
                }
                // With exactly one image, the ImageView takes the full width and half the screen
                // height, and the grid is hidden.
                if (num == 1) {
                    iv_show.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    GlideUtils.loadMedium(getContext(), imageEntity.getUrl(), iv_show);

                    DisplayMetrics metric = new DisplayMetrics();
                    ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metric);
                    int heightPixels = metric.heightPixels;
                    LinearLayout.LayoutParams options = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, heightPixels / 2);
                    iv_show.setLayoutParams(options);
                    // Opens the viewer with only this one URL, at index 0.
                    iv_show.setOnClickListener(v -> {
                        Bundle bundle = new Bundle();
                        List<String> urlLists = new ArrayList<>();
                        urlLists.add(imageEntity.getUrl());
                        bundle.putStringArrayList("urls", (ArrayList<String>) urlLists);
                        bundle.putInt("index", 0);
                        ActivityUtils.switchTo(getContext(), BigImagesActivity.class, bundle);
                    });
                } else {
                    iv_show.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);

                    // Columns are set only on a row bound after urlList has reached num. The
                    // adapter is attached only on the first such bind, while myAdapter is still
                    // null, so other image rows show a grid with no adapter.
                    if (urlList.size() == num) {
                        // Columns by image total: 2 or 4 images use 2 columns (four make a 2x2
                        // square), 3 images use 3, and 5 or more use 3. Since num is at least 2 in
                        // this branch, the final else covers only counts of 5 and up.
                        int row = 0;
                        if (urlList.size() == 2) {
                            row = 2;
                        } else if (urlList.size() == 3) {
                            row = 3;
                        } else if (urlList.size() == 4) {
                            row = 2;
                        } else {
                            row = 3;
                        }
                        gridView.setNumColumns(row);

                        if (myAdapter == null) {
                            myAdapter = new myAdapter(getContext(), urlList);
                            gridView.setAdapter(myAdapter);
                        }
                    }
                }

                break;
            case 3:
                IssueDetailListVideoEntity videoEntity = (IssueDetailListVideoEntity) item;
                // The video entry's URL is only loaded as a still image into the picture view; no
                // click handling is set here.
                GlideUtils.loadMedium(MyApplication.getInstance(), videoEntity.getUrl(), (ImageView) helper.getView(R.id.img_picture));

                break;
            case 4:
                if (isShow) {
                    helper.setVisible(R.id.tv_reply, false);
                }
                IssueDetailListCommentEntity commentEntity = (IssueDetailListCommentEntity) item;
                EvaluateComment entity = commentEntity.getComment();

                // Both the image and the text view start hidden so a recycled row keeps neither
                // from another message type; the switch below re-shows the one that applies.
                helper.setGone(R.id.img_picture, true)
                        .setGone(R.id.tv_content, true);

                // Type 0 shows the content as text, type 2 loads the content as an image URL, and
                // any other type shows fixed fallback text.
                switch (entity.getType()) {
                    case 0:
                        helper.setGone(R.id.tv_content, false);
                        helper.setText(R.id.tv_content, entity.getContent());
                        break;
                    case 2:
                        helper.setGone(R.id.img_picture, false);
                        GlideUtils.loadMedium(MyApplication.getInstance(), entity.getContent(), (ImageView) helper.findView(R.id.img_picture));
                        break;
                    default:
                        helper.setGone(R.id.tv_content, false);
                        helper.setText(R.id.tv_content, "暂不支持的消息类型");
                        break;
                }


                // The like icon follows likeStatus: 1 picks icon_like, and any other value picks
                // icon_like2.
                helper.setText(R.id.tv_name, entity.getNickName())
                        .setText(R.id.tv_level, entity.getLevelName())
                        .setText(R.id.tv_like_count, "" + entity.getLikeNum())
                        .setText(R.id.tv_time, DateUtils.format(entity.getCreateAt()))
                        .setImageResource(R.id.img_like, entity.getLikeStatus() == 1 ? R.mipmap.icon_like : R.mipmap.icon_like2);
                GlideUtils.loadAvatar(MyApplication.getInstance(), entity.getHeadImg(), (ImageView) helper.getView(R.id.img_avatar));
                break;
            case 5:
                if (isShow) {
                    helper.setVisible(R.id.tv_reply, false);
                }
                IssueDetailListCommentReplayEntity subCommentEntity = (IssueDetailListCommentReplayEntity) item;
                EvaluateComment subComment = subCommentEntity.getComment();

                // Hidden by default, and only a type 2 reply shows it again. The click listener is
                // set on every bind and opens the viewer with the reply content as the only URL.
                helper.setGone(R.id.img_picture, true);
                helper.getView(R.id.img_picture).setOnClickListener(v -> {
                    Bundle bundle = new Bundle();
                    List<String> urlList = new ArrayList<>();
                    urlList.add(subComment.getContent());
                    bundle.putStringArrayList("urls", (ArrayList<String>) urlList);
                    bundle.putInt("index", 0);
                    ActivityUtils.switchTo(getContext(), BigImagesActivity.class, bundle);
                });

                switch (subComment.getType()) {
                    case 0:
                        // Both text and image replies read the parent comment's nick name, so
                        // getParentComment() must be non-null for types 0 and 2.
                        helper.setText(R.id.tv_content, String.format("回复%s:%s", subCommentEntity.getParentComment().getNickName(), subComment.getContent()));
                        break;
                    case 2:
                        helper.setGone(R.id.img_picture, false)
                                .setText(R.id.tv_content, String.format("回复%s:", subCommentEntity.getParentComment().getNickName()));
                        GlideUtils.loadMedium(MyApplication.getInstance(), subComment.getContent(), (ImageView) helper.findView(R.id.img_picture));
                        break;
                    default:
                        helper.setText(R.id.tv_content, "暂不支持的消息类型");
                        break;
                }
                helper.setText(R.id.tv_name, subComment.getNickName())
                        .setText(R.id.tv_level, subComment.getLevelName())
                        .setText(R.id.tv_time, DateUtils.format(subComment.getCreateAt()));
                GlideUtils.loadAvatar(MyApplication.getInstance(), subComment.getHeadImg(), (ImageView) helper.getView(R.id.img_avatar));
                break;
        }
    }

    /**
     * Created lazily by the first image row that finds urlList complete, then reused for later
     * binds.
     */
    private myAdapter myAdapter;

    /**
     * Grid adapter over the collected image URLs. Each cell's height comes from the screen height,
     * and tapping a cell opens the viewer at that cell's position.
     */
    class myAdapter extends BaseAdapter {
        Context context;
        List<String> list;

        public myAdapter(Context context, List<String> list) {
            this.context = context;
            this.list = list;
        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View st, ViewGroup parent) {
            ViewHolder holder;
            if (st == null) {
                // Cell height is fixed when a cell is first inflated: 2 or 4 images give a quarter
                // of the screen height, any other count a fifth. For example, on a 2000-pixel
                // screen four images give 500-pixel cells.
                st = LayoutInflater.from(getContext()).inflate(R.layout.itme_image_list2, null);
                //计算向下展开需要的高度
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                int mScreenHeight = dm.heightPixels;

                int height;
                int length = list.size();
                if (length == 2 || length == 4) {
                    height = mScreenHeight / 4;

                } else {
                    height = mScreenHeight / 5;
                }


                ViewGroup.LayoutParams options = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        height);
                st.setLayoutParams(options);
                //下面开始赋值
                holder = new ViewHolder();
                holder.iv = (ImageView) st.findViewById(R.id.img_res);
                // The holder is stored in the view tag so recycled cells skip findViewById.
                st.setTag(holder);
            } else {
                holder = (ViewHolder) st.getTag();
            }
            GlideUtils.loadMedium(context, list.get(position), holder.iv);
            //设置点击查看大图
            st.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                List<String> urlList = new ArrayList<>();
                for (String s : list) {
                    for (String s1 : StringUtils.stringToList(s)) {
                        urlList.add(s1);
                    }
                }

                bundle.putStringArrayList("urls", (ArrayList<String>) urlList);
                bundle.putInt("index", position);
                ActivityUtils.switchTo(getContext(), BigImagesActivity.class, bundle);
            });
            return st;
        }
    }


    /**
     * Caches a grid cell's ImageView between binds.
     */
    static class ViewHolder {
        ImageView iv;
    }

}
