/*
 * Wires a CertificationActivity to its views. It assigns the title bar, the two photo and two
 * delete image views and both text fields, and it sends clicks on the four image views and the
 * next button to the activity's onClick. Each clickable view is kept in a field so unbind can
 * remove its listener; unbind clears everything and may run only once.
 */
package com.galnonor.farmparadise.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.view.TitleLayout;

public class CertificationActivity_ViewBinding implements Unbinder{
    private CertificationActivity target;

    private View imgPictureView;
    private View imgDeleteView;
    private View imgPictureGuoHuiView;
    private View imgDeleteGuohuiView;
    private View btnNextView;

    /**
     * Uses the window's decor view as the root that every lookup below searches.
     */
    public CertificationActivity_ViewBinding(CertificationActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    public CertificationActivity_ViewBinding(final CertificationActivity target, View view){
        this.target = target;
        target.titleLayout = Utils.findRequiredViewAsType(view,R.id.tl_layout,"field 'titleLayout'", TitleLayout.class);
        // A view that is both a field and a click target is found once and cast to ImageView for
        // the field. It is also stored so its listener can be removed later. A missing or
        // wrong-typed view throws with the quoted description.
        View imgPictureView = Utils.findRequiredView(view, R.id.img_picture, "field 'imgPicture' and method 'onClick'");
        target.imgPicture = Utils.castView(imgPictureView, R.id.img_picture, "field 'imgPicture'", ImageView.class);
        this.imgPictureView = imgPictureView;
        // The debouncing listener drops extra clicks until the current one is handled. All five
        // listeners call the same onClick, which tells the views apart by id.
        imgPictureView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View imgDeleteView = Utils.findRequiredView(view, R.id.img_delete, "field 'imgDelete' and method 'onClick'");
        target.imgDelete = Utils.castView(imgDeleteView, R.id.img_delete, "field 'imgDelete'", ImageView.class);
        this.imgDeleteView = imgDeleteView;
        imgDeleteView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View imgPictureGuoHuiView = Utils.findRequiredView(view, R.id.img_picture_guohui, "field 'imgPictureGuoHui' and method 'onClick'");
        target.imgPictureGuoHui = Utils.castView(imgPictureGuoHuiView, R.id.img_picture_guohui, "field 'imgPictureGuoHui'", ImageView.class);
        this.imgPictureGuoHuiView = imgPictureGuoHuiView;
        imgPictureGuoHuiView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        View imgDeleteGuohuiView = Utils.findRequiredView(view, R.id.img_delete_guohui, "field 'imgDeleteGuohui' and method 'onClick'");
        target.imgDeleteGuohui = Utils.castView(imgDeleteGuohuiView, R.id.img_delete_guohui, "field 'imgDeleteGuohui'", ImageView.class);
        this.imgDeleteGuohuiView = imgDeleteGuohuiView;
        imgDeleteGuohuiView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.edtIdCard = Utils.findRequiredViewAsType(view,R.id.edt_idcard,"field 'edtIdCard'", EditText.class);
        target.edtName = Utils.findRequiredViewAsType(view,R.id.edt_name,"field 'edtName'", EditText.class);
        // The next button has no field in the activity, so it is only looked up and given a
        // listener.
        View btnNextView = Utils.findRequiredView(view, R.id.btn_next, "method 'onClick'");
        this.btnNextView = btnNextView;
        btnNextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        final CertificationActivity target = this.target;
        if(target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before anything else makes a repeat call fail the check above.
        this.target = null;
        target.titleLayout = null;
        target.imgPicture = null;
        target.imgDelete = null;
        target.imgPictureGuoHui = null;
        target.imgDeleteGuohui = null;
        target.edtIdCard = null;
        target.edtName = null;
        // Listeners are removed before the stored views are dropped, so the views no longer reach
        // the activity through their listeners.
        imgPictureView.setOnClickListener(null);
        imgPictureView = null;
        imgDeleteView.setOnClickListener(null);
        imgDeleteView = null;
        imgPictureGuoHuiView.setOnClickListener(null);
        imgPictureGuoHuiView = null;
        imgDeleteGuohuiView.setOnClickListener(null);
        imgDeleteGuohuiView = null;
        btnNextView.setOnClickListener(null);
        btnNextView = null;
    }
}
