/*
 * Plain RecyclerView adapter for the adverts shown in a live room, with each row inflated from
 * R.layout.item_live_advert to hold a text line and an image. The list passed to the constructor
 * is kept by reference and read directly by getItemCount, onBindViewHolder and getItem. Row clicks
 * go to an optional OnItemClickListener set after construction.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.common.view.OnItemClickListener;
import com.galnonor.farmparadise.service.entity.Advers;

import java.util.ArrayList;

// 直播间 直播广告
public class LiveAdvertAdapter extends RecyclerView.Adapter {

    private Context context;

    private ArrayList<Advers> adverts;

    private OnItemClickListener listener;

    public LiveAdvertAdapter(Context context, ArrayList<Advers> adverts) {
        this.context = context;
        this.adverts = adverts;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_advert, parent, false);

        AdvertViewHolder holder = new AdvertViewHolder(itemView);
        // The handler is attached once per holder and reads the holder's adapter position at click
        // time, so it stays correct after the view is recycled for another row. With no listener
        // set, clicks are ignored.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                listener.onItemClick(LiveAdvertAdapter.this, v, holder.getAdapterPosition());
            }
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AdvertViewHolder viewHolder = ((AdvertViewHolder) holder);

        viewHolder.content.setText(adverts.get(position).adverName);
        // Glide shows live_ad_default when the advert image fails to load.
        Glide.with(context).load(adverts.get(position).adverImg).error(R.mipmap.live_ad_default).into(viewHolder.img);
    }

    @Override
    public int getItemCount() {
        return adverts.size();
    }

    public Advers getItem(int position) {
        return adverts.get(position);
    }

    /**
     * Looks up the two child views once at creation, so binding does not search the layout again.
     */
    class AdvertViewHolder extends RecyclerView.ViewHolder {

        TextView content;

        ImageView img;

        public AdvertViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_description);
            img = itemView.findViewById(R.id.iv_advert);
        }
    }
}
