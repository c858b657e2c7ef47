/*
 * Shows a group's share card: the group's avatar, its name with the member count, and a QR code
 * built from the group's join string. initData draws the code and asks GroupRequestManager for the
 * group and its member count, which come back through onGroupInfoListener. The share button opens
 * a dialog, and the chosen option sends a freshly built QR bitmap through WXUtils with the MESSAGE
 * or PYQ target.
 */
package com.galnonor.farmparadise.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseModuleActivity;
import com.galnonor.farmparadise.service.entity.Group;
import com.galnonor.farmparadise.service.entity.GroupUser;
import com.galnonor.farmparadise.service.manager.GroupRequestManager;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.GlideUtils;
import com.galnonor.farmparadise.utils.QrCodeUtils;
import com.galnonor.farmparadise.utils.WXUtils;
import com.jaeger.library.StatusBarUtil;
import com.valrorex.lawyer.baselibrary.base.MyApplication;
import com.valrorex.lawyer.baselibrary.utils.DisplayUtils;

public class GroupShareActivity extends BaseModuleActivity {

    @BindView(R.id.img_group_avatar)
    ImageView imgAvatar;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.img_qrcode)
    ImageView imgQrcode;
    /**
     * Read from the "groupid" and "title" extras sent by the settings screen; groupId is 0 if the
     * extra is missing.
     */
    long groupId;
    String name;

    @Override
    public void initStatusBar() {
        // Makes the status bar translucent with zero alpha and no offset view, so the layout draws
        // under it.
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }

    @Override
    public void initData() {
        super.initData();
        groupId = getIntent().getLongExtra("groupid", 0);
        name = getIntent().getStringExtra("title");
        tvGroupName.setText(name);
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo);
        // The code is 200 dp square, converted to pixels for this screen, and drawn black on white
        // with the app logo passed in.
        Bitmap bitmap = QrCodeUtils.createQRCodeBitmap(QrCodeUtils.createJoinGroupString(groupId), DisplayUtils.dip2px(this, 200), DisplayUtils.dip2px(this, 200),
                "UTF-8", "H", "1", Color.BLACK, Color.WHITE, logo, 0.2f);
        imgQrcode.setImageBitmap(bitmap);
        // Only the group info and the member count are requested, so the audit and membership
        // callbacks below are left empty.
        GroupRequestManager.with().getGroup(this, groupId, onGroupInfoListener);
        GroupRequestManager.with().getTotal(this, -1, groupId, onGroupInfoListener);
    }

    @OnClick({R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next: {
                DialogUtils.showShareDialog(this, new DialogUtils.OnShareClickListener() {
                    @Override
                    public boolean share(int type) {
                        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_logo);
                        // The bitmap is rebuilt on each share, with the same arguments as in
                        // initData, rather than taken from the image view.
                        Bitmap bitmap = QrCodeUtils.createQRCodeBitmap(QrCodeUtils.createJoinGroupString(groupId), DisplayUtils.dip2px(GroupShareActivity.this, 200), DisplayUtils.dip2px(GroupShareActivity.this, 200),
                                "UTF-8", "H", "1", Color.BLACK, Color.WHITE, logo, 0.2f);
                        // Types 0 and 1 choose the share target. Any other type shares nothing but
                        // still returns true.
                        if (type == 0) {
                            WXUtils.shareWxBitmap(bitmap, WXUtils.MESSAGE);
                        } else if (type == 1) {
                            WXUtils.shareWxBitmap(bitmap, WXUtils.PYQ);
                        }
                        return true;
                    }
                });
            }
            break;
        }
    }

    GroupRequestManager.OnGroupInfoListener onGroupInfoListener = new GroupRequestManager.OnGroupInfoListener() {

        @Override
        public void onGroup(Group group) {
            GlideUtils.loadGroup(MyApplication.getInstance(), group.getHeadImg(), imgAvatar);
        }

        @Override
        public void onMemberSize(int size) {
            // The name and the count go on two lines, for example "Farm\n(12)人" for 12 members.
            tvGroupName.setText(String.format("%s\n(%d)人", name, size));
        }

        @Override
        public void onAuditSize(int size) {

        }

        @Override
        public void onGroupUser(GroupUser groupUser) {

        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_group_share;
    }

}
