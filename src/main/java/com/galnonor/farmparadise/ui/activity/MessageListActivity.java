/*
 * Builds one adapter list from two sources. The first is a fixed set of local category rows whose
 * unread counts are fetched one by one. The second is the conversation list, whose friend and
 * group ids are queued for name and avatar lookups. showList puts the categories first and
 * rebuilds the whole list each time, and onLoadDataListener redraws rows when names arrive. A tap
 * opens a category's screen or the matching chat.
 */
package com.galnonor.farmparadise.ui.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.base.BaseListModuleRefreshActivity;
import com.galnonor.farmparadise.interfaces.OnLoadDataListener;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.MessageLastUnread;
import com.galnonor.farmparadise.service.manager.ChatListManagerInstanceManager;
import com.galnonor.farmparadise.service.manager.ChatMessageInstanceManager;
import com.galnonor.farmparadise.service.manager.GroupRequestInstanceManager;
import com.galnonor.farmparadise.service.manager.UserRequestInstanceManager;
import com.galnonor.farmparadise.ui.adapter.MessageAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.galnonor.farmparadise.utils.ActivityUtils;
import com.galnonor.farmparadise.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心: one row per notification category (message types 4-11, with their unread counts)
 * followed by the user's one-to-one (type 2) and group (type 3) conversations.
 */
public class MessageListActivity extends BaseListModuleRefreshActivity<MessageAdapter, MessageLastUnread> {
    @BindView(R.id.tl_layout)
    TitleLayout titleLayout;

    /**
     * Built once in initData, in display order. The same row objects are reused across refreshes,
     * so each keeps its count until the next answer for its type.
     */
    private final List<CategoryItem> categories = new ArrayList<>();
    /**
     * Last conversation list received. It starts empty, so the first showList shows only the
     * categories.
     */
    private List<MessageLastUnread> chats = new ArrayList<>();

    /**
     * Conversation rows redraw when friend or group names and avatars arrive.
     */
    OnLoadDataListener onLoadDataListener = () -> baseQuickAdapter.notifyDataSetChanged();

    @Override
    public void initData() {
        super.initData();
        titleLayout.setTitle("消息");
        titleLayout.setRightText("群聊");
        titleLayout.setRightClickListener(v -> ActivityUtils.switchTo(this, GroupListActivity.class));
        categories.add(new CategoryItem(4, "系统消息", R.drawable.ic_msg_category_system, MessageSystemActivity.class));
        categories.add(new CategoryItem(5, "@我的", R.drawable.ic_msg_category_at, MessageAtMeListActivity.class));
        categories.add(new CategoryItem(6, "赞", R.drawable.ic_msg_category_like, MessageLikeListActivity.class));
        categories.add(new CategoryItem(7, "评论", R.drawable.ic_msg_category_comment, MessageCommentListActivity.class));
        // List order is display order, not type order: fans (10) sits before trade (8) and wallet
        // (9).
        categories.add(new CategoryItem(10, "新增粉丝", R.drawable.ic_msg_category_fans, MessageFansListActivity.class));
        categories.add(new CategoryItem(8, "交易消息", R.drawable.ic_msg_category_trans, MessageTransActivity.class));
        categories.add(new CategoryItem(9, "钱包消息", R.drawable.ic_msg_category_money, MessageMoneyActivity.class));
        categories.add(new CategoryItem(11, "本村消息", R.drawable.ic_msg_category_village, MessageVillageActivity.class));
        UserRequestInstanceManager.getInstance().register(onLoadDataListener);
        GroupRequestInstanceManager.getInstance().register(onLoadDataListener);
        // The whole list comes in one answer, so there is nothing to page.
        smartRefreshLayout.setEnableLoadMore(false);
        // The categories show right away with zero counts, before any answer arrives.
        showList();
        onRefresh();
    }

