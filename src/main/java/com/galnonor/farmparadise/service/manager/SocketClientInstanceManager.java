/*
 * Keeps one process-wide WebSocket connection for user messaging. When the JWebSocketClient opens,
 * it sends a login frame and starts a heartbeat runnable that the Handler reruns every 5 seconds.
 * Each tick sends a heartbeat on an open socket, starts a background reconnect on a closed one, or
 * calls connect when no client exists. Incoming binary frames are parsed as protobuf responses,
 * copied into a WSBaseReqVO, posted as a "receive_message" event and turned into a notification
 * chosen by message type. The client field and the login flag are shared between the Handler
 * thread and the socket callbacks, and the heartbeat tick and the normal-close path touch client
 * under this manager's lock.
 */
package com.galnonor.farmparadise.service.manager;

import android.os.Handler;

import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.UserMsgVo;
import com.galnonor.farmparadise.service.entity.WSBaseReqProtoOuterClass;
import com.galnonor.farmparadise.service.entity.WSBaseReqVO;
import com.galnonor.farmparadise.service.entity.WSBaseResProtoOuterClass;
import com.galnonor.farmparadise.service.entity.WSMessageReqVO;
import com.galnonor.farmparadise.service.entity.WSMessageResProtoOuterClass;
import com.galnonor.farmparadise.service.entity.WSUserReqVO;
import com.galnonor.farmparadise.service.entity.WSUserResProtoOuterClass;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.utils.LogUtils;
import com.google.gson.Gson;
import com.google.protobuf.InvalidProtocolBufferException;

import java.net.URI;
import java.nio.ByteBuffer;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;

public class SocketClientInstanceManager {
    /**
     * Created lazily by getInstance under the class lock, so every caller shares the same client,
     * handler and login flag.
     */
    private static SocketClientInstanceManager instance;

    // 心跳间隔时间5s
    private static final long HEART_BEAT_RATE = 5000;
    /**
     * The current connection, or null when there is none; send failures and a normal close (code
     * 1000) set it back to null, and the heartbeat tick then calls connect instead of sending.
     */
    private JWebSocketClient client;

    /**
     * The no-argument Handler binds to the Looper of the thread that first calls getInstance, so
     * every heartbeat tick runs on that thread, and that thread must have a Looper.
     */
    private Handler mHandler = new Handler();

    /**
     * Set once the login frame has been sent on the current connection, so repeated onOpen or tick
     * calls do not log in twice; onClose, onError and a failed login clear it.
     */
    private boolean isSendLogin;

    private SocketClientInstanceManager() {
    }

    /**
     * Every call takes the class lock, not just the first one, which keeps creation single without
     * needing a volatile field.
     */
    public static SocketClientInstanceManager getInstance() {
        synchronized (SocketClientInstanceManager.class) {
            if (instance == null) {
                instance = new SocketClientInstanceManager();
            }
            return instance;
        }
    }


    /**
     * True only when a client exists and is neither closing nor closed; a client that is still
     * connecting counts as connected.
     */
    public synchronized boolean isConnected() {
        return client != null && !client.isClosing() && !client.isClosed();
    }

    public synchronized void connect() {
        LogUtils.logE("JWebSocketClient", "长链接connect--已注释");
    }

    /**
     * Sends a frame of type 1 carrying the logged-in user's id, but only when no login was sent
     * yet and the client is not closed.
     */
    private void sendLogin() {
        if (isSendLogin) {
            return;
        }
        try {
            if (client == null || client.isClosed()) {
                return;
            }
            WSBaseReqProtoOuterClass.WSBaseReqProto.Builder reqBuilder = WSBaseReqProtoOuterClass.WSBaseReqProto.newBuilder();
            // 1: 登录
            reqBuilder.setType(1);
            reqBuilder.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
            client.send(reqBuilder.build().toByteArray());
            isSendLogin = true;
            LogUtils.logE("JWebSocketClient", "login");
        } catch (Exception e) {
            client = null;
            isSendLogin = false;
            LogUtils.logE("JWebSocketClient", "login failed");
        }

    }

    public void close() {
        LogUtils.logE("JWebSocketClient", "主动关闭");
    }

