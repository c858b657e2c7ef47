/*
 * Binds a list of live camera entries to RecyclerView rows. Each row shows a title, a vote count,
 * a thumbnail and a coloured connection status. For every row the adapter looks up the matching
 * camera by uid in the shared HiDataValue.CameraList, so the status and snapshot reflect that list
 * only as it stood when the row was last bound. Row taps and share taps go to listeners that can
 * be set at any time after construction. Status colours and dot drawables are prepared once in the
 * constructor and reused for every row.
 */
package com.galnonor.farmparadise.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.common.view.OnChildItemClickListener;
import com.galnonor.farmparadise.common.view.OnItemClickListener;
import com.galnonor.farmparadise.hicamera.HiDataValue;
import com.galnonor.farmparadise.hicamera.MyCamera;
import com.galnonor.farmparadise.service.entity.LiveListEntity;

import java.io.File;
import java.util.ArrayList;

public class LiveListNewAdapter extends RecyclerView.Adapter {

    private Context context;
    private ArrayList<LiveListEntity.Live> lives;
    private int colorOnline ;
    private int colorOffline ;
    private int colorLoading ;
    private Drawable online ;
    private Drawable offline ;
    private Drawable loading ;

    /**
     * Parses the three status colours and loads the three dot drawables once, so binding a row
     * does no colour parsing or resource loading. Context.getDrawable needs API level 21 or later.
     */
    public LiveListNewAdapter(Context context, ArrayList<LiveListEntity.Live> lives) {
        this.context = context;
        this.lives = lives;
        colorOnline = Color.parseColor("#51c41a");
        colorOffline = Color.parseColor("#26bafb");
        colorLoading =  Color.parseColor("#ffcf01");

        // Each drawable gets explicit bounds because setCompoundDrawables draws it at its existing
        // bounds. A drawable with no bounds set would not appear beside the status text.
        online = context.getDrawable(R.drawable.circle_51c41a);
        online.setBounds(0, 0, online.getIntrinsicWidth(), online.getIntrinsicHeight());
        offline = context.getDrawable(R.drawable.circle_26bafb);
        offline.setBounds(0, 0, offline.getIntrinsicWidth(), offline.getIntrinsicHeight());
        loading = context.getDrawable(R.drawable.circle_ffcf01);
        loading.setBounds(0, 0, loading.getIntrinsicWidth(), loading.getIntrinsicHeight());
    }

    public void setOnItemClickListener(OnItemClickListener l){
        this.l = l;
    }

    /**
     * Receives taps on a whole row. It may stay null, and taps are then ignored.
     */
    private OnItemClickListener l;

    public void setOnChildItemClickListener(OnChildItemClickListener childListener) {
        this.childListener = childListener;
    }

    /**
     * Receives taps on a row's share view only. If it is null, share taps are ignored.
     */
    private OnChildItemClickListener childListener;

