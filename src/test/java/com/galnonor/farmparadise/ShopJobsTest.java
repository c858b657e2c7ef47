/*
 * Exercises the shop screens end to end under Robolectric against a stub server. Each test first
 * calls shop(), seeds more data through server calls made as a given phone's user, then opens
 * activities and taps views. It checks both the screen and the rows the server stored. The static
 * apple and eggs ids are created once and reused by every test in the class, so the seller, the
 * shop and both products are shared state. The helpers below poll for labels and toasts, and
 * open() checks an intent's target before starting it, which chains each screen to the one that
 * launched it.
 */
package com.galnonor.farmparadise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.galnonor.farmparadise.db.BrowsingHistoryData;
import com.galnonor.farmparadise.db.BrowsingHistoryUtils;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.EvaluateComment;
import com.galnonor.farmparadise.service.entity.Order;
import com.galnonor.farmparadise.ui.activity.AddAddressActivity;
import com.galnonor.farmparadise.ui.activity.AddressListActivity;
import com.galnonor.farmparadise.ui.activity.BigImagesActivity;
import com.galnonor.farmparadise.ui.activity.ChatFriendActivity;
import com.galnonor.farmparadise.ui.activity.CollectListActivity;
import com.galnonor.farmparadise.ui.activity.GroupBuyingActivity;
import com.galnonor.farmparadise.ui.activity.LoginActivity;
import com.galnonor.farmparadise.ui.activity.MainActivity;
import com.galnonor.farmparadise.ui.activity.MyOrdersActivity;
import com.galnonor.farmparadise.ui.activity.ProductAppraiseActivity;
import com.galnonor.farmparadise.ui.activity.ProductCommentListActivity;
import com.galnonor.farmparadise.ui.activity.ProductDetailActivity;
import com.galnonor.farmparadise.ui.activity.ProductPayActivity;
import com.galnonor.farmparadise.ui.activity.ProductPaySuccessActivity;
import com.galnonor.farmparadise.ui.activity.ShoppingCarListActivity;
import com.galnonor.farmparadise.ui.activity.UserDetailActivity;
import com.galnonor.farmparadise.ui.activity.VideoActivity;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerAccess;

/** A product page, the cart, buying and paying, group-buy, my orders and my favourites. */
public class ShopJobsTest extends JobTestSupport {
    /**
     * Phone of the seller account: it logs in to add the shop and products, and its uid is the
     * expected target of the chat and seller-page intents.
     */
    private static final String SELLER = "13400000001";
    /**
     * Static so the ids outlive a single test method; 0 means the products are not created yet,
     * which is the guard shop() checks.
     */
    private static long apple, eggs;

