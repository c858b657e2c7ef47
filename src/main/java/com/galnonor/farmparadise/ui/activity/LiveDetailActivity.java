/*
 * Plays a live stream whose address and title come from intent extras. It also shows an online
 * status, the vote count and a horizontal list of adverts, where each advert opens its URL in
 * WebActivity. An accelerometer listener drives Jzvd's auto-fullscreen; it is registered in
 * onResume and unregistered in onPause. Sharing needs a bitmap in the DoubleCache memory cache
 * keyed by the stream URL. When one exists, share fetches a share link and then sends that link
 * with the picture and the stream title to WeChat.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.common.doublecache.DoubleCache;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.player.JZMediaAliyun;
import com.galnonor.farmparadise.service.entity.Advers;
import com.galnonor.farmparadise.service.entity.ShareAddress;
import com.galnonor.farmparadise.ui.adapter.LiveAdvertAdapter;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.galnonor.farmparadise.utils.WXUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.BaseActivity;

import java.util.ArrayList;

public class LiveDetailActivity extends BaseActivity {

    /**
     * Created in initView; onResume registers it, so it must exist before the first onResume.
     */
    private Jzvd.JZAutoFullscreenListener mSensorEventListener;
    private SensorManager mSensorManager;
    private LiveAdvertAdapter adapter;

    /**
     * Owned by the activity and handed to the adapter, so the adapter shows whatever this list
     * holds.
     */
    private ArrayList<Advers> adverts = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_detail;
    }

    @Override
    public void initView() {
        Intent intent = getIntent();
        String url = intent.getStringExtra("address");
        String name = intent.getStringExtra("title");
        JzvdStd jzvdStd = findViewById(R.id.jzStd);
        // The stream is played with JZMediaAliyun as the media engine class.
        jzvdStd.setUp(url, name, 0, JZMediaAliyun.class);
        // Playback starts as soon as the view is set up.
        jzvdStd.startVideo();
        TextView tvStatus = findViewById(R.id.tv_status);
        Drawable gonline = getDrawable(R.drawable.circle_51c41a);
        // setCompoundDrawables draws only drawables that have bounds, so the intrinsic size is set
        // explicitly first.
        gonline.setBounds(0,0,gonline.getIntrinsicWidth(),gonline.getIntrinsicHeight());
        tvStatus.setCompoundDrawables(gonline,null,null,null);
        tvStatus.setText(getString(R.string.online));
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSensorEventListener = new Jzvd.JZAutoFullscreenListener();

        ((TextView) findViewById(R.id.tv_title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_vote_count)).setText(intent.getIntExtra("voteNum", 0) + "");
        findViewById(R.id.tv_share).setOnClickListener(v -> {
            if (ViewUtils.isDouble()) {
                return;
            }
            // The stream URL is the cache key; without a cached picture a toast is shown and no
            // request is made.
            Bitmap picture = DoubleCache.with(this).getFromMemory(url);
            if (picture == null) {
                ToastUtils.showToast(getString(R.string.can_not_share_live_without_picture));
                return;
            }
            share(picture, name);

        });

        adverts.clear();
        // The intent must carry an "adverts" list, because addAll on null throws
        // NullPointerException.
        adverts.addAll(intent.getParcelableArrayListExtra("adverts"));
        adapter = new LiveAdvertAdapter(this, adverts);
        RecyclerView rlvList = findViewById(R.id.list_rl);
        rlvList.setLayoutManager(new LinearLayoutManager(LiveDetailActivity.this, LinearLayoutManager.HORIZONTAL, false));
        rlvList.setAdapter(adapter);

        // The clicked advert's adverUrl is passed to WebActivity as "url".
        adapter.setOnItemClickListener((adapter1, view, position) -> startActivity(new Intent(LiveDetailActivity.this,
                WebActivity.class).putExtra("url", ((LiveAdvertAdapter) adapter1).getItem(position).adverUrl)));
    }

    @Override
    public void onBackPressed() {
        // When Jzvd.backPress() returns true, the player has handled Back, so the activity stays
        // open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sensor updates run only while the activity is resumed, because onPause unregisters the
        // same listener.
        mSensorManager.registerListener(mSensorEventListener, mSensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(mSensorEventListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every Jzvd player so playback does not outlive the activity.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void initData() {

    }

    /**
     * Makes the same SHARE_URL request as InviteVillagerActivity.share, but shares the cached
     * picture and stream title instead of village text.
     */
    private void share(Bitmap bitmap, String title) {
        mProgressDialog.show();
        HttpUtils.with(this).doJsonPost().url(HttpApiConstant.URL_GET_SHARE_ADDRESS)
                .setJson("{\"name\":\"SHARE_URL\", \"delFlag\":0}")
                .enqueue(new CommonHttpCallback<ShareAddress>() {
                    @Override
                    public void serviceFailedResult(ShareAddress result) {
                        super.serviceFailedResult(result);
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void serviceSuccessResult(ShareAddress result) {
                        mProgressDialog.dismiss();
                        // A missing record or an empty link ends the flow silently after the
                        // dialog is dismissed.
                        if (result.data == null) {
                            return;
                        }
                        if (TextUtils.isEmpty(result.data.content)) {
                            return;
                        }
                        DialogUtils.showShareDialog(LiveDetailActivity.this, new DialogUtils.OnShareClickListener() {
                            @Override
                            public boolean share(int type) {
                                if (type == 0) {
                                    // Type 0 shares the link, picture, app name and stream title
                                    // to WXUtils.MESSAGE; type 1 shares them to WXUtils.PYQ; any
                                    // other type shares nothing.
                                    WXUtils.shareWxBitmap(result.data.content, bitmap, getString(R.string.app_name),
                                            title, WXUtils.MESSAGE, -1L);

                                } else if (type == 1) {
                                    WXUtils.shareWxBitmap(result.data.content, bitmap, getString(R.string.app_name),
                                            title, WXUtils.PYQ, -1L);
                                }
                                return true;
                            }
                        });
                    }
                });
    }
}
