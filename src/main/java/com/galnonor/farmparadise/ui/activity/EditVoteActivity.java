/*
 * Builds and publishes a new vote made of a title, a description, one description image, options
 * picked on VoteOpusActivity, and a start and end time. initView wires the image strip, the option
 * strip, the time rows and the publish button, and initData seeds the image list with an empty
 * placeholder that a later picker result overwrites. Picker and option results come back through
 * onActivityResult, which writes into describeImgs at posDescribe and replaces checkedOpuses.
 * Publishing runs checkContentEmpty, a double-tap guard and a confirm dialog. It then uploads the
 * image and posts the vote only after a usable file URL returns.
 */
package com.galnonor.farmparadise.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.common.view.OnItemClickListener;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.UploadOneEntity;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.entity.VoteApply;
import com.galnonor.farmparadise.service.entity.VoteOpusEntity;
import com.galnonor.farmparadise.service.manager.HttpFileUploadManager;
import com.galnonor.farmparadise.ui.adapter.VoteImgAdapter;
import com.galnonor.farmparadise.ui.adapter.VoteOptionAdapter;
import com.galnonor.farmparadise.ui.view.ApplyForTip;
import com.galnonor.farmparadise.ui.view.TitleLayout2;
import com.galnonor.farmparadise.utils.CustomCompressEngine;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.DialogUtils;
import com.galnonor.farmparadise.utils.GlideEngine;
import com.galnonor.farmparadise.utils.ToastUtils;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnPermissionsInterceptListener;
import com.luck.picture.lib.permissions.PermissionChecker;
import com.luck.picture.lib.permissions.PermissionConfig;
import com.luck.picture.lib.permissions.PermissionResultCallback;
import com.luck.picture.lib.permissions.PermissionUtil;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 编辑发起投票页面
 */
