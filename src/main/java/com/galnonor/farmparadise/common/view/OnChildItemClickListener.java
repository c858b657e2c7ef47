package com.galnonor.farmparadise.common.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnChildItemClickListener {
    void onChildItemClick(RecyclerView.Adapter adapter, View view, int position);
}
