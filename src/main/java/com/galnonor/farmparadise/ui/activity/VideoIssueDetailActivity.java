/*
 * Shows one video post passed in as the "obj" extra. initData first records the post in browsing
 * history, then init fills the player, counters, follow button and product link from the post.
 * Follow results come back through a listener that hides the button. Like and share results
 * instead arrive as EventBus events in onMessageEvent, which updates the counts held in
 * issueEntity and redraws the labels. Playback follows the activity lifecycle through Jzvd's
 * static pause, resume and release calls.
 */
package com.galnonor.farmparadise.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.db.BrowsingHistoryData;
import com.galnonor.farmparadise.db.BrowsingHistoryUtils;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Attention;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.ShareAddress;
import com.galnonor.farmparadise.service.manager.AttentionRequestManager;
import com.galnonor.farmparadise.service.manager.LikeRequestManager;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.galnonor.farmparadise.utils.WXUtils;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Video post detail (issue type 2): plays the post's video, with like, follow, comment, share and
 * product actions. The video twin of ImageIssueDetailActivity.
 */
public class VideoIssueDetailActivity extends BaseModuleActivity {
    @BindView(R.id.jz_video)
    JzvdStd jzVideo;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.tv_forward_count)
    TextView tvForwardCount;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.img_follow)
    ImageView imgFollow;
    @BindView(R.id.img_like)
    ImageView imgLike;
    @BindView(R.id.tv_shoppingcar)
    TextView tvShoppingcar;

    /**
     * The post being shown. Its like status and counts are changed in place by the events, and the
     * labels are always redrawn from it.
     */
    IssueVo issueEntity;
    /**
     * Set only when the post's description parses as a Commodity JSON. The product click does
     * nothing while it is null.
     */
    Commodity commodity;
    /**
     * The first resource of a video post is its video.
     */
    String videoUrl;

    @Override
    public void initData() {
        super.initData();
        // The rest of the screen reads this object, so the extra must hold an IssueVo.
        issueEntity = (IssueVo) getIntent().getSerializableExtra("obj");

        //保存浏览数据
        BrowsingHistoryData browsingHistoryData = new BrowsingHistoryData();
        // Saved as a feed row keyed by the post id as text, with the whole post serialized by Gson
        // so the history list can rebuild it.
        browsingHistoryData.setType(BrowsingHistoryData.TYPE_FEED);
        browsingHistoryData.setResId(issueEntity.getId() + "");
        browsingHistoryData.setData(new Gson().toJson(issueEntity));
        BrowsingHistoryUtils.saveData(browsingHistoryData);
        // init must run after issueEntity is set, since every view it fills comes from the post.
        init();
    }

    public void init() {
        ((ImageView) findViewById(R.id.title_back)).setImageResource(R.mipmap.icon_back_white);
        // With no resources, videoUrl stays null and the player is never set up.
        if (issueEntity.getResUrls() != null && !issueEntity.getResUrls().isEmpty()) {
            videoUrl = issueEntity.getResUrls().get(0).getUrl();
        }
        if (!TextUtils.isEmpty(videoUrl)) {
            jzVideo.setUp(videoUrl, "");
            // The poster is a still frame of the video itself.
            Glide.with(this).load(videoUrl).into(jzVideo.posterImageView);
            jzVideo.startVideo();
        }

        tvContent.setText(issueEntity.getContent());
        // Renders as "village | province·city", for example "A | B·C" for village A in province B,
        // city C.
        tvLocation.setText(String.format("%s | %s·%s", issueEntity.getVillageName(),
                issueEntity.getProvince(),
                issueEntity.getCity()));
        Glide.with(this)
                .load(issueEntity.getHeadImg())
                .into(imgAvatar);

        // Follow shows only on another user's post that is not already followed.
        if (LoginUserManager.getInstance().getLoginUser().getUserId() != issueEntity.getUserId() &&
                issueEntity.getAttentionStatus() != 1) {
            imgFollow.setVisibility(View.VISIBLE);
        } else {
            imgFollow.setVisibility(View.GONE);
        }

        //解析商品
        if (!TextUtils.isEmpty(issueEntity.getDescription())) {
            // When the description is empty or parses to null, the product label keeps its layout
            // visibility.
            commodity = new Gson().fromJson(issueEntity.getDescription(), Commodity.class);
            if (commodity != null) {
                tvShoppingcar.setText(commodity.getName());
                tvShoppingcar.setVisibility(View.VISIBLE);
            }
        }

        // A like status of 1 means liked. It picks the filled icon, and the tap handler uses the
        // same value to choose between unlike and like.
        imgLike.setImageResource(issueEntity.getLikeStatus() == 1 ? R.mipmap.icon_like : R.mipmap.icon_like_white);
        tvLikeCount.setText("" + issueEntity.getThumbUpNum());
        tvCommentCount.setText("" + issueEntity.getCommentNum());
        tvForwardCount.setText("" + issueEntity.getShareNum());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_issue_detail;
    }

    @OnClick({R.id.tv_comment_count, R.id.ll_like, R.id.img_follow, R.id.tv_shoppingcar, R.id.title_back, R.id.tv_forward_count})
    public void onClick(View view) {
        // Taps that ViewUtils.isDouble flags are dropped before any action runs.
        if (ViewUtils.isDouble()) {
            return;
        }
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_shoppingcar:
                //查看商品
                if (commodity == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // ProductDetailActivity receives the product id under the "id" key.
                bundle.putLong("id", commodity.getId());
                ActivityUtils.switchTo(this, ProductDetailActivity.class, bundle);
                break;
            case R.id.img_follow:
                //关注
                Attention attention = new Attention();
                // The follow goes from the logged-in user to the post's author, with type 0 and
                // status 0. Only a successful add hides the button; on failure it stays visible.
                attention.setAccordId(LoginUserManager.getInstance().getLoginUser().getUserId());
                attention.setPassivityId(issueEntity.getUserId());
                attention.setType(0);
                attention.setStatus(0);
                AttentionRequestManager.with()
                        .add(this, attention, new AttentionRequestManager.OnAttentionAddListener() {
                            @Override
                            public void onAttentionAdd() {
                                imgFollow.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAttentionAddFailed() {
                            }
                        });
                break;
            case R.id.tv_forward_count:
                //转发
                share();
                break;
            case R.id.tv_comment_count:
                Bundle bundle1 = new Bundle();
                // CommentListActivity receives the post id under the "id" key.
                bundle1.putLong("id", issueEntity.getId());
                ActivityUtils.switchTo(this, CommentListActivity.class, bundle1);
                break;
            case R.id.ll_like:
                //点赞; the icon and count follow the like events below
                if (issueEntity.getLikeStatus() == 1) {
                    // Local state is not changed here. The icon and count change only when the
                    // matching like or unlike event arrives.
                    LikeRequestManager.with().unlike(this, 0, issueEntity.getId());
                } else {
                    LikeRequestManager.with().like(this, 0, issueEntity.getId());
                }
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only these three tags are handled. Any other tag returns early, so the labels are not
        // rewritten. For example, a like success with 12 likes sets status 1, the filled icon and
        // 13.
        switch (event.getTag()) {
            case "issue_like_success":
                issueEntity.setLikeStatus(1);
                imgLike.setImageResource(R.mipmap.icon_like);
                issueEntity.setThumbUpNum(issueEntity.getThumbUpNum() + 1);
                break;
            case "issue_unlike_success":
                issueEntity.setLikeStatus(0);
                imgLike.setImageResource(R.mipmap.icon_like_white);
                issueEntity.setThumbUpNum(issueEntity.getThumbUpNum() - 1);
                break;
            case "feed_share_success":
                issueEntity.setShareNum(issueEntity.getShareNum() + 1);
                break;
            default:
                return;
        }
        // Both labels are redrawn after any handled event. The comment count is not touched.
        tvLikeCount.setText("" + issueEntity.getThumbUpNum());
        tvForwardCount.setText("" + issueEntity.getShareNum());
    }

    private void share() {
        // The dialog stays up until the request answers, and both callbacks dismiss it.
        mProgressDialog.show();
        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.URL_GET_SHARE_ADDRESS)
                .setJson("{\"name\":\"SHARE_URL\", \"delFlag\":0}")
                .enqueue(new CommonHttpCallback<ShareAddress>() {

                    @Override
                    public void serviceSuccessResult(ShareAddress shareAddress) {
                        mProgressDialog.dismiss();
                        // Without a share link, the progress dialog closes and no share dialog
                        // opens.
                        if (shareAddress.data == null || TextUtils.isEmpty(shareAddress.data.content)) {
                            return;
                        }
                        // Position 0 shares to a WeChat chat (MESSAGE) and 1 to Moments (PYQ).
                        // Both use the title "来自<nickname>的动态", the post text as the description
                        // and the post id. Any other position shares nothing but still returns
                        // true.
                        DialogUtils.showShareDialog(VideoIssueDetailActivity.this, new DialogUtils.OnShareClickListener() {
                            @Override
                            public boolean share(int pos) {
                                // A video cannot serve as the thumbnail, so WXUtils falls back to
                                // the app logo (null resUrl).
                                if (pos == 0) {
                                    WXUtils.shareWxWebPage(shareAddress.data.content, null,
                                            String.format("来自%s的动态", issueEntity.getNickName()),
                                            issueEntity.getContent(), WXUtils.MESSAGE, issueEntity.getId());
                                } else if (pos == 1) {
                                    WXUtils.shareWxWebPage(shareAddress.data.content, null,
                                            String.format("来自%s的动态", issueEntity.getNickName()),
                                            issueEntity.getContent(), WXUtils.PYQ, issueEntity.getId());
                                }
                                return true;
                            }
                        });
                    }

                    @Override
                    public void serviceFailedResult(ShareAddress shareAddress) {
                        super.serviceFailedResult(shareAddress);
                        mProgressDialog.dismiss();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Leaves fullscreen first when the player is fullscreen.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the playing video when the screen leaves the foreground; onResume resumes it.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Jzvd.goOnPlayOnResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every Jzvd player once the screen is destroyed, so playback does not continue
        // after it closes.
        Jzvd.releaseAllVideos();
    }
}
