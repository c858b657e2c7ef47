package com.galnonor.farmparadise.service.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.galnonor.farmparadise.R;
import com.galnonor.farmparadise.ui.activity.ChatFriendActivity;
import com.galnonor.farmparadise.ui.activity.ChatGroupActivity;
import com.galnonor.farmparadise.ui.activity.ChatVillageActivity;
import com.galnonor.farmparadise.ui.activity.MessageAtMeListActivity;
import com.galnonor.farmparadise.ui.activity.MessageCommentListActivity;
import com.galnonor.farmparadise.ui.activity.MessageFansListActivity;
import com.galnonor.farmparadise.ui.activity.MessageLikeListActivity;
import com.galnonor.farmparadise.ui.activity.MessageMoneyActivity;
import com.galnonor.farmparadise.ui.activity.MessageSystemActivity;
import com.galnonor.farmparadise.ui.activity.MessageTransActivity;
import com.valrorex.lawyer.baselibrary.ActivityManager;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

/**
 * Singleton that posts one notification per message kind. It skips a kind when that kind's screen
 * is already in front. Each kind has a fixed notification id, so a newer message of the same kind
 * replaces the earlier one instead of stacking.
 */
public class NotificationInstanceManager {
    private static volatile NotificationInstanceManager instance;
    private NotificationManager manager;
    private long targetId;

