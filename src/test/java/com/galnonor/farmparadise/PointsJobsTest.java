/*
 * Drives the points screens, the points-store product page and the pay screen through Robolectric
 * against a stub server, checking both the screens and the stored records. Each test first sets up
 * server data as a seller (points-store products), then logs in as a buyer, grants points, and
 * optionally sets a pay password and address. The buy sheet, pay-password dialog and activity
 * starts are driven through the shared helpers, and the results are then read back from the server
 * with ServerAccess. The order matters: products must exist before the list loads, and the address
 * must exist before the pay screen starts.
 */
package com.galnonor.farmparadise;

import static com.galnonor.farmparadise.WalletJobsTest.api;
import static com.galnonor.farmparadise.WalletJobsTest.data;
import static com.galnonor.farmparadise.WalletJobsTest.latestDialog;
import static com.galnonor.farmparadise.WalletJobsTest.page;
import static com.galnonor.farmparadise.WalletJobsTest.row;
import static com.galnonor.farmparadise.WalletJobsTest.setPayPassword;
import static com.galnonor.farmparadise.WalletJobsTest.slowClick;
import static com.galnonor.farmparadise.WalletJobsTest.title;
import static com.galnonor.farmparadise.WalletJobsTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Cash;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.DaGenUser;
import com.galnonor.farmparadise.service.entity.Order;
import com.galnonor.farmparadise.ui.activity.ContentActivity;
import com.galnonor.farmparadise.ui.activity.LoginActivity;
import com.galnonor.farmparadise.ui.activity.MainActivity;
import com.galnonor.farmparadise.ui.activity.MyScoreDetailActivity;
import com.galnonor.farmparadise.ui.activity.MyScoreListActivity;
import com.galnonor.farmparadise.ui.activity.StoreProductDetailActivity;
import com.galnonor.farmparadise.ui.activity.StoreProductPayActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ServerAccess;

/** Points, their history and rules, and exchanging points-store products with the pay password. */
public class PointsJobsTest extends JobTestSupport {
    /** A points-store product (tradeType 1) published by a seller of this range. */
    private static long pointsProduct(String name, String points) {
        // Logs in as the seller account first, so the product belongs to that seller; the caller
        // stays logged in as the seller until its next loginAs. tradeType 1 makes this a
        // points-store product, with oriAmount holding the points price as a string. The new id is
        // read from the response.
        loginAs("13300000001");
        return api("base/commodity/new/add", "name", name, "oriAmount", points, "tradeType", 1, "specification", "1份",
                "quantity", 50).get("id").getAsLong();
    }

    /**
     * Adds a shipping address for whoever is logged in at the time; the pay screen only shows its
     * address block once one exists.
     */
    private static void addAddress() {
        api("base/shopping/address/add", "realName", "张三", "phone", "13300000099", "province", "四川省", "city", "绵阳市",
                "district", "涪城区", "address", "城厢街道1号");
    }

    /**
     * Finds the list row whose bound Commodity has exactly this name, so the row order in the list
     * does not matter.
     */
    private static View productRow(RecyclerView rv, String name) {
        return row(rv, name, (Commodity c) -> name.equals(c.getName()));
    }

    /** Opens the buy sheet of a product page, sets the count and goes on to the pay screen. */
    private static StoreProductPayActivity buy(StoreProductDetailActivity detail, int count) {
        // slowClick opens the buy sheet. The count starts at 1, so count − 1 plus taps reach it;
        // for example, count 2 takes one tap. The pay screen must be started with type 1, the
        // points path.
        slowClick(detail, R.id.btn_next);
        Dialog sheet = latestDialog("buy sheet");
        for (int i = 1; i < count; i++) tap(sheet.findViewById(R.id.fl_plus));
        assertEquals("" + count, text(sheet.getWindow().getDecorView(), R.id.tv_count));
        tap(sheet.findViewById(R.id.btn_next));
        Intent pay = nextStarted(detail, "pay screen");
        assertEquals(1, pay.getIntExtra("type", 0));
        return start(StoreProductPayActivity.class, pay);
    }

