/*
 * Wires the rating screen. Eight view fields on ProductAppraiseActivity are filled from the
 * layout, and the next button plus the good, middle and bad rows all route taps to the activity's
 * single onClick, which can only tell them apart by the view it receives. Each tapped view is kept
 * in a field so unbind can detach its listener, and construction throws if any required view is
 * missing.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleActivity_ViewBinding;
import com.galnonor.farmparadise.ui.view.TitleLayout;

/** Binds the views and taps that ProductAppraiseActivity declares with @BindView and @OnClick. */
public class ProductAppraiseActivity_ViewBinding extends BaseListModuleActivity_ViewBinding {
    private ProductAppraiseActivity target;
    /**
     * Held for unbind, which detaches each listener before dropping the reference.
     */
    private View view_btn_next;
    private View view_ll_good;
    private View view_ll_middle;
    private View view_ll_bad;

    public ProductAppraiseActivity_ViewBinding(ProductAppraiseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProductAppraiseActivity_ViewBinding(final ProductAppraiseActivity target, View source) {
        // The super constructor runs first; unbind mirrors this by clearing this class's fields
        // before calling super.unbind.
        super(target, source);
        this.target = target;
        target.titleLayout = Utils.findRequiredViewAsType(source, R.id.tl_layout, "field 'titleLayout'", TitleLayout.class);
        target.tvOrder = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tvOrder'", TextView.class);
        target.imgRes = Utils.findRequiredViewAsType(source, R.id.img_res, "field 'imgRes'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.imgGood = Utils.findRequiredViewAsType(source, R.id.img_good, "field 'imgGood'", ImageView.class);
        target.imgMiddle = Utils.findRequiredViewAsType(source, R.id.img_middle, "field 'imgMiddle'", ImageView.class);
        target.imgBad = Utils.findRequiredViewAsType(source, R.id.img_bad, "field 'imgBad'", ImageView.class);
        target.edtContent = Utils.findRequiredViewAsType(source, R.id.edt_content, "field 'edtContent'", EditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        view_btn_next = view;
        // ButterKnife's DebouncingOnClickListener shares one enabled flag across all instances:
        // after a tap, a second tap on any debounced view is ignored until the main thread runs
        // its queued re-enable task.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The ll_good, ll_middle and ll_bad rows take the taps, while imgGood, imgMiddle and
        // imgBad are bound only as fields, with no listener.
        view = Utils.findRequiredView(source, R.id.ll_good, "method 'onClick'");
        view_ll_good = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_middle, "method 'onClick'");
        view_ll_middle = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_bad, "method 'onClick'");
        view_ll_bad = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ProductAppraiseActivity target = this.target;
        // target is cleared before anything else, so a second unbind throws instead of touching
        // views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.titleLayout = null;
        target.tvOrder = null;
        target.imgRes = null;
        target.tvName = null;
        target.imgGood = null;
        target.imgMiddle = null;
        target.imgBad = null;
        target.edtContent = null;
        // The anonymous listener holds the activity, so leaving it on the view would keep the
        // activity reachable through that view.
        view_btn_next.setOnClickListener(null);
        view_btn_next = null;
        view_ll_good.setOnClickListener(null);
        view_ll_good = null;
        view_ll_middle.setOnClickListener(null);
        view_ll_middle = null;
        view_ll_bad.setOnClickListener(null);
        view_ll_bad = null;
        super.unbind();
    }
}
