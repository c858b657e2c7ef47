/*
 * Shared base for issue-list fragments: it lays issues out in a three-column grid and turns taps
 * on an item's image, forward, comment, like and location views into screen changes, like requests
 * or a WeChat share. Like requests only send the call. The visible like and share counts change
 * later, when onMessageEvent receives the matching success event and edits the IssueVo held in the
 * adapter's data. Comment, like and location taps need a logged-in user and open LoginActivity
 * otherwise. Subclasses supply the adapter, which is cast to RecommendAdapter and must hold
 * IssueListBaseEntity rows.
 */
package com.galnonor.farmparadise.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleFragment;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.IssueListBaseEntity;
import com.galnonor.farmparadise.service.entity.IssueListResEntity;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.ShareAddress;
import com.galnonor.farmparadise.service.manager.LikeRequestManager;
import com.galnonor.farmparadise.ui.activity.CommentListActivity;
import com.galnonor.farmparadise.ui.activity.GoVillageDetailActivity;
import com.galnonor.farmparadise.ui.activity.ImageIssueDetailActivity;
import com.galnonor.farmparadise.ui.activity.LoginActivity;
import com.galnonor.farmparadise.ui.activity.VideoIssueDetailActivity;
import com.galnonor.farmparadise.ui.adapter.RecommendAdapter;
import com.galnonor.farmparadise.ui.view.GridSpaceItemDecorationForIssue;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.galnonor.farmparadise.utils.WXUtils;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 动态通用基类
 */
public abstract class BaseIssueFragment<K extends RecommendAdapter> extends BaseListModuleFragment<K, IssueVo> {