    public void setScrollState(int newState) {
        this.newState = newState;
    }
    private int newState;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_live_listnew,parent,false);
        LiveListViewHolder holder = new LiveListViewHolder(view);
        // Listeners are attached once per holder, not on every bind. The position is read from the
        // holder at click time, so it matches the row's current place after inserts, moves or
        // removals. It can be RecyclerView.NO_POSITION while the row is being removed.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The listener field is read when the tap happens, so a listener set after the
                    // rows were created still receives taps.
                    if (l == null)
                        return;
                    l.onItemClick(LiveListNewAdapter.this, v, holder.getAdapterPosition());
           }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (childListener == null)
                    return;
                childListener.onChildItemClick(LiveListNewAdapter.this, v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LiveListEntity.Live live = lives.get(position);
        LiveListViewHolder mHolder = (LiveListViewHolder) holder;
        mHolder.title.setText(live.camTitle);
        // Concatenating with an empty string turns the number into text. An int passed straight to
        // setText would be treated as a string resource id.
        mHolder.voteCount.setText(live.voteNum + "");
        MyCamera camera = getMyCamera(live.camUid);
        try {
            // Clearing first stops a recycled row from keeping the previous camera's image when
            // this camera has neither a snapshot nor a saved file.
            mHolder.thumb.setImageBitmap(null);
            if (camera != null) {
                // The in-memory snapshot is preferred. The file on disk is read only when no
                // snapshot is held.
                if (camera.snapshot != null) {
                    mHolder.thumb.setImageBitmap(camera.snapshot);
                } else {
                    // For a uid of "ABC" this reads <app files dir>/thumb/ABC.
                    String path = context.getFilesDir().getAbsolutePath() + "/thumb/" + live.camUid;
                    if (new File(path).exists()) {
                        mHolder.thumb.setImageBitmap(BitmapFactory.decodeFile(path));
                    }
                }
            }
        }catch (Exception e){
            // A failure while decoding or setting the image is only logged. The thumbnail stays
            // blank and the rest of the row is still bound.
            e.printStackTrace();
        }
        mHolder.title.setText(live.camName);
        if (camera != null) {
            int connectState = camera.getConnectState();
            // LiteOs cameras are judged by mState, the others by getConnectState(). In both
            // switches any value not listed leaves the status view blank.
            mHolder.status.setText("");
            // Text and icon are reset first so a recycled row does not keep another camera's
            // status.
            mHolder.status.setCompoundDrawables(null, null, null, null);
            // For LiteOs cameras, mState 2 gets the online style and 3 the loading style. States
            // 0, 1 and 4 get the offline colour and dot, each with its own label.
            if(camera.getIsLiteOs()){
                switch (camera.mState) {
                    case 0:
                        mHolder.status.setText(context.getString(R.string.offline));
                        mHolder.status.setTextColor(colorOffline);
                        mHolder.status.setCompoundDrawables(offline, null, null, null);
                        break;
                    case 1:
                        mHolder.status.setText("休眠");
                        mHolder.status.setTextColor(colorOffline);
                        mHolder.status.setCompoundDrawables(offline, null, null, null);
                        break;
                    case 2:
                        mHolder.status.setText(context.getString(R.string.online));
                        mHolder.status.setTextColor(colorOnline);
                        mHolder.status.setCompoundDrawables(online, null, null, null);
                        break;
                    case 3:
                        mHolder.status.setText("连接中");
                        mHolder.status.setTextColor(colorLoading);
                        mHolder.status.setCompoundDrawables(loading, null, null, null);
                        break;
                    case 4:
                        mHolder.status.setText("密码错误");
                        mHolder.status.setTextColor(colorOffline);
                        mHolder.status.setCompoundDrawables(offline, null, null, null);
                        break;
                }
            }else{
                // For other cameras, state 4 is online, states -8, 1 and 2 share the loading
                // style, and states 0 and 3 share the offline style.
                switch (connectState) {
                    case 0:
                        mHolder.status.setText("离线");
                        mHolder.status.setTextColor(colorOffline);
                        mHolder.status.setCompoundDrawables(offline, null, null, null);
                        break;
                    case -8:
                    case 1:
                    case 2:
                        mHolder.status.setText("连接中");
                        mHolder.status.setTextColor(colorLoading);
                        mHolder.status.setCompoundDrawables(loading, null, null, null);
                        break;
                    case 3:
                        mHolder.status.setText(context.getString(R.string.offline));
                        mHolder.status.setTextColor(colorOffline);
                        mHolder.status.setCompoundDrawables(offline, null, null, null);
                        break;
                    case 4:
                        mHolder.status.setText(context.getString(R.string.online));
                        mHolder.status.setTextColor(colorOnline);
                        mHolder.status.setCompoundDrawables(online, null, null, null);
                        break;
                }
            }
            // System states of a connected camera override the connection status
            if(camera.isSystemState == 1 && camera.getConnectState() == 4) {
                mHolder.status.setText("重启中");
                mHolder.status.setTextColor(colorOffline);
                mHolder.status.setCompoundDrawables(offline, null, null, null);
            }
            if(camera.isSystemState == 2 && camera.getConnectState() == 4) {
                mHolder.status.setText(context.getString(R.string.offline));
                mHolder.status.setTextColor(colorOffline);
                mHolder.status.setCompoundDrawables(offline, null, null, null);
            }
            if(camera.isSystemState == 3 && camera.getConnectState() == 4) {
                mHolder.status.setText("更新中");
                mHolder.status.setTextColor(colorOffline);
                mHolder.status.setCompoundDrawables(offline, null, null, null);
            }
        } else {
            // Reached when the uid is empty or no camera in the shared list has it. The row is
            // then shown as offline.
            mHolder.status.setText(context.getString(R.string.offline));
            mHolder.status.setTextColor(colorOffline);
            mHolder.status.setCompoundDrawables(offline, null, null, null);
        }
    }

    /**
     * Returns null when the list is null or empty. Otherwise an out-of-range position throws, as
     * ArrayList.get does.
     */
    public LiveListEntity.Live getItem(int position) {
        if (lives == null || lives.size() == 0) {
            return null;
        }
        return lives.get(position);
    }

    @Override
    public int getItemCount() {
        // Requires the list given to the constructor to be non-null.
        return lives.size();
    }

    /**
     * Searches the shared HiDataValue.CameraList linearly by uid. A null or empty uid returns null
     * without scanning, and a uid with no match also returns null.
     */
    public MyCamera getMyCamera(String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        MyCamera myCamera = null;
        // The loop does not stop at a match, so when several cameras share a uid the last one in
        // the list is returned.
        for (MyCamera camera : HiDataValue.CameraList) {
            String id = camera.getUid();
            // uid is known to be non-empty here, so equals is called on it. A camera whose uid is
            // null simply does not match.
            if (uid.equals(id)) {
                myCamera = camera;
            }
        }
        return myCamera;
    }

    /**
     * Holds the row's views, looked up once when the holder is created. The fields are
     * package-private so the adapter's click setup and binding code can reach them directly.
     */
    public class LiveListViewHolder extends RecyclerView.ViewHolder{
        public LiveListViewHolder(View itemView) {
            super(itemView);
            itemView.setTag(false);
            surface = (SurfaceView) itemView.findViewById(R.id.surfaceView);
            thumb = (ImageView) itemView.findViewById(R.id.surface_thumb);
            status = (TextView) itemView.findViewById(R.id.tv_status);

            title = (TextView) itemView.findViewById(R.id.tv_title);
            voteCount = (TextView) itemView.findViewById(R.id.tv_vote_count);
            share = (TextView) itemView.findViewById(R.id.tv_share);
        }
        SurfaceView surface;
        ImageView thumb;
        TextView status;
        TextView title;
        TextView voteCount;
        TextView share;
    }

}
