/*
 * After the parent binding sets up the list views, the constructor fills ten view fields and
 * attaches debounced click listeners to five views, all calling the same target.onClick. Each
 * clickable view is kept in its own field so unbind can remove its listener. unbind reverses the
 * order: it clears the fields, then the listeners, then calls the parent's unbind.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

/** Binds the views and taps that CommentDetailActivity declares with @BindView and @OnClick. */
public class CommentDetailActivity_ViewBinding extends BaseListModuleRefreshActivity_ViewBinding {
    private CommentDetailActivity target;
    private View view_img_emoji;
    private View view_tv_send;
    private View view_ll_like;
    private View view_img_picture;
    private View view_img_picture_detail;

    public CommentDetailActivity_ViewBinding(CommentDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CommentDetailActivity_ViewBinding(final CommentDetailActivity target, View source) {
        // The parent constructor runs first, so the list bindings exist before these lookups.
        super(target, source);
        this.target = target;
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
        target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tvLevel'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        // img_picture_detail is looked up twice, once here as the imgDetail field and again below
        // as a click source, so the same view both shows the picture and takes taps.
        target.imgDetail = Utils.findRequiredViewAsType(source, R.id.img_picture_detail, "field 'imgDetail'", ImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
        target.imgLike = Utils.findRequiredViewAsType(source, R.id.img_like, "field 'imgLike'", ImageView.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
        // The local view variable is reused for each click source; the per-view fields are what
        // unbind uses later.
        View view;
        view = Utils.findRequiredView(source, R.id.img_emoji, "method 'onClick'");
        view_img_emoji = view;
        // DebouncingOnClickListener drops a click that arrives before an earlier one has been
        // handled, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // All five listeners call the same onClick, so any difference in behaviour has to come
        // from the view passed in.
        view = Utils.findRequiredView(source, R.id.tv_send, "method 'onClick'");
        view_tv_send = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_like, "method 'onClick'");
        view_ll_like = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // img_picture and img_picture_detail are separate ids, and only the latter also has a
        // field.
        view = Utils.findRequiredView(source, R.id.img_picture, "method 'onClick'");
        view_img_picture = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_picture_detail, "method 'onClick'");
        view_img_picture_detail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        CommentDetailActivity target = this.target;
        // target is cleared right after this check, so a second call finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleLayout = null;
        target.imgAvatar = null;
        target.tvName = null;
        target.tvLevel = null;
        target.tvContent = null;
        target.imgDetail = null;
        target.tvTime = null;
        target.tvLikeCount = null;
        target.imgLike = null;
        target.edtContent = null;
        // Removing the listeners stops these views from calling the activity after unbinding.
        view_img_emoji.setOnClickListener(null);
        view_img_emoji = null;
        view_tv_send.setOnClickListener(null);
        view_tv_send = null;
        view_ll_like.setOnClickListener(null);
        view_ll_like = null;
        view_img_picture.setOnClickListener(null);
        view_img_picture = null;
        view_img_picture_detail.setOnClickListener(null);
        view_img_picture_detail = null;
        // The parent's unbind runs last, after this class has released its own references.
        super.unbind();
    }
}