    /**
     * Counts change while the opened lists and chats mark messages read, so they reload on return.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        ChatListManagerInstanceManager.getInstance().onRefreshData(this);
        for (CategoryItem item : categories) {
            // One count request is sent per category. Each answer sets only its own row's count
            // and redraws the whole list, and a null count shows as 0.
            ChatMessageInstanceManager.with().getUnReadCount(this, item.type, count -> {
                item.noReadNum = count == null ? 0 : count;
                baseQuickAdapter.notifyDataSetChanged();
            });
        }
    }

    @Override
    public void onRefreshResult(List<MessageLastUnread> data) {
        super.onRefreshResult(data);
        // A null answer is treated as an empty conversation list, which leaves only the
        // categories.
        chats = data == null ? new ArrayList<>() : data;
        // Type 2 targets are user ids and type 3 targets are group ids; other types are not looked
        // up. request is called once per manager, after all ids are queued.
        for (MessageLastUnread chat : chats) {
            if (chat.getType() == 2) {
                UserRequestInstanceManager.getInstance().addId(chat.getTargetId());
            } else if (chat.getType() == 3) {
                GroupRequestInstanceManager.getInstance().addId(chat.getTargetId());
            }
        }
        UserRequestInstanceManager.getInstance().request(this);
        GroupRequestInstanceManager.getInstance().request(this);
        showList();
    }

    private void showList() {
        // A fresh list is built every time, so the adapter never holds categories or chats
        // themselves; for example, 8 categories plus 3 chats give 11 rows.
        List<MessageLastUnread> list = new ArrayList<>(categories);
        list.addAll(chats);
        baseQuickAdapter.setNewInstance(list);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        super.onItemClick(adapter, view, position);
        MessageLastUnread item = (MessageLastUnread) adapter.getData().get(position);
        // Category rows are told apart by class, so a conversation row with the same type number
        // takes the conversation branch below.
        if (item instanceof CategoryItem) {
            // The village room needs a joined village, like the other village-chat entries.
            if (item.getType() == 11 && LoginUserManager.getInstance().getVillage() == null) {
                ToastUtils.showToast("请先加入村庄");
                return;
            }
            // Category screens open with no extras.
            ActivityUtils.switchTo(this, ((CategoryItem) item).target);
            return;
        }
        Bundle bundle = new Bundle();
        // A tap on a conversation row of any other type does nothing.
        if (item.getType() == 2) {
            bundle.putLong("userid", item.getTargetId());
            ActivityUtils.switchTo(this, ChatFriendActivity.class, bundle);
        } else if (item.getType() == 3) {
            bundle.putLong("groupid", item.getTargetId());
            ActivityUtils.switchTo(this, ChatGroupActivity.class, bundle);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_refresh_list_global_title;
    }

    @Override
    public MessageAdapter createAdapter() {
        return new MessageAdapter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both managers share one listener object, so it is removed from each of them.
        UserRequestInstanceManager.getInstance().unregister(onLoadDataListener);
        GroupRequestInstanceManager.getInstance().unregister(onLoadDataListener);
    }

    /**
     * A local category row: its type is the message type, its icon a local drawable (getRes) and
     * its text the unread count.
     */
    private static class CategoryItem extends MessageLastUnread {
        final int type;
        final String title;
        final int res;
        final Class<?> target;
        /**
         * Set by the count callback in onRefresh; it stays 0 until the first answer.
         */
        int noReadNum;

        CategoryItem(int type, String title, int res, Class<?> target) {
            this.type = type;
            this.title = title;
            this.res = res;
            this.target = target;
        }

        @Override
        public int getType() {
            return type;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public int getRes() {
            return res;
        }

        @Override
        public int getNoReadNum() {
            return noReadNum;
        }

        @Override
        public String getContent() {
            // With noReadNum 3 this gives "3条未读消息"; 0 or less gives "暂无新消息".
            return noReadNum > 0 ? String.format("%d条未读消息", noReadNum) : "暂无新消息";
        }

        @Override
        public String getSendTime() {
            // Categories carry no send time, so null is returned.
            return null;
        }
    }
}
