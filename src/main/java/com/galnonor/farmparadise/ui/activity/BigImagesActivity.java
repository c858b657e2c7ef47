/*
 * Shows a full-screen, swipeable gallery of the images listed in the launching intent's "urls"
 * extra, starting at its "index" extra (0 if absent). init builds one ScaleImageView per URL up
 * front and starts a Glide load into each. ImageAdapter then hands those same views to the
 * ViewPager. The title shows the 1-based position over the total and is updated on every page
 * change.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.common.view.ScaleImageView;

import java.util.ArrayList;
import java.util.List;

public class BigImagesActivity extends BaseModuleActivity {
    @BindView(R.id.vp)
    ViewPager viewPager;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    /**
     * Must be set before init, which iterates over it.
     */
    ArrayList<String> urls;
    int index;
    /**
     * Built once for all URLs, so the pager never creates views; the adapter only attaches and
     * detaches these.
     */
    List<ScaleImageView> imageViews = new ArrayList<>();

    @Override
    public void initData() {
        super.initData();
        urls = getIntent().getStringArrayListExtra("urls");
        index = getIntent().getIntExtra("index",0);
        init();
    }

    @OnClick({R.id.title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
        }
    }

    public void init(){
        // Starts from an empty list, so calling init again does not duplicate the images.
        imageViews = new ArrayList<>();
        for(String url : urls){
            ScaleImageView imageView = new ScaleImageView(this);
            // Glide loads each image asynchronously, tied to this activity's lifecycle.
            Glide.with(this).load(url).into(imageView);
            imageViews.add(imageView);
        }

        viewPager.setAdapter(new ImageAdapter(this));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Example: position 2 with 5 images shows 3/5.
                tvTitle.setText(String.format("%d/%d", position + 1, imageViews.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // When index is 0 the pager is already on that page and fires no onPageSelected, so the
        // title is also set directly below.
        viewPager.setCurrentItem(index);
        tvTitle.setText(String.format("%d/%d", index + 1, imageViews.size()));
    }



    @Override
    public int getLayoutId() {
        return R.layout.activity_big_images;
    }


    class ImageAdapter extends PagerAdapter {
        Context context;

        public ImageAdapter (Context context) {
            this.context = context;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the prebuilt view but keeps it in imageViews, so it can be attached again
            // when the page returns.
            container.removeView(imageViews.get(position));
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the page key, which isViewFromObject then matches by
            // identity.
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
