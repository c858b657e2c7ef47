/*
 * Shows a group's settings screen: avatar, name, member count, a badge of pending join requests,
 * and a five-column grid of up to four member tiles plus an invite tile and, for ranks 1 and 2, a
 * remove tile. onRefresh fires four GroupRequestManager requests that all answer through
 * onGroupInfoListener. The onGroupUser answer records the caller's membership and only then asks
 * for the member page, which arrives in onRefreshResult and is turned into tiles. Renames and
 * avatar changes go out through updateGroup and are applied from the "update_group_success"
 * EventBus event, which also closes the loading indicator opened for them.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Group;
import com.galnonor.farmparadise.service.entity.GroupUser;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.UploadResultEntity;
import com.galnonor.farmparadise.service.manager.GroupRequestManager;
import com.galnonor.farmparadise.service.manager.HttpFileUploadManager;
import com.galnonor.farmparadise.ui.adapter.GroupSettingAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.GlideEngine;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupSettingActivity extends BaseListModuleRefreshActivity<GroupSettingAdapter, GroupUser> {

    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_avatar)
    ImageView imgAvatar;
    @BindView(R.id.tv_request)
    TextView tvRequest;
    @BindView(R.id.fl_request)
    FrameLayout flRequest;

    /**
     * Both come from the launching intent's "groupid" and "title" extras. groupId is 0 when the
     * extra is absent, and name is replaced after a successful rename.
     */
    long groupId;
    String name;

    /**
     * The caller's own membership, null until onGroupUser answers; its rank decides whether the
     * request entry and the remove tile appear. size holds the last member count and stays 0 until
     * onMemberSize runs, which the rename handler checks to drop the count from the title.
     */
    GroupUser groupUser;
    int size;

    private ArrayList<LocalMedia> selectedList;

    @Override
    public void initData() {
        super.initData();
        groupId = getIntent().getLongExtra("groupid", 0);
        name = getIntent().getStringExtra("title");
        // Only one page of tiles is shown, so paging is turned off. The first item decoration is
        // removed before switching to a five-column grid.
        smartRefreshLayout.setEnableLoadMore(false);
        recyclerView.removeItemDecorationAt(0);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        tvName.setText(name);
        // Loads everything once the ids and views are in place.
        onRefresh();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        // The tile kind is set locally in onRefreshResult: 0 opens the full member list, 1 the
        // invite screen, 2 the remove screen; any other value does nothing. The same extra keys
        // are passed on so those screens can read them.
        GroupUser groupUser = (GroupUser) adapter.getData().get(position);
        switch (groupUser.getLocalType()) {
            case 0:
                Bundle bundle = new Bundle();
                bundle.putLong("groupid", groupId);
                bundle.putString("title", name);
                ActivityUtils.switchTo(this, GroupMemberActivity.class, bundle);
                break;
            case 1:
                bundle = new Bundle();
                bundle.putLong("groupid", groupId);
                ActivityUtils.switchTo(this, GroupMemberInviteActivity.class, bundle);
                break;
            case 2:
                bundle = new Bundle();
                bundle.putLong("groupid", groupId);
                ActivityUtils.switchTo(this, GroupMemberRemoveActivity.class, bundle);
                break;
        }
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Each request answers through onGroupInfoListener. The member page is requested later
        // from onGroupUser, once the caller's rank is known.
        GroupRequestManager.with().getGroup(this, groupId, onGroupInfoListener);
        GroupRequestManager.with().getTotal(this, -1, groupId, onGroupInfoListener);
        GroupRequestManager.with().getAuditTotal(this, groupId, onGroupInfoListener);
        // Reads the logged-in user's id to fetch the caller's own membership in this group.
        GroupRequestManager.with().getGroupUser(this, groupId, LoginUserManager.getInstance().getLoginUser().getUserId(), onGroupInfoListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches only the pending-request count on each return to the screen, so the badge
        // reflects requests handled in the audit screen.
        GroupRequestManager.with().getAuditTotal(this, groupId, onGroupInfoListener);
    }

    GroupRequestManager.OnGroupInfoListener onGroupInfoListener = new GroupRequestManager.OnGroupInfoListener() {


        @Override
        public void onGroup(Group group) {
            GlideUtils.loadGroup(MyApplication.getInstance(), group.getHeadImg(), imgAvatar);
        }

        @Override
        public void onMemberSize(int size) {
            tvName.setText(name);
            // Kept so that a later rename can rebuild the title with the count. For the name
            // "Farm" and 12 members the title reads "Farm(12)".
            GroupSettingActivity.this.size = size;
            titleLayout.setTitle(String.format("%s(%d)", name, size));
        }

        @Override
        public void onAuditSize(int size) {
            // The badge is hidden at zero; a count of 3 shows it with the text "3".
            tvRequest.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            tvRequest.setText("" + size);
        }

        @Override
        public void onGroupUser(GroupUser groupUser) {
            GroupSettingActivity.this.groupUser = groupUser;
            // A null membership or any rank other than 1 or 2 hides the join-request entry.
            if (groupUser == null || (groupUser.getRank() != 1 && groupUser.getRank() != 2)) {
                flRequest.setVisibility(View.GONE);

            } else {
                flRequest.setVisibility(View.VISIBLE);
            }
            // The member page is requested only now, because onRefreshResult reads the groupUser
            // stored above to decide on the remove tile. The activity itself is passed as the
            // receiver of that page.
            GroupRequestManager.with().onRefreshData(GroupSettingActivity.this, groupId, GroupSettingActivity.this);
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Tags are checked one after another rather than as an else chain. Kicking out or inviting
        // members changes the tiles and the count, so everything is reloaded.
        if (event.getTag().equals("group_kick_out_success") || event.getTag().equals("invite_group_member_success")) {
            onRefresh();
        }
        if (event.getTag().equals("group_exit")) {
            // Leaving the group closes this screen; the exit request itself is sent from the
            // confirm dialog in onClick.
            ToastUtils.showToast("退出成功");
            finish();
        }
        if (event.getTag().equals("update_group_success")) {
            // Ends the loading that the rename and avatar paths leave open until the update is
            // confirmed.
            closeLoading();
            Group group = (Group) event.getData();
            // An update may carry only a name or only a head image, so each part is applied only
            // when present. Before the member count is known, size is 0 and the title shows the
            // bare name.
            if (!TextUtils.isEmpty(group.getName())) {
                name = group.getName();
                if (size > 0) {
                    titleLayout.setTitle(String.format("%s(%d)", name, size));
                } else {
                    titleLayout.setTitle(name);
                }
                tvName.setText(group.getName());
            }
            if (!TextUtils.isEmpty(group.getHeadImg())) {
                GlideUtils.loadGroup(MyApplication.getInstance(), group.getHeadImg(), imgAvatar);
            }
        }
        if (event.getTag().equals("group_user_audit_pass") || event.getTag().equals("group_user_audit_reject")) {
            //通过审核 刷新
            onRefresh();
        }
    }


    @OnClick({R.id.btn_exit, R.id.btn_share, R.id.fl_jubao, R.id.fl_avatar, R.id.fl_name, R.id.fl_request})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_exit: {
                // Only confirming the dialog sends the exit request; the screen finishes later, on
                // the "group_exit" event.
                DialogUtils.showDialog(GroupSettingActivity.this, "确认删除并退出群组吗", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GroupRequestManager.with().exitGroup(GroupSettingActivity.this, groupId);
                    }
                });
            }
            break;
            case R.id.btn_share: {
                //分享
                Bundle bundle = new Bundle();
                bundle.putLong("groupid", groupId);
                bundle.putString("title", name);
                ActivityUtils.switchTo(GroupSettingActivity.this, GroupShareActivity.class, bundle);
            }
            break;
            // Confirming the report dialog dials the same number it shows.
            case R.id.fl_jubao: {
                //举报
                DialogUtils.showPhoneDialog(GroupSettingActivity.this, "举报电话", "10000000000", "拨打", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        call("10000000000");
                    }
                });
            }
            break;
            case R.id.fl_name: {
                // An empty name shows a toast and returns false without sending anything.
                // Otherwise an update holding only the id and the name is sent and true is
                // returned; the new name is applied when "update_group_success" arrives.
                DialogUtils.inputGroupName(this, new DialogUtils.OnGroupInputListener() {
                    @Override
                    public boolean groupName(String groupName) {
                        if (TextUtils.isEmpty(groupName)) {
                            ToastUtils.showToast("请输入群名");
                            return false;
                        }
                        Group group = new Group();
                        group.setName(groupName);
                        group.setId(groupId);

                        GroupRequestManager.with().updateGroup(GroupSettingActivity.this, group);

                        return true;
                    }
                });
            }
            break;
            case R.id.fl_avatar:
                // Opens the image picker for a single image. The choice comes back in
                // onActivityResult under CHOOSE_REQUEST.
                PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setMaxSelectNum(1).setImageEngine(GlideEngine.createGlideEngine()).forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.fl_request: {
                // Opens the audit screen, where pending join requests are handled.
                Bundle bundle = new Bundle();
                bundle.putLong("groupid", groupId);
                ActivityUtils.switchTo(GroupSettingActivity.this, GroupMemberAuditActivity.class, bundle);
            }
            break;
        }
    }

    @Override
    public void onRefreshResult(List<GroupUser> data) {
        super.onRefreshResult(data);
        // The grid is rebuilt from scratch on each page.
        List<GroupUser> list = new ArrayList<>();
        // A null page shows the tiles alone.
        if (data != null) for (GroupUser groupUser : data) {
            groupUser.setLocalType(0);
            // The test size <= 3 admits list sizes 0 through 3, so at most four members become
            // tiles. With ten members, the first four are added and the fifth ends the loop.
            if (list.size() <= 3) {
                list.add(groupUser);
            } else {
                break;
            }
        }

        GroupUser groupUser = new GroupUser();
        // Action tiles carry a drawable resource id as text in the head-image field and use local
        // types 1 and 2, which onItemClick routes.
        groupUser.setHeadImg(String.valueOf(R.mipmap.icon_group_invite));
        groupUser.setLocalType(1);
        list.add(groupUser);
        // The remove tile appears only for ranks 1 and 2, matching the visibility of the
        // join-request entry in onGroupUser. With four members and rank 1, the grid holds six
        // tiles.
        if (this.groupUser != null && (this.groupUser.getRank() == 1 || this.groupUser.getRank() == 2)) {
            //踢出群聊
            groupUser = new GroupUser();
            groupUser.setHeadImg(String.valueOf(R.mipmap.icon_group_remove));
            groupUser.setLocalType(2);
            list.add(groupUser);
        }
        baseQuickAdapter.setNewInstance(list);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public GroupSettingAdapter createAdapter() {
        return new GroupSettingAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                //图片选择回调
                showLoading();
                // Previews the first picked image at once, before the upload finishes.
                List<LocalMedia> selectedList = PictureSelector.obtainSelectorList(data);
                GlideUtils.loadGroup(this, selectedList.get(0).getPath(), imgAvatar);

                // The upload uses each item's real path rather than the preview path.
                List<File> fileList = new ArrayList<>();
                for (LocalMedia localMedia : selectedList) {
                    fileList.add(new File(localMedia.getRealPath()));
                }

                HttpFileUploadManager.getInstance().fileUpload(this, 0, fileList, new HttpFileUploadManager.MultiFileUploadCallback() {
                    @Override
                    public void onSuccess(UploadResultEntity data) {
                        // On success, the first returned address becomes the group's head image,
                        // and loading ends when the "update_group_success" event arrives. On
                        // failure, loading is closed here instead.
                        showLoading();
                        Group group = new Group();
                        group.setId(groupId);
                        group.setHeadImg(data.getData().get(0));
                        GroupRequestManager.with().updateGroup(GroupSettingActivity.this, group);
                    }

                    @Override
                    public void onFailed() {
                        closeLoading();
                    }
                });

            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_setting;
    }
}