    /** Storage granted (the product page asks for it). */
    @Before
    public void shopSetUp() {
        // Runs before each test, so the product page's permission check sees both media
        // permissions already granted and shows no request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    // ---- helpers ----

    private static long id(JsonObject env) {
        // Reads data.id from a server reply envelope; a reply without data or id fails here with
        // an exception rather than giving 0.
        return env.getAsJsonObject("data").get("id").getAsLong();
    }

    /** A seller with an approved shop and two products: apples (video, detail picture, 2 banner pictures) and eggs (5 in stock). */
    private static void shop() {
        // Only the first caller in the class builds the shop; later tests reuse the same seller
        // and products.
        if (apple != 0) return;
        // Every resource URL points at the stub server's files path, so later intent extras can be
        // compared with server.baseUrl() + "files/...".
        String img = server.baseUrl() + "files/";
        postAs(SELLER, "base/shop/add", "name", "山里人家", "legalPersonName", "张山", "telPhone", SELLER, "address", "一号路");
        // The shop is approved directly through ServerAccess before any product is added under it.
        ServerAccess.approveShop(server, uid(SELLER));
        // Apples: original price 12.50, group price 10.00 for 2 people, stock 100; advertisingImg
        // is a comma-joined list of two URLs, which later gives the two picture pages of the
        // banner.
        apple = id(postAs(SELLER, "base/commodity/new/add", "name", "高山苹果", "specification", "5斤装", "oriAmount", "12.50",
                "spellGroupPrice", "10.00", "spellGroupNumber", "2", "quantity", "100", "iconUrl", img + "a1.png",
                "advertisingImg", img + "a1.png," + img + "a2.png"));
        // resType 0 is checked later as the detail picture and resType 2 as the banner video.
        postAs(SELLER, "base/commodity/res/add", "commodityId", apple, "resType", 0, "content", img + "detail.png");
        postAs(SELLER, "base/commodity/res/add", "commodityId", apple, "resType", 2, "content", img + "apple.mp4");
        // Eggs have only 5 in stock, which the stock-limit test runs into; a group of 2 at 2.50 is
        // what the group-buy test fills.
        eggs = id(postAs(SELLER, "base/commodity/new/add", "name", "土鸡蛋", "specification", "30枚", "oriAmount", "3.00",
                "spellGroupPrice", "2.50", "spellGroupNumber", "2", "quantity", "5", "iconUrl", img + "e1.png", "advertisingImg", img + "e1.png"));
    }

    /**
     * Sets a pay password the way a user would: request an SMS code of type update:pay, read that
     * code back from the stub server, then submit it with the new password and type "1".
     */
    private static void payPassword(String phone, String pwd) {
        uid(phone);
        post("send/sms/code", "phone", phone, "type", "update:pay");
        postAs(phone, "extend/my/index/update/message", "phone", phone, "payPassword", pwd, "type", "1",
                "code", ServerAccess.smsCode(server, phone, "update:pay"));
    }

    /**
     * Adds one address for the user and returns the id of the first address row stored for that
     * user, which is this one when the user had none before.
     */
    private static long address(String phone) {
        postAs(phone, "base/shopping/address/add", "realName", "李四", "phone", phone, "province", "浙江省", "city", "杭州市",
                "district", "西湖区", "address", "文一路1号");
        return ServerAccess.first(server, "shopping/address", "userId", uid(phone)).get("id").getAsLong();
    }

    /**
     * Gives the first matching row or null when there is none; the assertNull checks after
     * deletions depend on that null.
     */
    private static JsonObject row(String table, String field, Object value) {
        return ServerAccess.first(server, table, field, value);
    }

    /**
     * Returns null for a null object, a missing key or a JSON null, so tests can compare stored
     * strings without separate null checks.
     */
    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    /**
     * Polls the whole window's text for the view id until it equals want; the expected text also
     * labels the wait.
     */
    private static void waitText(Activity a, int id, String want) {
        waitUntil(want, () -> want.equals(text(a.getWindow().getDecorView(), id)));
    }

    /**
     * Waits for the dialog that holds tv_confirm, then taps that button inside it.
     */
    private static void confirm() {
        tap(dialog(R.id.tv_confirm).findViewById(R.id.tv_confirm));
    }

    /**
     * Types pwd into the dialog's password field and submits it; an empty pwd is still submitted,
     * which the empty-password checks use.
     */
    private static void password(String pwd) {
        Dialog d = dialog(R.id.edt_pwd);
        ((EditText) d.findViewById(R.id.edt_pwd)).setText(pwd);
        tap(d.findViewById(R.id.tv_confirm));
    }

    /**
     * Clears recorded toasts first, so only a toast shown after this call can satisfy the wait.
     */
    private static void toast(String text) {
        ShadowToast.reset();
        waitToast(text);
    }

    /**
     * The reset comes before the action so a toast left from an earlier step cannot satisfy this
     * wait.
     */
    private static void expectToast(Runnable action, String text) {
        ShadowToast.reset();
        action.run();
        waitToast(text);
    }

    /**
     * Opens the product page for the id and returns only once the name label is filled, meaning
     * the first product load has arrived.
     */
    private static ProductDetailActivity detail(long id) {
        ProductDetailActivity a = start(ProductDetailActivity.class, new Intent().putExtra("id", id));
        waitUntil("the product", () -> !text(root(a), R.id.tv_product_name).isEmpty());
        return a;
    }

    private static <T extends Activity> T open(Intent i, Class<T> cls) {
        // Fails the test if the intent aims at another activity, then starts that same intent so
        // its extras reach the new screen.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    @Test
    public void viewProductWithPicturesVideoSellerReviewsFavouriteShareAndChat() {
        shop();
        // Two reviews by other users: direction 0 later shows under the good filter, direction 2
        // under the bad one, and neither under mid.
        postAs("13400000008", "base/evaluate/new/add", "targetId", apple, "weight", 0, "direction", 0, "content", "很甜很脆");
        postAs("13400000009", "base/evaluate/new/add", "targetId", apple, "weight", 0, "direction", 2, "content", "个头太小");
        // The viewer's id is used below to find this user's collect rows.
        long me = as("13400000002").getUserId();
        ProductDetailActivity a = detail(apple);
        View v = root(a);
        assertEquals("高山苹果", text(v, R.id.tv_product_name));
        assertEquals("5斤装", text(v, R.id.tv_specification));
        // Prices are shown without trailing zeros: stored 12.50 shows as 12.5 and the group price
        // 10.00 as 10.
        assertEquals("12.5", text(v, R.id.tv_price));
        assertEquals("￥12.5\n直接购买", text(v, R.id.tv_buy));
        assertEquals("￥10\n拼团购买", text(v, R.id.tv_group));
        // The seller's display name fills in after the product itself, so it is waited for.
        waitText(a, R.id.tv_source_name, "村民0001");
        // the page is kept in the browsing history
        waitUntil("history", () -> !BrowsingHistoryUtils.getAllData(BrowsingHistoryData.TYPE_PRODUCT, 0, 10).isEmpty());
        // resId is kept as a string, hence the comparison with apple + "".
        assertEquals(apple + "", BrowsingHistoryUtils.getAllData(BrowsingHistoryData.TYPE_PRODUCT, 0, 10).get(0).getResId());
        waitText(a, R.id.tv_comment_content, "个头太小");
        // banner: the video first, then the two pictures
        waitUntil("banner dots", () -> ((ViewGroup) a.findViewById(com.valrorex.lawyer.baselibrary.R.id.ll_dot_container)).getChildCount() == 3);
        View video = findVideoPage((ViewGroup) a.findViewById(com.valrorex.lawyer.baselibrary.R.id.banner_vps));
        tap(video);
        Intent play = nextStarted(a, "video");
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        // The video URL travels as a single string extra, while the detail picture below travels
        // as the first item of a string list.
        assertEquals(server.baseUrl() + "files/apple.mp4", play.getStringExtra("urls"));
        tap(a, R.id.img_detail);
        Intent big = nextStarted(a, "detail picture");
        assertEquals(BigImagesActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(server.baseUrl() + "files/detail.png", big.getStringArrayListExtra("urls").get(0));

        // favourite on, then off
        settle(500);
        // Starts uncollected for this user; one tap stores a collect row with the product id and a
        // second tap removes it, and the label follows each change.
        assertEquals("收藏", text(v, R.id.tv_collect));
        tap(a, R.id.ll_collect);
        waitText(a, R.id.tv_collect, "取消收藏");
        assertEquals(apple, row("collect", "userId", me).get("commodityId").getAsLong());
        tap(a, R.id.ll_collect);
        waitText(a, R.id.tv_collect, "收藏");
        assertNull(row("collect", "userId", me));

        tap(a, R.id.tv_chat);
        Intent chat = nextStarted(a, "chat");
        assertEquals(ChatFriendActivity.class.getName(), chat.getComponent().getClassName());
        // Chat and the seller page both open on the seller's user id.
        assertEquals(uid(SELLER), chat.getLongExtra("userid", 0));
        tap(a, R.id.tv_all_product);
        Intent seller = nextStarted(a, "seller");
        assertEquals(UserDetailActivity.class.getName(), seller.getComponent().getClassName());
        assertEquals(uid(SELLER), seller.getLongExtra("userid", 0));
        // The seller page is opened with index 2.
        assertEquals(2, seller.getIntExtra("index", 0));
        // Sharing goes through the WeChat app, which the Robolectric environment lacks, so only
        // the toast appears.
        expectToast(() -> tap(a, R.id.tv_share), "您还未安装微信客户端");

        // all reviews, then filtered good / mid / bad
        tap(a, R.id.tv_comment);
        ProductCommentListActivity c = open(nextStarted(a, "reviews"), ProductCommentListActivity.class);
        // Unfiltered, the list holds both reviews.
        waitUntil("2 reviews", () -> rows(root(c), R.id.f_rv).size() == 2);
        tap(c, R.id.rb_bad);
        waitUntil("bad reviews", () -> rows(root(c), R.id.f_rv).size() == 1
                && "个头太小".equals(((EvaluateComment) rows(root(c), R.id.f_rv).get(0)).getContent()));
        tap(c, R.id.rb_good);
        waitUntil("good reviews", () -> rows(root(c), R.id.f_rv).size() == 1
                && "很甜很脆".equals(((EvaluateComment) rows(root(c), R.id.f_rv).get(0)).getContent()));
        tap(c, R.id.rb_mid);
        waitUntil("no mid reviews", () -> rows(root(c), R.id.f_rv).isEmpty());
    }

    /**
     * Returns the banner page that shows the video mark, or fails the test when no page does.
     */
    private static View findVideoPage(ViewGroup pager) {
        // Measures and lays out the pager at a fixed 1080 by 600 so its pages are attached and
        // sized before the scan.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 600);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View p = pager.getChildAt(i);
            View mark = p.findViewById(R.id.img_video);
            // A page counts as the video page only when img_video exists in it and is visible;
            // picture pages either lack it or hide it.
            if (mark != null && mark.getVisibility() == View.VISIBLE) return p;
        }
        throw new AssertionError("no video page in the banner");
    }

    @Test
    public void cartAddChangeDeleteAndPayCheckedRows() {
        shop();
        String phone = "13400000003";
        long me = as(phone).getUserId();
        address(phone);
        ProductDetailActivity a = detail(apple);
        // The add-to-cart sheet starts at a count of 1, so one plus tap gives 2.
        tap(a, R.id.tv_shopping_car2);
        Dialog d = dialog(R.id.btn_next);
        tap(d.findViewById(R.id.fl_plus));
        assertEquals("2", text(d.getWindow().getDecorView(), R.id.tv_count));
        expectToast(() -> tap(d.findViewById(R.id.btn_next)), "添加成功");
        // The stored cart row carries the count from the sheet.
        assertEquals(2, row("shopping/trolley", "userId", me).get("num").getAsInt());
        // the same product again, the sheet keeping its count of 2: its row goes up by that count
        tap(a, R.id.tv_shopping_car2);
        expectToast(() -> tap(dialog(R.id.btn_next).findViewById(R.id.btn_next)), "添加成功");
        // 2 + 2 = 4 on the same row: adding a product already in the cart raises its row rather
        // than adding one, as the two-row cart below confirms.
        assertEquals(4, row("shopping/trolley", "userId", me).get("num").getAsInt());
        ProductDetailActivity b = detail(eggs);
        tap(b, R.id.tv_shopping_car2);
        // Eggs go in at the sheet's starting count of 1.
        expectToast(() -> tap(dialog(R.id.btn_next).findViewById(R.id.btn_next)), "添加成功");

        tap(b, R.id.img_shopping_car);
        ShoppingCarListActivity cart = open(nextStarted(b, "cart"), ShoppingCarListActivity.class);
        View v = root(cart);
        waitUntil("2 cart rows", () -> rows(v, R.id.f_rv).size() == 2);
        assertEquals("土鸡蛋", text(item(v, R.id.f_rv, 0), R.id.tv_name));
        assertEquals("高山苹果", text(item(v, R.id.f_rv, 1), R.id.tv_name));
        // With no row checked, paying is refused before any screen opens.
        expectToast(() -> tap(cart, R.id.tv_go_pay), "请选择要支付的商品");
        // counts: eggs 1 -> 2; apples 4 -> 2; a count never goes below 1
        tapItem(v, R.id.f_rv, 0, R.id.fl_plus);
        tapItem(v, R.id.f_rv, 1, R.id.fl_minus);
        tapItem(v, R.id.f_rv, 1, R.id.fl_minus);
        // Each count change is sent to the server, so the stored rows match the screen.
        waitUntil("counts stored", () -> row("shopping/trolley", "commodityId", eggs).get("num").getAsInt() == 2
                && row("shopping/trolley", "commodityId", apple).get("num").getAsInt() == 2);
        // Eggs 2 to 1, then a second minus keeps it at 1.
        tapItem(v, R.id.f_rv, 0, R.id.fl_minus);
        tapItem(v, R.id.f_rv, 0, R.id.fl_minus);
        assertEquals("1", text(item(v, R.id.f_rv, 0), R.id.tv_count));
        // check both: the total counts checked rows
        tapItem(v, R.id.f_rv, 0, R.id.img_checked);
        tapItem(v, R.id.f_rv, 1, R.id.img_checked);
        // Total of the checked rows: apples 2 × 12.50 + eggs 1 × 3.00 = 28.00, shown as ￥28.
        assertEquals("￥28", text(cart.findViewById(R.id.fl_menu), R.id.tv_total_price));
        // delete the eggs row in edit mode
        tapItem(v, R.id.f_rv, 1, R.id.img_checked);
        // The title's right button switches the cart into edit mode, where delete replaces pay.
        tap(((TitleLayout) cart.findViewById(R.id.tl_layout)).getTvRight());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_edit_mode).getVisibility());
        tap(cart, R.id.tv_delete);
        // The reset comes before confirm because the toast only follows the confirmation.
        ShadowToast.reset();
        confirm();
        waitToast("删除成功");
        waitUntil("1 cart row", () -> rows(v, R.id.f_rv).size() == 1);
        assertNull(row("shopping/trolley", "commodityId", eggs));
        // With the apples unchecked and the eggs gone, nothing is checked and the total is 0.
        assertEquals("￥0", text(cart.findViewById(R.id.fl_menu), R.id.tv_total_price));
        // pay the checked apples
        tap(((TitleLayout) cart.findViewById(R.id.tl_layout)).getTvRight());
        tapItem(v, R.id.f_rv, 0, R.id.img_checked);
        assertEquals("￥25", text(cart.findViewById(R.id.fl_menu), R.id.tv_total_price));
        tap(cart, R.id.tv_go_pay);
        Intent go = nextStarted(cart, "pay screen");
        // From the cart, the pay screen gets TYPE_CREATE_ORDER and an Order built with "25.00" and
        // an order number; the order row is looked up by that number only after the pay attempt.
        assertEquals(ProductPayActivity.TYPE_CREATE_ORDER, go.getIntExtra("type", 0));
        Order pre = (Order) go.getSerializableExtra("obj");
        assertEquals("25.00", pre.getTotalAmount());
        ProductPayActivity pay = open(go, ProductPayActivity.class);
        waitText(pay, R.id.tv_product_name, "高山苹果x2");
        // The address stored by address() shows as the default.
        waitUntil("default address", () -> pay.findViewById(R.id.fl_address_info).getVisibility() == View.VISIBLE);
        // Alipay answers unpaid: the cart turned into an order, which stays unpaid
        tapItem(root(pay), R.id.f_rv, 1, 0);
        expectToast(() -> tap(pay, R.id.btn_next), "支付已取消");
        JsonObject order = row("order", "orderNo", pre.getOrderNo());
        // Even though the payment did not go through, the order exists unpaid (status 0) for 2
        // apples and the cart row is gone.
        assertEquals(0, order.get("status").getAsInt());
        assertEquals(2, order.get("number").getAsInt());
        assertNull(row("shopping/trolley", "userId", me));
        // A cancelled payment leaves the pay screen open.
        assertFalse(pay.isFinishing());
        // back in the cart, a refresh shows it empty
        cart.onRefresh();
        waitUntil("empty cart", () -> rows(v, R.id.f_rv).isEmpty());
        assertEquals("￥0", text(cart.findViewById(R.id.fl_menu), R.id.tv_total_price));
    }

