/*
 * Composite banner widget that inflates a layout holding a BannerViewPager, a caption TextView and
 * a row of dots, styles them from XML attributes, and then follows the pager's selected page.
 * setAdapter hands the BannerAdapter to the pager, rebuilds one dot per page and registers a
 * page-change listener. Each selection then moves the focus drawable to the new dot and shows that
 * page's description. startRoll and stopRoll only forward to the pager.
 */
package com.valrorex.lawyer.baselibrary.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valrorex.lawyer.baselibrary.R;

public class BannerView extends RelativeLayout {

    private BannerViewPager mBannervp;
    private TextView mTvBanner;
    private LinearLayout mLLDotContainer;
    private Context mContext;
    private BannerAdapter mAdapter;
    /**
     * Index of the dot currently drawn with the focus drawable; pageSelected reads it to reset the
     * old dot before moving the focus.
     */
    private int mCurrentPostion = 0;
    private Drawable mFocusDrawable;
    private Drawable mNormalDrawable;
    private int mDotGravity = Gravity.RIGHT;
    /**
     * Dot size, dot distance and bottom margin start as dip values, and initAttribute replaces
     * them with pixel values, converting these defaults through dip2px.
     */
    private int mDotSize = 5;
    private int mDotDistance = 5;
    private int mDotMarginBottom = 0;
    private int mWidthProportion = 1;
    private int mHeightProportion = 1;
    private RelativeLayout mRlBottom;
    /**
     * Background colour of the bottom bar; the default 0 is fully transparent as an ARGB int.
     */
    private int mBottonBG = 0;


    public BannerView(Context context) {
        this(context, null);
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * The layout must be inflated before initView looks up its children. initAttribute must run
     * before initView because initView applies the bottom colour and margin that initAttribute
     * reads.
     */
    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        inflate(context, R.layout.banner_ui, this);
        initAttribute(attrs);
        initView();

    }

    /**
     * Missing attributes fall back to the defaults: gravity right, red focus dot, white normal
     * dot, and 5dip dot size and spacing.
     */
    private void initAttribute(AttributeSet attrs) {
        TypedArray ta = mContext.obtainStyledAttributes(attrs, R.styleable.BannerView);
        int dotGravity = ta.getInt(R.styleable.BannerView_dotGravity, 2);
        // Map the attribute's enum value (0 left, 1 center, 2 right) to a Gravity constant
        mDotGravity = dotGravity;
        // Any value other than 0, 1 or 2 is kept as read and is later passed straight to
        // setGravity.
        switch (dotGravity) {
            case 0:
                mDotGravity = Gravity.LEFT;
                break;
            case 1:
                mDotGravity = Gravity.CENTER;
                break;
            case 2:
                mDotGravity = Gravity.RIGHT;
                break;
        }
        mFocusDrawable = ta.getDrawable(R.styleable.BannerView_dotIndicatorFocus);
        if (mFocusDrawable == null) {
            mFocusDrawable = new ColorDrawable(Color.RED);
        }
        mNormalDrawable = ta.getDrawable(R.styleable.BannerView_dotIndicatorNormal);
        if (mNormalDrawable == null) {
            mNormalDrawable = new ColorDrawable(Color.WHITE);
        }
        // getDimension returns pixels, and the fallback is the dip default converted; for example,
        // 5dip on a 2.0-density screen gives 10px. The cast drops any fraction.
        mDotSize = (int) ta.getDimension(R.styleable.BannerView_dotSize, dip2px(mDotSize));
        mDotDistance = (int) ta.getDimension(R.styleable.BannerView_dotDistance, dip2px(mDotDistance));
        mDotMarginBottom = (int) ta.getDimension(R.styleable.BannerView_dotMarginBottom, dip2px(mDotMarginBottom));
        mWidthProportion = ta.getInt(R.styleable.BannerView_widthProportion, mWidthProportion);
        mHeightProportion = ta.getInt(R.styleable.BannerView_heightProportion, mHeightProportion);
        mBottonBG = ta.getColor(R.styleable.BannerView_bottomColor, mBottonBG);
        ta.recycle();
    }

