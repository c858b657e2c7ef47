/*
 * Shows an introductory pager to users who are not logged in; logged-in users go straight to
 * MainActivity. For each entry of pics and desc it inflates one page with an image and a caption,
 * and it highlights the matching indicator dot as pages are selected. The next button is visible
 * only on the first page. It opens MainActivity, saves first_start as 0 through
 * SharePreferenceUtil and closes this screen.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.ui.adapter.ViewPagerAdapter;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.valrorex.lawyer.baselibrary.utils.SharePreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class WelcomeActivity extends BaseModuleActivity implements ViewPager.OnPageChangeListener {
    private List<View> views;
    private ViewPagerAdapter vpAdapter;
    /**
     * One dot per page, taken from llDot's existing children rather than created here.
     */
    private ImageView[] dots;
    private int currentIndex;
    @BindView(R.id.vp_layout)
    ViewPager vp;
    @BindView(R.id.ll_dot)
    LinearLayout llDot;
    @BindView(R.id.btn_next)
    Button btnNext;
    //图片数组
    private static final int[] pics = {
            R.mipmap.img_welcome1
    };
    //图片描述数组
    private static final String[] desc = {
            "随时随地分享家乡时事。"
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    public void initData() {
        super.initData();
        boolean isLogin = LoginUserManager.getInstance().isLogin();
        if (isLogin) {
            // The return skips all pager setup for a logged-in user.
            finish();
            ActivityUtils.switchTo((Context) this, MainActivity.class);
            return;
        }
        initDots();
        views = new ArrayList<View>();
        for (int i = 0; i < pics.length; i++) {
            //一个布局文件，里边包含了ImageView和textView
            View view = LayoutInflater.from(this).inflate(R.layout.view_welcome, null, false);
            TextView txtDesc = (TextView) view.findViewById(R.id.txt_desc);
            ImageView imgPic = (ImageView) view.findViewById(R.id.img_pic);
            txtDesc.setText(desc[i]);
            txtDesc.setTextColor(getResources().getColor(R.color.c6));
            imgPic.setImageResource(pics[i]);
            views.add(view);
        }
        vpAdapter = new ViewPagerAdapter(views);
        vp.setAdapter(vpAdapter);
        vp.setOnPageChangeListener(this);
        btnNext.setOnClickListener(view -> {
            finish();
            ActivityUtils.switchTo((Context) this, MainActivity.class);
            SharePreferenceUtil.getInstance().saveInt("first_start", 0).commit();
            finish();
        });
    }

    //初始化小圆点
    private void initDots() {
        // llDot must hold at least pics.length children; otherwise getChildAt returns null and
        // setEnabled throws.
        dots = new ImageView[pics.length];
        //循环得到小圆点
        for (int i = 0; i < pics.length; i++) {
            dots[i] = (ImageView) llDot.getChildAt(i);
            dots[i].setEnabled(false);//都设为未选中状态
            dots[i].setTag(i);//设置位置tag，方便取出与当前位置对应
        }
        currentIndex = 0;
        dots[currentIndex].setEnabled(true);//设置为选中状态
    }

    //页面切换时调用此方法，设置对应小圆点切换状态
    private void setCurDot(int positon) {
        // Ignores out-of-range positions and reselection of the current page. For example, moving
        // from page 0 to page 1 enables dot 1, disables dot 0 and stores 1 as currentIndex.
        if (positon < 0 || positon > pics.length - 1 || currentIndex == positon) {
            return;
        }
        dots[positon].setEnabled(true);
        dots[currentIndex].setEnabled(false);
        currentIndex = positon;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        setCurDot(position);
        // The next button shows only on page 0; with the single image in pics, that is the only
        // page.
        if (position == 0) {
            btnNext.setVisibility(View.VISIBLE);
        } else {
            btnNext.setVisibility(View.GONE);
        }
    }
}
