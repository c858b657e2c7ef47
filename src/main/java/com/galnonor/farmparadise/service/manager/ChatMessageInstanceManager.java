package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.CommonHttpExtraCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.ChatListBaseEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.MsgPageListEntity;
import com.galnonor.farmparadise.service.entity.WSBaseReqVO;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state. with() returns a new instance each time, and every request keeps its own
 * listener in its callback.
 */
public class ChatMessageInstanceManager {
    public static ChatMessageInstanceManager with() {
        return new ChatMessageInstanceManager();
    }

    /**
     * Loads the first page of status-0 messages of the given type where the logged-in user is the
     * receiver. The page size is left to HttpJsonBuilder.
     */
    public void onRefreshData(Context context, int type, OnListDataRefresh onListDataRefresh) {
        String json = new HttpJsonBuilder.Builder()
                .addEqual("status", "0")
                .addEqual("type", "" + type)
                .addEqual("receiverId", "" + LoginUserManager.getInstance().getLoginUser().getUserId())
                .setCurrent(1)
                .build().toJson();
        HttpUtils.with(context)
                .doJsonPost()
                .setJson(json)
                .url(HttpApiConstant.BASE_MSG_PAGE)
                .enqueue(new CommonHttpCallback<MsgPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(MsgPageListEntity result) {
                        super.serviceSuccessResult(result);
                        // A null payload counts as an empty list and ends paging.
                        if (result.getData() == null) {
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                            return;
                        }
                        onListDataRefresh.onRefreshResult(result.getData().getRecords());
                        // Paging ends when current reaches pages. For example, current 3 of 3
                        // calls noMore, and so does current 1 when pages is 0.
                        if (result.getData().getCurrent() >= result.getData().getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(MsgPageListEntity result) {
                        super.serviceFailedResult(result);
                        onListDataRefresh.onRefreshFailed();
                    }
                });
    }

    /**
     * Requests a single record per page only to read the total count of unread (readStatus 1)
     * messages of this type. Failure and a null payload both report 0, so the listener cannot tell
     * an error from no unread messages.
     */
    public void getUnReadCount(Context context, int type, OnReadCountListener onListDataRefresh) {
        String json = new HttpJsonBuilder.Builder()
                .addEqual("type", "" + type)
                .addEqual("readStatus", "1")
                .addEqual("receiverId", "" + LoginUserManager.getInstance().getLoginUser().getUserId())
                .setSize(1)
                .setCurrent(1)
                .build().toJson();
        HttpUtils.with(context)
                .doJsonPost()
                .setJson(json)
                .url(HttpApiConstant.BASE_MSG_PAGE)
                .enqueue(new CommonHttpCallback<MsgPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(MsgPageListEntity result) {
                        super.serviceSuccessResult(result);
                        if (result.getData() == null) {
                            onListDataRefresh.onCount(0);
                            return;
                        }
                        // total is the server's count across all pages, not the size of the
                        // one-record page.
                        onListDataRefresh.onCount(result.getData().getTotal());
                    }

                    @Override
                    public void serviceFailedResult(MsgPageListEntity result) {
                        onListDataRefresh.onCount(0);
                    }
                });
    }

    /**
     * Sets readStatus 0 on all messages of this type for the logged-in receiver. The result is not
     * reported to the caller.
     */
    public void updateAllRead(Context context, int type) {
        HttpUtils.with(context)
                .addParam("type", "" + type)
                .addParam("receiverId", "" + LoginUserManager.getInstance().getLoginUser().getUserId())
                .addParam("readStatus", "0")
                .url(HttpApiConstant.URL_MSG_NEW_UPDATE)
                .enqueue(new CommonHttpCallback<HttpResult>() {
                    @Override
                    public void serviceSuccessResult(HttpResult result) {

                    }

                    @Override
                    public void serviceFailedResult(HttpResult result) {
                        super.serviceFailedResult(result);
                    }
                });
    }

