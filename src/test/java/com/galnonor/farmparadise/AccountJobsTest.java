/*
 * Robolectric tests that drive the account screens end to end against a stub server read through
 * ServerAccess: each test starts activities, types and clicks, then checks toasts, started
 * intents, LoginUserManager state and the server's stored rows. Before each test the shared events
 * list is cleared and a Recorder is registered on the default EventBus, so the list holds only the
 * MessageEvent tags posted during that test; the recorder is unregistered afterwards. Setup also
 * commits the isYsAgree preference as true. The static helpers for sliding the login button,
 * confirming dialogs, writing photo files, granting media permissions and faking WeChat's install
 * and reply are reused by AccountRulesTest.
 */
package com.galnonor.farmparadise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.DaGenUser;
import com.galnonor.farmparadise.service.entity.MessageEvent;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.ui.activity.AccountBindActivity;
import com.galnonor.farmparadise.ui.activity.CertificationActivity;
import com.galnonor.farmparadise.ui.activity.CheckPhoneActivity;
import com.galnonor.farmparadise.ui.activity.ContentActivity;
import com.galnonor.farmparadise.ui.activity.EditMyInfoActivity;
import com.galnonor.farmparadise.ui.activity.FeedbackActivity;
import com.galnonor.farmparadise.ui.activity.LoginActivity;
import com.galnonor.farmparadise.ui.activity.MainActivity;
import com.galnonor.farmparadise.ui.activity.SettingsActivity;
import com.galnonor.farmparadise.ui.activity.WebActivity;
import com.galnonor.farmparadise.ui.fragment.MineFragment;
import com.galnonor.farmparadise.ui.view.SlideButton;
import com.galnonor.farmparadise.utils.EventTagUtils;
import com.galnonor.farmparadise.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valrorex.lawyer.baselibrary.utils.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import stubserver.ServerAccess;

/** Logging in (phone, WeChat), my profile, settings, and the account screens. */
public class AccountJobsTest extends JobTestSupport {
    /**
     * Static so that the static Recorder class can append to it; it is cleared in listen, so the
     * assertions see only tags from the running test.
     */
    static final List<String> events = new ArrayList<>();
    /**
     * A single instance, so the same object that is registered is the one unregistered.
     */
    private final Recorder recorder = new Recorder();

    /** Records the event tags the app posts. */
    public static final class Recorder {
        /**
         * EventBus calls this for each posted MessageEvent while the recorder is registered; only
         * the tag is kept, in posting order.
         */
        @Subscribe
        public void on(MessageEvent e) {
            events.add(e.getTag());
        }
    }

    @Before
    public void listen() {
        events.clear();
        EventBus.getDefault().register(recorder);
        // commit writes the value synchronously, so it is stored before the first screen of the
        // test starts.
        SharePreferenceUtil.getInstance().saveBoolean("isYsAgree", true).commit();
    }

