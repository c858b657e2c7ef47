/*
 * Holds the string tags that label app-wide events and posts MessageEvent objects on EventBus's
 * default bus. The post overloads wrap a tag, alone or with a long or an Object, in a new
 * MessageEvent. post(MessageEvent) sends one built by the caller. Plain posts reach only
 * subscribers registered at that moment. postSticky also keeps the event, so subscribers that
 * register later still receive it.
 */
package com.galnonor.farmparadise.utils;

import com.galnonor.farmparadise.service.entity.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class EventTagUtils {

    /**
     * Every value is its constant's name in lower case, and all values are distinct.
     * GROUP_QRCODE_JOIN is a prefix of GROUP_QRCODE_JOIN_FAILED, and CHECKED_ISSUE_AT is a prefix
     * of CHECKED_ISSUE_AT_SHOW. Tags must therefore be compared whole, since a startsWith or
     * contains test would treat each pair as one.
     */
    public static final String LOGIN_SUCCESS = "login_success"; // 登录成功
    public static final String EDIT_USERINFO_SUCCESS = "edit_userinfo_success"; // 编辑个人信息成功
    public static final String UPDATE_PRODUCT_SUCCESS = "update_product_success"; // 修改产品成功
    public static final String SEND_PRODUCT_SUCCESS = "send_product_success"; // 发布商品成功
    public static final String SELECT_SHOPPING_ADDRESS = "select_shopping_address";
    public static final String DELETE_ISSUE_SUCCESS = "delete_issue_success"; // 删除动态
    public static final String APPRAISE_SUCCESS = "appraise_success"; // 评价成功
    public static final String SEND_ISSUE_SUCCESS = "send_issue_success"; // 发布动态成功
    public static final String SET_PAY_PWD = "set_pay_pwd"; // 设置密码
    public static final String SET_PHONE = "set_phone"; // 设置手机号
    public static final String WITHDRAW_SUCCESS = "withdraw_success"; // 提现成功
    public static final String RECHARGE_SUCCESS = "recharge_success"; // 充值成功
    public static final String ADD_ADDRESS_SUCCESS = "add_address_success"; // 添加地址成功
    public static final String ISSUE_LIKE_SUCCESS = "issue_like_success"; // 动态点赞成功
    public static final String ISSUE_UNLIKE_SUCCESS = "issue_unlike_success"; // 动态取赞成功
    public static final String COMMENT_LIKE_SUCCESS = "comment_like_success"; // 评论点赞成功
    public static final String COMMENT_UNLIKE_SUCCESS = "comment_unlike_success"; // 评论取赞成功
    public static final String PAY_SUCCESS = "pay_success"; // 支付成功
    public static final String FEED_SHARE_SUCCESS = "feed_share_success";
    public static final String RECEIVE_MESSAGE = "receive_message"; // 收到消息
    public static final String CREATE_ORDERS_SUCCESS = "create_orders_success"; // 新建订单成功
    public static final String JOIN_HOMETOWN_SUCCESS = "join_hometown_success"; // 加入家乡成功
    public static final String TAKE_OVER_SUCCESS = "take_over_success"; // 接管成功
    public static final String SELECT_LOCATION = "select_location"; // 选择位置信息
    public static final String CHECKED_ISSUE_AT = "checked_issue_at"; // 选择@谁
    public static final String CHECKED_ISSUE_AT_SHOW = "checked_issue_at_show"; // 选择@谁后显示
    public static final String CHECKED_PRODUCT = "checked_product"; // 选择商品
    public static final String GROUP_EXIT = "group_exit"; // 退群成功
    public static final String CREATE_GROUP_SUCCESS = "create_group_success"; // 创建群组成功
    public static final String UPDATE_GROUP_SUCCESS = "update_group_success"; // 更新群组成功
    public static final String GROUP_QRCODE_JOIN_FAILED = "group_qrcode_join_failed"; // 通过邀请加群失败
    public static final String UPDATE_VILLAGE_SUCCESS = "update_village_success"; // 更新村庄成功
    public static final String INVITE_GROUP_MEMBER_SUCCESS = "invite_group_member_success"; // 邀请群成员成功
    public static final String GROUP_KICK_OUT_SUCCESS = "group_kick_out_success"; // 踢人成功
    public static final String GROUP_MESSAGE_READ = "group_message_read"; // 群聊通知已读
    public static final String GROUP_QRCODE_JOIN = "group_qrcode_join"; // 扫码加群成功
    public static final String GROUP_USER_AUDIT_PASS = "group_user_audit_pass"; // 审核群成员已通过成功
    public static final String GROUP_USER_AUDIT_REJECT = "group_user_audit_reject"; // 审核群成员已拒绝成功

    public static void post(String tag) {
        EventBus.getDefault().post(new MessageEvent(tag));
    }

    public static void post(String tag, long time) {
        EventBus.getDefault().post(new MessageEvent(tag, time));
    }

    public static void post(String tag, Object obj) {
        EventBus.getDefault().post(new MessageEvent(tag, obj));
    }


    public static void post(MessageEvent event) {
        EventBus.getDefault().post(event);
    }

    /**
     * EventBus keeps one sticky event per event class. Because every tag travels in the same
     * MessageEvent class, a new sticky post replaces the previous one whatever its tag.
     */
    public static void postSticky(MessageEvent event) {
        EventBus.getDefault().postSticky(event);
    }
}