    //-------------------------------------- 心跳代码
    private Runnable heartBeatRunnable = new Runnable() {
        // Called under the manager's lock. A closed client leads to a background reconnect and
        // returns without rescheduling, because the next tick is scheduled only after onOpen runs
        // again on success.
        @Override
        public void run() {
            synchronized (SocketClientInstanceManager.this) {
                if (client != null) {
                    if (client.isClosed()) {
                        sendLogin();
                        reconnectWs();
                        return;
                    } else {
                        //发送心跳
                        sendHeart();
                    }
                } else {
                    connect();
                }
            }
            //每隔一定的时间，对长连接进行一次心跳检测
            mHandler.removeCallbacks(heartBeatRunnable);
            // Removing pending copies before posting keeps at most one tick queued, even when
            // onClose or onError has already posted one.
            mHandler.postDelayed(this, HEART_BEAT_RATE);
        }
    };

    /**
     * Sends a frame of type 0 with the user id. On failure it only nulls the client and leaves the
     * login flag as it is, so the next tick calls connect.
     */
    private void sendHeart() {
        if (client == null || client.isClosed()) {
            return;
        }
        LogUtils.logE("JWebSocketClient", "heart()");
        try {
            WSBaseReqProtoOuterClass.WSBaseReqProto.Builder reqBuilder = WSBaseReqProtoOuterClass.WSBaseReqProto.newBuilder();
            // 0: 心跳
            reqBuilder.setType(0);
            reqBuilder.setUserId(LoginUserManager.getInstance().getLoginUser().getUserId());
            client.send(reqBuilder.build().toByteArray());
        } catch (Exception e) {
            client = null;
            LogUtils.logE("JWebSocketClient", "sendHeart Exception");
        }

    }

