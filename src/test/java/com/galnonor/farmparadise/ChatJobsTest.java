/*
 * Drives the chat and message screens under Robolectric while other users act over HTTP, then
 * checks both the widgets and the server's stored rows. other() logs a second phone number in and
 * returns its id and token. api() posts JSON as that user, and say() builds a chat message on top
 * of it. ServerAccess reads rows straight from the server's tables. Each test sets its data up
 * first and then logs the device in with loginAs, because screens load on start. It then opens
 * screens directly or by clicking through, and waits on list contents and table rows.
 */
package com.galnonor.farmparadise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.ChatListBaseEntity;
import com.galnonor.farmparadise.service.entity.DaGenUser;
import com.galnonor.farmparadise.service.entity.GroupUser;
import com.galnonor.farmparadise.service.entity.Msg;
import com.galnonor.farmparadise.service.entity.UserMsgVo;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.service.manager.NotificationInstanceManager;
import com.galnonor.farmparadise.ui.activity.ChatFriendActivity;
import com.galnonor.farmparadise.ui.activity.ChatGroupActivity;
import com.galnonor.farmparadise.ui.activity.ChatVillageActivity;
import com.galnonor.farmparadise.ui.activity.CommentDetailActivity;
import com.galnonor.farmparadise.ui.activity.CommentListActivity;
import com.galnonor.farmparadise.ui.activity.GroupCreateActivity;
import com.galnonor.farmparadise.ui.activity.GroupListActivity;
import com.galnonor.farmparadise.ui.activity.GroupMemberActivity;
import com.galnonor.farmparadise.ui.activity.GroupMemberAuditActivity;
import com.galnonor.farmparadise.ui.activity.GroupMemberInviteActivity;
import com.galnonor.farmparadise.ui.activity.GroupMemberRemoveActivity;
import com.galnonor.farmparadise.ui.activity.GroupSettingActivity;
import com.galnonor.farmparadise.ui.activity.GroupShareActivity;
import com.galnonor.farmparadise.ui.activity.MainActivity;
import com.galnonor.farmparadise.ui.activity.MessageAtMeListActivity;
import com.galnonor.farmparadise.ui.activity.MessageFansListActivity;
import com.galnonor.farmparadise.ui.activity.MessageCommentListActivity;
import com.galnonor.farmparadise.ui.activity.MessageLikeListActivity;
import com.galnonor.farmparadise.ui.activity.MessageListActivity;
import com.galnonor.farmparadise.ui.activity.MessageMoneyActivity;
import com.galnonor.farmparadise.ui.activity.MessageSystemActivity;
import com.galnonor.farmparadise.ui.activity.MessageVillageActivity;
import com.galnonor.farmparadise.ui.activity.UserDetailActivity;
import com.galnonor.farmparadise.ui.activity.VillageRecordDetailActivity;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import stubserver.ServerAccess;

/** The message centre, one-to-one chat, the village room, group chats and managing a group. */
public class ChatJobsTest extends JobTestSupport {
    /**
     * One client is shared by every api call in every test.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    /** A second user's session on the server: [id, token]. */
    private static String[] other(String phone) {
        // An SMS code has to be requested first, so that ServerAccess.smsCode can read back the
        // code stored for this phone and purpose.
        post("send/sms/code", "phone", phone, "type", "login");
        JsonObject u = post("login", "loginType", "0", "loginUserType", "1", "phone", phone,
                "smsCode", ServerAccess.smsCode(server, phone, "login")).getAsJsonObject("data");
        return new String[]{u.get("id").getAsString(), u.get("token").getAsString()};
    }

