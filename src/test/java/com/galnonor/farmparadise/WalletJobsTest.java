/*
 * Checks the wallet balance, recharge, withdrawal and money history, the wallet pay password, and
 * buying VIP, by driving screens under Robolectric and reading the server's rows through
 * ServerAccess. The static helpers at the top also serve another test class. json and api call the
 * server directly as the logged-in user. data, row and page reach the BaseQuickAdapter lists on
 * screen, and latestDialog and startedByApp wait for dialogs and app-started activities. Payments
 * never complete in these tests: Alipay answers cancelled and WeChat is not installed. So every
 * recharge or VIP order stays at status 0, and the balance changes only by credits and
 * withdrawals.
 */
package com.galnonor.farmparadise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.GlobalListener;
import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.service.entity.Cash;
import com.galnonor.farmparadise.service.entity.ChangeMoneyEntity;
import com.galnonor.farmparadise.service.entity.DaGenUser;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.PayItem;
import com.galnonor.farmparadise.ui.activity.MainActivity;
import com.galnonor.farmparadise.ui.activity.MessageMoneyActivity;
import com.galnonor.farmparadise.ui.activity.MyWalletActivity;
import com.galnonor.farmparadise.ui.activity.RechargeActivity;
import com.galnonor.farmparadise.ui.activity.SetWalletPasswordActivity;
import com.galnonor.farmparadise.ui.activity.SettingsActivity;
import com.galnonor.farmparadise.ui.activity.SplashActivity;
import com.galnonor.farmparadise.ui.activity.VipRechargeActivity;
import com.galnonor.farmparadise.ui.activity.WalletPasswordActivity;
import com.galnonor.farmparadise.ui.activity.WebActivity;
import com.galnonor.farmparadise.ui.activity.WithdrawActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.function.Predicate;

import stubserver.ServerAccess;

/** Wallet balance, recharge, withdrawal and history; the wallet pay password; buying VIP. */
public class WalletJobsTest extends JobTestSupport {

    // ---- helpers (also used by PointsJobsTest) ----

    static String json(Object... kv) {
        JsonObject o = new JsonObject();
        // Reads the arguments as key, value pairs and stores every value through String.valueOf,
        // so numbers go out as JSON strings; an odd count throws at kv[i + 1], and a non-String
        // key throws on the cast.
        for (int i = 0; i < kv.length; i += 2) o.addProperty((String) kv[i], String.valueOf(kv[i + 1]));
        return o.toString();
    }

    /** Calls the server as the logged-in user and returns data, failing on a refusal. */
    static JsonObject api(String path, Object... kv) {
        JsonObject env = postJson(path, json(kv));
        // Only code "000000" passes; the failure message carries the path and the whole envelope.
        assertEquals(path + ": " + env, "000000", env.get("code").getAsString());
        // Returns null when data is missing or is not an object, so callers needing data must
        // check for it.
        return env.has("data") && env.get("data").isJsonObject() ? env.getAsJsonObject("data") : null;
    }

    /** Sets the logged-in user's pay password the way the pay password screens do (SMS code, then the update). */
    static void setPayPassword(String phone, String pwd) {
        // The code must be sent first, because the update reads it back from the server by phone
        // and type "update:pay".
        api("send/sms/code", "phone", phone, "type", "update:pay");
        api("extend/my/index/update/message", "phone", phone, "payPassword", pwd, "type", "1",
                "code", ServerAccess.smsCode(server, phone, "update:pay"));
    }

    static JsonObject user(long id) {
        return ServerAccess.first(server, "user", "id", id);
    }

    static String title(Activity a) {
        // The title is taken as the second child of the title layout, which must be a TextView.
        return ((TextView) ((ViewGroup) a.findViewById(R.id.tl_layout)).getChildAt(1)).getText().toString();
    }