    private static void enterPayPassword(StoreProductPayActivity pay, String pwd) {
        // Clears earlier dialogs, such as the buy sheet, so latestDialog returns the password
        // dialog that this click opens.
        ShadowDialog.reset();
        click(pay, R.id.btn_next);
        Dialog d = latestDialog("pay password");
        ((EditText) d.findViewById(R.id.edt_pwd)).setText(pwd);
        tap(d.findViewById(R.id.tv_confirm));
    }

    @Test
    public void pointsListExchangeHistoryAndRules() {
        // Two products at 20 and 35 points; only the 20-point one is bought.
        pointsProduct("积分好礼-大米", "20");
        pointsProduct("积分好礼-菜籽油", "35");
        DaGenUser.DataBean me = loginAs("13300000002");
        // Grants 100 points. The list then has to show 105, because the day's sign-in adds 5,
        // which the rules text checked at the end also states.
        ServerAccess.addPoints(server, me.getUserId(), 100);
        setPayPassword("13300000002", "112233");
        addAddress();

        MyScoreListActivity list = openFrom(mainTab(R.id.bottom_menu_mine), R.id.tv_my_score, MyScoreListActivity.class);
        waitUntil("score with the day's sign-in", () -> "我的积分：105".equals(text(list, R.id.tv_score)));
        waitUntil("name", () -> "村民0002".equals(text(list, R.id.tv_name)));
        waitUntil("level", () -> "老村民".equals(text(list, R.id.tv_level_name)));
        RecyclerView rv = list.findViewById(R.id.f_rv);
        assertEquals("所需积分：35", text(productRow(rv, "积分好礼-菜籽油"), R.id.tv_content));
        tap(productRow(rv, "积分好礼-大米"));
        StoreProductDetailActivity detail = start(StoreProductDetailActivity.class, nextStarted(list, "product page"));
        waitUntil("product", () -> "所需积分：20".equals(text(detail, R.id.tv_price)));
        assertEquals("积分好礼-大米", text(detail, R.id.tv_product_name));

        // Buys two units, so the pay screen must total 2 × 20 = 40 points.
        StoreProductPayActivity pay = buy(detail, 2);
        waitUntil("order lines", () -> "积分好礼-大米x2".equals(text(pay, R.id.tv_product_name)));
        waitUntil("address", () -> pay.findViewById(R.id.fl_address_info).getVisibility() == View.VISIBLE);
        assertEquals("40", text(pay, R.id.tv_price));
        assertEquals("四川省 绵阳市 涪城区 城厢街道1号", text(pay, R.id.tv_address));
        // The order number is read before paying; it is the key for the server order below and for
        // the history entry.
        String orderNo = text(pay, R.id.tv_orderNo);
        enterPayPassword(pay, "112233");
        waitToast("支付成功");
        assertTrue(pay.isFinishing());
        assertTrue(detail.isFinishing());
        // The balance after paying must be 105 − 40 = 65.
        assertEquals(65, user(me.getUserId()).get("integral").getAsInt());
        JsonObject order = ServerAccess.first(server, "order", "orderNo", orderNo);
        // A paid order has status 2, and the stored number is the bought count of 2.
        assertEquals(2, order.get("status").getAsInt());
        assertEquals(2, order.get("number").getAsInt());

        click(list, R.id.tv_score_detail);
        MyScoreDetailActivity history = start(MyScoreDetailActivity.class, nextStarted(list, "points history"));
        // Page 0 lists all three entries (reward, sign-in, exchange), page 1 only the spent 40,
        // and page 2 the two earnings.
        RecyclerView all = page(history, 0);
        row(all, "exchange", (Cash c) -> c.getDescription().equals("积分兑换 " + orderNo));
        assertEquals(3, data(all).size());
        View out = row(page(history, 1), "spent", (Cash c) -> true);
        assertEquals("-40", text(out, R.id.tv_score));
        assertEquals(1, data(page(history, 1)).size());
        View in = row(page(history, 2), "earned", (Cash c) -> c.getDescription().equals("积分奖励"));
        assertEquals("+100", text(in, R.id.tv_score));
        row(page(history, 2), "signed in", (Cash c) -> c.getDescription().equals("每日签到"));
        assertEquals(2, data(page(history, 2)).size());

        // The title bar's right action opens the rules page as ContentActivity with type 1.
        click(history, R.id.tv_right);
        Intent rules = nextStarted(history, "rules");
        assertEquals(1, rules.getIntExtra("type", 0));
        ContentActivity page = start(ContentActivity.class, rules);
        assertEquals("积分规则", title(page));
        waitUntil("rules text", () -> text(page, R.id.tv_content).contains("每日签到可获得 5 积分"));
    }

