/*
 * Wraps a BannerAdapter in a private LoopAdapter that reports Integer.MAX_VALUE pages when there
 * are two or more banners, and starts near the middle so the user can swipe either way. A
 * main-thread Handler runs rollTask, which steps one page forward and posts itself again. The
 * rolling flag records that rolling was asked for, so a touch ending or a new attach to a window
 * restarts the timer, while detaching only cancels it.
 */
package com.valrorex.lawyer.baselibrary.view.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Endless pager over a BannerAdapter (positions are folded with %); startRoll() advances it
 * every few seconds, pausing while touched.
 */
public class BannerViewPager extends ViewPager {
    private static final long ROLL_INTERVAL = 3500;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerAdapter bannerAdapter;
    private boolean rolling;
    private final Runnable rollTask = new Runnable() {
        @Override
        public void run() {
            // With one banner or none there is no page to step to, but the task still schedules
            // itself again.
            if (bannerAdapter != null && bannerAdapter.getCount() > 1) {
                setCurrentItem(getCurrentItem() + 1, true);
            }
            handler.postDelayed(this, ROLL_INTERVAL);
        }
    };

    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(BannerAdapter adapter) {
        bannerAdapter = adapter;
        setAdapter(new LoopAdapter(adapter));
        int count = adapter.getCount();
        if (count > 1) {
            // Starting at a multiple of count lands on the first banner: with 4 banners the pager
            // opens at page 2000, and 2000 % 4 is 0.
            setCurrentItem(count * 500, false);
        }
    }

    public void startRoll() {
        // Cancelling first keeps a second call from leaving two posts of the task queued.
        stopRoll();
        rolling = true;
        handler.postDelayed(rollTask, ROLL_INTERVAL);
    }

    public void stopRoll() {
        rolling = false;
        handler.removeCallbacks(rollTask);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down stops the timer so the page does not move under it; up or cancel
            // restarts a full interval, but only if rolling was on.
            handler.removeCallbacks(rollTask);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && rolling) {
            handler.removeCallbacks(rollTask);
            handler.postDelayed(rollTask, ROLL_INTERVAL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(rollTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (rolling) {
            startRoll();
        }
    }

    private static class LoopAdapter extends PagerAdapter {
        private final BannerAdapter adapter;

        LoopAdapter(BannerAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public int getCount() {
            int count = adapter.getCount();
            // One banner or none is shown as it is, without looping.
            return count > 1 ? Integer.MAX_VALUE : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = adapter.getView(position % adapter.getCount());
            // A view can have only one parent, so a view the adapter returns still attached
            // elsewhere is detached before it is added.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
