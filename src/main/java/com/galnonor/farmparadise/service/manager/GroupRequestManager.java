/*
 * Wraps the group and group-member HTTP calls: each method builds a request, posts it
 * asynchronously and reports the outcome through a listener or an EventTagUtils tag. Some methods
 * send a JSON body, built with HttpJsonBuilder or by serializing a map or Group with Gson; others
 * send form parameters. Many list and count methods share the URL_GROUP_OR_GROUP_USER_PAGE
 * endpoint and differ only in filters: groupId or userId, an optional status, a page index and
 * sometimes size 1. An id of -1 leaves that filter out. Refresh methods request page 1 and
 * load-more methods request the caller's next index. Both report noMore once the returned current
 * page reaches the page count.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.CommonHttpExtraCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.entity.Group;
import com.galnonor.farmparadise.service.entity.GroupEntity;
import com.galnonor.farmparadise.service.entity.GroupUser;
import com.galnonor.farmparadise.service.entity.GroupUserEntity;
import com.galnonor.farmparadise.service.entity.GroupUserListEntity;
import com.galnonor.farmparadise.service.entity.GroupUserPageListEntity;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupRequestManager {


    /**
     * Returns a fresh instance each call; the class holds no fields, so instances are
     * interchangeable and each callback works only from the arguments it captured.
     */
    public static GroupRequestManager with() {
        return new GroupRequestManager();
    }

    /**
     * Shared by getGroup, getGroupUser, getTotal and getAuditTotal; each of these invokes only its
     * own method, so an implementer hears back only on the calls it made.
     */
    public interface OnGroupInfoListener {

        void onGroup(Group group);

        void onGroupUser(GroupUser user);


        /**
         * Receives the total record count reported by getTotal.
         */
        void onMemberSize(int size);

        /**
         * Receives the pending-audit count from getAuditTotal, which passes 0 when its request
         * fails.
         */
        void onAuditSize(int size);
    }


    /**
     * Receives member user ids as decimal strings from getGroupUserIdList.
     */
    public interface OnGroupUserListListener {

        void onIdList(List<String> ids);
    }


    /**
     * Posts an equality filter on id, with groupId rendered as a string, and hands the returned
     * Group to onGroup; with a null listener the reply is dropped.
     */
    public void getGroup(Context context, long groupId, OnGroupInfoListener onGroupInfoListener) {
        String json = new HttpJsonBuilder.Builder()
                .addEqual("id", groupId + "")
                .build()
                .toJson();
        HttpUtils.with(context)
                .doJsonPost()
                .url(HttpApiConstant.URL_GROUP_GET)
                .setJson(json)
                .enqueue(new CommonHttpCallback<GroupEntity>() {
                    @Override
                    public void serviceSuccessResult(GroupEntity entity) {
                        if (onGroupInfoListener != null) {
                            onGroupInfoListener.onGroup(entity.getData());
                        }
                    }

                    @Override
                    public void serviceFailedResult(GroupEntity entity) {
                        // Failure goes only to the base callback handling; the listener is not
                        // called, so the caller gets no signal for a failed lookup.
                        super.serviceFailedResult(entity);
                    }
                });
    }


    /**
     * Filters on both groupId and userId, so the reply describes one user's membership in one
     * group, delivered through onGroupUser.
     */
    public void getGroupUser(Context context, long groupId, long userId, OnGroupInfoListener onGroupInfoListener) {
        String json = new HttpJsonBuilder.Builder()
                .addEqual("groupId", groupId + "")
                .addEqual("userId", userId + "").build()
                .toJson();
        HttpUtils.with(context)
                .doJsonPost()
                .url(HttpApiConstant.URL_GROUP_USER_GET)
                .setJson(json)
                .enqueue(new CommonHttpCallback<GroupUserEntity>() {
                    @Override
                    public void serviceSuccessResult(GroupUserEntity entity) {
                        if (onGroupInfoListener != null) {
                            onGroupInfoListener.onGroupUser(entity.getData());
                        }
                    }

                    @Override
                    public void serviceFailedResult(GroupUserEntity entity) {
                        super.serviceFailedResult(entity);
                    }
                });
    }


    /**
     * Sends form parameters rather than a JSON body. The same params map is handed to
     * CommonHttpExtraCallback, so the success handler works from exactly the values that were
     * sent.
     */
    public void groupUserAudit(Context context, long groupId, long userId, int status) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        params.put("userId", userId);
        params.put("status", status);
        HttpUtils
                .with(context)
                .doPost()
                .url(HttpApiConstant.URL_GROUP_USER_AUDIT)
                .addParams(params)
                .enqueue(new CommonHttpExtraCallback<GroupUserEntity, Map>(params) {
                    @Override
                    public void serviceSuccessResult(GroupUserEntity entity, Map params) {
                        // Builds the event payload from the sent params, not from the reply
                        // entity. The casts hold because the map stores a boxed Long for both ids
                        // and an Integer for status, exactly as they were put.
                        GroupUser groupUser = new GroupUser();
                        groupUser.setGroupId((long) params.get("groupId"));
                        groupUser.setUserId((long) params.get("userId"));
                        groupUser.setStatus((int) params.get("status"));
                        // Status 0 posts group_user_audit_pass; any other value, such as 1 or 2,
                        // posts group_user_audit_reject.
                        if ((int) params.get("status") == 0) {
                            EventTagUtils.post("group_user_audit_pass", groupUser);
                        } else {
                            EventTagUtils.post("group_user_audit_reject", groupUser);
                        }
                    }

                    @Override
                    public void serviceFailedResult(GroupUserEntity entity) {
                        super.serviceFailedResult(entity);
                    }
                });
    }

    /**
     * Sends the groupId as a form parameter and also passes it as the callback extra, so success
     * can post group_exit carrying that id as a long.
     */
    public void exitGroup(Context context, long groupId) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        HttpUtils
                .with(context)
                .doPost()
                .url(HttpApiConstant.URL_EXIT_GROUP)
                .addParams(params)
                .enqueue(new CommonHttpExtraCallback<GroupUserEntity, Long>(groupId) {
                    @Override
                    public void serviceSuccessResult(GroupUserEntity entity, Long groupId) {
                        EventTagUtils.post("group_exit", groupId.longValue());
                    }

                    @Override
                    public void serviceFailedResult(GroupUserEntity entity) {
                        super.serviceFailedResult(entity);
                    }
                });
    }

    /**
     * Takes the group id as a String and sends it unchanged. Unlike the other actions, both
     * outcomes post a payload-free tag, so subscribers learn whether the join worked.
     */
    public void qrCodeJoinGroup(Context context, String groupId) {
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", groupId);
        HttpUtils
                .with(context)
                .doPost()
                .url(HttpApiConstant.URL_GROUP_USER_ADD)
                .addParams(params)
                .enqueue(new CommonHttpCallback<GroupUserEntity>() {
                    @Override
                    public void serviceSuccessResult(GroupUserEntity entity) {
                        // Base success handling runs before the tag is posted; the failure path
                        // keeps the same order.
                        super.serviceSuccessResult(entity);
                        EventTagUtils.post("group_qrcode_join");
                    }

                    @Override
                    public void serviceFailedResult(GroupUserEntity entity) {
                        super.serviceFailedResult(entity);
                        EventTagUtils.post("group_qrcode_join_failed");
                    }
                });
    }

    /**
     * Posts an equality filter on groupId and turns the member list into user-id strings. For
     * example, members with userId 5 and 9 give ["5","9"].
     */
    public void getGroupUserIdList(Context context, long groupId, OnGroupUserListListener onGroupInfoListener) {
        String json = new HttpJsonBuilder.Builder()
                .addEqual("groupId", groupId + "")
                .build()
                .toJson();
        HttpUtils
                .with(context)
                .doJsonPost()
                .url(HttpApiConstant.URL_GROUP_USER_LIST)
                .setJson(json)
                .enqueue(new CommonHttpCallback<GroupUserListEntity>() {
                    @Override
                    public void serviceSuccessResult(GroupUserListEntity groupUserListEntity) {
                        List<String> ids = new ArrayList<>();
                        // With a null listener, the loop is skipped and the empty list is
                        // discarded.
                        if (onGroupInfoListener != null) {
                            for (GroupUser groupUser : groupUserListEntity.getData()) {
                                ids.add(groupUser.getUserId() + "");
                            }
                            onGroupInfoListener.onIdList(ids);
                        }
                    }

                    @Override
                    public void serviceFailedResult(GroupUserListEntity entity) {
                        super.serviceFailedResult(entity);
                    }
                });

    }

    /**
     * 刷新数据
     */
    public void onRefreshData(Context context, long groupId, OnListDataRefresh onListDataRefresh) {
        // Requests page 1 of the shared page endpoint with status 0. groupId is sent as a string
        // while current and status go as numbers, because the map is serialized by Gson as it
        // stands.
        Map<String, Object> params = new HashMap<>();
        if (groupId != -1L) {
            params.put("groupId", groupId + "");
        }
        params.put("current", 1);
        params.put("status", 0);
        HttpUtils.with(context)
                .doJsonPost()
                .setJson(new Gson().toJson(params))
                .url(HttpApiConstant.URL_GROUP_OR_GROUP_USER_PAGE)
                .enqueue(new CommonHttpCallback<GroupUserPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(GroupUserPageListEntity entity) {
                        super.serviceSuccessResult(entity);
                        // A reply without data is reported as a null result followed by noMore, so
                        // the list stops offering further pages.
                        if (entity.getData() == null) {
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                        } else {
                            onListDataRefresh.onRefreshResult(entity.getData().getRecords());
                            // With current 1 and pages 1, noMore fires; with pages 3 it does not.
                            // With pages 0, as for an empty result, 1 >= 0 also fires noMore.
                            if (entity.getData().getCurrent() >= entity.getData().getPages()) {
                                onListDataRefresh.noMore();
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(GroupUserPageListEntity entity) {
                        super.serviceFailedResult(entity);
                        // A failed refresh is reported through onRefreshFailed after the base
                        // handling.
                        onListDataRefresh.onRefreshFailed();
                    }
                });
    }


    /**
     * 刷新数据
     */
    public void onRefreshDataAudit(Context context, long groupId, OnListDataRefresh onListDataRefresh) {
        // Same as onRefreshData except that no status key is sent; onLoadMoreAudit continues this
        // listing with the same filters.
        Map<String, Object> params = new HashMap<>();
        if (groupId != -1L) {
            params.put("groupId", groupId + "");
        }
        params.put("current", 1);
        HttpUtils.with(context)
                .doJsonPost()
                .setJson(new Gson().toJson(params))
                .url(HttpApiConstant.URL_GROUP_OR_GROUP_USER_PAGE)
                .enqueue(new CommonHttpCallback<GroupUserPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(GroupUserPageListEntity entity) {
                        super.serviceSuccessResult(entity);
                        if (entity.getData() == null) {
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                        } else {
                            onListDataRefresh.onRefreshResult(entity.getData().getRecords());
                            if (entity.getData().getCurrent() >= entity.getData().getPages()) {
                                onListDataRefresh.noMore();
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(GroupUserPageListEntity entity) {
                        super.serviceFailedResult(entity);
                        onListDataRefresh.onRefreshFailed();
                    }
                });
    }


    /**
     * 刷新群组列表数据
     */
    public void onRefreshGroupData(Context context, long userId, OnListDataRefresh onListDataRefresh) {
        // Filters by userId instead of groupId, starting at page 1 without a status key;
        // onLoadGroupMore requests the following pages with the same filter.
        Map<String, Object> params = new HashMap<>();
        if (userId != -1L) {
            params.put("userId", userId + "");
        }
        params.put("current", 1);
        HttpUtils.with(context)
                .doJsonPost()
                .setJson(new Gson().toJson(params))
                .url(HttpApiConstant.URL_GROUP_OR_GROUP_USER_PAGE)
                .enqueue(new CommonHttpCallback<GroupUserPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(GroupUserPageListEntity entity) {
                        super.serviceSuccessResult(entity);
                        if (entity.getData() == null) {
                            onListDataRefresh.onRefreshResult(null);
                            onListDataRefresh.noMore();
                        } else {
                            onListDataRefresh.onRefreshResult(entity.getData().getRecords());
                            if (entity.getData().getCurrent() >= entity.getData().getPages()) {
                                onListDataRefresh.noMore();
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(GroupUserPageListEntity entity) {
                        super.serviceFailedResult(entity);
                        onListDataRefresh.onRefreshFailed();
                    }
                });

    }

    /**
     * 获取群里人员总数
     */
    public void getTotal(Context context, long userId, long groupId, OnGroupInfoListener onListDataRefresh) {
        // Asks for page 1 with size 1, so at most one record comes back and only the total field
        // is used. Either filter is left out when its id is -1.
        Map<String, Object> params = new HashMap<>();
        if (userId != -1L) {
            params.put("userId", userId + "");
        }
        if (groupId != -1L) {
            params.put("groupId", groupId + "");
        }
        params.put("current", 1);
        params.put("size", 1);
        HttpUtils.with(context)
                .doJsonPost()
                .setJson(new Gson().toJson(params))
                .url(HttpApiConstant.URL_GROUP_OR_GROUP_USER_PAGE)
                .enqueue(new CommonHttpCallback<GroupUserPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(GroupUserPageListEntity entity) {
                        super.serviceSuccessResult(entity);
                        // If the reply has no data, the listener is not called, which differs from
                        // getAuditTotal's failure path.
                        if (entity.getData() != null) {
                            onListDataRefresh.onMemberSize(entity.getData().getTotal());
                        }
                    }

                    @Override
                    public void serviceFailedResult(GroupUserPageListEntity entity) {
                        super.serviceFailedResult(entity);
                    }
                });


    }

    /**
     * 获取群里审核人员总数
     */

    public void getAuditTotal(Context context, long groupId, OnGroupInfoListener onListDataRefresh) {
        // Counts records with status 2 for the group, again with size 1 so only the total is used.
        Map<String, Object> params = new HashMap<>();
        if (groupId != -1L) {
            params.put("groupId", groupId + "");
        }
        params.put("status", 2);
        params.put("current", 1);
        params.put("size", 1);
        HttpUtils.with(context)
                .doJsonPost()
                .setJson(new Gson().toJson(params))
                .url(HttpApiConstant.URL_GROUP_OR_GROUP_USER_PAGE)
                .enqueue(new CommonHttpCallback<GroupUserPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(GroupUserPageListEntity entity) {
                        super.serviceSuccessResult(entity);
                        if (entity.getData() != null) {
                            onListDataRefresh.onAuditSize(entity.getData().getTotal());

                        }
                    }

                    @Override
                    public void serviceFailedResult(GroupUserPageListEntity entity) {
                        super.serviceFailedResult(entity);
                        // A failed request reports 0, whereas a successful reply with null data
                        // reports nothing at all.
                        onListDataRefresh.onAuditSize(0);

                    }
                });


    }


    /**
     * 加载更多数据
     */
    public void onLoadMore(Context context, long groupId, int nextPageIndex, OnListDataRefresh onListDataRefresh) {
        // Continues onRefreshData's listing by sending the same groupId and status 0 filters with
        // the caller's page index.
        Map<String, Object> params = new HashMap<>();
        if (groupId != -1L) {
            params.put("groupId", groupId + "");
        }
        params.put("current", nextPageIndex);
        params.put("status", 0);
        HttpUtils.with(context)
                .doJsonPost()
                .setJson(new Gson().toJson(params))
                .url(HttpApiConstant.URL_GROUP_OR_GROUP_USER_PAGE)
                .enqueue(new CommonHttpCallback<GroupUserPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(GroupUserPageListEntity entity) {
                        super.serviceSuccessResult(entity);
                        if (entity.getData() == null) {
                            // With no data, the requested index is echoed back, since the server
                            // gave no current page.
                            onListDataRefresh.onMoreData(null, nextPageIndex);
                            onListDataRefresh.noMore();
                        } else {
                            // Passes the server's current page, not the requested one, so the
                            // caller can record what was actually loaded. For example, requested 3
                            // and returned current 3 with pages 3 gives the records and then
                            // noMore.
                            onListDataRefresh.onMoreData(entity.getData().getRecords(), entity.getData().getCurrent());
                            if (entity.getData().getCurrent() >= entity.getData().getPages()) {
                                onListDataRefresh.noMore();
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(GroupUserPageListEntity entity) {
                        super.serviceFailedResult(entity);
                        // A failed page load is reported through onMoreFailed; nothing here
                        // records which index failed.
                        onListDataRefresh.onMoreFailed();
                    }
                });
    }


    /**
     * 群主踢人
     */
    public void kickOutGroup(Context context, long groupId, List<Long> ids) {
        // Gson serializes the id list as a JSON array, giving a body such as
        // {"ids":[3,7],"groupId":12}. The success tag carries no payload, so the removed ids are
        // not passed on to subscribers.
        Map<String, Object> params = new HashMap<>();
        params.put("ids", ids);
        params.put("groupId", groupId);
        HttpUtils.with(context)
                .doJsonPost()
                .setJson(new Gson().toJson(params))
                .url(HttpApiConstant.URL_KICK_OUT_GROUP_USER)
                .enqueue(new CommonHttpCallback<GroupUserPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(GroupUserPageListEntity entity) {
                        super.serviceSuccessResult(entity);
                        EventTagUtils.post("group_kick_out_success");
                    }

                    @Override
                    public void serviceFailedResult(GroupUserPageListEntity entity) {
                        super.serviceFailedResult(entity);
                    }
                });
    }


    /**
     * Serializes the whole Group as the request body and passes the same object as the callback
     * extra. update_group_success therefore delivers the local object that was sent, not a copy
     * from the server.
     */
    public void updateGroup(Context context, Group group) {
        HttpUtils.with(context)
                .doJsonPost()
                .setJson(new Gson().toJson(group))
                .url(HttpApiConstant.URL_GROUP_UPDATE)
                .enqueue(new CommonHttpExtraCallback<HttpResult, Group>(group) {
                    @Override
                    public void serviceSuccessResult(HttpResult entity, Group group) {
                        EventTagUtils.post("update_group_success", group);

                    }

                    @Override
                    public void serviceFailedResult(HttpResult entity) {
                        super.serviceFailedResult(entity);
                    }
                });
    }


    /**
     * Continues onRefreshGroupData's listing by sending the same optional userId filter with the
     * caller's page index and no status key.
     */
    public void onLoadGroupMore(Context context, long userId, int nextPageIndex, OnListDataRefresh onListDataRefresh) {
        Map<String, Object> params = new HashMap<>();
        if (userId != -1L) {
            params.put("userId", userId + "");
        }
        params.put("current", nextPageIndex);
        HttpUtils.with(context)
                .doJsonPost()
                .setJson(new Gson().toJson(params))
                .url(HttpApiConstant.URL_GROUP_OR_GROUP_USER_PAGE)
                .enqueue(new CommonHttpCallback<GroupUserPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(GroupUserPageListEntity entity) {
                        super.serviceSuccessResult(entity);
                        if (entity.getData() == null) {
                            onListDataRefresh.onMoreData(null, nextPageIndex);
                            onListDataRefresh.noMore();
                        } else {
                            onListDataRefresh.onMoreData(entity.getData().getRecords(), entity.getData().getCurrent());
                            if (entity.getData().getCurrent() >= entity.getData().getPages()) {
                                onListDataRefresh.noMore();
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(GroupUserPageListEntity entity) {
                        super.serviceFailedResult(entity);
                        onListDataRefresh.onMoreFailed();
                    }
                });
    }

    /**
     * 加载更多审核申请
     */
    public void onLoadMoreAudit(Context context, long groupId, int nextPageIndex, OnListDataRefresh onListDataRefresh) {
        // Continues onRefreshDataAudit's listing by sending the optional groupId with the caller's
        // page index and, like it, no status key.
        Map<String, Object> params = new HashMap<>();
        if (groupId != -1L) {
            params.put("groupId", groupId + "");
        }
        params.put("current", nextPageIndex);
        HttpUtils.with(context)
                .doJsonPost()
                .setJson(new Gson().toJson(params))
                .url(HttpApiConstant.URL_GROUP_OR_GROUP_USER_PAGE)
                .enqueue(new CommonHttpCallback<GroupUserPageListEntity>() {
                    @Override
                    public void serviceSuccessResult(GroupUserPageListEntity entity) {
                        super.serviceSuccessResult(entity);
                        if (entity.getData() == null) {
                            onListDataRefresh.onMoreData(null, nextPageIndex);
                            onListDataRefresh.noMore();
                        } else {
                            onListDataRefresh.onMoreData(entity.getData().getRecords(), entity.getData().getCurrent());
                            // Same end test as the other load-more methods: once the returned
                            // current page reaches the page count, noMore follows the records.
                            if (entity.getData().getCurrent() >= entity.getData().getPages()) {
                                onListDataRefresh.noMore();
                            }
                        }
                    }

                    @Override
                    public void serviceFailedResult(GroupUserPageListEntity entity) {
                        super.serviceFailedResult(entity);
                        // A failed audit page is reported through onMoreFailed after the base
                        // handling.
                        onListDataRefresh.onMoreFailed();
                    }
                });

    }
}
