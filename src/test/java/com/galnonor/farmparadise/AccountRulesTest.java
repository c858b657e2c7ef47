/*
 * Robolectric tests of the account screens' refusals and edge cases, using AccountJobsTest's
 * static helpers against the same stub server. Each test feeds a bad input, a stale session, a
 * repeated code request or an unwanted WeChat answer, then checks the toast shown, which screen
 * closes or opens, and that server rows and LoginUserManager stay as they were. Setup commits
 * isYsAgree as true before each test.
 */
package com.galnonor.farmparadise;

import static com.galnonor.farmparadise.AccountJobsTest.app;
import static com.galnonor.farmparadise.AccountJobsTest.confirm;
import static com.galnonor.farmparadise.AccountJobsTest.photo;
import static com.galnonor.farmparadise.AccountJobsTest.user;
import static com.galnonor.farmparadise.AccountJobsTest.weChatAnswer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.ui.activity.CertificationActivity;
import com.galnonor.farmparadise.ui.activity.CheckPhoneActivity;
import com.galnonor.farmparadise.ui.activity.EditMyInfoActivity;
import com.galnonor.farmparadise.ui.activity.FeedbackActivity;
import com.galnonor.farmparadise.ui.activity.LoginActivity;
import com.galnonor.farmparadise.ui.activity.MainActivity;
import com.galnonor.farmparadise.ui.activity.SettingsActivity;
import com.galnonor.farmparadise.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.valrorex.lawyer.baselibrary.utils.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerAccess;

/** The rules and error paths the account jobs rest on: session end, code requests, WeChat answers, form checks, gates. */
public class AccountRulesTest extends JobTestSupport {

    @Before
    public void agreed() {
        SharePreferenceUtil.getInstance().saveBoolean("isYsAgree", true).commit();
    }