    @Override
    protected void onFragmentFirstVisible() {
        // Runs first so recyclerView and baseQuickAdapter exist and at least one decoration is
        // present, because removeItemDecorationAt(0) below throws IndexOutOfBoundsException when
        // the decoration list is empty.
        super.onFragmentFirstVisible();
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(baseQuickAdapter);
        // Swaps the decoration at index 0 for the issue grid spacing, which is built for the same
        // span count of 3 as the layout manager.
        recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new GridSpaceItemDecorationForIssue(3, 10, 30));
        ((RecommendAdapter) baseQuickAdapter).addChildClickViewIds(R.id.img_res);
        ((RecommendAdapter) baseQuickAdapter).addChildClickViewIds(R.id.ll_forward);
        ((RecommendAdapter) baseQuickAdapter).addChildClickViewIds(R.id.tv_comment);
        ((RecommendAdapter) baseQuickAdapter).addChildClickViewIds(R.id.ll_comment);
        ((RecommendAdapter) baseQuickAdapter).addChildClickViewIds(R.id.ll_like);
        ((RecommendAdapter) baseQuickAdapter).addChildClickViewIds(R.id.tv_location);
        ((RecommendAdapter) baseQuickAdapter).setGridSpanSizeLookup((gridLayoutManager, viewType, position1) -> baseQuickAdapter.getItemViewType(position1) == IssueListBaseEntity.VIEW_RES ? 1 : 3);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes adapter.getData(), and every item there is cast to
        // IssueListBaseEntity below.
        super.onItemChildClick(adapter, view, position);
        // Checked after super, so the base handling still runs even for taps this method then
        // ignores.
        if (ViewUtils.isDouble()) return;
        IssueListBaseEntity entity = (IssueListBaseEntity) adapter.getData().get(position);
        Bundle bundle;
        switch (view.getId()) {
            case R.id.img_res:
                // Issue type 1 opens the image detail and type 2 the video detail. Any other type
                // does nothing.
                switch (entity.getIssueEntity().getType()) {
                    case 1:
                        // Image cells are expected to be IssueListResEntity, whose index tells the
                        // detail screen which picture to show first. Any other subtype here throws
                        // ClassCastException.
                        IssueListResEntity entity1 = (IssueListResEntity) entity;
                        bundle = new Bundle();
                        bundle.putSerializable("obj", entity.getIssueEntity());
                        bundle.putInt("index", entity1.getIndex());
                        ActivityUtils.switchTo(getContext(), ImageIssueDetailActivity.class, bundle);
                        break;
                    case 2:
                        bundle = new Bundle();
                        bundle.putSerializable("obj", entity.getIssueEntity());
                        ActivityUtils.switchTo(getContext(), VideoIssueDetailActivity.class, bundle);
                        break;
                }
                break;
            case R.id.ll_forward:
                //分享
                share(entity);
                break;
            case R.id.tv_comment:
            case R.id.ll_comment:
                // The login screen is started from the application context, and return skips
                // opening the comment list.
                if (!LoginUserManager.getInstance().isLogin()) {
                    ActivityUtils.switchTo(MyApplication.getInstance(), LoginActivity.class);
                    return;
                }
                bundle = new Bundle();
                bundle.putLong("id", entity.getIssueEntity().getId().longValue());
                //动态
                bundle.putInt("weight", 2);
                ActivityUtils.switchTo(getContext(), CommentListActivity.class, bundle);
                break;
            case R.id.ll_like:
                if (!LoginUserManager.getInstance().isLogin()) {
                    ActivityUtils.switchTo(MyApplication.getInstance(), LoginActivity.class);
                    return;
                }
                // Acts as a toggle: likeStatus 1 sends unlike and any other value sends like.
                // Counts are not touched here; they change in onMessageEvent once the success
                // event arrives.
                if (entity.getIssueEntity().getLikeStatus() == 1) {
                    LikeRequestManager.with().unlike(getContext(), 0, entity.getIssueEntity().getId().longValue());
                } else {
                    LikeRequestManager.with().like(getContext(), 0, entity.getIssueEntity().getId().longValue());
                }
                break;
            case R.id.tv_location:
                if (!LoginUserManager.getInstance().isLogin()) {
                    ActivityUtils.switchTo(MyApplication.getInstance(), LoginActivity.class);
                    return;
                }
                // A villageId of zero or less means there is no village to open. A village equal
                // to the logged-in user's own village is skipped too.
                if (entity.getIssueEntity().getVillageId() <= 0) return;
                if (LoginUserManager.getInstance().getVillage() != null && entity.getIssueEntity().getVillageId() == LoginUserManager.getInstance().getVillage().getId())
                    return;
                bundle = new Bundle();
                bundle.putLong("villageid", entity.getIssueEntity().getVillageId());
                ActivityUtils.switchTo(getContext(), GoVillageDetailActivity.class, bundle);
                break;
        }

    }

    /**
     * EventBus delivers this on the main thread, so the adapter can be changed directly. Only the
     * three issue tags are handled, and every other tag falls to default.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onMessageEvent(MessageEvent event) {

        switch (event.getTag()) {
            case "issue_like_success":
            case "issue_unlike_success":
            case "feed_share_success":
                // Only VIEW_MENU rows are matched, and ids are compared as int values against
                // event.getId(). The break after the inner switch ends the loop at the first
                // match, so at most one row changes.
                for (IssueListBaseEntity entity : ((RecommendAdapter) baseQuickAdapter).getData()) if (
                        IssueListBaseEntity.VIEW_MENU == entity.getItemType() &&
                                entity.getIssueEntity().getId().intValue() == event.getId()
                ) {
                    switch (event.getTag()) {
                        case "feed_share_success":
                            // Example: shareNum 3 becomes 4. notifyDataSetChanged then redraws
                            // every row, not just the matched one.
                            entity.getIssueEntity().setShareNum(entity.getIssueEntity().getShareNum() + 1);
                            baseQuickAdapter.notifyDataSetChanged();
                            break;
                        case "issue_like_success":
                            // Example: for issue 42 with likeStatus 0 and thumbUpNum 7,
                            // issue_like_success gives likeStatus 1 and thumbUpNum 8. A later
                            // issue_unlike_success brings it back to 0 and 7.
                            entity.getIssueEntity().setLikeStatus(1);
                            entity.getIssueEntity().setThumbUpNum(entity.getIssueEntity().getThumbUpNum() + 1);
                            baseQuickAdapter.notifyDataSetChanged();
                            break;
                        case "issue_unlike_success":
                            entity.getIssueEntity().setLikeStatus(0);
                            entity.getIssueEntity().setThumbUpNum(entity.getIssueEntity().getThumbUpNum() - 1);
                            baseQuickAdapter.notifyDataSetChanged();
                            break;
                    }
                    break;
                }
                break;
            default:
                break;
        }
    }


    /**
     * Fetches the share link from the server before offering the share dialog. The progress dialog
     * stays up until one of the two callbacks dismisses it.
     */
    private void share(IssueListBaseEntity entity) {
        //获取分享链接
        mProgressDialog.show();
        HttpUtils.with(getContext())
                .doJsonPost()
                .url(HttpApiConstant.URL_GET_SHARE_ADDRESS)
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
                        // When data is null or its content is empty, no share dialog is shown. The
                        // progress dialog has already been dismissed above.
                        if (result.data == null || TextUtils.isEmpty(result.data.content)) return;
                        DialogUtils.showShareDialog(getContext(), type -> {

                            String resUrl = null;
                            // Only image issues (type 1) with at least one resource supply a
                            // picture URL, and only the first one is used. Videos and empty lists
                            // share with resUrl null.
                            if (entity.getIssueEntity().getType() == 1 && entity.getIssueEntity().getResUrls() != null && !entity.getIssueEntity().getResUrls().isEmpty()) {
                                resUrl = entity.getIssueEntity().getResUrls().get(0).getUrl();
                            }
                            // Choice 0 sends to a WeChat chat and choice 1 to Moments. Both use
                            // the fetched link, a title built from the author's nickname, and the
                            // issue text as description. Any other choice sends nothing.
                            switch (type) {
                                case 0:
                                    //微信
                                    WXUtils.shareWxWebPage(result.data.content, resUrl, String.format("来自%s的动态", entity.getIssueEntity().getNickName()), entity.getIssueEntity().getContent(), WXUtils.MESSAGE, entity.getIssueEntity().getId().longValue());
                                    break;
                                case 1:
                                    //朋友圈
                                    WXUtils.shareWxWebPage(result.data.content, resUrl, String.format("来自%s的动态", entity.getIssueEntity().getNickName()), entity.getIssueEntity().getContent(), WXUtils.PYQ, entity.getIssueEntity().getId().longValue());
                                    break;
                            }
                            return true;
                        });
                    }
                });
    }
}
