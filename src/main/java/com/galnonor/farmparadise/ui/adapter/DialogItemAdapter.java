/*
 * Feeds a ListView-style widget with AdapterItem rows for a dialog, each showing the item's name
 * and an optional check mark. One item is marked through setCheckedItem, and getView compares each
 * row's getAdapterItemId with that item's id to decide the mark. Rows are recycled through a
 * ViewHolder stored as the convertView's tag. The list is held by reference, so after changing it
 * or the checked item, callers notify the widget to redraw.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.interfaces.AdapterItem;

import java.util.List;

public class DialogItemAdapter extends BaseAdapter {

    /**
     * The selected item, or null for none; rows are matched to it by id rather than by object
     * identity.
     */
    private AdapterItem checkedItem;

    public AdapterItem getCheckedItem() {
        return checkedItem;
    }

    public void setCheckedItem(AdapterItem checkedItem) {
        this.checkedItem = checkedItem;
    }

    LayoutInflater inflater;
    /**
     * Kept by reference and public; getCount reads its size, so it must be non-null whenever the
     * widget asks for a count.
     */
    public List<AdapterItem> list;

    public DialogItemAdapter(Context context, List<AdapterItem> list) {
        this.list = list;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return list.size();
    }// 里面绘制 item 的个数

    @Override
    public AdapterItem getItem(int position) {
        // A position equal to the count returns null instead of going to the list; every other
        // position is looked up in the list.
        if (position == getCount()) {
            return null;
        } else {
            if (list != null) {
                return list.get(position);// 获取 条目内容
            } else {
                return null;
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift when the list changes.
        return position;
    }// 根据位置返回 ID

    public static class ViewHolder {
        public TextView typeTextview;
        public ImageView typeImageView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated once per new row; the findViewById results are cached in the holder, so
            // reused rows skip the lookups.
            convertView = inflater.inflate(R.layout.dialog_item, null);
            viewHolder.typeTextview = (TextView) convertView.findViewById(R.id.typeTextview);
            viewHolder.typeImageView = (ImageView) convertView.findViewById(R.id.stateImageView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Only a row whose id matches the checked item's id gets the check icon; resource 0 clears
        // the image, so a recycled row loses an old mark.
        if (checkedItem != null && checkedItem.getAdapterItemId() == getItem(position).getAdapterItemId()) {
            viewHolder.typeImageView.setImageResource(R.mipmap.icon_checked);
        } else {
            viewHolder.typeImageView.setImageResource(0);
        }
        viewHolder.typeTextview.setText(getItem(position).getAdapterItemName());

        return convertView;
    }// 动态绘制 条目样式


}
