/*
 * Shows one village-record post with its media and a paged list of comments, and handles likes,
 * shares, follows and navigation from it. initData reads the post id from the intent and calls
 * onRefresh. onRefresh fetches the post once, renders the header, then loads comments only for a
 * logged-in user; otherwise it builds the list with the post content alone. The adapter holds one
 * flat list: a text entry, the media entries, then each comment followed by its replies. Like,
 * share and login results arrive later as EventBus messages, and onMessageEvent patches issueVo
 * and the views in place.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Attention;
import com.galnonor.farmparadise.service.entity.EvaluateComment;
import com.galnonor.farmparadise.service.entity.IssueDetailListBaseEntity;
import com.galnonor.farmparadise.service.entity.IssueDetailListCommentEntity;
import com.galnonor.farmparadise.service.entity.IssueDetailListCommentReplayEntity;
import com.galnonor.farmparadise.service.entity.IssueDetailListImageEntity;
import com.galnonor.farmparadise.service.entity.IssueDetailListTextEntity;
import com.galnonor.farmparadise.service.entity.IssueDetailListVideoEntity;
import com.galnonor.farmparadise.service.entity.IssueRes;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.ShareAddress;
import com.galnonor.farmparadise.service.manager.AttentionRequestManager;
import com.galnonor.farmparadise.service.manager.EvaluateRequestManager;
import com.galnonor.farmparadise.service.manager.IssueFeedRequestManager;
import com.galnonor.farmparadise.service.manager.LikeRequestManager;
import com.galnonor.farmparadise.ui.adapter.VillageRecordDetailAdapter;
import com.galnonor.farmparadise.ui.view.SpaceItemDecoration;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.StringUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.galnonor.farmparadise.utils.WXUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;
import com.valrorex.lawyer.baselibrary.utils.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Detail screen built on the shared list-refresh base, which calls back into onRefreshResult and
 * onMoreData with EvaluateComment pages.
 */
