/*
 * Keeps a process-wide record of the friend and group conversations the logged-in user belongs to,
 * and sends read-status updates to the server. onRefreshData rebuilds the two membership sets from
 * the server's conversation list. joinChat adds one entry after the server accepts a join, and
 * checkedIsInList answers lookups against those sets. Message ids to be marked read collect in a
 * pending set that readMessage posts and drains on success, while readGroupMessage looks up the
 * user's group-member record and resets its unread count. Every request is asynchronous, so the
 * sets reflect only the callbacks that have already completed.
 */
package com.galnonor.farmparadise.service.manager;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.CommonHttpExtraCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.GroupUser;
import com.galnonor.farmparadise.service.entity.GroupUserListEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.MessageLastUnread;
import com.galnonor.farmparadise.service.entity.MessageLastUnreadListEntity;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.HttpUtils;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChatListManagerInstanceManager {
    /**
     * Target ids of one-to-one conversations (weight 0), filled by onRefreshData and joinChat and
     * read by checkedIsInList; insertion order is kept.
     */
    private Set<Long> inFriendChatSet = new LinkedHashSet<>();
    /**
     * Group ids of group conversations (weight 1), maintained the same way as the friend set.
     */
    private Set<Long> inGroupChatSet = new LinkedHashSet<>();
    /**
     * Message ids still waiting for a successful read-status request; they stay here across failed
     * requests.
     */
    private Set<Long> waitReadMsgs = new HashSet<>();

    /**
     * volatile is needed for the double-checked locking below, so that no thread sees a partly
     * constructed instance.
     */
    private static volatile ChatListManagerInstanceManager instance;

    public static ChatListManagerInstanceManager getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (ChatListManagerInstanceManager.class) {
                if (instance == null) {
                    instance = new ChatListManagerInstanceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Fetches the user's conversation list and reports it through exactly one of onRefreshResult
     * (possibly followed by noMore) or onRefreshFailed.
     */
    public void onRefreshData(OnListDataRefresh onListDataRefresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", LoginUserManager.getInstance().getLoginUser().getUserId());
        HttpUtils.with(MyApplication.getInstance())
                .doPost()
                .addParams(map)
                .url(HttpApiConstant.SEND_MSG_GET_IM_USER_LIST)
                .enqueue(new CommonHttpCallback<MessageLastUnreadListEntity>() {
                    @Override
                    public void serviceSuccessResult(MessageLastUnreadListEntity result) {
                        super.serviceSuccessResult(result);
                        // The sets are cleared before the null check, so a response without data
                        // also empties membership, and checkedIsInList returns false for every id
                        // until the next refresh or join.
                        inFriendChatSet.clear();
                        inGroupChatSet.clear();
                        if (result.getData() == null) {
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                            return;
                        }
                        for (MessageLastUnread messageLastUnread : result.getData()) {
                            // Entries whose weight is neither 0 nor 1 go into neither set but are
                            // still handed to the listener in the full list.
                            switch (messageLastUnread.getWeight()) {
                                case 0:
                                    inFriendChatSet.add(messageLastUnread.getTargetId());
                                    break;
                                case 1:
                                    inGroupChatSet.add(messageLastUnread.getTargetId());
                                    break;
                            }
                        }
                        onListDataRefresh.onRefreshResult(result.getData());
                    }

                    @Override
                    public void serviceFailedResult(MessageLastUnreadListEntity result) {
                        // A failure result whose code is "60001" is reported like an empty list
                        // rather than a failure. Any other failure, including a null result, goes
                        // to onRefreshFailed, and the sets keep their cleared-or-old state.
                        if (result != null && "60001".equals(result.getCode())) {
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                        } else {
                            onListDataRefresh.onRefreshFailed();
                        }
                    }
                });
    }


    /**
     * Duplicates collapse in the pending set, and the whole set is resent, not just the new ids.
     * For example, adding [5, 5, 7] while 7 is already pending leaves {5, 7}, and both are sent.
     */
    public void addReadMsgs(List<Long> ids) {
        waitReadMsgs.addAll(ids);
        readMessage();
    }

    /**
     * 标记消息为已读状态
     */
    public void readMessage() {
        if (waitReadMsgs.isEmpty()) return;
        Map map = new HashMap();
        map.put("ids", waitReadMsgs);
        // The snapshot makes success remove only the ids that were actually sent, so ids added by
        // addReadMsgs while this request is in flight stay pending for a later call.
        final Set<Long> sentIds = new HashSet<>(waitReadMsgs);
        HttpUtils.with(MyApplication.getInstance())
                .doJsonPost()
                .setJson(new Gson().toJson(map))
                .url(HttpApiConstant.SEND_MSG_UPDATE_MSG_STATUS)
                .enqueue(new CommonHttpCallback<HttpResult>() {
                    @Override
                    public void serviceSuccessResult(HttpResult result) {
                        // The sent ids are removed only on success. On failure the ids remain and
                        // are resent by the next readMessage call.
                        waitReadMsgs.removeAll(sentIds);
                    }

                    @Override
                    public void serviceFailedResult(HttpResult result) {
                    }
                });
    }

    /**
     * Works in two requests: first it finds the group-member record for this groupId and the
     * current userId, then it posts an update setting that record's unread count to 0.
     */
    public void readGroupMessage(long id) {
        String json = new HttpJsonBuilder.Builder()
                .addEqual("groupId", "" + id)
                .addEqual("userId", "" + LoginUserManager.getInstance().getLoginUser().getUserId())
                .build().toJson();
        HttpUtils.with(MyApplication.getInstance())
                .doJsonPost()
                .url(HttpApiConstant.URL_GROUP_USER_LIST)
                .setJson(json)
                .enqueue(new CommonHttpCallback<GroupUserListEntity>() {
                    @Override
                    public void serviceSuccessResult(GroupUserListEntity result) {
                        // Only the first returned record is used; a null or empty list means no
                        // update is sent.
                        if (result.getData() != null && !result.getData().isEmpty()) {
                            GroupUser groupUser = new GroupUser();
                            groupUser.setId(result.getData().get(0).getId());
                            groupUser.setUnMsgCount(0);
                            HttpUtils.with(MyApplication.getInstance())
                                    .doJsonPost()
                                    .url(HttpApiConstant.URL_GROUP_USER_UPDATE)
                                    .setJson(new Gson().toJson(groupUser))
                                    .enqueue(new CommonHttpExtraCallback<HttpResult, Long>(result.getData().get(0).getId()) {
                                        @Override
                                        public void serviceSuccessResult(HttpResult result, Long extra) {
                                            // The event carries the member record id, not the
                                            // group id. For example, a group 12 whose member
                                            // record is 88 posts 88.
                                            EventTagUtils.post("group_message_read", extra.longValue());
                                        }

                                        @Override
                                        public void serviceFailedResult(HttpResult result) {
                                        }
                                    });
                        }
                    }

                    @Override
                    public void serviceFailedResult(GroupUserListEntity result) {
                    }
                });
    }

    /**
     * Answers from the local sets only, so the result is as current as the last refresh or
     * successful join. Any weight other than 0 or 1 returns false.
     */
    public boolean checkedIsInList(int weight, Long targetId) {
        switch (weight) {
            case 0:
                return inFriendChatSet.contains(targetId);
            case 1:
                return inGroupChatSet.contains(targetId);
        }
        return false;
    }

    /**
     * @param weight   0单聊，1群聊
     * @param targetId 目标id，单聊targetId表示对方id，群聊targetId代表群id
     */
    public void joinChat(int weight, long targetId) {
        // The same map serves as the request parameters and as the callback's extra, so the
        // success handler reads back exactly the weight and targetId that were sent.
        Map map = new HashMap();
        map.put("userId", LoginUserManager.getInstance().getLoginUser().getUserId());
        map.put("weight", weight);
        map.put("targetId", targetId);
        HttpUtils.with(MyApplication.getInstance())
                .doPost()
                .addParams(map)
                .url(HttpApiConstant.SEND_MSG_JOIN_OR_CREATE)
                .enqueue(new CommonHttpExtraCallback<HttpResult, Map>(map) {
                    @Override
                    public void serviceSuccessResult(HttpResult result, Map extra) {
                        // These casts depend on how the map was filled: weight was autoboxed to
                        // Integer and targetId to Long, so unboxing matches. Storing other types
                        // would throw ClassCastException here.
                        int weight = (int) extra.get("weight");
                        long targetId = (long) extra.get("targetId");
                        // Membership is recorded only after the server reports success; a failed
                        // join leaves both sets unchanged.
                        switch (weight) {
                            case 0:
                                inFriendChatSet.add(targetId);
                                break;
                            case 1:
                                inGroupChatSet.add(targetId);
                                break;
                        }
                    }

                    @Override
                    public void serviceFailedResult(HttpResult result) {
                        super.serviceFailedResult(result);
                    }
                });
    }
}