public class EditVoteActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code for the description-image picker, matched in onActivityResult.
     */
    private static final int CHOOSE_REQUEST_DESCRIBE = 11;
    private static final int REQUEST_CAMERA_IMG = 44;
    private static final int REQUEST_CAMERA_VIDEO = 55;
    /**
     * Upper limit of description images; the picker is single-select, and the item click refuses
     * to open it past this count.
     */
    private final int maxCount = 1;
    /**
     * Request code for the option selection screen, whose result carries the chosen options under
     * "Opus".
     */
    private static final int VOTE_OPTION = 33;
    @BindView(R.id.title_bar)
    TitleLayout2 titleBar;
    @BindView(R.id.et_vote_title)
    EditText etTitle;
    @BindView(R.id.et_vote_des)
    EditText etDes;
    @BindView(R.id.rl_describe_img)
    RecyclerView rlDescribe;
    /**
     * Paths of description images shown by addImgAdapter. The list starts with one empty string
     * from initData, and publish uploads only element 0.
     */
    private LinkedList<String> describeImgs = new LinkedList<>();
    private VoteImgAdapter addImgAdapter;
    @BindView(R.id.rl_option)
    RecyclerView rlOption;
    /**
     * Options returned by VoteOpusActivity. The list is shared with optionAdapter, so it is
     * changed in place and the adapter is then notified.
     */
    private ArrayList<VoteOpusEntity.VoteOpus> checkedOpuses = new ArrayList<>();
    private VoteOptionAdapter optionAdapter;
    @BindView(R.id.tv_add_option)
    TextView tvAddOption;
    @BindView(R.id.rel_start_time)
    RelativeLayout relStartTime;
    @BindView(R.id.tv_start_time_right)
    TextView startTime;
    @BindView(R.id.rel_end_time)
    RelativeLayout relEndTime;
    @BindView(R.id.tv_end_time_right)
    TextView endTime;
    /**
     * Permission explanation dialog currently shown, if any; it is kept in a field so the
     * permission callbacks can dismiss it.
     */
    private ApplyForTip dApply;
    /**
     * Slot tapped in the image strip; onActivityResult writes the picked path back at this index.
     */
    private int posDescribe = 0;
    /**
     * Applicant name sent with the vote; it stays empty when no user detail is available.
     */
    private String username = "";
    //开始时间选择器
    private Calendar selectDate1;
    //结束时间选择器
    private Calendar selectDate2;
    /**
     * Lower and upper bounds handed to the time picker; showTime recomputes them on every call
     * after the first.
     */
    private Calendar startDate;
    private Calendar endDate;

    @Override
    public void initView() {
        StatusBarUtil.setTransparentForImageView(this, findViewById(R.id.ll_offset));
        StatusBarUtil.setLightMode(this);
        titleBar.setTitle(R.string.crate_vote);
        titleBar.setRightText(R.string.publish);
        titleBar.setRightTextSize(13);
        titleBar.setRightTextColor(Color.parseColor("#333333"));
        titleBar.setRightTextBackground(R.drawable.ripple_bdbdbd_circle_c1);
        // Checks run in a fixed order: missing fields first, then the double-tap guard, then a
        // confirm dialog quoting the start time. publish only runs from that dialog's confirm
        // click.
        titleBar.setRightOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkContentEmpty()) {
                    return;
                }
                if (ViewUtils.isDouble()) {
                    return;
                }
                DialogUtils.showDialog(v.getContext(), getString(R.string.vote_publish_tips, startTime.getText().toString().trim()),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                publish();
                            }
                        });
            }
        });
        //描述图片选择
        addImgAdapter = new VoteImgAdapter(this, describeImgs);
        rlDescribe.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
        rlDescribe.setAdapter(addImgAdapter);
        rlDescribe.setHasFixedSize(true);
        addImgAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
                // With the single placeholder seeded by initData the size is 1, so tapping
                // position 0 tests 0 >= 1, which is false, and the picker opens. The toast shows
                // only when the last slot is tapped while the list holds more than maxCount
                // entries, for example size 2 at position 1.
                if (position == describeImgs.size() - 1 && describeImgs.size() - 1 >= maxCount) {
                    ToastUtils.showToast(getString(R.string.add_up_to_n, maxCount));
                    return;
                }
                // The slot is stored before opening the picker because the result arrives later in
                // onActivityResult, which needs to know which slot to overwrite.
                posDescribe = position;
                PictureSelector.create(EditVoteActivity.this)
                        .openGallery(SelectMimeType.ofImage())
                        .setMaxSelectNum(maxCount)
                        .setSelectionMode(SelectModeConfig.SINGLE)
                        .setCompressEngine(CustomCompressEngine.createCompressEngine())
                        .setImageEngine(GlideEngine.createGlideEngine())
                        .setImageSpanCount(4)
                        //拍摄权限
                        .setCameraInterceptListener(new OnCameraInterceptListener() {
                            @Override
                            public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
                                if (ViewUtils.isDouble()) {
                                    return;
                                }
                                // When the camera is not yet granted, an explanation dialog stays
                                // up while the system request is pending. The callbacks below
                                // dismiss it after a null check, because it is only created on
                                // this branch.
                                if (ContextCompat.checkSelfPermission(fragment.getContext(), PermissionConfig.CAMERA[0])
                                        != PackageManager.PERMISSION_GRANTED) {
                                    dApply = new ApplyForTip(fragment.getContext());
                                    dApply.setTitle(getString(R.string.camera_title));
                                    dApply.setContent(getString(R.string.vote_camera_refused));
                                    dApply.show();
                                }
                                // Only image capture is handled; for any other camera mode nothing
                                // is started.
                                if (cameraMode == SelectMimeType.TYPE_IMAGE) {
                                    PermissionChecker.getInstance().requestPermissions(fragment, PermissionConfig.CAMERA, new PermissionResultCallback() {
                                        @Override
                                        public void onGranted() {
                                            if (null != dApply) {
                                                dApply.dismiss();
                                            }
                                            // Capture is delegated to SendTextImageIssueActivity
                                            // with the picker's fragment and request code.
                                            SendTextImageIssueActivity.startCameraImageCapture(EditVoteActivity.this, fragment, requestCode);
                                        }

                                        @Override
                                        public void onDenied() {
                                            if (null != dApply) {
                                                dApply.dismiss();
                                            }
                                            // On denial, clicking the settings dialog opens the
                                            // app's system settings page.
                                            DialogUtils.showPermissionSettingDialog(fragment.getContext(), getString(R.string.vote_camera_refused),
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            PermissionUtil.goIntentSetting(fragment, false, 1102);
                                                        }
                                                    });
                                        }
                                    });
                                }
                            }
                        })
                        //读取文件权限
                        .setPermissionsInterceptListener(
                                new OnPermissionsInterceptListener() {
                                    @Override
                                    public void requestPermission(Fragment fragment, String[] permissionArray, OnCallbackListener<Boolean> call) {
                                        // Camera requests are left to the camera intercept above:
                                        // if the array contains the camera permission, the
                                        // selector is told to continue at once. Any other request
                                        // gets its own storage explanation dialog and system
                                        // prompt.
                                        boolean isHasPermission = false;
                                        for (String item : permissionArray) {
                                            if (PermissionConfig.CAMERA[0].equals(item)) {
                                                isHasPermission = true;
                                                break;
                                            }
                                        }
                                        if (!isHasPermission) {
                                            dApply = new ApplyForTip(fragment.getContext());
                                            dApply.setTitle(getString(R.string.apply_title));
                                            dApply.setContent(getString(R.string.vote_apply_refused));
                                            dApply.show();
                                            PermissionChecker.getInstance().requestPermissions(fragment, permissionArray, new PermissionResultCallback() {
                                                @Override
                                                public void onGranted() {
                                                    dApply.dismiss();
                                                    call.onCall(true);
                                                }

                                                @Override
                                                public void onDenied() {
                                                    dApply.dismiss();
                                                    DialogUtils.showPermissionSettingDialog(fragment.getContext(), getString(R.string.vote_apply_refused),
                                                            new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View v) {
                                                                    // Denial is reported to the selector only when the
                                                                    // user clicks the settings dialog.
                                                                    call.onCall(false);
                                                                }
                                                            });
                                                }
                                            });
                                        } else {
                                            call.onCall(true);
                                        }
                                    }

                                    @Override
                                    public boolean hasPermissions(Fragment fragment) {
                                        // Returns false, reporting permissions as not held to the
                                        // selector.
                                        return false;
                                    }
                                }
                        ).forResult(CHOOSE_REQUEST_DESCRIBE);
            }
        });

        //投票选项
        optionAdapter = new VoteOptionAdapter(this, checkedOpuses);
        // The options strip scrolls horizontally like the image strip, and its items come from
        // checkedOpuses.
        rlOption.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
        rlOption.setAdapter(optionAdapter);
        rlOption.setHasFixedSize(true);
        tvAddOption.setOnClickListener(this);
        //默认投票开始时间
        startTime.setText(DateUtils.getDateWithHourMinute(new Date().getTime()));
        //开始和结束时间选择
        relStartTime.setOnClickListener(this);
        relEndTime.setOnClickListener(this);
    }


    @Override
    public void initData() {
        //获取申请人信息
        UserEntity userDetail = LoginUserManager.getInstance().getUserDetail();
        if (null != userDetail) {
            username = userDetail.getUsername();
        }
        // The empty string acts as the tappable add slot. The chosen image path later replaces it
        // in place, so the list keeps a single entry.
        describeImgs.add("");
        addImgAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored for both request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_REQUEST_DESCRIBE:
                    List<LocalMedia> localMedias = PictureSelector.obtainSelectorList(data);
                    if (localMedias == null || localMedias.size() == 0) {
                        return;
                    }
                    // Only the compressed path is used; a result without one leaves the slot
                    // unchanged.
                    if (TextUtils.isEmpty(localMedias.get(0).getCompressPath())) {
                        return;
                    }
                    describeImgs.set(posDescribe, localMedias.get(0).getCompressPath());
                    addImgAdapter.notifyItemChanged(posDescribe);
                    break;
                case VOTE_OPTION:
                    checkedOpuses.clear();
                    // The whole selection is replaced, so the returned list stands for the full
                    // set of options rather than additions.
                    checkedOpuses.addAll(data.getParcelableArrayListExtra("Opus"));
                    optionAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_add_option:
                //选择投票作品
                intent = new Intent(this, VoteOpusActivity.class);
                // Launched with VOTE_OPTION so that onActivityResult can tell this result apart
                // from the image picker's.
                startActivityFromChild(this, intent, VOTE_OPTION);
                break;
            case R.id.rel_start_time:
                showTime(startTime, true);
                break;
            case R.id.rel_end_time:
                showTime(endTime, false);
                break;
        }
    }

    /**
     * Opens a picker showing year, month, day, hour and minute with seconds hidden, and writes the
     * chosen time into textView. The first call sets both selections to now and allows 100 years
     * back to 30 years ahead. Later calls bound each picker by the other side: the start picker
     * opens at the end selection and ranges from 130 years before it up to it. The end picker
     * opens at the start selection and ranges up to 130 years after it.
     */
    private void showTime(TextView textView, boolean start) {
        if (selectDate1 == null) {
            selectDate1 = Calendar.getInstance();
            selectDate2 = Calendar.getInstance();
            startDate = Calendar.getInstance();
            endDate = Calendar.getInstance();

            startDate.add(Calendar.YEAR, -100);
            endDate.add(Calendar.YEAR, 30);
        } else {
            startDate.clear();
            endDate.clear();
            if (start) {
                // Example: with start 10:00 and end 12:00, reopening the start picker shows 12:00
                // selected, and 12:00 is the latest allowed time.
                selectDate1.setTime(selectDate2.getTime());
                startDate.setTime(selectDate2.getTime());
                endDate.setTime(selectDate2.getTime());

                startDate.add(Calendar.YEAR, -130);
                endDate.add(Calendar.YEAR, 0);
            } else {
                selectDate2.setTime(selectDate1.getTime());
                selectDate1.setTime(selectDate1.getTime());
                startDate.setTime(selectDate1.getTime());
                endDate.setTime(selectDate1.getTime());
                startDate.add(Calendar.YEAR, 0);
                endDate.add(Calendar.YEAR, 130);
            }
        }

        //时间选择器
        TimePickerView pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // selectDate1 takes the pick even if it is then rejected. The start text is
                // cleared with a toast when an end time is shown and the new start is not earlier
                // than it. A start in the past is displayed as the current time while selectDate1
                // keeps the picked value, so at 09:00 a pick of 08:00 displays 09:00.
                if (start) {
                    selectDate1.setTime(date);
                    if (!TextUtils.isEmpty(endTime.getText()) && date.getTime() >= selectDate2.getTimeInMillis()) {
                        textView.setText("");
                        ToastUtils.showToast(getString(R.string.earlier_than_the_start_time));
                        return;
                    }
                    if (date.getTime() < new Date().getTime()) {
                        textView.setText(DateUtils.getDateWithHourMinute(new Date().getTime()));
                        return;
                    }
                    textView.setText(DateUtils.getDateWithHourMinute(date.getTime()));
                } else {
                    // selectDate2 takes the pick even if rejected. The end text is cleared with a
                    // toast when the end is not later than the shown start, or not later than now;
                    // otherwise it is displayed formatted.
                    selectDate2.setTime(date);
                    if (!TextUtils.isEmpty(startTime.getText()) && selectDate1.getTimeInMillis() >= date.getTime()) {
                        textView.setText("");
                        ToastUtils.showToast(getString(R.string.earlier_than_the_start_time));
                        return;
                    }
                    if (date.getTime() <= new Date().getTime()) {
                        textView.setText("");
                        ToastUtils.showToast(getString(R.string.earlier_than_the_current_time));
                        return;
                    }
                    textView.setText(DateUtils.getDateWithHourMinute(date.getTime()));
                }
            }
        }).setType(new boolean[]{true, true, true, true, true, false})
                .setSubmitColor(getResources().getColor(R.color.c1))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.c3))//取消按钮文字颜色
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setDate(start ? selectDate1 : selectDate2)
                .build();
        // The picker is built anew on each call, so its range and default selection reflect the
        // state computed above.
        pvTime.show();
    }

    /**
     * Shows a toast and returns true at the first missing field, checking title, description,
     * image slot 0, options, start time and end time in that order; false means all are present.
     * An image slot still holding the empty placeholder counts as missing.
     */
    private boolean checkContentEmpty() {
        if (TextUtils.isEmpty(etTitle.getText().toString().trim())) {
            ToastUtils.showToast(getString(R.string.input_vote_tile));
            return true;
        }
        if (TextUtils.isEmpty(etDes.getText().toString().trim())) {
            ToastUtils.showToast(getString(R.string.input_vote_describe));
            return true;
        }
        if (describeImgs.isEmpty() || TextUtils.isEmpty(describeImgs.get(0))) {
            ToastUtils.showToast(getString(R.string.choose_describe_image));
            return true;
        }
        if (checkedOpuses.isEmpty()) {
            ToastUtils.showToast(getString(R.string.please_add_option));
            return true;
        }
        if (TextUtils.isEmpty(startTime.getText().toString().trim())) {
            ToastUtils.showToast(getString(R.string.select_start_time));
            return true;
        }
        if (TextUtils.isEmpty(endTime.getText().toString().trim())) {
            ToastUtils.showToast(getString(R.string.select_end_time));
            return true;
        }
        return false;
    }

    private void publish() {
        // The progress dialog is dismissed on every exit path below: upload failure, an upload
        // without a URL, and both outcomes of the vote request.
        mProgressDialog.show();
        // Only the first image is uploaded. The vote request waits for this upload because it
        // needs the returned file URL.
        final File file = new File(describeImgs.get(0));
        HttpFileUploadManager.getInstance().fileUploadSingle(this, 0, file, new HttpFileUploadManager.FileUploadCallback() {
            @Override
            public void onSuccess(UploadOneEntity resultEntity) {
                if (resultEntity.data != null && !TextUtils.isEmpty(resultEntity.data.fileUrl)) {
                    //开始发布
                    VoteApply voteApply = new VoteApply();
                    voteApply.voteApplyer = username;
                    // creator is set to the same user id as the applicant.
                    voteApply.voteApplyerId = LoginUserManager.getInstance().getLoginUser().getUserId();
                    voteApply.creator = voteApply.voteApplyerId;
                    voteApply.voteTitle = etTitle.getText().toString().trim();
                    voteApply.voteDesc = etDes.getText().toString().trim();
                    // The displayed times get ":00" appended as the seconds field, since the
                    // picker offers no seconds column.
                    voteApply.startDate = startTime.getText().toString().trim() + ":00";
                    voteApply.endDate = endTime.getText().toString().trim() + ":00";
                    // Each chosen option contributes its content ids and type, in the order of
                    // checkedOpuses.
                    for (VoteOpusEntity.VoteOpus item : checkedOpuses) {
                        VoteApply.Option option = new VoteApply.Option();
                        option.contentId = item.contentId;
                        option.contentChildId = item.contentChildId;
                        option.contentType = item.contentType;
                        voteApply.voteContentReqs.add(option);
                    }
                    VoteApply.FileReq fileReq = new VoteApply.FileReq();
                    fileReq.fileName = file.getName();
                    fileReq.fileUrl = resultEntity.data.fileUrl;
                    // type 0 is sent for the file entry, the same value passed to fileUploadSingle
                    // above.
                    fileReq.type = 0;
                    voteApply.cpFileReqs.add(fileReq);
                    HttpUtils.with(EditVoteActivity.this).doJsonPost().setJson(new Gson().toJson(voteApply))
                            .url(HttpApiConstant.URL_VOTE_APPLY).enqueue(new CommonHttpCallback<HttpResult>() {
                        @Override
                        public void serviceSuccessResult(HttpResult result) {
                            mProgressDialog.dismiss();
                            ToastUtils.showToast(getString(R.string.voting_created_successfully));
                            // RESULT_OK tells the caller that a vote was created before this
                            // screen closes.
                            setResult(RESULT_OK);
                            finish();
                        }

                        @Override
                        public void serviceFailedResult(HttpResult result) {
                            // The parent failure handling runs first; the dialog is then closed
                            // and a creation-failed toast is shown.
                            super.serviceFailedResult(result);
                            mProgressDialog.dismiss();
                            ToastUtils.showToast(getString(R.string.creation_failed));
                        }
                    });
                } else {
                    ToastUtils.showToast(getString(R.string.upload_img_fail));
                    mProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailed() {
                mProgressDialog.dismiss();
                ToastUtils.showToast(getString(R.string.upload_img_fail));
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_vote;
    }
}