    /**
     * Same filter as the first-page query, but asks for page pageNum.
     */
    public void onLoadMore(Context context, int type, int pageNum, OnListDataRefresh onListDataRefresh) {
        String json = new HttpJsonBuilder.Builder()
                .addEqual("status", "0")
                .addEqual("status", "0")
                .addEqual("type", "" + type)
                .addEqual("receiverId", "" + LoginUserManager.getInstance().getLoginUser().getUserId())
                .setCurrent(pageNum)
                .build().toJson();
        HttpUtils.with(context)
                .doJsonPost()
                .setJson(json)
                .url(HttpApiConstant.BASE_MSG_PAGE)
                .enqueue(new CommonHttpCallback<MsgPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(MsgPageListEntity result) {
                        super.serviceSuccessResult(result);
                        if (result.getData() == null) {
                            // With no payload, the requested pageNum is echoed back, because the
                            // server gave no page number.
                            onListDataRefresh.onMoreData(null, pageNum);
                            onListDataRefresh.noMore();
                            return;
                        }
                        // The server's current page is passed on so the caller's page counter
                        // follows what the server actually returned.
                        onListDataRefresh.onMoreData(result.getData().getRecords(), result.getData().getCurrent());
                        if (result.getData().getCurrent() >= result.getData().getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(MsgPageListEntity result) {
                        super.serviceFailedResult(result);
                        onListDataRefresh.onMoreFailed();
                    }
                });
    }


    /**
     * 发送消息
     */
    public void sendMessage(Context context, WSBaseReqVO reqVO, ChatListBaseEntity baseEntity, OnSendMessageListener onSendMessageListener) {
        // baseEntity rides along as the extra, so the listener can match success or failure to the
        // local message item it came from.
        HttpUtils.with(context)
                .doJsonPost()
                .setJson(new Gson().toJson(reqVO))
                .url(HttpApiConstant.SEND_MSG_CUSTOM)
                .enqueue(new CommonHttpExtraCallback<HttpResult, ChatListBaseEntity>(baseEntity) {
                    @Override
                    public void serviceSuccessResult(HttpResult result, ChatListBaseEntity extra) {
                        super.serviceSuccessResult(result);
                        onSendMessageListener.onSendSuccess(extra);
                    }

                    @Override
                    public void serviceFailedResult(HttpResult result, ChatListBaseEntity extra) {
                        onSendMessageListener.onSendFailed(extra);
                    }
                });
    }


    /**
     * 发送群消息
     */
    public void sendGroupMessage(Context context, WSBaseReqVO reqVO, ChatListBaseEntity baseEntity, OnSendMessageListener onSendMessageListener) {
        // Same contract as sendMessage, posted to the group-message endpoint.
        HttpUtils.with(context)
                .doJsonPost()
                .setJson(new Gson().toJson(reqVO))
                .url(HttpApiConstant.SEND_MSG_GROUP)
                .enqueue(new CommonHttpExtraCallback<HttpResult, ChatListBaseEntity>(baseEntity) {
                    @Override
                    public void serviceSuccessResult(HttpResult result, ChatListBaseEntity extra) {
                        super.serviceSuccessResult(result);
                        onSendMessageListener.onSendSuccess(extra);
                    }

                    @Override
                    public void serviceFailedResult(HttpResult result, ChatListBaseEntity extra) {
                        onSendMessageListener.onSendFailed(extra);
                    }
                });
    }


    /**
     * @param type               消息类型，11 和 3 按群查询
     * @param id                 id，群id或者对方用户id
     * @param descendingByDateId 不为 -1 时作为 ltId 传入
     */
    public void onRefreshData(Context context, int type, long id, long descendingByDateId, OnListDataRefresh onListDataRefresh) {
        // Sent as form parameters, with a fixed page size of 20 and only delFlag "0" records.
        Map<String, Object> map = new HashMap<>();
        map.put("status", 0);
        map.put("type", "" + type);
        // Types 11 and 3 are queried by group id. Every other type is queried by the other user's
        // id as sender.
        if (type == 11 || type == 3) {
            map.put("groupId", "" + id);
        } else {
            map.put("fromUserId", "" + id);
        }
        map.put("size", 20);
        map.put("delFlag", "0");
        map.put("current", 1);
        // -1 means "no bound" and leaves ltId out of the request. Any other value is sent as ltId.
        if (descendingByDateId != -1) {
            map.put("ltId", descendingByDateId);
        }
        HttpUtils.with(context)
                .doPost()
                .addParams(map)
                .url(HttpApiConstant.BASE_MSG_MEW_PAGE)
                .enqueue(new CommonHttpCallback<MsgPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(MsgPageListEntity result) {
                        super.serviceSuccessResult(result);
                        if (result.getData() == null) {
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                            return;
                        }
                        onListDataRefresh.onRefreshResult(result.getData().getRecords());
                        if (result.getData().getCurrent() >= result.getData().getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(MsgPageListEntity result) {
                        // For "60001" only noMore is called. onRefreshResult is not invoked, so
                        // the listener's current list is left as it is.
                        if (result != null && "60001".equals(result.getCode())) {
                            onListDataRefresh.noMore();
                        } else {
                            super.serviceFailedResult(result);
                            onListDataRefresh.onRefreshFailed();
                        }
                    }
                });
    }

    /**
     * Loads page pageNum of the conversation. Pass the same descendingByDateId used for the
     * refresh so later pages share the same ltId bound.
     */
    public void onLoadMore(Context context, int type, long id, long descendingByDateId, int pageNum, OnListDataRefresh onListDataRefresh) {
        Map<String, Object> map = new HashMap<>();
        map.put("status", 0);
        map.put("type", "" + type);
        if (type == 11) {
            map.put("groupId", "" + id);
        } else {
            map.put("fromUserId", "" + id);
        }
        map.put("size", 20);
        map.put("delFlag", "0");
        map.put("current", pageNum);
        if (descendingByDateId != -1) {
            map.put("ltId", descendingByDateId);
        }
        HttpUtils.with(context)
                .doPost()
                .addParams(map)
                .url(HttpApiConstant.BASE_MSG_MEW_PAGE)
                .enqueue(new CommonHttpCallback<MsgPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(MsgPageListEntity result) {
                        super.serviceSuccessResult(result);
                        if (result.getData() == null) {
                            onListDataRefresh.onMoreData(null, pageNum);
                            onListDataRefresh.noMore();
                            return;
                        }
                        onListDataRefresh.onMoreData(result.getData().getRecords(), result.getData().getCurrent());
                        if (result.getData().getCurrent() >= result.getData().getPages()) {
                            onListDataRefresh.noMore();
                        }
                    }

                    @Override
                    public void serviceFailedResult(MsgPageListEntity result) {
                        // "60001" ends paging without reporting onMoreFailed. Other failures,
                        // including a null result, report onMoreFailed.
                        if (result != null && "60001".equals(result.getCode())) {
                            onListDataRefresh.noMore();
                        } else {
                            super.serviceFailedResult(result);
                            onListDataRefresh.onMoreFailed();
                        }
                    }
                });
    }

    /**
     * Both callbacks receive the entity that was passed to the send call.
     */
    public interface OnSendMessageListener {
        void onSendSuccess(ChatListBaseEntity extra);

        void onSendFailed(ChatListBaseEntity extra);
    }


    /**
     * Receives 0 both when there are no unread messages and when the request fails.
     */
    public interface OnReadCountListener {
        void onCount(Integer i);
    }
}