    /**
     * Posts kv as a JSON object with the token header and returns the whole envelope. Any code
     * other than "000000" fails the test with the path and the envelope. An IOException becomes an
     * AssertionError, so callers declare nothing.
     */
    private static JsonObject api(String token, String path, Object... kv) {
        Map<String, Object> body = new HashMap<>();
        // kv alternates String keys and values. An odd count throws at the last key.
        for (int i = 0; i < kv.length; i += 2) body.put((String) kv[i], kv[i + 1]);
        Request rq = new Request.Builder().url(server.baseUrl() + path).header("token", token)
                .post(RequestBody.create(MediaType.parse("application/json"), new Gson().toJson(body))).build();
        try (okhttp3.Response r = HTTP.newCall(rq).execute()) {
            JsonObject env = JsonParser.parseString(r.body().string()).getAsJsonObject();
            assertEquals(path + ": " + env, "000000", env.get("code").getAsString());
            return env;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Builds nested objects inside an api body, such as the message field of say().
     */
    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> o = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /**
     * The message is plain text (msgType 0). The type and path say where it goes: here type 2 on
     * send/msg/custom for a friend, and type 3 or 11 on send/msg/group for a group or a village.
     */
    private static void say(String token, String path, int type, long to, String text) {
        api(token, path, "type", type, "fromUserId", to, "message", m("receiveId", to, "msgContent", text, "msgType", 0));
    }

    /** A new village made by the given user; returns its id. */
    private static long village(String token, String name) {
        return api(token, "base/village/new/add", "name", name, "province", "测试省", "city", "测试市").getAsJsonObject("data").get("id").getAsLong();
    }

    private static void saveVillage(long id) {
        // Reads the village row from the server and stores it on the device as the logged-in
        // user's village. The village room needs that village to open.
        LoginUserManager.getInstance().saveVillage(new Gson().fromJson(ServerAccess.first(server, "village", "id", id), Village.class));
    }

    private static List<JsonObject> rows(String table, Object... kv) {
        return ServerAccess.rows(server, table, kv);
    }

    /**
     * A RecyclerView binds no rows until it is measured and laid out. Without this pass,
     * findViewHolderForAdapterPosition would return null. A height of 8000 px leaves room for
     * every row these tests use.
     */
    private static RecyclerView list(Activity a) {
        RecyclerView rv = a.findViewById(R.id.f_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 8000);
        return rv;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> data(Activity a) {
        // Returns the adapter's own backing list, cast unchecked to whatever element type the
        // caller expects.
        return (List<T>) ((BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.f_rv)).getAdapter()).getData();
    }

    private static View row(Activity a, int pos) {
        // The layout pass runs again on every call, so rows added since the last call get holders
        // too.
        RecyclerView.ViewHolder vh = list(a).findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + pos, vh);
        return vh.itemView;
    }

    private static void clickRow(Activity a, int pos) {
        row(a, pos).performClick();
        settle(50);
    }

    private static String title(Activity a) {
        // The title text is taken from the TitleLayout's second child.
        return ((TextView) ((TitleLayout) a.findViewById(R.id.tl_layout)).getChildAt(1)).getText().toString();
    }

    private static void waitRows(Activity a, int n) {
        // Waits for exactly n rows, not at least n.
        waitUntil(n + " rows in " + a.getClass().getSimpleName(), () -> data(a).size() == n);
    }

    private static <T extends Activity> T open(Activity from, Class<T> cls, String what) {
        // Takes the intent the from screen started, checks that it targets cls, and then starts
        // cls with it.
        Intent i = nextStarted(from, what);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /** The group list as a user reaches it: Mine, the message centre, then its title bar's 群聊. */
    private static GroupListActivity groupList() {
        // Mine tab, then the message centre, then the right-hand text of its title bar.
        MessageListActivity centre = openFrom(mainTab(R.id.bottom_menu_mine), R.id.fl_message, MessageListActivity.class);
        ((TitleLayout) centre.findViewById(R.id.tl_layout)).getTvRight().performClick();
        return open(centre, GroupListActivity.class, "group list");
    }

    private static Dialog latestDialog() {
        // Waits for a showing dialog. The latest dialog is then the one just opened.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static File png(String name) {
        // An 8x8 PNG written to the cache directory. A second call with the same name overwrites
        // the file.
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return f;
    }

    /** The album pick the screen asked for comes back with a picture. */
    private static void pickPicture(Activity a, String name) {
        // Waits for the screen's startActivityForResult, checks that it is a GET_CONTENT pick, and
        // answers RESULT_OK with the file's URI.
        waitUntil("the album", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(name))));
    }

