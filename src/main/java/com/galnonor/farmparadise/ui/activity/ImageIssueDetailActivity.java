/*
 * Shows one image post passed in the intent: a swipeable pager of its images with a page counter,
 * its text, location, author avatar, a follow button, an optional linked product, and like,
 * comment and share counts. initData first stores the post in browsing history as JSON, then init
 * builds one ScaleImageView per resource, and the inner pager adapter serves those views by
 * position. Clicks go through one debounced handler. Like, unlike and share results arrive later
 * as MessageEvents, which update issueEntity and the counters, so the screen changes only after
 * success. Sharing fetches a share link from the server before it offers the share dialog.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.common.view.ScaleImageView;
import com.galnonor.farmparadise.db.BrowsingHistoryData;
import com.galnonor.farmparadise.db.BrowsingHistoryUtils;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Attention;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.IssueRes;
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

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageIssueDetailActivity extends BaseModuleActivity {
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.tv_forward_count)
    TextView tvForwardCount;
    @BindView(R.id.vp)
    ViewPager viewPager;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.img_follow)
    ImageView imgFollow;
    @BindView(R.id.img_like)
    ImageView imgLike;
    @BindView(R.id.tv_shoppingcar)
    TextView tvShoppingcar;

    /**
     * The displayed post. Like and share events change it in place, so each event adjusts the
     * previous count.
     */
    IssueVo issueEntity;
    /**
     * Starting page from the "index" extra, 0 when absent.
     */
    int index;
    /**
     * One view per image, in resource order. Pager position i shows the i-th resource.
     */
    List<ScaleImageView> imageViews = new ArrayList<>();

    /**
     * Stays null unless the description parses to a product. The product click returns early while
     * it is null.
     */
    Commodity commodity;

    @Override
    public void initData() {
        super.initData();

        // The caller must supply "obj", because it is used below without a null check.
        issueEntity = (IssueVo) getIntent().getSerializableExtra("obj");
        index = getIntent().getIntExtra("index", 0);

        //保存浏览数据
        BrowsingHistoryData browsingHistoryData = new BrowsingHistoryData();
        browsingHistoryData.setType(BrowsingHistoryData.TYPE_FEED);
        // The history entry is keyed by the post id as text and holds the whole post as JSON.
        browsingHistoryData.setResId(issueEntity.getId() + "");
        browsingHistoryData.setData(new Gson().toJson(issueEntity));
        BrowsingHistoryUtils.saveData(browsingHistoryData);
        init();
    }

    public void init() {
        // Reassigned so that each init call starts from an empty list.
        imageViews = new ArrayList<>();
        for (IssueRes res : issueEntity.getResUrls()) {
            ScaleImageView imageView = new ScaleImageView(this);
            // Glide fills each view asynchronously, so pages can appear before their image loads.
            Glide.with(this).load(res.getUrl()).into(imageView);
            imageViews.add(imageView);
        }

        ImageAdapter imageAdapter = new ImageAdapter(this);

        // The adapter is set before setCurrentItem, so the index refers to an existing page.
        viewPager.setAdapter(imageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The counter is one-based. Position 0 of 3 images shows "1/3".
                tvTitle.setText(String.format("%d/%d", position + 1, imageViews.size()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setCurrentItem(index);
        // The counter is set directly for the starting page. For example, index 2 with 5 images
        // shows "3/5".
        tvTitle.setText(String.format("%d/%d", index + 1, imageViews.size()));

        tvContent.setText(issueEntity.getContent());
        tvLocation.setText(String.format("%s | %s·%s", issueEntity.getVillageName(),
                issueEntity.getProvince(),
                issueEntity.getCity()));
        Glide.with(this)
                .load(issueEntity.getHeadImg())
                .into(imgAvatar);

        // The follow button is visible only when the viewer is not the author and the attention
        // status is not 1.
        if (LoginUserManager.getInstance().getLoginUser().getUserId() != issueEntity.getUserId() &&
                issueEntity.getAttentionStatus() != 1) {
            imgFollow.setVisibility(View.VISIBLE);
        } else {
            imgFollow.setVisibility(View.GONE);
        }

        //解析商品
        if (!TextUtils.isEmpty(issueEntity.getDescription())) {
            // The description field carries product JSON. The shopping-car label keeps its layout
            // visibility unless a product is parsed.
            commodity = new Gson().fromJson(issueEntity.getDescription(), Commodity.class);
            if (commodity != null) {
                tvShoppingcar.setText(commodity.getName());
                tvShoppingcar.setVisibility(View.VISIBLE);
            }
        }

        // The filled icon is used when likeStatus is 1. Any other value shows the white icon.
        imgLike.setImageResource(issueEntity.getLikeStatus() == 1 ? R.mipmap.icon_like : R.mipmap.icon_like_white);
        // Concatenating with "" passes text to setText. An int alone would be read as a string
        // resource id.
        tvLikeCount.setText("" + issueEntity.getThumbUpNum());
        tvCommentCount.setText("" + issueEntity.getCommentNum());
        tvForwardCount.setText("" + issueEntity.getShareNum());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_issue_detail;
    }

    /**
     * Serves the prebuilt imageViews rather than creating pages. instantiateItem attaches the view
     * for a position and returns that view as its key. isViewFromObject compares by identity, and
     * destroyItem detaches the same view, so scrolling back shows the already-loaded image.
     */
    class ImageAdapter extends PagerAdapter {
        Context context;

        public ImageAdapter(Context context) {
            this.context = context;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(imageViews.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {

            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

    }

    @OnClick({R.id.tv_comment_count, R.id.ll_like, R.id.img_follow, R.id.tv_shoppingcar, R.id.title_back, R.id.tv_forward_count})
    public void onClick(View view) {
        // Returns at once when ViewUtils.isDouble flags the click as a repeat.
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
                bundle.putLong("id", commodity.getId());
                ActivityUtils.switchTo(this, ProductDetailActivity.class, bundle);
                break;
            case R.id.img_follow:
                //关注
                Attention attention = new Attention();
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
                // The comment list receives only the post id.
                Bundle bundle1 = new Bundle();
                bundle1.putLong("id", issueEntity.getId());
                ActivityUtils.switchTo(this, CommentListActivity.class, bundle1);
                break;
            case R.id.ll_like:
                //点赞
                if (issueEntity.getLikeStatus() == 1) {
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
        // Tags other than these three are ignored.
        if (!event.getTag().equals("issue_like_success") &&
                !event.getTag().equals("issue_unlike_success") &&
                !event.getTag().equals("feed_share_success")) {
            return;
        }
        switch (event.getTag()) {
            case "issue_like_success":
                issueEntity.setLikeStatus(1);
                imgLike.setImageResource(R.mipmap.icon_like);
                // The count is adjusted locally, so 5 becomes 6 after a like and 5 becomes 4 after
                // an unlike.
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
        }
        // Both counters are redrawn for every handled tag, even when only one of them changed.
        tvLikeCount.setText("" + issueEntity.getThumbUpNum());
        tvForwardCount.setText("" + issueEntity.getShareNum());
    }

    private void share() {
        // The dialog stays up until the response. The success and failure callbacks both dismiss
        // it.
        mProgressDialog.show();
        HttpUtils.with(this)
                .doJsonPost()
                .url(HttpApiConstant.URL_GET_SHARE_ADDRESS)
                .setJson("{\"name\":\"SHARE_URL\", \"delFlag\":0}")
                .enqueue(new CommonHttpCallback<ShareAddress>() {

                    @Override
                    public void serviceSuccessResult(ShareAddress shareAddress) {
                        mProgressDialog.dismiss();
                        // Without a share link, nothing is offered after the dialog is dismissed.
                        if (shareAddress.data == null || TextUtils.isEmpty(shareAddress.data.content)) {
                            return;
                        }

                        DialogUtils.showShareDialog(ImageIssueDetailActivity.this, new DialogUtils.OnShareClickListener() {
                            @Override
                            public boolean share(int pos) {
                                // The first image URL becomes the share thumbnail, or null when
                                // the post has no images.
                                String url = null;
                                if (issueEntity.getResUrls() != null && !issueEntity.getResUrls().isEmpty()) {
                                    url = issueEntity.getResUrls().get(0).getUrl();
                                }
                                // Position 0 shares to WXUtils.MESSAGE and position 1 to
                                // WXUtils.PYQ. Any other position shares nothing but still returns
                                // true.
                                if (pos == 0) {
                                    WXUtils.shareWxWebPage(shareAddress.data.content, url,
                                            String.format("来自%s的动态", issueEntity.getNickName()),
                                            issueEntity.getContent(), WXUtils.MESSAGE, issueEntity.getId());
                                } else if (pos == 1) {
                                    WXUtils.shareWxWebPage(shareAddress.data.content, url,
                                            String.format("来自%s的动态", issueEntity.getNickName()),
                                            issueEntity.getContent(), WXUtils.PYQ, issueEntity.getId());
                                }
                                return true;
                            }
                        });
                    }

                    @Override
                    public void serviceFailedResult(ShareAddress shareAddress) {
                        // The inherited handling runs before the progress dialog is dismissed.
                        super.serviceFailedResult(shareAddress);
                        mProgressDialog.dismiss();
                    }
                });
    }
}
