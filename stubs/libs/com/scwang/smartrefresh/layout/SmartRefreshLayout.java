// Stands in for SmartRefreshLayout 1.x: hosts one scrolling child; pulling down at its top refreshes, pulling up at its bottom loads more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Pull-to-refresh with plain ProgressBar indicators, firing once the content has been pulled 60dp.
 * Unlike SmartRefreshLayout 1.x, whose RefreshLayout interface declares finishRefresh and setters
 * that return the layout for chaining, these setters return void and the RefreshLayout handed to
 * listeners declares no methods.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private static final int NONE = 0, REFRESHING = 1, LOADING = 2;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ProgressBar header, footer;
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final int trigger = DensityUtil.dp2px(60);
    private int state = NONE;
    private boolean enableRefresh = true, enableLoadMore = true, noMoreData;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private float downY;
    private int dragging; // 1 pulling down, -1 pulling up

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        header = indicator(Gravity.TOP);
        footer = indicator(Gravity.BOTTOM);
    }

    private ProgressBar indicator(int gravity) {
        ProgressBar bar = new ProgressBar(getContext());
        int size = DensityUtil.dp2px(32), margin = DensityUtil.dp2px(8);
        LayoutParams lp = new LayoutParams(size, size, gravity | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = lp.bottomMargin = margin;
        bar.setVisibility(GONE);
        addView(bar, lp);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        header.bringToFront();
        footer.bringToFront();
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
    }

    public void setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /** Shows the refreshing state and calls the refresh listener on the next main-loop turn. */
    public boolean autoRefresh() {
        if (!enableRefresh || state != NONE) {
            return false;
        }
        state = REFRESHING;
        header.setVisibility(VISIBLE);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (state == REFRESHING && refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        });
        return true;
    }

    public void finishRefresh() {
        finishRefresh(true);
    }

    /**
     * success is ignored here; SmartRefreshLayout 1.x hands it to the header's onFinish so the
     * header can show a failed refresh.
     */
    public void finishRefresh(boolean success) {
        if (state == REFRESHING) {
            state = NONE;
            header.setVisibility(GONE);
        }
    }

    public void finishLoadMore() {
        finishLoadMore(true);
    }

    public void finishLoadMore(boolean success) {
        if (state == LOADING) {
            state = NONE;
            footer.setVisibility(GONE);
        }
    }

    public void finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        noMoreData = true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            dragging = 0;
        } else if (e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            detectDrag(e);
        }
        return dragging != 0;
    }

    private void detectDrag(MotionEvent e) {
        float dy = e.getY() - downY;
        View content = content();
        if (dragging != 0 || state != NONE || content == null || Math.abs(dy) <= touchSlop) {
            return;
        }
        if (dy > 0 && enableRefresh && !content.canScrollVertically(-1)) {
            dragging = 1;
        } else if (dy < 0 && enableLoadMore && !noMoreData && !content.canScrollVertically(1)) {
            dragging = -1;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        View content = content();
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
            dragging = 0;
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            detectDrag(e);
        }
        if (dragging == 0 || content == null) {
            return super.onTouchEvent(e);
        }
        float offset = (e.getY() - downY) / 2;
        if (action == MotionEvent.ACTION_MOVE) {
            content.setTranslationY(dragging > 0 ? Math.max(0, offset) : Math.min(0, offset));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            float pulled = Math.abs(content.getTranslationY());
            content.animate().translationY(0).start();
            if (action == MotionEvent.ACTION_UP && pulled >= trigger && state == NONE) {
                if (dragging > 0) {
                    state = REFRESHING;
                    header.setVisibility(VISIBLE);
                    if (refreshListener != null) {
                        refreshListener.onRefresh(this);
                    }
                } else {
                    state = LOADING;
                    footer.setVisibility(VISIBLE);
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore(this);
                    }
                }
            }
            dragging = 0;
        }
        return true;
    }
}