    @Test
    public void buyNowAddAddressWithRegionPickerAndPayFromWallet() {
        shop();
        String phone = "13400000004";
        long me = as(phone).getUserId();
        // Password and a wallet of 100 are set up before buying so only the screen steps are under
        // test.
        payPassword(phone, "135790");
        ServerAccess.creditWallet(server, me, "100");
        ProductDetailActivity a = detail(apple);
        // Buy now with the quantity raised from 1 to 2.
        tap(a, R.id.tv_buy);
        tap(dialog(R.id.fl_plus).findViewById(R.id.fl_plus));
        tap(dialog(R.id.btn_next).findViewById(R.id.btn_next));
        Intent go = nextStarted(a, "pay screen");
        // Buying now passes TYPE_PAY with an order that already exists unpaid on the server,
        // unlike the cart path; its total reads "25" rather than "25.00".
        assertEquals(ProductPayActivity.TYPE_PAY, go.getIntExtra("type", 0));
        Order o = (Order) go.getSerializableExtra("obj");
        assertEquals("25", o.getTotalAmount());
        assertEquals(0, row("order", "orderNo", o.getOrderNo()).get("status").getAsInt());

        ProductPayActivity pay = open(go, ProductPayActivity.class);
        View v = root(pay);
        waitText(pay, R.id.tv_product_name, "高山苹果x2");
        assertEquals("￥ 25", text(v, R.id.tv_price));
        // The gates come in order: payment method first, then address.
        expectToast(() -> tap(pay, R.id.btn_next), "请选择支付方式");
        // Row 2 of the payment list is the wallet, the method used for the rest of this test.
        tapItem(v, R.id.f_rv, 2, 0);
        expectToast(() -> tap(pay, R.id.btn_next), "请选择收货地址");

        // no address yet: add one through the list, with the region picker
        tap(pay, R.id.fl_address);
        AddressListActivity list = open(nextStarted(pay, "addresses"), AddressListActivity.class);
        // The list's bottom button opens the new-address screen.
        tap(list, R.id.btn_next);
        AddAddressActivity add = open(nextStarted(list, "new address"), AddAddressActivity.class);
        // Checks run in order: receiver name, then region, and the street is filled last.
        expectToast(() -> tap(add, R.id.btn_next), "请输入收货人");
        ((EditText) add.findViewById(R.id.edt_name)).setText("王五");
        ((EditText) add.findViewById(R.id.edt_phone)).setText(phone);
        expectToast(() -> tap(add, R.id.btn_next), "请选择地区");
        tap(add, R.id.tv_location);
        // The region picker is an AlertDialog; its positive button accepts whatever it shows by
        // default.
        waitUntil("region picker", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        String region = text(root(add), R.id.tv_location);
        // The picked region reads as three space-separated parts, stored below as province, city
        // and district.
        assertEquals(3, region.split(" ").length);
        ((EditText) add.findViewById(R.id.edt_address)).setText("山前村8号");
        expectToast(() -> tap(add, R.id.btn_next), "添加地址成功");
        // A saved address closes the add screen and the list reloads with it.
        assertTrue(add.isFinishing());
        JsonObject stored = row("shopping/address", "userId", me);
        assertEquals("王五", str(stored, "realName"));
        assertEquals(region, str(stored, "province") + " " + str(stored, "city") + " " + str(stored, "district"));
        waitUntil("the new address listed", () -> rows(root(list), R.id.f_rv).size() == 1);
        // Tapping a row picks that address and closes the list, handing it back to the pay screen.
        tapItem(root(list), R.id.f_rv, 0, 0);
        assertTrue(list.isFinishing());
        waitText(pay, R.id.tv_name, "王五");
        // The address line is the region plus a space plus the street.
        assertEquals(region + " 山前村8号", text(v, R.id.tv_address));

        // wallet: a wrong password is refused, the right one pays
        tap(pay, R.id.btn_next);
        // A wrong password leaves the order unpaid (status 0).
        expectToast(() -> password("000000"), "支付密码错误");
        assertEquals(0, row("order", "orderNo", o.getOrderNo()).get("status").getAsInt());
        tap(pay, R.id.btn_next);
        expectToast(() -> password("135790"), "支付成功");
        Intent done = nextStarted(pay, "success screen");
        // Success closes both the pay screen and the product page that started it.
        assertTrue(pay.isFinishing());
        assertTrue(a.isFinishing());
        JsonObject paid = row("order", "orderNo", o.getOrderNo());
        // Status 2 after the wallet payment, with the chosen address id stored on the order.
        assertEquals(2, paid.get("status").getAsInt());
        assertEquals(stored.get("id").getAsLong(), paid.get("shoppingAddressId").getAsLong());
        // 100 − 25 = 75.00 left in the wallet.
        assertEquals("75.00", str(row("money", "userId", me), "balance"));
        // The success screen is built from the intent's extras and shows the price, order number,
        // product and receiver.
        ProductPaySuccessActivity ok = open(done, ProductPaySuccessActivity.class);
        assertEquals("￥ 25", text(root(ok), R.id.tv_price));
        assertEquals(o.getOrderNo(), text(root(ok), R.id.tv_orderNo));
        assertEquals("高山苹果x2", text(root(ok), R.id.tv_product_name));
        assertEquals("王五", text(root(ok), R.id.tv_name));
    }

    @Test
    public void payRulesQuantityStockWeChatAndWalletGates() {
        shop();
        String phone = "13400000011";
        long me = as(phone).getUserId();
        address(phone);
        ProductDetailActivity a = detail(eggs);
        // the quantity stops at 0, where buying is disabled
        tap(a, R.id.tv_buy);
        Dialog d = dialog(R.id.btn_next);
        // The count starts at 1; the first minus gives 0 and the second keeps it there.
        tap(d.findViewById(R.id.fl_minus));
        tap(d.findViewById(R.id.fl_minus));
        assertEquals("0", text(d.getWindow().getDecorView(), R.id.tv_count));
        assertFalse(d.findViewById(R.id.btn_next).isEnabled());
        // more than the stock of 5
        for (int i = 0; i < 6; i++) tap(d.findViewById(R.id.fl_plus));
        expectToast(() -> tap(d.findViewById(R.id.btn_next)), "库存不足");
        // The sheet stays open after the refusal so the count can be corrected.
        assertTrue(d.isShowing());
        // 6 to 5, within stock, so buying now goes ahead and opens the pay screen.
        tap(d.findViewById(R.id.fl_minus));
        tap(d.findViewById(R.id.btn_next));
        ProductPayActivity pay = open(nextStarted(a, "pay screen"), ProductPayActivity.class);
        // The order number is read off the pay screen to find the order row later.
        String no = text(root(pay), R.id.tv_orderNo);
        waitUntil("default address", () -> pay.findViewById(R.id.fl_address_info).getVisibility() == View.VISIBLE);
        // WeChat Pay: no WeChat app, the order stays unpaid
        tapItem(root(pay), R.id.f_rv, 0, 0);
        expectToast(() -> tap(pay, R.id.btn_next), "您还未安装微信客户端");
        // wallet: an empty password, no password set yet, then too little money
        tapItem(root(pay), R.id.f_rv, 2, 0);
        tap(pay, R.id.btn_next);
        // An empty entry is refused first; a non-empty one is then refused because this user has
        // no pay password yet.
        expectToast(() -> password(""), "请输入支付密码");
        expectToast(() -> password("123456"), "请先设置支付密码");
        // The password is set while the pay screen stays open, and the next attempt uses it.
        payPassword(phone, "123456");
        // 10 in the wallet against 5 × 3.00 = 15 owed, so the payment is refused.
        ServerAccess.creditWallet(server, me, "10");
        tap(pay, R.id.btn_next);
        expectToast(() -> password("123456"), "余额不足");
        // A refused payment leaves the order unpaid and the balance untouched at 10.00.
        assertEquals(0, row("order", "orderNo", no).get("status").getAsInt());
        assertEquals("10.00", str(row("money", "userId", me), "balance"));
        assertFalse(pay.isFinishing());
    }

    @Test
    public void groupBuyStartWithCountdownAndJoin() {
        shop();
        String starter = "13400000005", joiner = "13400000006";
        long s = as(starter).getUserId();
        ProductDetailActivity a = detail(eggs);
        // Starting a group goes through a confirmation dialog.
        tap(a, R.id.tv_group);
        ShadowToast.reset();
        confirm();
        waitToast("团购发起成功");
        // The countdown starts at one day: it shows either the full-day form or a time within the
        // first minute below it.
        waitUntil("countdown", () -> text(root(a), R.id.tv_group).matches("剩余(1天00:00:00|23:59:\\d\\d)\n拼团中"));
        // a running group: the button is off, so no second group can be started
        assertFalse(a.findViewById(R.id.tv_group).isEnabled());
        waitUntil("my group listed", () -> rows(root(a), R.id.rv_group).size() == 1);
        // the countdown comes back when the page is opened again
        ProductDetailActivity again = detail(eggs);
        // The reopened page rebuilds the countdown for the starter, now only in the 23:59 form.
        waitUntil("countdown again", () -> text(root(again), R.id.tv_group).matches("剩余23:59:\\d\\d\n拼团中"));
        assertFalse(again.findViewById(R.id.tv_group).isEnabled());

        // From here on, requests and screens act as the joiner.
        long j = as(joiner).getUserId();
        ProductDetailActivity b = detail(eggs);
        waitUntil("the open group", () -> rows(root(b), R.id.rv_group).size() == 1);
        // For someone outside the group, the button offers the group price again, 2.50 shown as
        // 2.5.
        assertEquals("￥2.5\n拼团购买", text(root(b), R.id.tv_group));
        tap(b, R.id.tv_group_buying);
        GroupBuyingActivity g = open(nextStarted(b, "group-buy list"), GroupBuyingActivity.class);
        waitUntil("group row", () -> rows(root(g), R.id.f_rv).size() == 1);
        // The join button shows on a group the current user is not in.
        assertEquals(View.VISIBLE, item(root(g), R.id.f_rv, 0).findViewById(R.id.tv_join).getVisibility());
        tapItem(root(g), R.id.f_rv, 0, R.id.tv_join);
        ShadowToast.reset();
        confirm();
        waitToast("加入成功");
        // two members fill the group: each gets an unpaid group order at the group price
        for (long who : new long[]{s, j}) {
            JsonObject o = ServerAccess.first(server, "order", "userId", who);
            assertEquals(eggs, o.get("commodityId").getAsLong());
            assertEquals(1, o.get("type").getAsInt());
            assertEquals("2.50", str(o, "totalAmount"));
            assertEquals(0, o.get("status").getAsInt());
        }
        // A filled group is no longer listed as open.
        waitUntil("no open group left", () -> rows(root(g), R.id.f_rv).isEmpty());
    }

    @Test
    public void myOrdersPayTrackReceiveReviewWithPhotosAndDelete() throws Exception {
        shop();
        String phone = "13400000007";
        long me = as(phone).getUserId();
        payPassword(phone, "246802");
        ServerAccess.creditWallet(server, me, "50");
        long addr = address(phone);
        // One apple, ordered and then paid from the wallet with payType 2 and the stored address.
        String shipped = str(postAs(phone, "create/order/commodity", "commodityId", apple, "num", 1).getAsJsonObject("data"), "orderNo");
        postAs(phone, "pay/paymentOrder", "payType", "2", "type", "0", "orderNo", shipped, "orderType", "0", "payPassword", "246802", "shoppingAddressId", addr);
        long shippedId = row("order", "orderNo", shipped).get("id").getAsLong();
        // The seller's tracking record is what the tracking dialog shows and what makes the order
        // in transit.
        postAs(SELLER, "base/tracking/new/add", "orderId", shippedId, "name", "顺丰", "number", "SF1001");
        // Eggs × 2, left unpaid: 2 × 3.00 = 6.00, checked on the pay intent below.
        String unpaid = str(postAs(phone, "create/order/commodity", "commodityId", eggs, "num", 2).getAsJsonObject("data"), "orderNo");

        MyOrdersActivity a = openFrom(mainTab(R.id.bottom_menu_mine), R.id.tv_my_orders, MyOrdersActivity.class);
        // Tab 0 lists all orders.
        View v = tab(a, 0);
        waitUntil("2 orders", () -> rows(v, R.id.f_rv).size() == 2);
        // Row 0 holds the unpaid order and row 1 the shipped one, as the labels below confirm.
        View unpaidRow = item(v, R.id.f_rv, 0), shippedRow = item(v, R.id.f_rv, 1);
        assertEquals("订单号：" + unpaid, text(unpaidRow, R.id.tv_content));
        assertEquals("待付款", text(unpaidRow, R.id.tv_status));
        assertEquals("运输中", text(shippedRow, R.id.tv_status));
        waitUntil("product names", () -> "土鸡蛋".equals(text(item(v, R.id.f_rv, 0), R.id.tv_name)));
        // the tabs: 待付款 holds the unpaid order, 待收货 the shipped one
        ViewPager pager = a.findViewById(R.id.vp);
        // Tab 1 holds unpaid orders and tab 3 orders waiting to be received.
        pager.setCurrentItem(1);
        View waitPay = tab(a, 1);
        waitUntil("unpaid tab", () -> rows(waitPay, R.id.f_rv).size() == 1 && unpaid.equals(((Order) rows(waitPay, R.id.f_rv).get(0)).getOrderNo()));
        pager.setCurrentItem(3);
        View waitTake = tab(a, 3);
        waitUntil("shipped tab", () -> rows(waitTake, R.id.f_rv).size() == 1 && shipped.equals(((Order) rows(waitTake, R.id.f_rv).get(0)).getOrderNo()));
        // Back on tab 0, so the item taps below reach the all-orders list.
        pager.setCurrentItem(0);

        // pay the unpaid one: the pay screen with its order
        tapItem(v, R.id.f_rv, 0, R.id.tv_go_pay);
        Intent go = nextStarted(a, "pay screen");
        assertEquals(ProductPayActivity.class.getName(), go.getComponent().getClassName());
        assertEquals(unpaid, ((Order) go.getSerializableExtra("obj")).getOrderNo());
        assertEquals("6.00", ((Order) go.getSerializableExtra("obj")).getTotalAmount());

        // track
        tapItem(v, R.id.f_rv, 1, R.id.tv_tracking);
        Dialog trace = dialog(R.id.tv_info);
        assertTrue(text(trace.getWindow().getDecorView(), R.id.tv_info).contains("顺丰 已揽收，运单号 SF1001"));
        trace.dismiss();

        // confirm receipt: an empty password is refused, then it is received
        tapItem(v, R.id.f_rv, 1, R.id.tv_take_over);
        expectToast(() -> password(""), "请输入支付密码");
        password("246802");
        waitUntil("received", () -> row("order", "orderNo", shipped).get("receivingStatus").getAsInt() == 1);
        waitUntil("received row", () -> "已签收".equals(text(item(v, R.id.f_rv, 1), R.id.tv_status)));

        // review with two photos, the first deleted, then a third picked: the two go up in their order
        tapItem(v, R.id.f_rv, 1, R.id.tv_appraise);
        ProductAppraiseActivity r = open(nextStarted(a, "review"), ProductAppraiseActivity.class);
        waitText(r, R.id.tv_name, "高山苹果");
        // ll_bad is stored as direction 2.
        tap(r, R.id.ll_bad);
        expectToast(() -> tap(r, R.id.btn_next), "内容不能为空");
        // Raw bytes, so each uploaded file can later be compared with what the server stored.
        byte[][] photos = {"photo a".getBytes(), "photo b".getBytes(), "photo c".getBytes()};
        // Two photos are picked into the list in one go.
        pick(r, item(root(r), R.id.f_rv, 0), "image/*", PostingJobsTest.files(photos[0], photos[1]));
        // Deleting the first photo leaves only photo b.
        tapItem(root(r), R.id.f_rv, 0, R.id.img_delete);
        // A third photo is picked through row 1; the list then holds three rows while only two
        // photos are uploaded below.
        pick(r, item(root(r), R.id.f_rv, 1), "image/*", PostingJobsTest.files(photos[2]));
        assertEquals(3, rows(root(r), R.id.f_rv).size());
        item(root(r), R.id.f_rv, 2);
        ((EditText) r.findViewById(R.id.edt_content)).setText("有两个烂了");
        expectToast(() -> tap(r, R.id.btn_next), "评价成功");
        JsonObject review = row("evaluate", "orderId", shippedId);
        assertEquals(2, review.get("direction").getAsInt());
        assertEquals(5, review.get("type").getAsInt());
        // addition is a comma-joined URL list, in picking order: photo b, then photo c.
        String[] urls = str(review, "addition").split(",");
        assertEquals(2, urls.length);
        assertArrayEquals(photos[1], PostingJobsTest.stored(urls[0]));
        assertArrayEquals(photos[2], PostingJobsTest.stored(urls[1]));
        // Reviewing sets the order's evaluateStatus to 1, and the row label follows.
        assertEquals(1, row("order", "orderNo", shipped).get("evaluateStatus").getAsInt());
        waitUntil("reviewed row", () -> "已评价".equals(text(item(v, R.id.f_rv, 1), R.id.tv_status)));

        // delete the unpaid order
        tapItem(v, R.id.f_rv, 0, R.id.tv_delete);
        ShadowToast.reset();
        confirm();
        waitToast("删除成功");
        // After deletion only the shipped order remains, both on screen and on the server.
        assertEquals(1, rows(v, R.id.f_rv).size());
        assertNull(row("order", "orderNo", unpaid));
    }

    /** The view of My Orders' tab at index i (全部, 待付款, 待发货, 待收货, 待评价). */
    private static View tab(FragmentActivity a, int i) {
        // Reaches the tab through the orders fragment's child fragments; index i relies on that
        // list keeping tab order and on the tab's view already existing.
        Fragment orders = a.getSupportFragmentManager().findFragmentById(R.id.act_main_fragment);
        return orders.getChildFragmentManager().getFragments().get(i).getView();
    }

    @Test
    public void myFavouritesFromMineOpenAndRemove() {
        shop();
        String phone = "13400000010";
        // the Mine tab asks for a login first
        MainActivity main = start(MainActivity.class, null);
        tap(main, R.id.bottom_menu_mine);
        // Without a login, Mine sends the user to the login screen.
        assertEquals(LoginActivity.class.getName(), nextStarted(main, "login").getComponent().getClassName());
        long me = as(phone).getUserId();
        // Eggs and apples are both collected through the server before the Mine page is opened.
        postAs(phone, "base/collect/new/add", "commodityId", eggs, "userId", me, "collectStatus", 0);
        postAs(phone, "base/collect/new/add", "commodityId", apple, "userId", me, "collectStatus", 0);
        awaitAnswers(); // the hometown answer shows the home tab first
        tap(main, R.id.bottom_menu_mine);
        // The Mine page's views appear only once its fragment is shown, so the wait precedes the
        // tap.
        waitUntil("the Mine page", () -> main.findViewById(R.id.tv_collect) != null);
        tap(main, R.id.tv_collect);
        Intent toList = nextStarted(main, "favourites");
        assertEquals(CollectListActivity.class.getName(), toList.getComponent().getClassName());
        // Built through an ActivityController rather than start() so the test can drive its
        // lifecycle below.
        ActivityController<CollectListActivity> c = Robolectric.buildActivity(CollectListActivity.class, toList).setup();
        CollectListActivity list = c.get();
        View v = root(list);
        waitUntil("2 favourites", () -> rows(v, R.id.f_rv).size() == 2);
        assertEquals("高山苹果", text(item(v, R.id.f_rv, 0), R.id.tv_name));
        assertEquals("￥ 12.5", text(item(v, R.id.f_rv, 0), R.id.tv_price));
        assertEquals("土鸡蛋", text(item(v, R.id.f_rv, 1), R.id.tv_name));
        // a favourite opens its product (not the favourite record's id)
        tapItem(v, R.id.f_rv, 0, 0);
        // The extra carries the product id, not the collect row's id.
        assertEquals(apple, nextStarted(list, "apples").getLongExtra("id", 0));
        tapItem(v, R.id.f_rv, 1, 0);
        Intent i = nextStarted(list, "eggs");
        assertEquals(eggs, i.getLongExtra("id", 0));
        // the product shows as collected; removing it there drops it from the list on return
        ProductDetailActivity d = open(i, ProductDetailActivity.class);
        waitText(d, R.id.tv_product_name, "土鸡蛋");
        // Opened from the list, the eggs page shows as collected; the tap below removes it.
        waitText(d, R.id.tv_collect, "取消收藏");
        tap(d, R.id.ll_collect);
        waitText(d, R.id.tv_collect, "收藏");
        d.finish();
        // Returning to the list is replayed as pause, stop, restart, start and resume, which makes
        // it reload without the removed eggs.
        c.pause().stop().restart().start().resume();
        waitUntil("1 favourite", () -> rows(v, R.id.f_rv).size() == 1);
        // The one remaining row is the apples, by product id.
        assertEquals(apple, ((Commodity) rows(v, R.id.f_rv).get(0)).getId());
        // The controller's activity is destroyed at the end of the test.
        c.pause().stop().destroy();
    }
}