    /**
     * Pending ticks are cancelled first so none runs during the reconnect. The client is captured
     * in a local because the field may be nulled meanwhile, and reconnectBlocking waits for the
     * handshake, so it runs on a new thread instead of the Handler's.
     */
    private void reconnectWs() {
        mHandler.removeCallbacks(heartBeatRunnable);
        final JWebSocketClient current = client;
        new Thread() {
            @Override
            public void run() {
                try {
                    //重连
                    current.reconnectBlocking();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    //重写方法
    public class JWebSocketClient extends WebSocketClient {

        /**
         * Uses the RFC 6455 protocol draft.
         */
        public JWebSocketClient(URI uri) {
            super(uri, new Draft_6455());
        }

        /**
         * Runs on the socket library's thread. It schedules the first tick one interval later and
         * then sends the login frame.
         */
        @Override
        public void onOpen(ServerHandshake handshakedata) {
            //开启心跳
            mHandler.removeCallbacks(heartBeatRunnable);
            mHandler.postDelayed(heartBeatRunnable, HEART_BEAT_RATE);
            LogUtils.logE("JWebSocketClient", "onOpen()");
            sendLogin();
        }

        @Override
        public void onMessage(String message) {
        }

        /**
         * Parses the whole backing array of the buffer as a WSBaseResProto. Type -1 asks for a new
         * login and stops there, and frames whose sender id equals the logged-in user's id are
         * dropped. Any other frame is copied into a WSBaseReqVO stamped with the local receive
         * time and posted as an event before a notification is chosen. A frame that is not valid
         * protobuf is printed and ignored.
         */
        @Override
        public void onMessage(ByteBuffer bytes) {
            super.onMessage(bytes);
            try {
                WSBaseResProtoOuterClass.WSBaseResProto baseResquestProto = WSBaseResProtoOuterClass.WSBaseResProto.parseFrom(bytes.array());
                // -1: 需要重新登录
                if (baseResquestProto.getType() == -1) {
                    LoginUserManager.getInstance().reLogin();
                    return;
                }

                WSMessageResProtoOuterClass.WSMessageResProto mResProto = baseResquestProto.getMessage();
                if (LoginUserManager.getInstance().getLoginUser().getUserId() == baseResquestProto.getUser().getUserId()) {
                    return;
                }
                WSBaseReqVO req = new WSBaseReqVO();
                WSUserReqVO userReqVo = new WSUserReqVO();
                WSUserResProtoOuterClass.WSUserResProto mResUser = baseResquestProto.getUser();
                userReqVo.setUserId(mResUser.getUserId());
                userReqVo.setNickName(mResUser.getNickName());
                userReqVo.setAvatar(mResUser.getHeadImg());
                req.setUser(userReqVo);
                WSMessageReqVO mReqVo = new WSMessageReqVO();
                mReqVo.setReceiveId(mResProto.getReceiveId());
                mReqVo.setMsgContent(mResProto.getMsgContent());
                mReqVo.setMsgType(mResProto.getMsgType());
                req.setMessage(mReqVo);
                req.setType(baseResquestProto.getType());
                req.setSendTime(DateUtils.getNowTime());
                MessageEvent messageEvent = new MessageEvent("receive_message");
                messageEvent.setData(req);
                EventTagUtils.post(messageEvent);
                LogUtils.logE("JWebSocketClient", "onMessage" + new Gson().toJson(req));
                String content;
                // Types 2, 3 and 11 show "nickname:content". For a direct chat (2) the
                // notification key is the sender's user id; for group (3) and village (11)
                // messages it is the message's receiveId. Type 4 reads the content as JSON, types
                // 5 to 10 use fixed text, and any other type gets only the event.
                switch (baseResquestProto.getType()) {
                    case 2:
                        content = String.format("%s:%s", req.getUser().getNickName(), req.getMessage().getMsgContent());
                        NotificationInstanceManager.getInstance().sendFriendMessageNotification(content, "收到聊天消息", req.getUser().getUserId());
                        break;
                    case 3:
                        content = String.format("%s:%s", req.getUser().getNickName(), req.getMessage().getMsgContent());
                        NotificationInstanceManager.getInstance().sendGroupMessageNotification(content, "收到群消息", req.getMessage().getReceiveId());
                        break;
                    case 4:
                        // System messages carry a JSON UserMsgVo in msgContent; its action and
                        // content are joined with no separator, for example "liked" + "your post"
                        // becomes "likedyour post".
                        UserMsgVo userMsgVo = new Gson().fromJson(req.getMessage().getMsgContent(), UserMsgVo.class);
                        content = String.format("%s%s", userMsgVo.getAction(), userMsgVo.getContent());
                        NotificationInstanceManager.getInstance().sendSysMessageNotification(content, "收到系统消息");
                        break;
                    case 5:
                        content = "有人at你";
                        NotificationInstanceManager.getInstance().sendAtMessageNotification(content, "收到系统消息");
                        break;
                    case 6:
                        content = "有人给你点赞";
                        NotificationInstanceManager.getInstance().sendLikeMessageNotification(content, "收到系统消息");
                        break;
                    case 7:
                        content = "有人给你评论";
                        NotificationInstanceManager.getInstance().sendCommentMessageNotification(content, "收到系统消息");
                        break;
                    case 8:
                        content = "交易提醒";
                        NotificationInstanceManager.getInstance().sendTransMessageNotification(content, "收到系统消息");
                        break;
                    case 9:
                        content = "钱包金额变动";
                        NotificationInstanceManager.getInstance().sendMoneyMessageNotification(content, "收到系统消息");
                        break;
                    case 10:
                        content = "有人关注你";
                        NotificationInstanceManager.getInstance().sendFansMessageNotification(content, "收到系统消息");
                        break;
                    case 11:
                        content = String.format("%s:%s", req.getUser().getNickName(), req.getMessage().getMsgContent());
                        NotificationInstanceManager.getInstance().sendVillageMessageNotification(content, "收到本村消息", req.getMessage().getReceiveId());
                        break;
                    default:
                        break;
                }
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
            }


        }

        /**
         * Code 1000 is a normal closure: the heartbeat stops and the client is dropped, so nothing
         * reconnects until connect is called. Any other code posts an immediate tick, which finds
         * the client closed and reconnects it.
         */
        @Override
        public void onClose(int code, String reason, boolean remote) {
            isSendLogin = false;
            if (code == 1000) {
                mHandler.removeCallbacks(heartBeatRunnable);
                synchronized (SocketClientInstanceManager.this) {
                    client = null;
                }
                return;
            }
            LogUtils.logE("JWebSocketClient", "onClose()");
            mHandler.removeCallbacks(heartBeatRunnable);
            mHandler.post(heartBeatRunnable);
        }

        /**
         * Clears the login flag and posts an immediate tick in place of any scheduled one, so a
         * failed connection is checked at once and not after the 5-second interval.
         */
        @Override
        public void onError(Exception ex) {
            isSendLogin = false;
            mHandler.removeCallbacks(heartBeatRunnable);
            mHandler.post(heartBeatRunnable);
            LogUtils.logE("JWebSocketClient", "onError()");
        }
    }

}
