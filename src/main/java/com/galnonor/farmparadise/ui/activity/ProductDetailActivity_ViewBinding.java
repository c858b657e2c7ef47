/*
 * Connects the product detail screen: eighteen views are copied into ProductDetailActivity fields,
 * and twelve views get debounced listeners that all call the activity's one onClick. Unlike the
 * list screens' bindings, it implements Unbinder directly, so there is no base binding to run
 * first or last. tv_buy, tv_group and img_detail are both stored as fields and made clickable, and
 * unbind clears every field and detaches every listener.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galnonor.farmparadise.R;
import com.valrorex.lawyer.baselibrary.view.banner.BannerView;

/** Binds the views and taps that ProductDetailActivity declares with @BindView and @OnClick. */
public class ProductDetailActivity_ViewBinding implements Unbinder {
    private ProductDetailActivity target;
    /**
     * One reference per clickable view, kept so unbind can remove its listener; those for tv_buy,
     * tv_group and img_detail point to the same views as the matching activity fields.
     */
    private View view_img_close;
    private View view_tv_comment;
    private View view_tv_group_buying;
    private View view_img_shopping_car;
    private View view_tv_share;
    private View view_tv_chat;
    private View view_tv_all_product;
    private View view_tv_buy;
    private View view_ll_collect;
    private View view_tv_group;
    private View view_tv_shopping_car2;
    private View view_img_detail;

    public ProductDetailActivity_ViewBinding(ProductDetailActivity target) {
        // Looks up every view below the activity window's decor view, so the content view must
        // already be set.
        this(target, target.getWindow().getDecorView());
    }

    public ProductDetailActivity_ViewBinding(final ProductDetailActivity target, View source) {
        // There is no super call because this binding does all its own lookups; target is stored
        // first so unbind can later tell whether it already ran.
        this.target = target;
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'bannerView'", BannerView.class);
        target.imgDetail = Utils.findRequiredViewAsType(source, R.id.img_detail, "field 'imgDetail'", ImageView.class);
        target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
        target.tvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'tvProductName'", TextView.class);
        target.tvSpecification = Utils.findRequiredViewAsType(source, R.id.tv_specification, "field 'tvSpecification'", TextView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tvBuy'", TextView.class);
        target.tvGroup = Utils.findRequiredViewAsType(source, R.id.tv_group, "field 'tvGroup'", TextView.class);
        // The rgGroup field holds the view with id rv_group, found and cast as a RecyclerView.
        target.rgGroup = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'rgGroup'", RecyclerView.class);
        target.tvNoGroup = Utils.findRequiredViewAsType(source, R.id.tv_no_group, "field 'tvNoGroup'", TextView.class);
        // Each lookup throws if the layout lacks the id, naming the field in the message, so a
        // missing view fails here rather than later at first use.
        target.imgCommentAvatar = Utils.findRequiredViewAsType(source, R.id.img_comment_avatar, "field 'imgCommentAvatar'", ImageView.class);
        target.tvCommentUser = Utils.findRequiredViewAsType(source, R.id.tv_comment_user, "field 'tvCommentUser'", TextView.class);
        target.tvCommentDate = Utils.findRequiredViewAsType(source, R.id.tv_comment_date, "field 'tvCommentDate'", TextView.class);
        target.tvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tvCommentContent'", TextView.class);
        target.llCommentLayout = Utils.findRequiredViewAsType(source, R.id.ll_comment_layout, "field 'llCommentLayout'", LinearLayout.class);
        target.imgSourceAvatar = Utils.findRequiredViewAsType(source, R.id.img_source_avatar, "field 'imgSourceAvatar'", ImageView.class);
        target.tvSourceName = Utils.findRequiredViewAsType(source, R.id.tv_source_name, "field 'tvSourceName'", TextView.class);
        target.imgCollect = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'imgCollect'", ImageView.class);
        // The next twelve blocks repeat one pattern: find the view, keep it in its field, and set
        // a debounced listener that forwards the tapped view to target.onClick.
        View view;
        view = Utils.findRequiredView(source, R.id.img_close, "method 'onClick'");
        view_img_close = view;
        // The anonymous listener captures the final target parameter, not this.target, so it keeps
        // calling the activity even after unbind clears this.target; removing it in unbind is what
        // stops that.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onClick'");
        view_tv_comment = view;
        // All DebouncingOnClickListener instances share one enabled flag, so taps on two of these
        // views in the same moment produce only one onClick until the main thread runs the posted
        // re-enable task.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_group_buying, "method 'onClick'");
        view_tv_group_buying = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_shopping_car, "method 'onClick'");
        view_img_shopping_car = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
        view_tv_share = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_chat, "method 'onClick'");
        view_tv_chat = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_all_product, "method 'onClick'");
        view_tv_all_product = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_buy already went into tvBuy above; the same view object now also gets a listener, so
        // the field and the tap refer to one view.
        view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onClick'");
        view_tv_buy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The collect tap is taken by the ll_collect row, while imgCollect and tvCollect are bound
        // only as fields.
        view = Utils.findRequiredView(source, R.id.ll_collect, "method 'onClick'");
        view_ll_collect = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // tv_group, like tv_buy, is both the tvGroup field and a click source.
        view = Utils.findRequiredView(source, R.id.tv_group, "method 'onClick'");
        view_tv_group = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shopping_car2, "method 'onClick'");
        view_tv_shopping_car2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // img_detail is also the imgDetail field; taps on it reach onClick with that same view.
        view = Utils.findRequiredView(source, R.id.img_detail, "method 'onClick'");
        view_img_detail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ProductDetailActivity target = this.target;
        // Throws on a second call because target is nulled right after this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Fields are nulled so the activity no longer holds views from the old layout.
        target.bannerView = null;
        target.imgDetail = null;
        target.tvCollect = null;
        target.tvProductName = null;
        target.tvSpecification = null;
        target.tvPrice = null;
        target.tvBuy = null;
        target.tvGroup = null;
        target.rgGroup = null;
        target.tvNoGroup = null;
        target.imgCommentAvatar = null;
        target.tvCommentUser = null;
        target.tvCommentDate = null;
        target.tvCommentContent = null;
        target.llCommentLayout = null;
        target.imgSourceAvatar = null;
        target.tvSourceName = null;
        target.imgCollect = null;
        // Each stored view has its listener removed before its reference is dropped; nulling the
        // field alone would leave the listener, and the activity it captured, on the view.
        view_img_close.setOnClickListener(null);
        view_img_close = null;
        view_tv_comment.setOnClickListener(null);
        view_tv_comment = null;
        view_tv_group_buying.setOnClickListener(null);
        view_tv_group_buying = null;
        view_img_shopping_car.setOnClickListener(null);
        view_img_shopping_car = null;
        view_tv_share.setOnClickListener(null);
        view_tv_share = null;
        view_tv_chat.setOnClickListener(null);
        view_tv_chat = null;
        view_tv_all_product.setOnClickListener(null);
        view_tv_all_product = null;
        view_tv_buy.setOnClickListener(null);
        view_tv_buy = null;
        view_ll_collect.setOnClickListener(null);
        view_ll_collect = null;
        view_tv_group.setOnClickListener(null);
        view_tv_group = null;
        view_tv_shopping_car2.setOnClickListener(null);
        view_tv_shopping_car2 = null;
        view_img_detail.setOnClickListener(null);
        // Nothing follows the last reset because there is no parent binding to unbind.
        view_img_detail = null;
    }
}