    @Test
    public void messageCentreShowsUnreadCategoriesAndChatsAndOpensWhatTheyPointTo() {
        // The follow, the mention and the chat message are all made before the device logs in, so
        // that Mine's badge reads 3 on first load.
        String[] fan = other("13500000002");
        long me = loginAs("13500000001").getUserId();
        api(fan[1], "base/attention/new/add", "accordId", fan[0], "passivityId", me, "type", 0, "status", 0);
        long issue = api(fan[1], "extend/issue/issue", "content", "提到你了", "reminds", Arrays.asList(me))
                .getAsJsonObject("data").get("id").getAsLong();
        say(fan[1], "send/msg/custom", 2, me, "你好");

        Activity main = start(MainActivity.class, null);
        awaitAnswers(); // the hometown answer shows the home tab first
        click(main, R.id.bottom_menu_mine);
        waitUntil("3 unread on Mine", () -> "3".equals(((TextView) main.findViewById(R.id.tv_unread_count)).getText().toString()));
        click(main, R.id.fl_message);
        Activity centre = open(main, MessageListActivity.class, "message centre");
        // The centre has 9 rows here. Row 1 is @-mentions, row 4 is new fans, row 8 is the chat
        // with fan, and row 2 has nothing unread.
        waitRows(centre, 9);
        waitUntil("unread counts", () -> "1".equals(text(row(centre, 1), R.id.tv_unread_count)) && "1".equals(text(row(centre, 4), R.id.tv_unread_count)));
        assertEquals("@我的", text(row(centre, 1), R.id.tv_title));
        assertEquals("1条未读消息", text(row(centre, 4), R.id.tv_content));
        assertEquals(View.GONE, row(centre, 2).findViewById(R.id.tv_unread_count).getVisibility());
        // The friend's name arrives after the row itself, so it is waited for.
        waitUntil("friend name", () -> "村民0002".equals(text(row(centre, 8), R.id.tv_title)));
        assertEquals("你好", text(row(centre, 8), R.id.tv_content));
        assertEquals("1", text(row(centre, 8), R.id.tv_unread_count));

        // A new-fan notification, as the socket would post it, goes away when its list opens.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts the same notification the socket would. Opening the fans list is expected to
        // cancel it.
        NotificationInstanceManager.getInstance().sendFansMessageNotification("有人关注你", "收到系统消息");
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        clickRow(centre, 4);
        Activity fans = open(centre, MessageFansListActivity.class, "fans list");
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        waitRows(fans, 1);
        // Opening the fans list marks type 10 read. The wait ends once no unread type-10 row is
        // left for me.
        waitUntil("type 10 read", () -> rows("msg", "receiverId", me, "type", 10, "readStatus", 1).isEmpty());
        clickRow(fans, 0);
        Intent user = nextStarted(fans, "fan's page");
        assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
        // The fan's page receives the fan's id under "userid".
        assertEquals(Long.parseLong(fan[0]), user.getLongExtra("userid", 0));

        clickRow(centre, 1);
        Activity at = open(centre, MessageAtMeListActivity.class, "@ list");
        waitRows(at, 1);
        waitUntil("sender name", () -> "村民0002".equals(text(row(at, 0), R.id.tv_name)));
        clickRow(at, 0);
        Intent post = nextStarted(at, "the post");
        assertEquals(VillageRecordDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(issue, post.getLongExtra("id", 0));

        // The centre is still live underneath its child screens, so its rows can be clicked again.
        clickRow(centre, 8);
        Intent chat = nextStarted(centre, "the chat");
        assertEquals(ChatFriendActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Long.parseLong(fan[0]), chat.getLongExtra("userid", 0));
    }

    @Test
    public void notificationListsMarkTheirTypeReadAndOpenByAction() {
        String[] b = other("13500000062");
        DaGenUser.DataBean user = loginAs("13500000061");
        long me = user.getUserId();
        String mine = user.getToken();
        // Setup: a post each, and my comment on b's post. Then b comments on my post (weight 2,
        // targeting a post), replies to my comment (weight 1, targeting a comment) and likes my
        // post. A system notice and a wallet credit followed by a withdrawal come last. These feed
        // the type 7, 6, 4 and 9 lists below.
        long myIssue = api(mine, "extend/issue/issue", "content", "我的帖").getAsJsonObject("data").get("id").getAsLong();
        long bIssue = api(b[1], "extend/issue/issue", "content", "他的帖").getAsJsonObject("data").get("id").getAsLong();
        long myComment = api(mine, "base/evaluate/new/add", "targetId", bIssue, "weight", 2, "content", "我的评论").getAsJsonObject("data").get("id").getAsLong();
        api(b[1], "base/evaluate/new/add", "targetId", myIssue, "weight", 2, "content", "好帖");
        api(b[1], "base/evaluate/new/add", "targetId", myComment, "weight", 1, "content", "回复你");
        api(b[1], "give/like", "targetId", myIssue, "type", 0);
        ServerAccess.systemNotice(server, me, "公告", "系统维护");
        ServerAccess.creditWallet(server, me, "50");
        api(mine, "create/order/withdraw", "withdrawAmount", "10", "account", "a", "payType", "0");

        MessageCommentListActivity comments = start(MessageCommentListActivity.class, null);
        waitRows(comments, 2);
        waitUntil("type 7 read", () -> rows("msg", "receiverId", me, "type", 7, "readStatus", 1).isEmpty());
        // The two comment rows can come in either order, so each row's action decides the target.
        // "发布" opens the comment list for my post; otherwise the comment detail for my comment
        // opens.
        for (int i = 0; i < 2; i++) {
            boolean onPost = "发布".equals(new Gson().fromJson(((Msg) data(comments).get(i)).getContent(), UserMsgVo.class).getAction());
            clickRow(comments, i);
            Intent opened = nextStarted(comments, "thread");
            assertEquals((onPost ? CommentListActivity.class : CommentDetailActivity.class).getName(), opened.getComponent().getClassName());
            assertEquals(onPost ? myIssue : myComment, opened.getLongExtra("id", 0));
        }

        MessageLikeListActivity likes = start(MessageLikeListActivity.class, null);
        waitRows(likes, 1);
        waitUntil("type 6 read", () -> rows("msg", "receiverId", me, "type", 6, "readStatus", 1).isEmpty());

        MessageSystemActivity system = start(MessageSystemActivity.class, null);
        waitRows(system, 1);
        assertEquals("公告", text(row(system, 0), R.id.tv_action));
        assertEquals("系统维护", text(row(system, 0), R.id.tv_content));
        waitUntil("type 4 read", () -> rows("msg", "receiverId", me, "type", 4, "readStatus", 1).isEmpty());

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationInstanceManager.getInstance().sendMoneyMessageNotification("钱包金额变动", "收到系统消息");
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        start(MessageMoneyActivity.class, null);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        // The wait requires a type 9 row to exist as well as none unread, so it cannot pass before
        // the money message is stored.
        waitUntil("type 9 read", () -> !rows("msg", "receiverId", me, "type", 9).isEmpty()
                && rows("msg", "receiverId", me, "type", 9, "readStatus", 1).isEmpty());
    }

    @Test
    public void friendChatPagesHistorySendsTextEmojiAndPictureAndMarksRead() {
        String[] friend = other("13500000012");
        long me = loginAs("13500000011").getUserId();
        long fid = Long.parseLong(friend[0]);
        // m1 to m25 from the friend, all unread.
        for (int i = 1; i <= 25; i++) say(friend[1], "send/msg/custom", 2, me, "m" + i);
        MyApplication.getInstance().initSDK();
        // Granted up front, so the picture path reaches the album without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);

        ChatFriendActivity chat = start(ChatFriendActivity.class, new Intent().putExtra("userid", fid));
        // The first page holds the newest 20, oldest first: m6 at index 0 and m25 at index 19.
        waitRows(chat, 20);
        List<ChatListBaseEntity> rows = data(chat);
        assertEquals("m6", rows.get(0).getMsg().getContent());
        assertEquals("m25", rows.get(19).getMsg().getContent());
        waitUntil("title", () -> "村民0012".equals(title(chat)));
        // Only the shown page is marked read, so m1 to m5 stay unread: exactly 5 rows.
        waitUntil("read marks", () -> rows("msg", "receiverId", me, "senderId", fid, "readStatus", 1).size() == 5);

        ((SmartRefreshLayout) chat.findViewById(R.id.srl_layout)).autoRefresh();
        waitRows(chat, 25);
        assertEquals("m1", ((ChatListBaseEntity) data(chat).get(0)).getMsg().getContent());
        waitUntil("all read", () -> rows("msg", "receiverId", me, "senderId", fid, "readStatus", 1).isEmpty());

        EditText edit = chat.findViewById(R.id.edt_content);
        edit.setText("你好呀");
        click(chat, R.id.tv_send);
        waitUntil("text stored", () -> !rows("msg", "senderId", me, "receiverId", fid, "content", "你好呀").isEmpty());
        // The new row is appended at index 25 after the 25 history rows. Send status 0 means sent,
        // and the input is cleared.
        waitUntil("sent", () -> ((ChatListBaseEntity) data(chat).get(25)).getSendStatus() == 0 && edit.getText().length() == 0);

        // The emoji panel is opened first, but the emoji itself is typed straight into the field.
        click(chat, R.id.img_emoji);
        edit.setText("\uD83D\uDC4D");
        click(chat, R.id.tv_send);
        waitUntil("emoji stored", () -> !rows("msg", "senderId", me, "content", "\uD83D\uDC4D").isEmpty());

        click(chat, R.id.img_picture);
        Dialog choice = latestDialog();
        ListView items = ((android.app.AlertDialog) choice).getListView();
        // The first item of the picture choice dialog leads to the album pick.
        items.performItemClick(items.getChildAt(0), 0, 0);
        pickPicture(chat, "chat.png");
        waitUntil("picture stored", () -> !rows("msg", "senderId", me, "receiverId", fid, "msgType", 1).isEmpty());
        // The picture is stored as a URL under the server's files/ path.
        String url = rows("msg", "senderId", me, "msgType", 1).get(0).get("content").getAsString();
        assertTrue(url, url.startsWith(server.baseUrl() + "files/"));
        // Index 27 follows 25 history rows, the text and the emoji. Item type 1 is the picture
        // layout.
        waitUntil("picture row sent", () -> ((ChatListBaseEntity) data(chat).get(27)).getSendStatus() == 0);
        assertEquals(1, ((ChatListBaseEntity) data(chat).get(27)).getItemType());
        // Several sends still leave one conversation row (weight 0) from me to the friend.
        assertEquals(1, rows("conversation", "userId", me, "targetId", fid, "weight", 0).size());
    }

    @Test
    public void aFailedSendShowsResendAndEmptyTextSendsNothing() {
        long me = loginAs("13500000015").getUserId();
        MyApplication.getInstance().initSDK();
        // No user has this id, so every send fails.
        ChatFriendActivity chat = start(ChatFriendActivity.class, new Intent().putExtra("userid", 987654321L));
        waitUntil("user detail", () -> LoginUserManager.getInstance().getUserDetail() != null);
        // Sending with an empty field adds no row, even after 300 ms.
        click(chat, R.id.tv_send);
        settle(300);
        assertEquals(0, data(chat).size());
        ((EditText) chat.findViewById(R.id.edt_content)).setText("在吗");
        click(chat, R.id.tv_send);
        // A failed send keeps its row at status 2, shows the resend label and leaves the text in
        // the field.
        waitUntil("failed", () -> data(chat).size() == 1 && ((ChatListBaseEntity) data(chat).get(0)).getSendStatus() == 2);
        assertEquals("重新发送", text(row(chat, 0), R.id.tv_send_status));
        assertEquals("在吗", ((EditText) chat.findViewById(R.id.edt_content)).getText().toString());
        row(chat, 0).findViewById(R.id.tv_send_status).performClick();
        // Tapping resend sets status 1 at once, before the call fails again and status returns to
        // 2.
        assertEquals(1, ((ChatListBaseEntity) data(chat).get(0)).getSendStatus());
        waitUntil("failed again", () -> ((ChatListBaseEntity) data(chat).get(0)).getSendStatus() == 2);
        assertTrue(rows("msg", "senderId", me).isEmpty());
    }

    @Test
    public void villageRoomLoadsAndSendsType11ToTheVillage() {
        String[] neighbour = other("13500000022");
        // The device later logs in with this same phone, so the village creator is the device's
        // user.
        String[] mine = other("13500000021");
        long vid = village(mine[1], "聊天村");
        api(neighbour[1], "base/hometown/add", "villageId", vid, "type", 1);
        // Type 11 addressed to the village id is a village-room message.
        say(neighbour[1], "send/msg/group", 11, vid, "大家好");
        long me = loginAs("13500000021").getUserId();
        saveVillage(vid);
        MyApplication.getInstance().initSDK();

        GroupListActivity groups = groupList();
        waitRows(groups, 1);
        // The village room is the group list's first row.
        assertEquals("本村消息", text(row(groups, 0), R.id.tv_title));
        clickRow(groups, 0);
        ChatVillageActivity room = open(groups, ChatVillageActivity.class, "village room");
        assertEquals(vid, room.getIntent().getLongExtra("villageid", 0));
        waitRows(room, 1);
        assertEquals("大家好", ((ChatListBaseEntity) data(room).get(0)).getMsg().getContent());
        waitUntil("village name", () -> "聊天村".equals(title(room)));
        ((EditText) room.findViewById(R.id.edt_content)).setText("我也好");
        click(room, R.id.tv_send);
        // The reply is stored as type 11 with groupId set to the village id.
        waitUntil("stored in the room", () -> !rows("msg", "type", 11, "groupId", vid, "senderId", me, "content", "我也好").isEmpty());

        // The village list's first row leads to the same room.
        MessageVillageActivity news = start(MessageVillageActivity.class, null);
        // Waits for at least one row, because only the first row matters here.
        waitUntil("entry row", () -> data(news).size() >= 1);
        clickRow(news, 0);
        assertEquals(vid, nextStarted(news, "room from news").getLongExtra("villageid", 0));
    }

    @Test
    public void villageRoomNeedsAJoinedVillage() {
        // With no village saved, the group list still shows the village row, but tapping it only
        // toasts.
        loginAs("13500000025");
        GroupListActivity groups = groupList();
        waitRows(groups, 1);
        clickRow(groups, 0);
        waitToast("请先加入村庄");
        assertEquals(null, shadowOf(groups).peekNextStartedActivity());
        MessageListActivity centre = start(MessageListActivity.class, null);
        // With no chats, the centre has 8 rows, and row 7 leads to the village with the same
        // toast.
        waitRows(centre, 8);
        clickRow(centre, 7);
        waitToast("请先加入村庄");
        assertEquals(null, shadowOf(centre).peekNextStartedActivity());
    }

    @Test
    public void groupIsCreatedFromPickedVillagersThenChatResetsItsUnread() {
        String[] b = other("13500000032");
        String[] c = other("13500000033");
        String[] mine = other("13500000031");
        long vid = village(mine[1], "建群村");
        api(b[1], "base/hometown/add", "villageId", vid, "type", 1);
        api(c[1], "base/hometown/add", "villageId", vid, "type", 1);
        long me = loginAs("13500000031").getUserId();
        saveVillage(vid);
        MyApplication.getInstance().initSDK();

        GroupListActivity groups = groupList();
        waitRows(groups, 1);
        // The group list's next button opens group creation.
        click(groups, R.id.btn_next);
        GroupCreateActivity create = open(groups, GroupCreateActivity.class, "create group");
        // Submitting with nobody picked toasts and creates nothing.
        click(create, R.id.btn_next);
        waitToast("请选择群成员");
        // The two other villagers are listed; the device's user is not.
        waitRows(create, 2);
        waitUntil("names", () -> !text(row(create, 0), R.id.tv_name).isEmpty());
        clickRow(create, 0);
        clickRow(create, 1);
        click(create, R.id.btn_next);
        waitToast("创建成功");
        assertTrue(create.isFinishing());
        // The new group has 3 active members (status 0), and the device's user has rank 1.
        JsonObject group = ServerAccess.first(server, "group", "creator", me);
        long gid = group.get("id").getAsLong();
        assertEquals(3, rows("group/user", "groupId", gid, "status", 0).size());
        assertEquals(1, rows("group/user", "groupId", gid, "userId", me, "rank", 1).size());
        // The new group joins the village row, so the group sits at index 1.
        waitRows(groups, 2);

        say(b[1], "send/msg/group", 3, gid, "群里好");
        say(c[1], "send/msg/group", 3, gid, "我来了");
        // Refreshing picks up the two messages: a badge of 2 and the last message as preview.
        groups.onRefresh();
        waitUntil("unread 2", () -> data(groups).size() == 2 && "2".equals(text(row(groups, 1), R.id.tv_unread_count)));
        assertEquals(group.get("name").getAsString(), text(row(groups, 1), R.id.tv_title));
        assertEquals("我来了", text(row(groups, 1), R.id.tv_content));

        clickRow(groups, 1);
        ChatGroupActivity chat = open(groups, ChatGroupActivity.class, "group chat");
        waitRows(chat, 2);
        assertEquals("群里好", ((ChatListBaseEntity) data(chat).get(0)).getMsg().getContent());
        waitUntil("group name", () -> group.get("name").getAsString().equals(title(chat)));
        // Opening the chat resets the device user's unMsgCount to 0 on the server and hides the
        // row's badge.
        waitUntil("unread reset", () -> rows("group/user", "groupId", gid, "userId", me, "unMsgCount", 0).size() == 1);
        waitUntil("row reset", () -> row(groups, 1).findViewById(R.id.tv_unread_count).getVisibility() == View.GONE);
        ((EditText) chat.findViewById(R.id.edt_content)).setText("收到");
        click(chat, R.id.tv_send);
        waitUntil("group message stored", () -> !rows("msg", "type", 3, "groupId", gid, "senderId", me, "content", "收到").isEmpty());
        // b's count reads 2 after the device user's reply.
        assertEquals(1, rows("group/user", "groupId", gid, "userId", Long.parseLong(b[0]), "unMsgCount", 2).size());
    }

    @Test
    public void groupChatPagesOlderMessagesOfThatGroupOnly() {
        String[] b = other("13500000035");
        long me = loginAs("13500000034").getUserId();
        MyApplication.getInstance().initSDK();
        long gid = api(b[1], "extend/group/add", "name", "翻页群", "userIds", Arrays.asList(me)).getAsJsonObject("data").get("id").getAsLong();
        long other = api(b[1], "extend/group/add", "name", "别的群", "userIds", Arrays.asList(me)).getAsJsonObject("data").get("id").getAsLong();
        for (int i = 1; i <= 22; i++) say(b[1], "send/msg/group", 3, gid, "g" + i);
        // A message in another group must not show up in this chat.
        say(b[1], "send/msg/group", 3, other, "不该出现");
        ChatGroupActivity chat = start(ChatGroupActivity.class, new Intent().putExtra("groupid", gid));
        waitRows(chat, 20);
        // The first page holds g3 to g22. Refreshing brings g1 and g2 to the front.
        assertEquals("g3", ((ChatListBaseEntity) data(chat).get(0)).getMsg().getContent());
        ((SmartRefreshLayout) chat.findViewById(R.id.srl_layout)).autoRefresh();
        waitRows(chat, 22);
        assertEquals("g1", ((ChatListBaseEntity) data(chat).get(0)).getMsg().getContent());
        assertEquals("g22", ((ChatListBaseEntity) data(chat).get(21)).getMsg().getContent());
        waitUntil("unread reset", () -> rows("group/user", "groupId", gid, "userId", me, "unMsgCount", 0).size() == 1);
        // Opening one group resets only that group, so the other group's count stays 1.
        assertEquals(1, rows("group/user", "groupId", other, "userId", me, "unMsgCount", 1).size());
    }

    @Test
    public void ownerRenamesChangesPictureInvitesRemovesAuditsSharesAndExits() {
        String[] b = other("13500000042");
        String[] c = other("13500000043");
        String[] d = other("13500000044");
        String[] mine = other("13500000041");
        long vid = village(mine[1], "管群村");
        api(b[1], "base/hometown/add", "villageId", vid, "type", 1);
        api(c[1], "base/hometown/add", "villageId", vid, "type", 1);
        long me = loginAs("13500000041").getUserId();
        saveVillage(vid);
        MyApplication.getInstance().initSDK();
        // The group starts with the device user and b. d asks to join and stays pending. c is in
        // the village but not in the group.
        long gid = api(mine[1], "extend/group/add", "name", "老群", "userIds", Arrays.asList(Long.parseLong(b[0])))
                .getAsJsonObject("data").get("id").getAsLong();
        api(d[1], "extend/group/user/add", "groupId", gid);
        long bid = Long.parseLong(b[0]), cid = Long.parseLong(c[0]), did = Long.parseLong(d[0]);

        ChatGroupActivity chat = start(ChatGroupActivity.class, new Intent().putExtra("groupid", gid));
        waitUntil("group name", () -> "老群".equals(title(chat)));
        click(chat, R.id.ll_menu);
        GroupSettingActivity setting = open(chat, GroupSettingActivity.class, "settings");
        assertEquals("老群", setting.getIntent().getStringExtra("title"));
        // The settings title carries the member count in brackets after the name.
        waitUntil("member count", () -> title(setting).startsWith("老群("));
        waitUntil("one request", () -> setting.findViewById(R.id.fl_request).getVisibility() == View.VISIBLE
                && "1".equals(((TextView) setting.findViewById(R.id.tv_request)).getText().toString()));
        // Four rows: two members, then the invite tile at 2 and the remove tile at 3.
        waitRows(setting, 4);
        assertEquals(setting.getDrawable(R.mipmap.icon_group_invite).getConstantState(), ((ImageView) row(setting, 2).findViewById(R.id.img_res)).getDrawable().getConstantState());
        assertEquals(setting.getDrawable(R.mipmap.icon_group_remove).getConstantState(), ((ImageView) row(setting, 3).findViewById(R.id.img_res)).getDrawable().getConstantState());

        click(setting, R.id.fl_name);
        Dialog rename = latestDialog();
        // Confirming with an empty name toasts and keeps the dialog.
        rename.findViewById(R.id.tv_confirm).performClick();
        waitToast("请输入群名");
        ((EditText) rename.findViewById(R.id.edt_name)).setText("新群名");
        rename.findViewById(R.id.tv_confirm).performClick();
        waitUntil("renamed", () -> "新群名".equals(ServerAccess.first(server, "group", "id", gid).get("name").getAsString()));
        // The new name reaches both the settings title and the open chat's title.
        waitUntil("title renamed", () -> title(setting).startsWith("新群名(") && "新群名".equals(title(chat)));

        click(setting, R.id.fl_avatar);
        pickPicture(setting, "group.png");
        // The group picture is uploaded and stored under files/.
        waitUntil("group picture", () -> ServerAccess.first(server, "group", "id", gid).get("headImg").getAsString().startsWith(server.baseUrl() + "files/"));

        clickRow(setting, 0);
        GroupMemberActivity members = open(setting, GroupMemberActivity.class, "members");
        waitRows(members, 2);

        clickRow(setting, 2);
        GroupMemberInviteActivity invite = open(setting, GroupMemberInviteActivity.class, "invite");
        // c is the only villager not yet in the group, so the invite list has one row.
        waitRows(invite, 1);
        ((TitleLayout) invite.findViewById(R.id.tl_layout)).tvRight.performClick();
        waitToast("请选择群成员");
        clickRow(invite, 0);
        ((TitleLayout) invite.findViewById(R.id.tl_layout)).tvRight.performClick();
        waitToast("邀请成功");
        assertEquals(1, rows("group/user", "groupId", gid, "userId", cid, "status", 0).size());

        // After c joins there are three members, so the remove tile moves to index 4.
        waitRows(setting, 5);
        clickRow(setting, 4);
        GroupMemberRemoveActivity remove = open(setting, GroupMemberRemoveActivity.class, "remove");
        waitRows(remove, 2);
        // The device user never appears in the removal list.
        for (Object u : data(remove)) assertFalse(((GroupUser) u).getUserId() == me);
        ((TitleLayout) remove.findViewById(R.id.tl_layout)).tvRight.performClick();
        waitToast("请选择要删除的成员");
        // The order of b and c is not fixed, so b's row is found by id.
        int bRow = ((GroupUser) data(remove).get(0)).getUserId() == bid ? 0 : 1;
        clickRow(remove, bRow);
        ((TitleLayout) remove.findViewById(R.id.tl_layout)).tvRight.performClick();
        latestDialog().findViewById(R.id.tv_confirm).performClick();
        waitToast("移除成功");
        assertTrue(rows("group/user", "groupId", gid, "userId", bid).isEmpty());

        click(setting, R.id.fl_request);
        GroupMemberAuditActivity audit = open(setting, GroupMemberAuditActivity.class, "join requests");
        waitRows(audit, 2);
        // The order of the requests is not fixed, so d's row is found by id. Its pass and reject
        // menu shows while it is pending.
        int dRow = ((GroupUser) data(audit).get(0)).getUserId() == did ? 0 : 1;
        assertEquals(View.VISIBLE, row(audit, dRow).findViewById(R.id.ll_menu).getVisibility());
        row(audit, dRow).findViewById(R.id.tv_pass).performClick();
        waitUntil("passed", () -> "已通过".equals(text(row(audit, dRow), R.id.tv_tip)));
        assertEquals(1, rows("group/user", "groupId", gid, "userId", did, "status", 0).size());

        click(setting, R.id.btn_share);
        GroupShareActivity share = open(setting, GroupShareActivity.class, "share");
        assertTrue(((ImageView) share.findViewById(R.id.img_qrcode)).getDrawable() instanceof BitmapDrawable);
        waitUntil("count", () -> ((TextView) share.findViewById(R.id.tv_group_name)).getText().toString().startsWith("新群名\n("));
        click(share, R.id.btn_next);
        // Without the WeChat client installed, sharing only toasts.
        waitToast("您还未安装微信客户端");

        click(setting, R.id.btn_exit);
        latestDialog().findViewById(R.id.tv_confirm).performClick();
        waitToast("退出成功");
        // Leaving closes both the settings screen and the group chat behind it.
        assertTrue(setting.isFinishing());
        waitUntil("chat closed", chat::isFinishing);
        assertTrue(rows("group/user", "groupId", gid, "userId", me).isEmpty());
        // Exactly one rank-1 member remains after the owner left.
        assertEquals(1, rows("group/user", "groupId", gid, "rank", 1).size());
    }

    @Test
    public void plainMembersGetNoRemoveTileAndNoJoinRequests() {
        String[] owner = other("13500000052");
        String[] pending = other("13500000053");
        long me = loginAs("13500000051").getUserId();
        long gid = api(owner[1], "extend/group/add", "name", "别人的群", "userIds", Arrays.asList(me))
                .getAsJsonObject("data").get("id").getAsLong();
        api(pending[1], "extend/group/user/add", "groupId", gid);
        GroupSettingActivity setting = start(GroupSettingActivity.class, new Intent().putExtra("groupid", gid).putExtra("title", "别人的群"));
        // Three rows: the owner, the device user and the invite tile, with no remove tile.
        waitRows(setting, 3);
        // The request area stays hidden even though a join request is pending.
        assertEquals(View.GONE, setting.findViewById(R.id.fl_request).getVisibility());
        assertEquals(1, ((GroupUser) data(setting).get(2)).getLocalType());
        click(setting, R.id.fl_jubao);
        latestDialog().findViewById(R.id.tv_confirm).performClick();
        // Reporting asks for confirmation and then opens the dialler with the number given below.
        Intent dial = nextStarted(setting, "the report line");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10000000000", dial.getDataString());
    }
}
