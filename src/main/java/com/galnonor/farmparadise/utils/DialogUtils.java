/*
 * Builds and shows the app's pop-up dialogs. Most use the base library's AlertDialog builder; the
 * list picker uses the platform AlertDialog. Each method creates a fresh dialog, fills its text
 * views, wires click handlers and calls show() last. Button handlers run the caller's listener
 * before dismissing. The input dialogs pass the typed text to a listener whose boolean result
 * decides whether the dialog closes. No state is kept between calls, so each method stands alone
 * and needs only a Context able to host a dialog.
 */
package com.galnonor.farmparadise.utils;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.interfaces.AdapterItem;
import com.galnonor.farmparadise.ui.adapter.DialogItemAdapter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valrorex.lawyer.baselibrary.utils.DisplayUtils;
import com.valrorex.lawyer.baselibrary.view.dialog.AlertDialog;

import java.util.List;

public class DialogUtils {

    /**
     * Two-button confirm on the common layout. Cancel closes without calling listener. Confirm
     * calls listener while the dialog is still showing and then dismisses it. listener is not
     * null-checked, so it is required.
     */
    public static void showDialog(Context context, String contentString, View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .fullWidth()
                .setContentView(R.layout.alert_common_dialog)
                .setOutsideCancel(false)
                .create();
        dialog.setText(R.id.tv_content, contentString);
        dialog.setOnClickListener(R.id.tv_cancel, view -> dialog.cancel());
        dialog.setOnClickListener(R.id.tv_confirm, view -> {
            listener.onClick(view);
            dialog.dismiss();
        });
        dialog.show();
    }