public class VillageRecordDetailActivity extends BaseListModuleRefreshActivity<VillageRecordDetailAdapter, EvaluateComment> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.tv_type)
    TextView tvTag;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.f_rv)
    RecyclerView rvContent;
    @BindView(R.id.tv_res_title)
    TextView tvResTitle;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.tv_forward_count)
    TextView tvForwordCount;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.ll_like)
    LinearLayout ll_like;
    @BindView(R.id.img_like)
    ImageView imgLike;

    /**
     * Stays null until the post request returns a non-empty list. Every click path and
     * onMessageEvent checks it first. Once it is set, onRefresh reuses it instead of fetching the
     * post again.
     */
    private IssueVo issueVo;
    /**
     * Post id taken from the intent. It is used both to fetch the post and to page its comments.
     */
    private long issueId;
    private MessageEvent event;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_record_detail;
    }

    @Override
    public void initData() {
        super.initData();
        // A missing "id" extra gives 0, which is still sent to the post and comment requests.
        issueId = getIntent().getLongExtra("id", 0);
        titleLayout.setTitle("动态详情");
        // Starts the first load. Without this call the screen shows only the title until a login
        // event arrives.
        onRefresh();
    }

    /**
     * 基础信息
     */
    private List<IssueDetailListBaseEntity> baseInfo() {
        List<IssueDetailListBaseEntity> list = new ArrayList<>();
        if (issueVo.getResUrls() != null) {
            IssueDetailListTextEntity title = new IssueDetailListTextEntity();
            title.setText(issueVo.getDescription());
            list.add(title);

            for (IssueRes res : issueVo.getResUrls()) {
                List<String> list1 = StringUtils.stringToList(res.getUrl());
                // Type 2 posts produce video entries. Every other type produces image entries.
                if (issueVo.getType() == 2) {
                    for (String url : list1) {
                        IssueDetailListVideoEntity entity = new IssueDetailListVideoEntity();
                        entity.setUrl(url);
                        list.add(entity);
                    }
                } else {
                    for (String url : list1) {
                        IssueDetailListImageEntity entity = new IssueDetailListImageEntity();
                        entity.setUrl(url);
                        list.add(entity);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Copies the fetched post into the header views and the counters. It runs only after issueVo
     * has been set by the post request.
     */
    private void render() {
        tvName.setText(issueVo.getNickName());
        tvTag.setText(issueVo.getTagName());
        tvDate.setText(DateUtils.format(issueVo.getCreateAt()));
        GlideUtils.loadAvatar(MyApplication.getInstance(), issueVo.getHeadImg(), imgAvatar);
        tvContent.setText(String.format("%s | %s·%s", issueVo.getVillageName(), issueVo.getProvince(), issueVo.getCity()));
        // The follow button shows only when the attention status is present, the viewer is not the
        // author, and the status is not 1. Every other case hides it.
        if (issueVo.getAttentionStatus() != null) {
            if (LoginUserManager.getInstance().getLoginUser().getUserId() == issueVo.getUserId())
                tvFollow.setVisibility(View.GONE);
            else {
                if (issueVo.getAttentionStatus() == 1)
                    tvFollow.setVisibility(View.GONE);
                else
                    tvFollow.setVisibility(View.VISIBLE);
            }
        } else
            tvFollow.setVisibility(View.GONE);
        tvResTitle.setText(issueVo.getContent());
        // Removes the decoration at index 0 and adds a 10dp spacing decoration in its place.
        rvContent.removeItemDecorationAt(0);
        rvContent.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dip2px(this, 10)));
        // These registrations are what route taps on the like icon, picture and avatar inside list
        // rows to onItemChildClick.
        baseQuickAdapter.addChildClickViewIds(R.id.img_like);
        baseQuickAdapter.addChildClickViewIds(R.id.img_picture);
        baseQuickAdapter.addChildClickViewIds(R.id.img_avatar);
        tvForwordCount.setText("" + issueVo.getShareNum());
        tvCommentCount.setText("" + issueVo.getCommentNum());
        tvLikeCount.setText(issueVo.getThumbUpNum() + "");
        // Status 1 shows the filled like icon. Any other value shows the outline icon.
        imgLike.setImageResource(issueVo.getLikeStatus() == 1 ? R.mipmap.icon_like : R.mipmap.icon_like2);
    }

    @Override
    public VillageRecordDetailAdapter createAdapter() {
        VillageRecordDetailAdapter adapter = new VillageRecordDetailAdapter();
        adapter.setShow(true);
        return adapter;
    }

    /**
     * Caches the row's image view in the row's tag, so myAdapter can skip findViewById on recycled
     * rows.
     */
    static class ViewHolder {
        ImageView iv;
    }

    /**
     * List-style adapter over IssueRes items. Each row inflates itme_image_list2 once and is
     * reused through the ViewHolder tag. Glide's medium size loads the URL into it.
     */
    class myAdapter extends BaseAdapter {
        List<IssueRes> list;
        Context context;

        public myAdapter(Context context, List<IssueRes> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list passed to the constructor would fail here, since the size is read
            // without a check.
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(VillageRecordDetailActivity.this).inflate(R.layout.itme_image_list2, null);
                holder = new ViewHolder();
                holder.iv = view.findViewById(R.id.img_res);
                view.setTag(holder);
            } else
                holder = (ViewHolder) view.getTag();
            GlideUtils.loadMedium(context, list.get(i).getUrl(), holder.iv);
            return view;
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        // pageNum is incremented before the call, so the request asks for the page after the last
        // one loaded. Passing this as the callback returns the page through onMoreData.
        EvaluateRequestManager.with().onLoadMore(this, issueId, ++pageNum, 2, this);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Only the first refresh fetches the post. The "userid" extra defaults to 0 when absent.
        if (issueVo == null)
            IssueFeedRequestManager.with().getOne(this, issueId, getIntent().getLongExtra("userid", 0), new OnListDataRefresh<IssueVo>() {
                @Override
                public void onRefreshResult(List<IssueVo> data) {
                    // An empty or null result leaves issueVo null. The header stays blank and
                    // every click handler returns early.
                    if (data == null || data.isEmpty())
                        return;
                    issueVo = data.get(0);
                    render();
                    // Comments are requested only for a logged-in user, with this activity as the
                    // callback, so they arrive in onRefreshResult. A guest gets the post content
                    // with no comments.
                    if (LoginUserManager.getInstance().isLogin())
                        EvaluateRequestManager.with().onRefreshData(VillageRecordDetailActivity.this, issueId, 2, VillageRecordDetailActivity.this);
                    else
                        setData();
                }

                // The remaining callbacks are empty, so a failed post request leaves the screen
                // unchanged and nothing retries it.
                @Override
                public void noMore() {

                }

                @Override
                public void onMoreData(List data, int allPage) {

                }

                @Override
                public void onMoreFailed() {

                }

                @Override
                public void onRefreshFailed() {

                }
            });
        else if (LoginUserManager.getInstance().isLogin())
            EvaluateRequestManager.with().onRefreshData(VillageRecordDetailActivity.this, issueId, 2, VillageRecordDetailActivity.this);
        else
            setData();
    }

    /**
     * Passing null makes onRefreshResult build the list from baseInfo alone, because
     * issuerConventListItem returns an empty list for null.
     */
    private void setData() {
        onRefreshResult(null);
    }

    @Override
    public void onRefreshResult(List<EvaluateComment> data) {
        super.onRefreshResult(data);
        List<IssueDetailListBaseEntity> listBaseEntities = new ArrayList<>();
        listBaseEntities.addAll(baseInfo());
        listBaseEntities.addAll(issuerConventListItem(data));
        baseQuickAdapter.setNewInstance(listBaseEntities);
    }

    @Override
    public void onMoreData(List<EvaluateComment> data, int allPage) {
        super.onMoreData(data, allPage);
        List<IssueDetailListBaseEntity> items = issuerConventListItem(data);
        baseQuickAdapter.getData().addAll(items);
        baseQuickAdapter.notifyDataSetChanged();
    }

    /**
     * Flattens comments so each reply sits directly after its comment and keeps a reference to
     * that parent. Only one level is expanded: the evaluateVos of a reply are not read. Null or
     * empty input returns a new empty list.
     */
    private List<IssueDetailListBaseEntity> issuerConventListItem(List<EvaluateComment> data) {
        List<IssueDetailListBaseEntity> items = new ArrayList<>();
        if (data == null || data.size() == 0) {
            return items;
        }
        for (EvaluateComment issueComment : data) {
            IssueDetailListCommentEntity baseEntity = new IssueDetailListCommentEntity();
            baseEntity.setComment(issueComment);
            items.add(baseEntity);

            if (issueComment.getEvaluateVos() != null) {
                for (EvaluateComment commentReplay : issueComment.getEvaluateVos()) {
                    IssueDetailListCommentReplayEntity replay = new IssueDetailListCommentReplayEntity();
                    replay.setComment(commentReplay);
                    replay.setParentComment(issueComment);
                    items.add(replay);
                }
            }
        }
        return items;
    }

    @OnClick({R.id.tv_content, R.id.tv_follow, R.id.ll_like, R.id.tv_forward_count, R.id.tv_comment_count, R.id.img_avatar, R.id.tv_go_home})
    public void onClick(View view) {
        if (ViewUtils.isDouble())
            return;
        Bundle bundle;
        switch (view.getId()) {
            // This path opens the village screen without a login check. The tv_content branch
            // below opens the same screen but requires login.
            case R.id.tv_go_home:
                if (issueVo == null)
                    return;
                bundle = new Bundle();
                bundle.putLong("villageid", issueVo.getVillageId());
                ActivityUtils.switchTo(this, GoVillageDetailActivity.class, bundle);
                break;
            case R.id.img_avatar:
                // The login redirect starts from the application context rather than this
                // activity, and it returns before the issueVo check.
                if (!LoginUserManager.getInstance().isLogin()) {
                    ActivityUtils.switchTo(MyApplication.getInstance(), LoginActivity.class);
                    return;
                }
                if (issueVo == null)
                    return;
                bundle = new Bundle();
                bundle.putLong("userid", issueVo.getUserId());
                ActivityUtils.switchTo(VillageRecordDetailActivity.this, UserDetailActivity.class, bundle);
                break;
            case R.id.tv_forward_count:
                if (!LoginUserManager.getInstance().isLogin()) {
                    ActivityUtils.switchTo(MyApplication.getInstance(), LoginActivity.class);
                    return;
                }
                if (issueVo == null)
                    return;
                share();
                break;
            case R.id.tv_comment_count:
                if (!LoginUserManager.getInstance().isLogin()) {
                    ActivityUtils.switchTo(MyApplication.getInstance(), LoginActivity.class);
                    return;
                }
                if (issueVo == null)
                    return;
                bundle = new Bundle();
                bundle.putLong("id", issueVo.getId());
                ActivityUtils.switchTo(VillageRecordDetailActivity.this, CommentListActivity.class, bundle);
                break;
            case R.id.ll_like:
                if (!LoginUserManager.getInstance().isLogin()) {
                    ActivityUtils.switchTo(MyApplication.getInstance(), LoginActivity.class);
                    return;
                }
                if (issueVo == null)
                    return;
                // The choice between like and unlike comes from the current likeStatus. The local
                // state is left alone here and changes only when the matching success event
                // reaches onMessageEvent. Here 0 is passed with the post id, while comment likes
                // pass 1.
                if (issueVo.getLikeStatus() == 1) {
                    LikeRequestManager.with().unlike(this, 0, issueVo.getId());
                } else {
                    LikeRequestManager.with().like(this, 0, issueVo.getId());
                }
                break;
            case R.id.tv_content:
                if (!LoginUserManager.getInstance().isLogin()) {
                    ActivityUtils.switchTo(MyApplication.getInstance(), LoginActivity.class);
                    return;
                }
                if (issueVo == null)
                    return;
                bundle = new Bundle();
                bundle.putLong("villageid", issueVo.getVillageId());
                ActivityUtils.switchTo(VillageRecordDetailActivity.this, GoVillageDetailActivity.class, bundle);
                break;
            case R.id.tv_follow:
                if (!LoginUserManager.getInstance().isLogin()) {
                    ActivityUtils.switchTo(MyApplication.getInstance(), LoginActivity.class);
                    return;
                }
                // follow() does its own null check on issueVo.
                follow();
                break;
            default:
                break;
        }
    }

    /**
     * Sends an attention record with the current user as accordId and the post author as
     * passivityId, both type and status 0. The loading dialog is closed on both outcomes.
     */
    private void follow() {
        if (issueVo == null)
            return;
        showLoading();
        // Requests tagged with this activity are cancelled before the follow request is sent.
        HttpUtils.cancelTag(this);
        Attention entity = new Attention();
        entity.setAccordId(LoginUserManager.getInstance().getLoginUser().getUserId());
        entity.setPassivityId(issueVo.getUserId());
        entity.setType(0);
        entity.setStatus(0);
        AttentionRequestManager.with().add(VillageRecordDetailActivity.this, entity, new AttentionRequestManager.OnAttentionAddListener() {
            @Override
            public void onAttentionAdd() {
                // Success only hides the button. issueVo's attention status is not updated, so the
                // button state lives in the view alone.
                tvFollow.setVisibility(View.GONE);
                closeLoading();
            }

            @Override
            public void onAttentionAddFailed() {
                closeLoading();
            }
        });
    }

    /**
     * Fetches the share address from the server first. The progress dialog is dismissed on both
     * the failure and success callbacks. If the returned content is missing or empty, nothing is
     * shown.
     */
    private void share() {
        mProgressDialog.show();
        HttpUtils.with(this).doJsonPost().url(HttpApiConstant.URL_GET_SHARE_ADDRESS).setJson("{\"name\":\"SHARE_URL\", \"delFlag\":0}").enqueue(new
                                                                                                                                                     CommonHttpCallback<ShareAddress>
                                                                                                                                                             () {
                                                                                                                                                         @Override
                                                                                                                                                         public void serviceFailedResult(ShareAddress data) {
                                                                                                                                                             super.serviceFailedResult(data);
                                                                                                                                                             mProgressDialog.dismiss();
                                                                                                                                                         }

                                                                                                                                                         @Override
                                                                                                                                                         public void serviceSuccessResult(ShareAddress data) {
                                                                                                                                                             mProgressDialog.dismiss();
                                                                                                                                                             if (data.data == null || TextUtils.isEmpty(data.data.content))
                                                                                                                                                                 return;
                                                                                                                                                             // The dialog callback maps index 0 to
                                                                                                                                                             // WXUtils.MESSAGE and index 1 to WXUtils.PYQ. Any
                                                                                                                                                             // other index shares nothing but still returns true.
                                                                                                                                                             // The share count is not changed here and rises only
                                                                                                                                                             // when feed_share_success arrives.
                                                                                                                                                             DialogUtils.showShareDialog(VillageRecordDetailActivity.this, index -> {
                                                                                                                                                                     // A thumbnail URL is sent only for type 1 posts with
                                                                                                                                                                     // at least one resource, and it is the raw url
                                                                                                                                                                     // string of the first resource. Every other case
                                                                                                                                                                     // passes null.
                                                                                                                                                                     String url = issueVo.getType() == 1 && issueVo.getResUrls() != null && !issueVo.getResUrls().isEmpty() ? issueVo.getResUrls().get
                                                                                                                                                                             (0).getUrl() : null;
                                                                                                                                                                     if (index == 0)
                                                                                                                                                                         WXUtils.shareWxWebPage(data.data.content, url, String.format
                                                                                                                                                                                 ("来自%s的动态", issueVo
                                                                                                                                                                                 .getNickName()), issueVo
                                                                                                                                                                                 .getContent(), WXUtils.MESSAGE, issueVo.getId());
                                                                                                                                                                     else if (index == 1)
                                                                                                                                                                         WXUtils.shareWxWebPage(data.data.content, url, String.format
                                                                                                                                                                                 ("来自%s的动态", issueVo
                                                                                                                                                                                 .getNickName()), issueVo
                                                                                                                                                                                 .getContent(), WXUtils.PYQ, issueVo.getId());
                                                                                                                                                                     return true;
                                                                                                                                                             });
                                                                                                                                                         }
                                                                                                                                                     });
    }

    @Override
    public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
        super.onItemChildClick(adapter, view, position);
        IssueDetailListBaseEntity baseEntity = (IssueDetailListBaseEntity) adapter.getData().get(position);
        if (baseEntity.getItemType() != 4)
            return;
        IssueDetailListCommentEntity commentEntity = (IssueDetailListCommentEntity) baseEntity;
        EvaluateComment issueComment = commentEntity.getComment();
        switch (view.getId()) {
            case R.id.img_avatar:
                if (!LoginUserManager.getInstance().isLogin()) {
                    ActivityUtils.switchTo(MyApplication.getInstance(), LoginActivity.class);
                    return;
                }
                Bundle bundle = new Bundle();
                // Opening a commenter's profile requires login, just like the header avatar.
                bundle.putLong("userid", commentEntity.getComment().getUserId());
                ActivityUtils.switchTo(this, UserDetailActivity.class, bundle);
                break;
            case R.id.img_like:
                // The first argument 1 goes with a comment id, where the post like uses 0. The row
                // updates later through the comment_like_success or comment_unlike_success event.
                if (issueComment.getLikeStatus() == 1) {
                    LikeRequestManager.with().unlike(this, 1, issueComment.getId());
                } else {
                    LikeRequestManager.with().like(this, 1, issueComment.getId());
                }
                break;
            case R.id.img_picture:
                // The comment's content string is passed as the single URL for the image viewer,
                // opened at index 0.
                Bundle bundle2 = new Bundle();
                ArrayList<String> resUrls = new ArrayList<>();
                resUrls.add(issueComment.getContent());
                bundle2.putStringArrayList("urls", resUrls);
                bundle2.putInt("index", 0);
                ActivityUtils.switchTo(this, BigImagesActivity.class, bundle2);
                break;
            default:
                break;
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Login is handled before the issueVo check, so a login finished elsewhere reloads the
        // screen even when the post has not loaded yet.
        if (event.getTag().equals("login_success")) {
            onRefresh();
            return;
        }
        if (issueVo == null)
            return;
        // Post events change issueVo first and then rewrite both counters, whichever event
        // arrived. For example, a thumb-up count of 5 becomes 6 after issue_like_success, and the
        // share count is rewritten unchanged.
        if (event.getTag().equals("issue_like_success") || event.getTag().equals("issue_unlike_success") || event.getTag().equals("feed_share_success")) {
            switch (event.getTag()) {
                case "issue_like_success":
                    issueVo.setLikeStatus(1);
                    imgLike.setImageResource(com.galnonor.farmparadise.R.mipmap.icon_like);
                    issueVo.setThumbUpNum(issueVo.getThumbUpNum() + 1);
                    break;
                case "issue_unlike_success":
                    issueVo.setLikeStatus(0);
                    imgLike.setImageResource(com.galnonor.farmparadise.R.mipmap.icon_like2);
                    issueVo.setThumbUpNum(issueVo.getThumbUpNum() - 1);
                    break;
                case "feed_share_success":
                    issueVo.setShareNum(issueVo.getShareNum() + 1);
                    break;
            }
            tvLikeCount.setText("" + issueVo.getThumbUpNum());
            tvForwordCount.setText("" + issueVo.getShareNum());
        }
        // Scans the adapter data for the type-4 entry whose comment id equals the event id. It
        // updates only the first match and then returns, redrawing the whole list. Replies are not
        // touched because only type-4 entries are checked.
        if (event.getTag().equals("comment_like_success") || event.getTag().equals("comment_unlike_success")) {
            List<IssueDetailListBaseEntity> lists = baseQuickAdapter.getData();
            for (IssueDetailListBaseEntity baseEntity : lists) {
                if (4 != baseEntity.getItemType())
                    continue;
                IssueDetailListCommentEntity commentEntity = (IssueDetailListCommentEntity) baseEntity;
                EvaluateComment issueComment = commentEntity.getComment();
                if (issueComment.getId() != event.getId())
                    continue;
                switch (event.getTag()) {
                    case "comment_like_success":
                        issueComment.setLikeStatus(1);
                        issueComment.setLikeNum(issueComment.getLikeNum() + 1);
                        baseQuickAdapter.notifyDataSetChanged();
                        break;
                    case "comment_unlike_success":
                        issueComment.setLikeStatus(0);
                        issueComment.setLikeNum(issueComment.getLikeNum() - 1);
                        baseQuickAdapter.notifyDataSetChanged();
                        break;
                }
                return;
            }
        }
    }
}
