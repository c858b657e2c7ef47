package com.galnonor.farmparadise.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Swipe-left-to-reveal delete for rows driven by ExternalItemTouchHelper: the row slides left by a
 * quarter of its width and uncovers a red "删除" area. A tap on an open row (its tag is then true) is
 * the delete request; rows are never swiped away or moved here.
 */
public class FileItemTouchCallback extends ItemTouchHelper.Callback {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FileItemTouchCallback(Context context) {
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(15 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /**
     * Fraction of the row width that opens.
     */
    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return 0.25f;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (dX < 0) {
            View item = viewHolder.itemView;
            paint.setColor(Color.parseColor("#E53935"));
            c.drawRect(item.getRight() + dX, item.getTop(), item.getRight(), item.getBottom(), paint);
            paint.setColor(Color.WHITE);
            float y = (item.getTop() + item.getBottom()) / 2f - (paint.descent() + paint.ascent()) / 2;
            c.drawText("删除", item.getRight() + dX / 2, y, paint);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