    /**
     * setAdapter sets the dot row's visibility itself, so call this after setAdapter or the choice
     * is overwritten.
     */
    public void dotContainerVisible(int visibility) {
        mLLDotContainer.setVisibility(visibility);
    }

    private void initView() {
        mBannervp = (BannerViewPager) findViewById(R.id.banner_vps);
        mTvBanner = (TextView) findViewById(R.id.tv_banner);
        mLLDotContainer = (LinearLayout) findViewById(R.id.ll_dot_container);
        mRlBottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        mRlBottom.setBackgroundColor(mBottonBG);
        // The margin is changed on the fetched params and then reassigned with setLayoutParams so
        // the layout picks up the new value.
        LayoutParams lp = (LayoutParams) mRlBottom.getLayoutParams();
        lp.bottomMargin = mDotMarginBottom;
        mRlBottom.setLayoutParams(lp);
    }

    /**
     * Resets the focus to page 0 to match initDotIndicator, which focuses the first dot, and shows
     * page 0's description.
     */
    public void setAdapter(BannerAdapter adapter) {
        mAdapter = adapter;
        mBannervp.setAdapter(adapter);
        mCurrentPostion = 0;
        initDotIndicator();
        // Removing the listener before adding it keeps a single listener registered when
        // setAdapter is called more than once.
        mBannervp.removeOnPageChangeListener(onPageChangeListener);
        mBannervp.addOnPageChangeListener(onPageChangeListener);
        String bannerDesc = mAdapter.getBannerDesc(0);
        mTvBanner.setText(bannerDesc);
    }

    ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            pageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * The old dot is reset using the previous index before that index is overwritten. The position
     * is reduced modulo the page count, so with 3 pages a reported position of 7 maps to dot 1.
     */
    private void pageSelected(int position) {
        ((DotIndicatorView) mLLDotContainer.getChildAt(mCurrentPostion)).setDrawable(mNormalDrawable);
        position = position % mAdapter.getCount();
        mCurrentPostion = position;
        ((DotIndicatorView) mLLDotContainer.getChildAt(position)).setDrawable(mFocusDrawable);
        String bannerDesc = mAdapter.getBannerDesc(mCurrentPostion);
        mTvBanner.setText(bannerDesc);

    }

    /**
     * Rebuilds the dot row from scratch with one square dot of mDotSize per page and mDotDistance
     * on each side, so neighbouring dots sit 2 × mDotDistance apart. A single page hides the row.
     */
    private void initDotIndicator() {
        int totalCount = mAdapter.getCount();
        mLLDotContainer.setGravity(mDotGravity);
        mLLDotContainer.removeAllViews();
        if (totalCount == 1) {
            mLLDotContainer.setVisibility(View.GONE);
        } else {
            mLLDotContainer.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < totalCount; i++) {
            DotIndicatorView dotIndicatorView = new DotIndicatorView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(mDotSize, mDotSize);
            lp.leftMargin = mDotDistance;
            lp.rightMargin = mDotDistance;
            dotIndicatorView.setLayoutParams(lp);
            if (i == 0) {
                dotIndicatorView.setDrawable(mFocusDrawable);
            } else {
                dotIndicatorView.setDrawable(mNormalDrawable);
            }
            mLLDotContainer.addView(dotIndicatorView);
        }
    }

    /**
     * Scales by the screen density and the cast truncates, so 3dip at 1.5 density (4.5) becomes
     * 4px.
     */
    private int dip2px(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Rolling behaviour belongs to BannerViewPager; these two methods only forward the call.
     */
    public void startRoll() {
        mBannervp.startRoll();
    }

    public void stopRoll() {
        mBannervp.stopRoll();
    }
}