    /**
     * Searches the view tree depth first for a TextView whose text equals the string exactly,
     * returning true at the first match and false when none is found.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void minusOneAnswerBringsTheLoginScreenBack() {
        loginAs("13600000031");
        // Overwrites the saved token, so the delete request goes out with a session the server did
        // not issue here.
        LoginUserManager.getInstance().saveToken("ended-session");
        SettingsActivity s = start(SettingsActivity.class, null);
        click(s, R.id.fl_cancel);
        confirm("是否注销账号");
        waitUntil("session dropped", () -> !LoginUserManager.getInstance().isLogin());
        Intent login = shadowOf(app()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The session is dropped and LoginActivity is started with FLAG_ACTIVITY_NEW_TASK, while
        // the account row stays on the server.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue("the account was not deleted", user("13600000031") != null);
    }

    @Test
    public void loginScreenRules() {
        String phone = "13600000032";
        LoginActivity a = start(LoginActivity.class, null);
        click(a, R.id.img_check);
        click(a, R.id.tv_getcode);
        // With the tick given but no phone entered, the code request stops at the empty-phone
        // toast.
        waitToast("手机号不能为空");
        type(a, R.id.edt_phone, phone);
        click(a, R.id.tv_getcode);
        waitToast("发送成功");
        String code = ServerAccess.smsCode(server, phone, "login");

        // Another login screen asks again within the minute: the server says already sent.
        LoginActivity again = start(LoginActivity.class, null);
        type(again, R.id.edt_phone, phone);
        click(again, R.id.tv_getcode);
        waitToast("短信已发送，请注意查收");
        // The stored code is unchanged, so the second request did not issue a new one.
        assertEquals(code, ServerAccess.smsCode(server, phone, "login"));

        // The tick is remembered; a logged-in user is sent on to the main screen.
        loginAs(phone);
        LoginActivity third = start(LoginActivity.class, null);
        // With a session saved, a fresh login screen starts MainActivity and finishes at once; the
        // tick from the first screen is still stored.
        assertEquals(MainActivity.class.getName(), shadowOf(third).getNextStartedActivity().getComponent().getClassName());
        assertTrue(third.isFinishing());
        assertTrue(SharePreferenceUtil.getInstance().getBoolean("isYsCheck", false));
    }

    @Test
    public void weChatAnswersThatDoNotLogIn() throws Exception {
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        WXEntryActivity wx = start(WXEntryActivity.class, weChatAnswer(denied));
        // A denied answer shows the WeChat-auth-failed toast and closes the screen.
        waitToast("微信授权失败");
        assertTrue(wx.isFinishing());

        SendAuth.Resp foreign = new SendAuth.Resp();
        foreign.errCode = BaseResp.ErrCode.ERR_OK;
        foreign.code = "wxcode13600000033";
        // A correct errCode with a state the app never sent is refused with the same toast.
        foreign.state = "someone_else_42";
        ShadowToast.reset();
        start(WXEntryActivity.class, weChatAnswer(foreign));
        waitToast("微信授权失败");

        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        ShadowToast.reset();
        WXEntryActivity c = start(WXEntryActivity.class, weChatAnswer(cancelled));
        settle(300);
        assertTrue(c.isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
        // A cancelled answer closes the screen with no toast and no login.
        assertFalse(LoginUserManager.getInstance().isLogin());
        // Not a WeChat answer at all: the screen just closes.
        assertTrue(start(WXEntryActivity.class, new Intent(app(), WXEntryActivity.class)).isFinishing());
    }

    @Test
    public void profileFormNeedsNameRegionAndSignature() {
        String phone = "13600000034";
        loginAs(phone);
        EditMyInfoActivity e = start(EditMyInfoActivity.class, null);
        // Waits for the form to show the server's name before clearing it, so the empty value is
        // not overwritten later.
        waitUntil("form filled", () -> "村民0034".equals(((TextView) e.findViewById(R.id.edt_name)).getText().toString()));
        type(e, R.id.edt_name, "");
        click(e, R.id.btn_next);
        waitToast("昵称不能为空");
        type(e, R.id.edt_name, "阿强");
        click(e, R.id.btn_next);
        waitToast("所在地不能为空");
        ((TextView) e.findViewById(R.id.tv_address)).setText("浙江省 杭州市 西湖区");
        // The region is set straight on the TextView, skipping the picker; the checks run name,
        // region, then signature.
        click(e, R.id.btn_next);
        waitToast("简介不能为空");
        settle(200);
        // After the failed checks the server's nickname is still the original.
        assertEquals("村民0034", user(phone).get("nickName").getAsString());
        assertFalse(e.isFinishing());
    }

    @Test
    public void phoneBindingRules() {
        // Logs in 13600000036 first, so that number already belongs to another account.
        loginAs("13600000036");
        String mine = "13600000035";
        long me = loginAs(mine).getUserId();
        // Clearing the local phone makes account bind open CheckPhoneActivity titled 绑定手机号 (bind
        // phone) instead of AccountBindActivity.
        LoginUserManager.getInstance().clearPhone();
        SettingsActivity s = start(SettingsActivity.class, null);
        click(s, R.id.fl_account_bind);
        Intent check = nextStarted(s, "check phone");
        assertEquals(CheckPhoneActivity.class.getName(), check.getComponent().getClassName());
        CheckPhoneActivity c = start(CheckPhoneActivity.class, check);
        assertTrue(shows(c.getWindow().getDecorView(), "绑定手机号"));

        type(c, R.id.edt_phone, "1360000");
        click(c, R.id.tv_getcode);
        // A seven-digit number fails the phone format check before any code is sent.
        waitToast("请输入正确的手机号");
        type(c, R.id.edt_phone, "13600000036");
        click(c, R.id.btn_next);
        waitToast("验证码不能为空");
        type(c, R.id.edt_code, "123456");
        click(c, R.id.btn_next);
        // A phone already bound to the other account is refused even with a code typed in.
        waitToast("该手机号已绑定其他账号");

        type(c, R.id.edt_phone, "13600000037");
        click(c, R.id.tv_getcode);
        waitToast("发送成功");
        String code = ServerAccess.smsCode(server, "13600000037", "update:phone");
        // Same trick as the login test: 111111 when the real code is 000000, otherwise 000000, so
        // the code is surely wrong.
        type(c, R.id.edt_code, code.equals("000000") ? "111111" : "000000");
        click(c, R.id.btn_next);
        waitToast("验证码错误");
        assertEquals(mine, AccountJobsTest.user(mine).get("phone").getAsString());
        assertEquals("", LoginUserManager.getInstance().getPhone());
        assertFalse(c.isFinishing());
        // Nothing changed: the server keeps the old phone, the local phone stays empty, and the
        // same user remains logged in.
        assertEquals(me, LoginUserManager.getInstance().getLoginUser().getUserId());
    }

    @Test
    public void verificationAndFeedbackFormsCheckTheirFields() throws Exception {
        loginAs("13600000038");
        start(SettingsActivity.class, null);
        waitUntil("user detail cached", () -> LoginUserManager.getInstance().getUserDetail() != null);
        CertificationActivity c = start(CertificationActivity.class, null);
        click(c, R.id.btn_next);
        waitToast("姓名不能为空");
        type(c, R.id.edt_name, "李四");
        click(c, R.id.btn_next);
        waitToast("身份证不能为空");
        type(c, R.id.edt_idcard, "12345");
        click(c, R.id.btn_next);
        waitToast("请选择身份证人像面照片");
        pick(c, c.findViewById(R.id.img_picture), "image/*", photo("front38", 0x884422));
        // Deleting the front photo empties it again, so the same front-photo toast repeats.
        click(c, R.id.img_delete);
        click(c, R.id.btn_next);
        waitToast("请选择身份证人像面照片");
        pick(c, c.findViewById(R.id.img_picture), "image/*", photo("front38", 0x884422));
        pick(c, c.findViewById(R.id.img_picture_guohui), "image/*", photo("back38", 0x224488));
        click(c, R.id.btn_next);
        // With both photos present, the id number 12345 is rejected by the format check, which
        // comes after the photo checks.
        waitToast("身份证号格式不正确");
        assertFalse(c.isFinishing());
        // The server's autonymStatus stays 0.
        assertEquals(0, user("13600000038").get("autonymStatus").getAsInt());

        Activity f = start(FeedbackActivity.class, null);
        click(f, R.id.btn_next);
        waitToast("内容不能为空");
        type(f, R.id.edt_content, "建议");
        click(f, R.id.btn_next);
        // Feedback checks its content first, then the contact field.
        waitToast("联系方式不能为空");
        assertFalse(f.isFinishing());
    }

    @Test
    public void gatesNeedLoginAndAVillage() {
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.bottom_menu_mine);
        // With no login, the mine tab starts LoginActivity instead of showing the tab.
        assertEquals(LoginActivity.class.getName(), nextStarted(main, "login").getComponent().getClassName());

        loginAs("13600000039");
        SettingsActivity s = start(SettingsActivity.class, null);
        // Clears earlier dialogs so getLatestDialog reflects only what this tap shows.
        ShadowDialog.reset();
        click(s, R.id.fl_exit_home);
        settle(200);
        // Logged in but with no saved village, leaving a hometown shows no dialog at all.
        assertNull("no village, nothing to leave", ShadowDialog.getLatestDialog());
    }

}