    @Test
    public void pointsPaymentRefusesWithoutAddressPasswordOrPoints() {
        // The product costs 40 points but the buyer gets only 30, so the last attempt can only
        // fail on the balance.
        long id = pointsProduct("积分好礼-茶叶", "40");
        DaGenUser.DataBean me = loginAs("13300000003");
        ServerAccess.addPoints(server, me.getUserId(), 30);
        StoreProductDetailActivity detail = start(StoreProductDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), StoreProductDetailActivity.class).putExtra("id", id));
        waitUntil("product", () -> "积分好礼-茶叶".equals(text(detail, R.id.tv_product_name)));
        slowClick(detail, R.id.btn_next);
        Dialog sheet = latestDialog("buy sheet");
        // Going below the starting count of 1 disables the next button; one plus tap enables it
        // again.
        tap(sheet.findViewById(R.id.fl_minus));
        assertFalse(sheet.findViewById(R.id.btn_next).isEnabled());
        tap(sheet.findViewById(R.id.fl_plus));
        assertTrue(sheet.findViewById(R.id.btn_next).isEnabled());
        tap(sheet.findViewById(R.id.btn_next));
        Intent payIntent = nextStarted(detail, "pay screen");
        // Confirming the sheet already creates the order, and the pay intent carries it as a
        // serialized Order, so its number is known before any payment.
        String orderNo = ((Order) payIntent.getSerializableExtra("obj")).getOrderNo();

        // The same intent starts two pay screens: this one before any address exists, and a second
        // one after addAddress.
        StoreProductPayActivity noAddress = start(StoreProductPayActivity.class, payIntent);
        // Lets the address lookup finish, so that the refusal comes from the missing address
        // rather than from a pending load.
        settle(300);
        click(noAddress, R.id.btn_next);
        waitToast("请选择收货地址");

        addAddress();
        StoreProductPayActivity pay = start(StoreProductPayActivity.class, payIntent);
        waitUntil("address", () -> pay.findViewById(R.id.fl_address_info).getVisibility() == View.VISIBLE);
        // Refusals come in this order: empty password (the dialog stays open), no password set,
        // wrong password, then too few points.
        enterPayPassword(pay, "");
        waitToast("请输入支付密码");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        enterPayPassword(pay, "123456");
        waitToast("请先设置支付密码");
        setPayPassword("13300000003", "654321");
        enterPayPassword(pay, "123456");
        waitToast("支付密码错误");
        enterPayPassword(pay, "654321");
        waitToast("积分不足");
        // After every refusal the screen stays open, the balance is still 30 and the order keeps
        // status 0.
        assertFalse(pay.isFinishing());
        assertEquals(30, user(me.getUserId()).get("integral").getAsInt());
        assertEquals(0, ServerAccess.first(server, "order", "orderNo", orderNo).get("status").getAsInt());
    }

    @Test
    public void storeTabOpensProductsOnlyWhenLoggedIn() {
        // The product is created by the seller, then the buyer logs in, so the store tab lists it
        // for a logged-in user.
        pointsProduct("积分好礼-蜂蜜", "15");
        loginAs("13300000004");
        MainActivity main = mainTab(R.id.bottom_menu_store);
        waitUntil("store list", () -> main.findViewById(R.id.ll_offset) != null);
        RecyclerView rv = main.findViewById(R.id.f_rv);
        tap(productRow(rv, "积分好礼-蜂蜜"));
        Intent i = nextStarted(main, "product page");
        assertEquals(StoreProductDetailActivity.class.getName(), i.getComponent().getClassName());
        long id = ServerAccess.first(server, "commodity", "name", "积分好礼-蜂蜜").get("id").getAsLong();
        // The detail page receives the product's server id as the long extra "id".
        assertEquals(id, i.getLongExtra("id", 0));

        // Clearing the login makes the same row tap start the login screen instead of the product
        // page.
        LoginUserManager.getInstance().clean();
        tap(productRow(rv, "积分好礼-蜂蜜"));
        assertEquals(LoginActivity.class.getName(), nextStarted(main, "login").getComponent().getClassName());
    }
}
