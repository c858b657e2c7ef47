/*
 * Binds a feed of posts to a multi-type list, where every row carries the IssueVo of its post
 * through getIssueEntity and adds its own fields by subclass: a header, media rows, an action bar,
 * single comments, a comment-count link and spacers. The constructor maps each row type to its
 * layout. convert switches on the row type and casts to the matching entity class before filling
 * the views. Subclasses call this convert first and then change the header row, so any visibility
 * set here can be overridden there. The inner myAdapter is a separate ListView-style adapter that
 * shows one image per URL string.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.IssueListBaseEntity;
import com.galnonor.farmparadise.service.entity.IssueListCommentEntity;
import com.galnonor.farmparadise.service.entity.IssueListCommentTotalEntity;
import com.galnonor.farmparadise.service.entity.IssueListResEntity;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

public class RecommendAdapter extends BaseMultiItemQuickAdapter<IssueListBaseEntity, BaseViewHolder> {
    public RecommendAdapter() {
        super(null);
        // item types: 1 top, 2 resource, 3 menu, 4 comment, 5 comment total, 6 spacer
        addItemType(IssueListBaseEntity.VIEW_TOP, R.layout.item_issue_home_top);
        addItemType(IssueListBaseEntity.VIEW_RES, R.layout.item_issue_home_res);
        addItemType(IssueListBaseEntity.VIEW_MENU, R.layout.item_issue_home_menu);
        addItemType(IssueListBaseEntity.VIEW_COMMENT, R.layout.item_issue_home_comment);
        addItemType(IssueListBaseEntity.VIEW_COMMENT_TOTAL, R.layout.item_issue_home_comment_total);
        addItemType(IssueListBaseEntity.VIEW_SPACE, R.layout.item_space_10);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, IssueListBaseEntity data) {
        // Read for every row type. Types that have no fields of their own draw only from this post
        // object.
        IssueVo vo=data.getIssueEntity();
        switch (data.getItemType()){
            case IssueListBaseEntity.VIEW_TOP:
                // The follow button is hidden in three cases: no user is logged in, the viewer
                // already follows the author (attention status 1), or the post is the viewer's
                // own. Because || short-circuits, getLoginUser is reached only when isLogin is
                // true; a logged-out viewer hides the button without touching the login user.
                baseViewHolder.setText(R.id.tv_content,vo.getContent())
                        .setText(R.id.tv_name,vo.getNickName())
                        .setText(R.id.tv_level,vo.getLevelName())
                        .setText(R.id.tv_date, DateUtils.format(vo.getCreateAt()))
                        .setGone(R.id.tv_follow
                                ,!LoginUserManager.getInstance().isLogin()||vo.getAttentionStatus()==1||LoginUserManager.getInstance().getLoginUser().getUserId()==vo.getUserId());
                GlideUtils.loadAvatar(MyApplication.getInstance(),vo.getHeadImg(),(ImageView)baseViewHolder.getView(R.id.img_avatar));
                break;
            case IssueListBaseEntity.VIEW_RES:
                // The video marker shows only for posts whose type is 2; every other type hides
                // it.
                baseViewHolder.setGone(R.id.img_video,vo.getType()!=2);
                // Assumes VIEW_RES rows are IssueListResEntity instances; any other class here
                // throws ClassCastException. The URL comes from this row, not from the post, so
                // each media row of a post shows its own image.
                IssueListResEntity entity=(IssueListResEntity) data;
                ImageView imageView = baseViewHolder.getView(R.id.img_res);

                GlideUtils.loadMedium(MyApplication.getInstance(),entity.getUrl(),imageView);
                break;
            case IssueListBaseEntity.VIEW_MENU:
                // Counts are joined with "" so setText gets a String and does not read an int as a
                // string resource id. The like icon is the filled one only for like status 1, and
                // the location reads village | province·city.
                baseViewHolder.setText(R.id.tv_forward_count,vo.getShareNum()+"")
                        .setText(R.id.tv_comment_count,vo.getCommentNum()+"")
                        .setText(R.id.tv_like_count,vo.getThumbUpNum()+"")
                        .setImageResource(R.id.img_like,vo.getLikeStatus() ==1 ?R.mipmap.icon_like:R.mipmap.icon_like2)
                        .setText(R.id.tv_location,String.format("%s | %s·%s",vo.getVillageName(),vo.getProvince(),vo.getCity()));
                break;
            case IssueListBaseEntity.VIEW_COMMENT:
                IssueListCommentEntity entity1=(IssueListCommentEntity) data;
                // Comment type 0 shows its text, 2 shows the 图片 placeholder, and every other type
                // shows the unsupported-type placeholder. Putting default before case 2 doesn't
                // change matching, because Java picks a case by its value.
                switch (entity1.getEvaluate().getType()){
                    case 0:
                        baseViewHolder.setText(R.id.tv_comment,String.format("%s:%s",entity1.getEvaluate().getNickName(),entity1.getEvaluate().getContent()));
                        break;
                    default:
                        baseViewHolder.setText(R.id.tv_comment,String.format("%s:%s",entity1.getEvaluate().getNickName(),"[暂不支持的消息类型]"));
                        break;
                    case 2:
                        baseViewHolder.setText(R.id.tv_comment,String.format("%s:%s",entity1.getEvaluate().getNickName(),"[图片]"));

                        break;
                }

                break;
            case IssueListBaseEntity.VIEW_COMMENT_TOTAL:
                IssueListCommentTotalEntity entity2=(IssueListCommentTotalEntity) data;
                // A total of 12 renders as 查看全部12条评论...; %d needs an integer-typed total.
                baseViewHolder.setText(R.id.tv_comment_total,String.format("查看全部%d条评论...",entity2.getTotal()));
                break;
            default:break;
        }
    }

    /**
     * Position maps straight to the array index and to the item id. getContext in getView resolves
     * to the outer adapter's context, because BaseAdapter has no such method.
     */
    class myAdapter extends BaseAdapter{
        String[] list;
        Context context;

        public myAdapter(Context context,String[] list){
            this.context=context;
            this.list=list;
        }

        @Override
        public int getCount() {
            // A null array throws here; an empty array gives zero rows.
            return list.length;
        }

        @Override
        public Object getItem(int position) {
            return list[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // View recycling: the holder is created and stored in the tag only on first inflation,
            // then read back when the list passes in a recycled view, so findViewById runs once
            // per view.
            if (convertView==null){
                convertView=LayoutInflater.from(getContext()).inflate(R.layout.itme_image_list,null);
                viewHolder=new ViewHolder();
                viewHolder.iv=convertView.findViewById(R.id.img_res);
                convertView.setTag(viewHolder);
            }else {
                viewHolder=(ViewHolder)convertView.getTag();
            }
            // Loads with the context passed to the constructor, not the one used to inflate.
            GlideUtils.loadMedium(context,list[position],viewHolder.iv);
            return convertView;
        }
    }
    /**
     * Static, so a holder keeps no reference to the outer adapter.
     */
    static class ViewHolder{
        ImageView iv;
    }
}