    /**
     * Channels exist only from Android O (API 26). The builders below post to "chat",
     * "chat_village", "chat_group" and "system", so each id used there must be created here. From
     * O on, a notification sent to a channel that was never created is not shown.
     */
    private NotificationInstanceManager() {
        manager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel("chat", "聊天消息", NotificationManager.IMPORTANCE_DEFAULT);
            createNotificationChannel("chat_village", "聊天消息", NotificationManager.IMPORTANCE_DEFAULT);
            createNotificationChannel("chat_group", "聊天消息", NotificationManager.IMPORTANCE_DEFAULT);
            createNotificationChannel("system", "系统消息", NotificationManager.IMPORTANCE_DEFAULT);
        }
    }

    /**
     * Creating a channel whose id already exists does not reset the importance the user chose.
     * That makes it harmless to run this on every process start.
     */
    private void createNotificationChannel(String channelId, String channelName, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager manager = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
    }

    /**
     * The first call also registers the notification channels, so no notification can be built
     * before the channels exist.
     */
    public static NotificationInstanceManager getInstance() {
        if (instance == null) {
            synchronized (NotificationInstanceManager.class) {
                if (instance == null) {
                    instance = new NotificationInstanceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only sendFriendMessageNotification reads this id. Nothing here resets it, so it keeps the
     * last value set until it is set again.
     */
    public void setCurrentChatId(long targetId) {
        this.targetId = targetId;
    }

    /**
     * Suppressed whenever ChatVillageActivity is on top, whichever village it shows. Uses
     * notification id 11.
     */
    public void sendVillageMessageNotification(String str, String title, long villageid) {
        // getShortClassName drops the app package and keeps the leading dot. The literal below
        // only matches while the activity stays under this package path.
        String activityStr = ActivityManager.getInstance().currentActivity().getComponentName().getShortClassName();
        if (".ui.activity.ChatVillageActivity".equals(activityStr)) {
            return;
        }
        Intent intent = new Intent(MyApplication.getInstance(), ChatVillageActivity.class);
        intent.putExtra("villageid", villageid);
        PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0,intent,0);
        Notification notification = new NotificationCompat.Builder(MyApplication.getInstance(),"chat_village").setAutoCancel(true).setContentTitle(title).setContentText(str).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.icon_logo).setContentIntent(contentIntent).build();
        manager.notify(11, notification);
    }

    /**
     * Suppressed whenever ChatGroupActivity is on top, whichever group it shows. Uses notification
     * id 3.
     */
    public void sendGroupMessageNotification(String str, String title, long groupid) {
        String activityStr = ActivityManager.getInstance().currentActivity().getComponentName().getShortClassName();
        if (".ui.activity.ChatGroupActivity".equals(activityStr)) {
            return;
        }
        Intent intent = new Intent(MyApplication.getInstance(), ChatGroupActivity.class);
        intent.putExtra("groupid", groupid);
        PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0,intent,0);
        Notification notification = new NotificationCompat.Builder(MyApplication.getInstance(),"chat_group").setAutoCancel(true).setContentTitle(title).setContentText(str).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.icon_logo).setContentIntent(contentIntent).build();
        manager.notify(3, notification);
    }

    /**
     * Uses notification id 4 on the "system" channel.
     */
    public void sendSysMessageNotification(String str, String title) {
        String activityStr = ActivityManager.getInstance().currentActivity().getComponentName().getShortClassName();
        if (".ui.activity.MessageSystemActivity".equals(activityStr)) {
            return;
        }
        Intent intent = new Intent(MyApplication.getInstance(), MessageSystemActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0,intent,0);
        Notification notification = new NotificationCompat.Builder(MyApplication.getInstance(),"system").setAutoCancel(true).setContentTitle(title).setContentText(str).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.icon_logo).setContentIntent(contentIntent).build();
        manager.notify(4, notification);
    }

    /**
     * Shares the "system" channel with the other non-chat kinds but has its own id, 5, so it does
     * not replace them.
     */
    public void sendAtMessageNotification(String str, String title) {
        String activityStr = ActivityManager.getInstance().currentActivity().getComponentName().getShortClassName();
        if (".ui.activity.MessageAtMeListActivity".equals(activityStr)) {
            return;
        }
        Intent intent = new Intent(MyApplication.getInstance(), MessageAtMeListActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0,intent,0);
        Notification notification = new NotificationCompat.Builder(MyApplication.getInstance(),"system").setAutoCancel(true).setContentTitle(title).setContentText(str).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.icon_logo).setContentIntent(contentIntent).build();
        manager.notify(5, notification);
    }

    /**
     * "system" channel, notification id 6.
     */
    public void sendLikeMessageNotification(String str, String title) {
        String activityStr = ActivityManager.getInstance().currentActivity().getComponentName().getShortClassName();
        if (".ui.activity.MessageLikeListActivity".equals(activityStr)) {
            return;
        }
        Intent intent = new Intent(MyApplication.getInstance(), MessageLikeListActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0,intent,0);
        Notification notification = new NotificationCompat.Builder(MyApplication.getInstance(),"system").setAutoCancel(true).setContentTitle(title).setContentText(str).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.icon_logo).setContentIntent(contentIntent).build();
        manager.notify(6, notification);
    }

    /**
     * "system" channel, notification id 7.
     */
    public void sendCommentMessageNotification(String str, String title) {
        String activityStr = ActivityManager.getInstance().currentActivity().getComponentName().getShortClassName();
        if (".ui.activity.MessageCommentListActivity".equals(activityStr)) {
            return;
        }
        Intent intent = new Intent(MyApplication.getInstance(), MessageCommentListActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0,intent,0);
        Notification notification = new NotificationCompat.Builder(MyApplication.getInstance(),"system").setAutoCancel(true).setContentTitle(title).setContentText(str).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.icon_logo).setContentIntent(contentIntent).build();
        manager.notify(7, notification);
    }

    /**
     * Takes the fixed ids used by the send methods: 2 friend, 3 group, 4 system, 5 at, 6 like, 7
     * comment, 8 trans, 9 money, 10 fans, 11 village. Cancelling an id that has no notification
     * showing does nothing.
     */
    public void cancel(int id) {
        manager.cancel(id);
    }

    /**
     * "system" channel, notification id 9.
     */
    public void sendMoneyMessageNotification(String str, String title) {
        String activityStr = ActivityManager.getInstance().currentActivity().getComponentName().getShortClassName();
        if (".ui.activity.MessageMoneyActivity".equals(activityStr)) {
            return;
        }
        Intent intent = new Intent(MyApplication.getInstance(), MessageMoneyActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0,intent,0);
        Notification notification = new NotificationCompat.Builder(MyApplication.getInstance(),"system").setAutoCancel(true).setContentTitle(title).setContentText(str).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.icon_logo).setContentIntent(contentIntent).build();
        manager.notify(9, notification);
    }

    /**
     * "system" channel, notification id 8.
     */
    public void sendTransMessageNotification(String str, String title) {
        String activityStr = ActivityManager.getInstance().currentActivity().getComponentName().getShortClassName();
        if (".ui.activity.MessageTransActivity".equals(activityStr)) {
            return;
        }
        Intent intent = new Intent(MyApplication.getInstance(), MessageTransActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0,intent,0);
        Notification notification = new NotificationCompat.Builder(MyApplication.getInstance(),"system").setAutoCancel(true).setContentTitle(title).setContentText(str).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.icon_logo).setContentIntent(contentIntent).build();
        manager.notify(8, notification);
    }

    /**
     * "system" channel, notification id 10.
     */
    public void sendFansMessageNotification(String str, String title) {
        String activityStr = ActivityManager.getInstance().currentActivity().getComponentName().getShortClassName();
        if (".ui.activity.MessageFansListActivity".equals(activityStr)) {
            return;
        }
        Intent intent = new Intent(MyApplication.getInstance(), MessageFansListActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0,intent,0);
        Notification notification = new NotificationCompat.Builder(MyApplication.getInstance(),"system").setAutoCancel(true).setContentTitle(title).setContentText(str).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.icon_logo).setContentIntent(contentIntent).build();
        manager.notify(10, notification);
    }

    /**
     * Suppressed only when ChatFriendActivity is on top and userid equals the id last passed to
     * setCurrentChatId. A message from another friend still notifies while a chat is open. All
     * friends share id 2, so the newest friend message replaces the previous one.
     */
    public void sendFriendMessageNotification(String str, String title, long userid) {
        String activityStr = ActivityManager.getInstance().currentActivity().getComponentName().getShortClassName();
        if (".ui.activity.ChatFriendActivity".equals(activityStr) && userid == targetId) {
            return;
        }
        Intent intent = new Intent(MyApplication.getInstance(), ChatFriendActivity.class);
        intent.putExtra("userid", userid);
        PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getInstance(), 0,intent,0);
        Notification notification = new NotificationCompat.Builder(MyApplication.getInstance(),"chat").setAutoCancel(true).setContentTitle(title).setContentText(str).setWhen(System.currentTimeMillis()).setSmallIcon(R.mipmap.icon_logo).setContentIntent(contentIntent).build();
        manager.notify(2, notification);
    }
}