    public static void showPermissionSettingDialog(Context context, String contentString, View.OnClickListener listener) {
        // The width is 98 percent of the value from Util.getScreenWidth. The multiply runs before
        // the divide to keep integer precision: 1080 * 98 / 100 gives 1058, while 1080 / 100 * 98
        // would give 980.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.item_ysxy)
                .setWidthAndHeight(Util.getScreenWidth(context) * 98 / 100, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setContentView(R.layout.dialog_permission_setting)
                .setOutsideCancel(false)
                .create();
        dialog.setText(R.id.tv_content, contentString);
        dialog.setOnClickListener(R.id.tv_cancel, view -> dialog.cancel());
        dialog.setOnClickListener(R.id.tv_confirm, view -> {
            listener.onClick(view);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Reuses the common confirm layout but replaces its title and confirm label, and puts phone in
     * the content view.
     */
    public static void showPhoneDialog(Context context, String title, String phone, String confirm, View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .fullWidth()
                .setContentView(R.layout.alert_common_dialog)
                .setOutsideCancel(false)
                .create();
        dialog.setText(R.id.tv_content, phone);
        dialog.setText(R.id.tv_dialog_title, title);
        dialog.setText(R.id.tv_confirm, confirm);
        dialog.setOnClickListener(R.id.tv_cancel, view -> dialog.dismiss());
        dialog.setOnClickListener(R.id.tv_confirm, view -> {
            listener.onClick(view);
            dialog.dismiss();
        });
        dialog.show();

    }

    /**
     * Both listeners are optional; each is null-checked before its button closes the dialog.
     */
    public static void showVipTipDialog(Context context, View.OnClickListener cancelListener, View.OnClickListener confirmListener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .fullWidth()
                .setContentView(R.layout.dialog_vip_tip)
                .setOutsideCancel(false)
                .create();
        dialog.setOnClickListener(R.id.tv_cancel, view -> {
            if (cancelListener != null) {
                cancelListener.onClick(view);
            }
            dialog.cancel();
        });
        dialog.setOnClickListener(R.id.tv_confirm, view -> {
            if (confirmListener != null) {
                confirmListener.onClick(view);
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Bottom-anchored dialog that a tap outside can close, offering navigation to the given
     * coordinates in whichever map apps are reported.
     */
    public static void showNavDialog(Context context, final String lat, final String lng) {

        final AlertDialog dialog = new AlertDialog.Builder(context)
                .fullWidth()
                .setContentView(R.layout.alert_nav_dialog)
                .setOutsideCancel(true)
                .fromBottom(true)
                .create();
        // Each entry is matched by substring against three package names, and the first match
        // reveals one button. Buttons are only ever made visible here, never hidden, so their
        // starting state comes from the layout. For example, ["com.baidu.BaiduMap"] reveals only
        // the Baidu button.
        List<String> list = new ThridMapUtil().hasMap(context);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).contains("com.autonavi.minimap")) {
                dialog.getView(R.id.map_toast_gaodebt).setVisibility(View.VISIBLE);
            } else if (list.get(i).contains("com.baidu.BaiduMap")) {
                dialog.getView(R.id.map_toast_baidubt).setVisibility(View.VISIBLE);
            } else if (list.get(i).contains("com.tencent.map")) {
                dialog.getView(R.id.map_toast_tencentbt).setVisibility(View.VISIBLE);
            }
        }
        // With an empty list no button is revealed, so the hint text is shown instead.
        if (list.size() == 0) {
            dialog.getView(R.id.map_toast_hinttv).setVisibility(View.VISIBLE);
        }

        dialog.setOnClickListener(R.id.map_toast_gaodebt, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                // lat and lng are concatenated as given into dlat and dlon without encoding. The
                // activity starts before the dialog is dismissed.
                Intent intent = new Intent(
                        "android.intent.action.VIEW",
                        android.net.Uri.parse("androidamap://route?sourceApplication=appName"
                                + "&slat=&slon=&sname=" + "我的位置" + "&dlat=" + lat +
                                "&dlon=" + lng + "&dname=" + "目的地" + "&dev=0&t=2"));
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        //百度地图导航
        dialog.setOnClickListener(R.id.map_toast_baidubt, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Passes the location as "lat,lng", for example "30.5,114.3" from lat "30.5" and
                // lng "114.3".
                Intent intent = new Intent(
                        "android.intent.action.VIEW",
                        android.net.Uri.parse("baidumap://map/geocoder?location="
                                + lat + "," + lng));
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        dialog.setOnClickListener(R.id.map_toast_tencentbt, (v) -> {
            // Puts the destination in tocoord as "lat,lng", built the same way as the other map
            // handlers.
            Intent intent1 = new Intent("android.intent.action.VIEW", android.net.Uri.parse("qqmap://map/routeplan?type=drive&from=&fromcoord=&to=目的地&tocoord=" + lat + "," + lng + "&policy=0&referer=appName"));
            context.startActivity(intent1);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.map_toast_cancelbt, v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * WeChat must be installed. Otherwise a toast is shown and the method returns before any
     * dialog is built.
     */
    public static void showShareDialog(Context context, OnShareClickListener shareListener) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        if (!wxapi.isWXAppInstalled()) {
            ToastUtils.showToast("您还未安装微信客户端");
            return;
        }
        // Registers the app id with the WeChat API before the share sheet appears.
        wxapi.registerApp("YOUR_WX_APP_ID");
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setContentView(R.layout.alert_share)
                .fromBottom(true)
                .fullWidth()
                .create();
        // QQ and Qzone entries are hidden; their handlers below only dismiss.
        dialog.getView(R.id.tv_share_qq).setVisibility(View.GONE);
        dialog.getView(R.id.tv_share_qzone).setVisibility(View.GONE);
        // Moments passes index 1 and the chat entry passes index 0 to the listener.
        dialog.setOnClickListener(R.id.tv_share_pyq, view -> {
            shareListener.share(1);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.tv_share_qq, view -> dialog.dismiss());
        dialog.setOnClickListener(R.id.tv_share_wx, view -> {
            shareListener.share(0);
            dialog.dismiss();
        });
        dialog.setOnClickListener(R.id.tv_share_qzone, view -> dialog.dismiss());
        dialog.setOnClickListener(R.id.tv_cancel, view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Confirm reads edt_pwd and dismisses only when listener returns true. A rejected password
     * leaves the dialog open with its text for another try.
     */
    public static void showPayPasswordDialog(Context context, OnPayInputListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .fullWidth()
                .setContentView(R.layout.alert_pay_pwd_dialog)
                .setOutsideCancel(false)
                .create();

        dialog.setOnClickListener(R.id.tv_cancel, view -> dialog.dismiss());
        dialog.setOnClickListener(R.id.tv_confirm, view -> {
            boolean confirm = listener.password(((EditText) dialog.getView(R.id.edt_pwd)).getText().toString());
            if (confirm) dialog.dismiss();
        });
        dialog.show();
    }

    public static void showTrackingInfo(Context context, String address) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .fullWidth()
                .setContentView(R.layout.alert_trackinfo)
                .setOutsideCancel(true)
                .create();
        dialog.setText(R.id.tv_info, address);
        dialog.setOnClickListener(R.id.tv_confirm, view -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Reads edt_name and edt_order into trackInfo. The dialog closes only when it returns true;
     * the close icon always dismisses.
     */
    public static void inputTrackingInfo(Context context, OnTrackingInputListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .fullWidth()
                .setContentView(R.layout.alert_input_trackinfo)
                .setOutsideCancel(true)
                .create();
        dialog.setOnClickListener(R.id.img_close, view -> dialog.dismiss());
        dialog.setOnClickListener(R.id.tv_confirm, view -> {
            if (listener.trackInfo(((EditText) dialog.getView(R.id.edt_name)).getText().toString(), ((EditText) dialog.getView(R.id.edt_order)).getText().toString()))
                dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Same true-closes rule as inputTrackingInfo, with the single edt_name field.
     */
    public static void inputGroupName(Context context, OnGroupInputListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .fullWidth()
                .setContentView(R.layout.alert_input_groupname)
                .setOutsideCancel(true)
                .create();
        dialog.setOnClickListener(R.id.img_close, view -> dialog.dismiss());
        dialog.setOnClickListener(R.id.tv_confirm, view -> {
            if (listener.groupName(((EditText) dialog.getView(R.id.edt_name)).getText().toString()))
                dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Single-button notice; listener may be null, and the dialog closes either way.
     */
    public static void showSingleDialog(Context context, String contentString, View.OnClickListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .fullWidth()
                .setOutsideCancel(false)
                .setContentView(R.layout.alert_common_single_dialog)
                .create();
        dialog.setText(R.id.tv_content, contentString);
        dialog.setOnClickListener(R.id.tv_confirm, view -> {
            if (listener != null)
                listener.onClick(view);
            dialog.dismiss();
        });
        dialog.show();
    }

    public static void showSingleAdaperDialog(Context context, List<AdapterItem> list, AdapterItem chcekeItem, OnAdapterItemCheckListener listener) {
        DialogItemAdapter adapter = new DialogItemAdapter(context, list);
        // indexOf gives -1 when chcekeItem is not in the list. The adapter then gets no preset
        // item, and setSingleChoiceItems receives -1, so nothing starts checked.
        int index = list.indexOf(chcekeItem);
        if (index != -1) adapter.setCheckedItem(list.get(index));
        final android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(context, R.style.mydialog).setSingleChoiceItems(adapter, index,
                (di, position) -> {
                    listener.onCheckItem(list.get(position));
                    di.dismiss();
                }).create();
        // Anchors the window to the bottom and dims the screen behind it to half strength.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        //通过以下两个方法设置对话框背景昏暗度
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        layoutParams.dimAmount = 0.5f;
        window.setAttributes(layoutParams);
        dialog.show();
        // Window sizing runs after show(). Width -1 is MATCH_PARENT. More than five items fixes
        // the height at 200dp, so 6 items give a 200dp window; five or fewer use -2, WRAP_CONTENT.
        if (list.size() > 5) {
            window.setLayout(-1, DisplayUtils.dip2px(context, 200));
        } else {
            window.setLayout(-1, -2);
        }

    }


    /**
     * Receives the item picked in showSingleAdaperDialog.
     */
    public interface OnAdapterItemCheckListener {
        void onCheckItem(AdapterItem item);
    }

    /**
     * index is 0 for WeChat chat and 1 for Moments, as sent by showShareDialog.
     */
    public interface OnShareClickListener {
        boolean share(int index);
    }

    /**
     * Returning true closes the pay-password dialog; false keeps it open.
     */
    public interface OnPayInputListener {
        boolean password(String pwd);
    }

    /**
     * Gets the name and order text; true closes the dialog.
     */
    public interface OnTrackingInputListener {

        boolean trackInfo(String name, String order);

    }

    /**
     * Gets the group name; true closes the dialog.
     */
    public interface OnGroupInputListener {
        boolean groupName(String name);

    }
}