    protected static void tap(View v) {
        // Taps without the delay that VoteJobsTest's tap adds.
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the double-tap guard's 500 ms pass, then taps. */
    static void slowClick(Activity a, int id) {
        // idleFor moves the main looper clock on 600 ms and runs what falls due, more than the 500
        // ms the guard needs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        click(a, id);
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> data(RecyclerView rv) {
        // The unchecked cast holds only for lists backed by a BaseQuickAdapter.
        return ((BaseQuickAdapter<T, ?>) rv.getAdapter()).getData();
    }

    /** Waits for an item that matches, lays the list out and returns the item's row. */
    @SuppressWarnings("unchecked")
    static <T> View row(RecyclerView rv, String what, Predicate<T> match) {
        // A one-element array lets the waiting lambda record the index it matched.
        int[] pos = {-1};
        waitUntil("row " + what, () -> {
            List<T> l = data(rv);
            for (int i = 0; i < l.size(); i++) if (match.test(l.get(i))) { pos[0] = i; return true; }
            return false;
        });
        // Measuring and laying out at 1080 by 6000 px gives the matched row a view holder; a row
        // lying beyond 6000 px would have none, and the assertion would fail.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos[0]);
        assertNotNull("row shown: " + what, h);
        return h.itemView;
    }

    /** The list of the pager page at index, after selecting its tab. */
    static RecyclerView page(Activity a, int index) {
        // Waits for the pager's adapter before selecting the tab, since the tab layout is filled
        // once the pager has one.
        waitUntil("tabs", () -> a.findViewById(R.id.vp) != null && ((ViewPager) a.findViewById(R.id.vp)).getAdapter() != null);
        ((TabLayout) a.findViewById(R.id.tl)).getTabAt(index).select();
        ViewPager vp = a.findViewById(R.id.vp);
        // The wait only ends if getItem returns the fragment already shown; a fresh fragment from
        // each call would never have a view.
        waitUntil("page " + index, () -> ((FragmentPagerAdapter) vp.getAdapter()).getItem(index).getView() != null);
        return ((FragmentPagerAdapter) vp.getAdapter()).getItem(index).getView().findViewById(R.id.f_rv);
    }

    static Dialog latestDialog(String what) {
        // Waits for a showing dialog, since the latest dialog can be one already dismissed.
        waitUntil(what, () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static Intent startedByApp(String what) {
        // Reads activities started from the application context, as a callback that is not tied to
        // an activity starts them.
        waitUntil(what, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void pickPayType(Activity a, String label) {
        // The tapped row is the pay item whose text equals the label.
        tap(row(a.findViewById(R.id.f_rv), label, (PayItem p) -> label.equals(p.getText())));
    }

    private static String balance(long userId) {
        // The server keeps the balance with two decimals, so 200 is stored as "200.00".
        return ServerAccess.first(server, "money", "userId", userId).get("balance").getAsString();
    }

    // ---- wallet ----

    @Test
    public void walletShowsBalanceRechargesStayUnpaidWithdrawalAndHistory() {
        DaGenUser.DataBean me = loginAs("13300000011");
        // The wallet is credited with 200 before the screen opens; the screen shows it as "200".
        ServerAccess.creditWallet(server, me.getUserId(), "200");
        MyWalletActivity wallet = openFrom(mainTab(R.id.bottom_menu_mine), R.id.tv_my_wallet, MyWalletActivity.class);
        waitUntil("balance", () -> "200".equals(text(wallet, R.id.tv_money)));

        click(wallet, R.id.btn_recharge);
        RechargeActivity recharge = start(RechargeActivity.class, nextStarted(wallet, "recharge"));
        // The 30 chip fills both the amount field and the amount label.
        tap(row(recharge.findViewById(R.id.rv_money), "30元",
                (ChangeMoneyEntity m) -> "30".equals(m.getMoney())));
        assertEquals("30", text(recharge, R.id.edt_amount));
        assertEquals("30", text(recharge, R.id.tv_amount));
        pickPayType(recharge, "支付宝支付");
        click(recharge, R.id.btn_next);
        waitToast("支付已取消");
        pickPayType(recharge, "微信支付");
        click(recharge, R.id.btn_next);
        waitToast("您还未安装微信客户端");
        // Each pay attempt left its own unpaid order of 30.00.
        List<JsonObject> orders = ServerAccess.rows(server, "recharge", "userId", me.getUserId());
        assertEquals(2, orders.size());
        for (JsonObject o : orders) {
            assertEquals(0, o.get("status").getAsInt());
            assertEquals("30.00", o.get("price").getAsString());
        }
        assertFalse(recharge.isFinishing());
        // The balance stays 200 both on the server and on screen.
        assertEquals("200.00", balance(me.getUserId()));
        assertEquals("200", text(wallet, R.id.tv_money));

        click(wallet, R.id.btn_withdraw);
        WithdrawActivity withdraw = start(WithdrawActivity.class, nextStarted(wallet, "withdraw"));
        // The withdraw screen shows the balance prefixed with ￥.
        waitUntil("withdraw balance", () -> "￥200".equals(text(withdraw, R.id.tv_money)));
        pickPayType(withdraw, "支付宝");
        type(withdraw, R.id.edt_account, "13300000011@alipay");
        type(withdraw, R.id.edt_amount, "50");
        click(withdraw, R.id.btn_next);
        waitToast("申请成功");
        assertTrue(withdraw.isFinishing());
        // The wallet screen shows the reduced balance of 150 once the withdraw screen has
        // finished.
        waitUntil("balance after withdrawal", () -> "150".equals(text(wallet, R.id.tv_money)));
        JsonObject w = ServerAccess.first(server, "withdraw/order", "userId", me.getUserId());
        assertEquals("13300000011@alipay", w.get("account").getAsString());
        // The test expects payType "1" for the Alipay choice.
        assertEquals("1", w.get("payType").getAsString());

        click(wallet, R.id.tv_money_detail);
        MessageMoneyActivity detail = start(MessageMoneyActivity.class, nextStarted(wallet, "money detail"));
        // Tab 0 holds exactly one income row, the 200 credit, shown as +200.
        View in = row(page(detail, 0), "recharge", (Cash c) -> true);
        assertEquals("充值收入", text(in, R.id.tv_name));
        assertEquals("+200", text(in, R.id.tv_money));
        assertEquals(1, data(page(detail, 0)).size());
        // Tab 1 lists the 50 withdrawal as still awaiting review, and tab 2 lists a spending row
        // of -50.
        View out = row(page(detail, 1), "withdrawal", (Object o) -> true);
        assertEquals("-50", text(out, R.id.tv_money));
        assertEquals("待审核", text(out, R.id.tv_status));
        View spent = row(page(detail, 2), "spending", (Cash c) -> true);
        assertEquals("消费支出", text(spent, R.id.tv_name));
        assertEquals("-50", text(spent, R.id.tv_money));
    }

    @Test
    public void rechargeAndWithdrawalRefuseWhatTheyCheck() {
        DaGenUser.DataBean me = loginAs("13300000012");
        ServerAccess.creditWallet(server, me.getUserId(), "20");
        RechargeActivity recharge = start(RechargeActivity.class, null);
        click(recharge, R.id.btn_next);
        // The checks run in order: pay method, then amount, and only then the withdrawal account.
        waitToast("请选择充值方式");
        pickPayType(recharge, "微信支付");
        click(recharge, R.id.btn_next);
        waitToast("请输入充值金额");
        assertTrue(ServerAccess.rows(server, "recharge", "userId", me.getUserId()).isEmpty());

        WithdrawActivity withdraw = start(WithdrawActivity.class, null);
        waitUntil("withdraw balance", () -> "￥20".equals(text(withdraw, R.id.tv_money)));
        click(withdraw, R.id.btn_next);
        waitToast("请选择提现方式");
        pickPayType(withdraw, "微信");
        click(withdraw, R.id.btn_next);
        waitToast("请输入提现金额");
        type(withdraw, R.id.edt_amount, "15");
        click(withdraw, R.id.btn_next);
        waitToast("请输入提现账号");
        type(withdraw, R.id.edt_account, "wx-13300000012");
        // "1..5" is not a number, so it gets the same toast as an empty amount.
        type(withdraw, R.id.edt_amount, "1..5");
        click(withdraw, R.id.btn_next);
        waitToast("请输入提现金额");
        type(withdraw, R.id.edt_amount, "9.99");
        click(withdraw, R.id.btn_next);
        // 9.99 is refused as below the 10 minimum.
        waitToast("提现最低额度为10元");
        click(withdraw, R.id.tv_all);
        // The all button fills the whole balance in two decimals.
        assertEquals("20.00", text(withdraw, R.id.edt_amount));
        type(withdraw, R.id.edt_amount, "30");
        click(withdraw, R.id.btn_next);
        waitToast("提现金额超出可提现余额");
        assertFalse(withdraw.isFinishing());
        // No refusal changed the balance or created a withdrawal order.
        assertEquals("20.00", balance(me.getUserId()));
        assertTrue(ServerAccess.rows(server, "withdraw/order", "userId", me.getUserId()).isEmpty());
    }

    // ---- wallet pay password ----

    private static void setPasswordThroughScreens(String phone, String pwd, String label) {
        SettingsActivity settings = openFrom(mainTab(R.id.bottom_menu_mine), R.id.tv_settings, SettingsActivity.class);
        WalletPasswordActivity screen = openFrom(settings, R.id.fl_pay_password, WalletPasswordActivity.class);
        // The entry label says set or reset depending on whether a pay password already exists,
        // which is why the test's two calls pass different labels.
        waitUntil("label " + label, () -> label.equals(text(screen, R.id.tv_text)));
        click(screen, R.id.fl_wallet_password);
        SetWalletPasswordActivity set = start(SetWalletPasswordActivity.class, nextStarted(screen, "set password"));
        assertEquals(label, title(set));
        type(set, R.id.edt_pwd, pwd);
        type(set, R.id.edt_pwd2, pwd);
        click(set, R.id.tv_getcode);
        waitToast("发送成功");
        // The sent code is read back from the server and typed in.
        type(set, R.id.edt_code, ServerAccess.smsCode(server, phone, "update:pay"));
        click(set, R.id.btn_next);
        waitToast("设置成功");
        assertTrue(set.isFinishing());
        // Success closes both the form and the screen that opened it.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void payPasswordIsSetThenResetWithSmsCodes() {
        DaGenUser.DataBean me = loginAs("13300000021");
        setPasswordThroughScreens("13300000021", "246810", "设置支付密码");
        assertEquals("246810", user(me.getUserId()).get("payPassword").getAsString());
        setPasswordThroughScreens("13300000021", "135790", "重置支付密码");
        assertEquals("135790", user(me.getUserId()).get("payPassword").getAsString());
    }

    @Test
    public void payPasswordFormRefusesWhatItChecks() {
        DaGenUser.DataBean me = loginAs("13300000022");
        SetWalletPasswordActivity set = start(SetWalletPasswordActivity.class, null);
        click(set, R.id.btn_next);
        waitToast("支付密码不能为空");
        // A 5-digit password is refused because the pay password must be exactly six digits.
        type(set, R.id.edt_pwd, "12345");
        click(set, R.id.tv_getcode);
        waitToast("支付密码必须等于6位");
        type(set, R.id.edt_pwd, "123456");
        click(set, R.id.btn_next);
        waitToast("确认密码不能为空");
        // The confirm field differs from the password, so sending a code is refused.
        type(set, R.id.edt_pwd2, "123465");
        click(set, R.id.tv_getcode);
        waitToast("请输入相同的密码");
        type(set, R.id.edt_pwd2, "123456");
        click(set, R.id.btn_next);
        waitToast("验证码不能为空");
        click(set, R.id.tv_getcode);
        waitToast("发送成功");
        String code = ServerAccess.smsCode(server, "13300000022", "update:pay");
        // Changes only the first digit, to 0 if it was 9 and to 9 otherwise, so the code always
        // differs; "123456" becomes "923456" and "912345" becomes "012345".
        type(set, R.id.edt_code, (code.charAt(0) == '9' ? "0" : "9") + code.substring(1));
        click(set, R.id.btn_next);
        waitToast("验证码错误");
        assertFalse(set.isFinishing());
        // After all the refusals, the user still has no payPassword field.
        assertFalse(user(me.getUserId()).has("payPassword"));
    }

    // ---- VIP ----

    @Test
    public void buyingVipFromMineStaysUnpaid() {
        DaGenUser.DataBean me = loginAs("13300000031");
        MainActivity main = start(MainActivity.class, null);
        // The mine tab is tapped only after pending answers arrive, since the hometown answer
        // switches to the home tab.
        awaitAnswers(); // the hometown answer shows the home tab first
        click(main, R.id.bottom_menu_mine);
        waitUntil("mine tab", () -> main.findViewById(R.id.tv_vip) != null);
        click(main, R.id.tv_vip);
        Intent i = nextStarted(main, "VIP page");
        assertEquals(VipRechargeActivity.class.getName(), i.getComponent().getClassName());
        // A user who is not yet a member opens the page with levelType 1.
        assertEquals(1, i.getIntExtra("levelType", 0));
        VipRechargeActivity vip = start(VipRechargeActivity.class, i);
        assertEquals(vip.getString(R.string.not_a_member_yet), text(vip, R.id.tv_vip_des));

        // The terms must be agreed to before a payment choice is asked for; slowClick keeps each
        // tap past the double-tap guard.
        slowClick(vip, R.id.tv_go_pay);
        waitToast(vip.getString(R.string.agree_service_explain));
        ((CheckBox) vip.findViewById(R.id.clause)).setChecked(true);
        slowClick(vip, R.id.tv_go_pay);
        waitToast(vip.getString(R.string.choose_a_payment));
        // Half a year with Alipay is tried first, then a year with WeChat; each tap on the service
        // link shows the terms for the pay method chosen.
        click(vip, R.id.ll_half_year);
        click(vip, R.id.rb_bao);
        click(vip, R.id.tv_value_service);
        assertTrue(nextStarted(vip, "Alipay terms").getStringExtra("url").endsWith("/alipay_pay_auth_service.html"));
        slowClick(vip, R.id.tv_go_pay);
        waitToast("支付已取消");
        click(vip, R.id.ll_one_year);
        click(vip, R.id.rb_wx);
        click(vip, R.id.tv_value_service);
        Intent web = nextStarted(vip, "value terms");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("/value_add_service.html"));
        slowClick(vip, R.id.tv_go_pay);
        waitToast("您还未安装微信客户端");

        // The two attempts left two unpaid orders in order: 188 with memberType 1, then 288.
        List<JsonObject> orders = ServerAccess.rows(server, "recharge", "userId", me.getUserId());
        assertEquals(2, orders.size());
        assertEquals("188", orders.get(0).get("price").getAsString());
        assertEquals(1, orders.get(0).get("memberType").getAsInt());
        assertEquals("288", orders.get(1).get("price").getAsString());
        for (JsonObject o : orders) assertEquals(0, o.get("status").getAsInt());
        // A pay callback without a paid order: the level update is refused and the page stays.
        GlobalListener.instance().notifyRecharge();
        waitToast("会员订单尚未支付");
        assertFalse(vip.isFinishing());
        // The level stays 1 both on the server and in the "login_user" preferences.
        assertEquals(1, user(me.getUserId()).get("levelType").getAsInt());
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("login_user", Context.MODE_PRIVATE).getInt("level_type", 0));
    }

    @Test
    public void vipNeededAnswerOffersVipPageOrRestart() {
        loginAs("13300000032");
        MyWalletActivity screen = openFrom(mainTab(R.id.bottom_menu_mine), R.id.tv_my_wallet, MyWalletActivity.class);
        // An answer with code 3200002 is fed straight to CommonHttpCallback, as if a request had
        // come back with it.
        HttpResult vipNeeded = new Gson().fromJson("{\"code\":\"3200002\",\"msg\":\"该功能仅限会员使用\"}", HttpResult.class);
        new CommonHttpCallback<HttpResult>().onSuccess(vipNeeded);
        Dialog d = latestDialog("VIP dialog");
        waitToast("该功能仅限会员使用");
        // The answer does not change the stored level.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("login_user", Context.MODE_PRIVATE).getInt("level_type", 0));
        // Confirming the dialog closes it and opens the VIP page from the application context.
        tap(d.findViewById(R.id.tv_confirm));
        assertFalse(d.isShowing());
        Intent i = startedByApp("VIP page");
        assertEquals(VipRechargeActivity.class.getName(), i.getComponent().getClassName());
        VipRechargeActivity vip = start(VipRechargeActivity.class, i);
        assertEquals(vip.getString(R.string.not_a_member_yet), text(vip, R.id.tv_vip_des));
        // With levelType 2 and an expiry time, the page shows the expiry date instead of the
        // not-a-member text.
        VipRechargeActivity expired = start(VipRechargeActivity.class, new Intent(screen, VipRechargeActivity.class)
                .putExtra("levelType", 2).putExtra("expiredTime", "2026-01-01"));
        assertEquals(vip.getString(R.string.n_expired, "2026-01-01"), text(expired, R.id.tv_vip_des));

        // Clears the recorded dialogs, so the next wait finds the new dialog rather than the first
        // one.
        ShadowDialog.reset();
        new CommonHttpCallback<HttpResult>().onSuccess(vipNeeded);
        tap(latestDialog("VIP dialog again").findViewById(R.id.tv_cancel));
        // Cancelling the dialog restarts the app at SplashActivity.
        assertEquals(SplashActivity.class.getName(), startedByApp("restart").getComponent().getClassName());
    }
}