    @After
    public void stopListening() {
        // The default EventBus outlives a single test; registering the same recorder again in the
        // next test without this would make EventBus throw.
        EventBus.getDefault().unregister(recorder);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Drags the slide-to-login thumb to the far end, as a finger would. */
    static void slide(SlideButton b) {
        // Waits until layout has given the button a real, wider-than-tall size, because the touch
        // coordinates below are taken from its width and height.
        waitUntil("slider laid out", () -> b.getWidth() > b.getHeight() && b.getHeight() > 0);
        long t = SystemClock.uptimeMillis();
        float y = b.getHeight() / 2f;
        // Down at x=2 near the left edge, then move and up at x=getWidth(), all at mid-height; for
        // a 600 by 100 button that is (2,50) to (600,50), with event times 0, 50 and 100 ms apart.
        b.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, b.getWidth(), y, 0));
        b.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, b.getWidth(), y, 0));
        // Runs whatever the slide posted to the main looper before the caller asserts on toasts or
        // started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        // Accepts only a dialog that is both the latest one created and still showing, so an
        // earlier dismissed dialog does not satisfy the wait.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** Confirms the app's common yes/no dialog whose text is given. */
    static void confirm(String content) {
        Dialog d = dialog();
        // The message must match exactly before confirming, so a wrong dialog fails here instead
        // of being clicked through.
        assertEquals(content, text(d.getWindow().getDecorView(), R.id.tv_content));
        d.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small PNG file, as a photo the user picks. */
    static Uri photo(String name, int rgb) throws Exception {
        // 64 by 48 pixels in one solid colour; different rgb values give files with different
        // content, which the tests use for front and back card photos.
        BufferedImage im = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 48; y++) im.setRGB(x, y, rgb);
        // Written into the app's cache dir as name.png, so calling again with the same name
        // overwrites the earlier file.
        File f = new File(app().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            ImageIO.write(im, "png", out);
        }
        return Uri.fromFile(f);
    }

    static void grantMedia() {
        // Grants the newer media permissions and the older storage permission together, so the
        // grant holds whichever one the picked screen checks, plus camera.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    static JsonObject user(String phone) {
        // Returns the stub server's first user row with this phone;
        // deleteAccountClearsEverythingAndShowsLogin relies on a null result when no row matches.
        return ServerAccess.first(server, "user", "phone", phone);
    }

    /** WeChat is on the phone: its package with WeChat's signing certificate, as the SDK checks it. */
    static void installWeChat() throws Exception {
        // Reflection because the constant is not reachable otherwise; its string value becomes the
        // fake package's only signature.
        Field f = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        f.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = "com.tencent.mm";
        wx.signatures = new Signature[]{new Signature((String) f.get(null))};
        // Registers the package with Robolectric's package manager, so lookups for com.tencent.mm
        // find it with that signature.
        shadowOf(app().getPackageManager()).installPackage(wx);
    }

    /** What WeChat sends back to the app's WXEntryActivity: the SDK's auth response with WeChat's message checksum. */
    static Intent weChatAnswer(SendAuth.Resp resp) throws Exception {
        Bundle b = new Bundle();
        // The response fields, such as errCode, code and state, are copied into the bundle so that
        // WXEntryActivity receives them as intent extras.
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=WX_APP_ID_PLACEHOLDER";
        int sdk = com.tencent.mm.opensdk.constants.Build.SDK_INT;
        // Computed from the same content, SDK version and package name that are put into the
        // extras below; the returned bytes are sent as _mmessage_checksum.
        byte[] sum = (byte[]) Class.forName("com.tencent.mm.opensdk.channel.a.a").getMethod("a", String.class, int.class, String.class)
                .invoke(null, content, sdk, "com.tencent.mm");
        return new Intent(app(), WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", sum);
    }

    /** The auth request LoginActivity sent to WeChat. */
    static SendAuth.Req weChatRequest(Activity login) {
        Intent toWx = null;
        // Drains up to five started intents, asking the activity's shadow first and the
        // application's shadow second, since the request may be started through either context and
        // other intents may come before it.
        for (int i = 0; i < 5 && toWx == null; i++) {
            Intent next = shadowOf(login).getNextStartedActivity();
            if (next == null) next = shadowOf(app()).getNextStartedActivity();
            // Only an intent whose component is in the com.tencent.mm package counts; any other
            // started intent is skipped.
            if (next != null && next.getComponent() != null && "com.tencent.mm".equals(next.getComponent().getPackageName())) toWx = next;
        }
        assertNotNull("the auth request went to WeChat", toWx);
        // Rebuilds the request from the intent's extras, which gives the test the state value to
        // echo back in the answer.
        return new SendAuth.Req(toWx.getExtras());
    }

    @Test
    public void phoneLoginWithSmsCodeOpensMain() {
        String phone = "13600000001";
        LoginActivity a = start(LoginActivity.class, null);
        type(a, R.id.edt_phone, phone);
        click(a, R.id.tv_getcode);
        // Without the agreement tick, asking for a code only shows the agree-to-privacy-first
        // toast, and the server stores no login code for the phone.
        waitToast("请先同意隐私协议");
        assertNull(ServerAccess.smsCode(server, phone, "login"));

        // Tapping ll_choose ticks the agreement, which is also saved as isYsCheck true.
        click(a, R.id.ll_choose);
        assertTrue(SharePreferenceUtil.getInstance().getBoolean("isYsCheck", false));
        click(a, R.id.tv_getcode);
        waitToast("发送成功");
        TextView getCode = a.findViewById(R.id.tv_getcode);
        // After a send the get-code button is disabled and counts down, its text ending in 's后重试'
        // (retry after n s).
        assertFalse(getCode.isEnabled());
        waitUntil("countdown", () -> getCode.getText().toString().endsWith("s后重试"));
        String code = ServerAccess.smsCode(server, phone, "login");
        assertNotNull(code);

        // Picks a code that surely differs from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        type(a, R.id.edt_code, code.equals("000000") ? "111111" : "000000");
        slide(a.findViewById(R.id.sc_login));
        waitToast("验证码错误");
        // A wrong code only shows the code-error toast; no session is saved.
        assertFalse(LoginUserManager.getInstance().isLogin());

        type(a, R.id.edt_code, code);
        slide(a.findViewById(R.id.sc_login));
        // With the right code MainActivity is started, and the session holds the server's user id
        // and the phone; level_type in login_user is then 1.
        assertEquals(MainActivity.class.getName(), nextStarted(a, "main").getComponent().getClassName());
        assertTrue(LoginUserManager.getInstance().isLogin());
        DaGenUser.DataBean me = LoginUserManager.getInstance().getLoginUser();
        assertEquals(user(phone).get("id").getAsLong(), me.getUserId());
        assertEquals(phone, LoginUserManager.getInstance().getPhone());
        assertEquals(1, app().getSharedPreferences("login_user", 0).getInt("level_type", 0));
        assertTrue(events.contains(EventTagUtils.LOGIN_SUCCESS));
        assertTrue(a.isFinishing());
    }

    @Test
    public void weChatLoginThroughWxEntry() throws Exception {
        // Installs the fake WeChat package before the login screen is started.
        installWeChat();
        LoginActivity a = start(LoginActivity.class, null);
        click(a, R.id.tv_wx_login);
        waitToast("请先同意隐私协议");
        click(a, R.id.img_check);
        // As with phone login, the WeChat button first needs the agreement tick, given here
        // through img_check.
        click(a, R.id.tv_wx_login);
        SendAuth.Req req = weChatRequest(a);
        assertEquals("snsapi_userinfo", req.scope);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = "wxcode13600000003";
        // Echoes the request's state; weChatAnswersThatDoNotLogIn shows that a different state is
        // refused.
        resp.state = req.state;
        WXEntryActivity wx = start(WXEntryActivity.class, weChatAnswer(resp));
        waitUntil("WeChat login saved", () -> LoginUserManager.getInstance().isLogin());
        assertEquals(MainActivity.class.getName(), nextStarted(wx, "main").getComponent().getClassName());
        assertTrue(wx.isFinishing());
        assertTrue(events.contains(EventTagUtils.LOGIN_SUCCESS));
        long id = LoginUserManager.getInstance().getLoginUser().getUserId();
        JsonObject row = ServerAccess.first(server, "user", "id", id);
        // The server built the account from the WeChat code: its nickname starts with 微信用户 (WeChat
        // user) and it stores a non-trivial openId.
        assertTrue(row.get("nickName").getAsString().startsWith("微信用户"));
        assertTrue(row.get("openId").getAsString().length() > 1);

        // The same WeChat account signs in again: the same app user, not a new one.
        LoginUserManager.getInstance().clean();
        // The same response, so the same code, is delivered again after clean() has dropped the
        // local session.
        start(WXEntryActivity.class, weChatAnswer(resp));
        waitUntil("second WeChat login", () -> LoginUserManager.getInstance().isLogin());
        assertEquals(id, LoginUserManager.getInstance().getLoginUser().getUserId());
    }

    @Test
    public void profileShownAndEdited() throws Exception {
        String phone = "13600000015";
        DaGenUser.DataBean me = loginAs(phone);
        grantMedia();
        MainActivity main = start(MainActivity.class, null);
        awaitAnswers(); // the hometown answer shows the home tab first
        click(main, R.id.bottom_menu_mine);
        MineFragment mine = null;
        // Picks the MineFragment among the attached fragments; the last match wins, and no match
        // fails the next assert.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MineFragment) mine = (MineFragment) f;
        assertNotNull(mine);
        View header = mine.getView();
        // The expected starting name ends in the phone's last four digits, 0015; the ID line shows
        // the logged-in user's id.
        waitUntil("my name", () -> "村民0015".equals(text(header, R.id.tv_name)));
        assertEquals("ID:" + me.getUserId(), text(header, R.id.tv_id));

        header.findViewById(R.id.fl_user_info).performClick();
        Intent edit = nextStarted(main, "edit my info");
        assertEquals(EditMyInfoActivity.class.getName(), edit.getComponent().getClassName());
        EditMyInfoActivity e = start(EditMyInfoActivity.class, edit);
        assertEquals("村民0015", text(e.getWindow().getDecorView(), R.id.edt_name));

        click(e, R.id.img_avatar);
        // The avatar tap shows an AlertDialog list; item 0 leads to an activity started for result
        // with request code 188.
        AlertDialog source = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(source);
        shadowOf(source).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.IntentForResult gallery = shadowOf(e).getNextStartedActivityForResult();
        assertEquals(188, gallery.requestCode);
        // Answers that request with RESULT_OK and a generated photo uri, as if the user picked it
        // in the gallery.
        shadowOf(e).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo("avatar15", 0x3366cc)));

        type(e, R.id.edt_name, "老王");
        click(e, R.id.ll_female);
        click(e, R.id.tv_address);
        // The region picker counts only once it is a newer AlertDialog than the avatar source list
        // and is showing.
        waitUntil("region picker", () -> ShadowAlertDialog.getLatestAlertDialog() != source && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Accepts whatever the picker currently selects, so the test reads the region back from
        // the screen instead of choosing one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String region = text(e.getWindow().getDecorView(), R.id.tv_address);
        // The region text has three space-separated parts, for example '浙江省 杭州市 西湖区' as set in
        // AccountRulesTest.
        assertEquals(3, region.split(" ").length);
        type(e, R.id.edt_sign, "种菜养鸡");
        click(e, R.id.btn_next);
        waitToast("编辑成功");
        assertTrue(e.isFinishing());
        assertTrue(events.contains("edit_userinfo_success"));

        JsonObject row = user(phone);
        assertEquals("老王", row.get("nickName").getAsString());
        // Choosing ll_female is stored on the server as gender 2.
        assertEquals(2, row.get("gender").getAsInt());
        assertEquals(region, row.get("homeAdd").getAsString());
        assertEquals("种菜养鸡", row.get("artSign").getAsString());
        // The avatar was uploaded: its URL lies under the stub server's files/ path.
        assertTrue(row.get("headImgUrl").getAsString().startsWith(server.baseUrl() + "files/"));
        waitUntil("header shows the new name", () -> "老王".equals(text(header, R.id.tv_name)));
    }

    @Test
    public void settingsVersionCacheInfoPagesAndLogout() throws Exception {
        loginAs("13600000016");
        Glide.tearDown(); // an earlier test's Glide keeps its own cache dir
        // A 2048-byte file in Glide's photo cache dir is what makes the screen report 2.0KB (2048
        // / 1024).
        File glide = Glide.getPhotoCacheDir(app());
        glide.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(glide, "cached.0"))) {
            out.write(new byte[2048]);
        }
        SettingsActivity s = start(SettingsActivity.class, null);
        View root = s.getWindow().getDecorView();
        assertEquals("v 1.0", text(root, R.id.tv_version));

        // No newer version: nothing shown. A newer one: the update dialog with its notes.
        click(s, R.id.ll_version);
        // With no newer version published, the check gets 500 ms to answer and must show no
        // UpdateDialogFragment.
        settle(500);
        assertNull(s.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment"));
        // Publishes version code 999 named 9.9; the finally block withdraws it, so later version
        // checks again find no newer version.
        JsonObject v = ServerAccess.publishVersion(server, 999, "9.9", server.baseUrl() + "files/app.apk");
        try {
            click(s, R.id.ll_version);
            waitUntil("update dialog", () -> s.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment") != null);
            DialogFragment update = (DialogFragment) s.getSupportFragmentManager().findFragmentByTag("UpdateDialogFragment");
            // Idles the looper so the dialog's views are filled before its version text is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("发现新版本 9.9", text(update.getDialog().getWindow().getDecorView(), R.id.tv_update_version));
            update.dismiss();
        } finally {
            ServerAccess.withdrawVersion(server, v);
        }

        assertEquals("2.0KB", text(root, R.id.tv_cache_size));
        click(s, R.id.fl_clean_cache);
        confirm("您有2.0KB缓存，是否确认清理？");
        // After cleaning the size label is empty, and a second tap only toasts 无缓存 (no cache).
        waitUntil("cache cleared", () -> text(root, R.id.tv_cache_size).isEmpty());
        click(s, R.id.fl_clean_cache);
        waitToast("无缓存");

        click(s, R.id.fl_about_us);
        Intent about = nextStarted(s, "about us");
        // About-us passes type 3 to the content screen, whose text is then fetched and shown.
        assertEquals(3, about.getIntExtra("type", 0));
        ContentActivity c = start(ContentActivity.class, about);
        waitUntil("about text", () -> text(c.getWindow().getDecorView(), R.id.tv_content).contains("本平台连接乡村与城市"));
        click(s, R.id.fl_privacy_policy);
        Intent web = nextStarted(s, "privacy page");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(HttpApiConstant.PRIVACY_PROTOCOL, web.getStringExtra("url"));
        click(s, R.id.fl_service_agreement);
        assertEquals(HttpApiConstant.USER_SERVICE, nextStarted(s, "service page").getStringExtra("url"));
        click(s, R.id.fl_feedback);
        // Feedback from settings opens no form: after the dialog is confirmed, an ACTION_DIAL
        // intent for a fixed number is started.
        confirmPhoneDialog();
        Intent dial = nextStarted(s, "dialer");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13000000000", dial.getDataString());

        click(s, R.id.btn_exit);
        // Logging out through the confirm dialog clears the session and finishes settings.
        confirm("您确定要退出吗？");
        assertFalse(LoginUserManager.getInstance().isLogin());
        assertTrue(s.isFinishing());
    }

    /**
     * Unlike confirm, clicks the dialog's confirm button without checking its text.
     */
    static void confirmPhoneDialog() {
        Dialog d = dialog();
        d.findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteAccountClearsEverythingAndShowsLogin() {
        String phone = "13600000017";
        long id = loginAs(phone).getUserId();
        SettingsActivity s = start(SettingsActivity.class, null);
        click(s, R.id.fl_cancel);
        confirm("是否注销账号");
        waitToast("注销成功");
        // The login screen is read from the application's shadow, not from the settings
        // activity's.
        Intent login = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(LoginUserManager.getInstance().isLogin());
        // Deleting the account also clears the stored phone to an empty string.
        assertEquals("", LoginUserManager.getInstance().getPhone());
        // The server no longer has the row; logging in with the same phone afterwards yields a new
        // account with a different id.
        assertNull("the account is deleted", ServerAccess.first(server, "user", "id", id));
        // The phone can sign up again, as a new account.
        assertNotEquals(id, loginAs(phone).getUserId());
    }

    @Test
    public void leaveHometown() {
        loginAs("13600000018");
        // Creates a village through the API, then saves it locally as the user's village; one
        // hometown row for this user and village confirms that the add also joined the user.
        JsonObject added = postJson("base/village/new/add", "{\"name\":\"王家村18\",\"province\":\"浙江省\"}");
        long vid = added.getAsJsonObject("data").get("id").getAsLong();
        Village v = new Village();
        v.setId(vid);
        v.setName("王家村18");
        LoginUserManager.getInstance().saveVillage(v);
        long me = LoginUserManager.getInstance().getLoginUser().getUserId();
        assertEquals(1, ServerAccess.rows(server, "hometown", "userId", me, "villageId", vid).size());

        SettingsActivity s = start(SettingsActivity.class, null);
        click(s, R.id.fl_exit_home);
        // The confirm text names the saved village; after leaving, both the local village and the
        // server's hometown row are gone.
        confirm("您确定要退出王家村18吗？");
        waitToast("退出成功");
        assertNull(LoginUserManager.getInstance().getVillage());
        assertEquals(0, ServerAccess.rows(server, "hometown", "userId", me, "villageId", vid).size());
    }

    @Test
    public void changeBoundPhone() {
        String phone = "13600000019", next = "13600000119";
        long id = loginAs(phone).getUserId();
        SettingsActivity s = start(SettingsActivity.class, null);
        click(s, R.id.fl_account_bind);
        Intent bind = nextStarted(s, "account bind");
        assertEquals(AccountBindActivity.class.getName(), bind.getComponent().getClassName());
        AccountBindActivity b = start(AccountBindActivity.class, bind);
        View root = b.getWindow().getDecorView();
        // The bound phone is masked in the middle: 13600000019 is shown as 136****0019.
        assertEquals("已绑定 136****0019", text(root, R.id.tv_phone));

        click(b, R.id.tv_modify);
        CheckPhoneActivity c = start(CheckPhoneActivity.class, nextStarted(b, "check phone"));
        type(c, R.id.edt_phone, next);
        click(c, R.id.tv_getcode);
        waitToast("发送成功");
        // The code for a phone change is requested under the 'update:phone' purpose, separate from
        // the 'login' codes.
        type(c, R.id.edt_code, ServerAccess.smsCode(server, next, "update:phone"));
        click(c, R.id.btn_next);
        waitToast("绑定成功");
        assertTrue(c.isFinishing());
        assertEquals(next, LoginUserManager.getInstance().getPhone());
        assertEquals("已绑定 136****0119", text(root, R.id.tv_phone));
        assertEquals(next, ServerAccess.first(server, "user", "id", id).get("phone").getAsString());
        // The same account now logs in with the new phone, and the bind screen already shows it
        // masked.
        assertEquals(id, loginAs(next).getUserId());
    }

    @Test
    public void realNameVerification() throws Exception {
        String phone = "13600000020";
        long id = loginAs(phone).getUserId();
        SettingsActivity s = openFrom(mainTab(R.id.bottom_menu_mine), R.id.tv_settings, SettingsActivity.class);
        // Waits for the user detail to be cached before opening certification, as the rules test
        // does too.
        waitUntil("user detail cached", () -> LoginUserManager.getInstance().getUserDetail() != null);
        CertificationActivity c = openFrom(s, R.id.fl_certification, CertificationActivity.class);
        type(c, R.id.edt_name, "王小明");
        type(c, R.id.edt_idcard, "33010219900101123X");
        pick(c, c.findViewById(R.id.img_picture), "image/*", photo("front20", 0xcc3333));
        // A picked front photo makes its delete icon visible.
        assertEquals(View.VISIBLE, c.findViewById(R.id.img_delete).getVisibility());
        click(c, R.id.btn_next);
        // Without the back photo the form stops with the toast asking for the national-emblem side
        // of the ID card.
        waitToast("请选择身份证国徽面照片");
        pick(c, c.findViewById(R.id.img_picture_guohui), "image/*", photo("back20", 0x33cc33));
        click(c, R.id.btn_next);
        waitToast("认证成功");
        assertTrue(c.isFinishing());
        // The cached detail is read through Gson as JSON, so only the autonymStatus field name is
        // needed to check it.
        assertEquals(1, new com.google.gson.Gson().toJsonTree(LoginUserManager.getInstance().getUserDetail()).getAsJsonObject().get("autonymStatus").getAsInt());
        JsonObject row = ServerAccess.first(server, "user", "id", id);
        assertEquals(1, row.get("autonymStatus").getAsInt());
        assertEquals("王小明", row.get("realName").getAsString());
        assertTrue(row.get("cardFront").getAsString().startsWith(server.baseUrl() + "files/"));
        assertTrue(row.get("cardBack").getAsString().startsWith(server.baseUrl() + "files/"));
        // Both card photos are stored as uploaded files, and the two differently coloured files
        // produced two different URLs.
        assertNotEquals(row.get("cardFront").getAsString(), row.get("cardBack").getAsString());
    }

    @Test
    public void feedbackWithAndWithoutPictures() throws Exception {
        long id = loginAs("13600000021").getUserId();
        grantMedia();
        SettingsActivity s = openFrom(mainTab(R.id.bottom_menu_mine), R.id.tv_settings, SettingsActivity.class);
        FeedbackActivity f = openFrom(s, R.id.fl_opinion, FeedbackActivity.class);
        type(f, R.id.edt_content, "直播卡顿");
        type(f, R.id.edt_phone, "13600000021");
        androidx.recyclerview.widget.RecyclerView grid = f.findViewById(R.id.f_rv);
        // Picking two photos from the first tile gives three items: the two photos plus the add
        // tile.
        pick(f, PostingJobsTest.row(grid, 0), "image/*", photo("fb1", 0x111111), photo("fb2", 0x222222));
        assertEquals(3, grid.getAdapter().getItemCount());
        pick(f, PostingJobsTest.row(grid, 2), "image/*", photo("fb3", 0x333333)); // the add tile keeps the two picked
        assertEquals(4, grid.getAdapter().getItemCount());
        click(f, R.id.btn_next);
        waitToast("发布成功");
        assertTrue(f.isFinishing());
        JsonObject withPics = ServerAccess.first(server, "feedback", "content", "直播卡顿");
        assertEquals(id, withPics.get("userId").getAsLong());
        // contentUrl holds the uploaded URLs joined by commas: three parts for three photos.
        assertEquals(3, withPics.get("contentUrl").getAsString().split(",").length);

        FeedbackActivity g = openFrom(s, R.id.fl_opinion, FeedbackActivity.class);
        type(g, R.id.edt_content, "希望增加夜间模式");
        // The contact field takes any text, here one that is not a phone number, and stores it
        // unchanged.
        type(g, R.id.edt_phone, "wx_13600000021");
        // Resets the toast record so the earlier identical success toast cannot satisfy the wait.
        ShadowToast.reset();
        click(g, R.id.btn_next);
        waitToast("发布成功");
        JsonObject textOnly = ServerAccess.first(server, "feedback", "content", "希望增加夜间模式");
        assertEquals("wx_13600000021", textOnly.get("phone").getAsString());
        // Without pictures, contentUrl is either missing or JSON null.
        assertFalse(textOnly.has("contentUrl") && !textOnly.get("contentUrl").isJsonNull());
    }
}
