/*
 * Tests the merchant's jobs end to end against the stub server: joining as a merchant, managing
 * products, shipping orders, and reading income and balance, plus the server's rules behind them.
 * Each test sets up server state through postAs/post and ServerAccess helpers (shop approval and
 * review, wallet credit, SMS codes). It then drives the screens and checks the stored rows with
 * ServerAccess.first and rows. Before each test setUp grants the media permissions, takes a fresh
 * picture-picker config and clears the shop saved in LoginUserManager, because the merchant area
 * stores the approved shop there. Each test uses its own phone numbers, village and product names,
 * and server lookups go by those values.
 */
package com.galnonor.farmparadise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.Order;
import com.galnonor.farmparadise.service.entity.PictureBaseEntity;
import com.galnonor.farmparadise.service.entity.ShopStatement;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.ui.activity.AddProductActivity;
import com.galnonor.farmparadise.ui.activity.EditProductActivity;
import com.galnonor.farmparadise.ui.activity.GanjiListActivity;
import com.galnonor.farmparadise.ui.activity.MainActivity;
import com.galnonor.farmparadise.ui.activity.OrderManagerActivity;
import com.galnonor.farmparadise.ui.activity.ProductManagerActivity;
import com.galnonor.farmparadise.ui.activity.ServerBalanceActivity;
import com.galnonor.farmparadise.ui.activity.ServerJoinActivity;
import com.galnonor.farmparadise.ui.activity.ServerManagerActivity;
import com.galnonor.farmparadise.ui.activity.ServerReportActivity;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.config.PictureSelectionConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.ServerAccess;

/** Becoming a merchant, managing products, shipping orders, income and balance. */
public class MerchantJobsTest extends JobTestSupport {
    /**
     * The toast both a first submission and a resubmission must show.
     */
    private static final String JOINED = "您已提交商家入驻申请，请等待平台审核\n审核成功将通过短信通知您！";

    @Before
    public void setUp() throws Exception {
        // Granted up front so the picture and video picks in these tests run without a permission
        // step.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PictureSelectionConfig.getCleanInstance();
        // The shop is cleared so a shop saved by an earlier test cannot open the merchant area or
        // satisfy the null check in the rules test.
        LoginUserManager.getInstance().saveShop(null);
    }

    // ---- helpers ----

    /** A new village made by the logged-in user and saved as the app saves it. */
    private static Village village(String name) {
        // Reads the new village's id from the response's data, then loads the full stored row so
        // the saved Village carries the server's own fields. GanjiListActivity's villageid and a
        // new product's villageId later come from it.
        JsonObject env = postJson("base/village/new/add", "{\"name\":\"" + name + "\",\"province\":\"浙江省\",\"city\":\"杭州市\",\"district\":\"西湖区\"}");
        long id = env.getAsJsonObject("data").get("id").getAsLong();
        Village v = new Gson().fromJson(ServerAccess.first(server, "village", "id", id), Village.class);
        LoginUserManager.getInstance().saveVillage(v);
        return v;
    }

    /** A shop for the phone, approved by an admin, with one product; returns the product id. */
    private static long approvedShopWithProduct(String phone, String product, String price) {
        // The shop is added and approved before the product is posted, so the product belongs to
        // an approved shop; the same price is used for the single and the group price.
        postAs(phone, "base/shop/add", "name", "店" + phone, "legalPersonName", "王五", "telPhone", phone, "email", "a@b.cn", "address", "一号路");
        ServerAccess.approveShop(server, uid(phone));
        return postAs(phone, "base/commodity/new/add", "name", product, "specification", "一箱", "oriAmount", price, "spellGroupPrice", price,
                "spellGroupNumber", "2", "quantity", "50", "iconUrl", server.baseUrl() + "files/p.png")
                .getAsJsonObject("data").get("id").getAsLong();
    }

    /** The buyer (wallet credited, pay password set, an address) buys one of the product with the wallet; returns the order id. */
    private static long buy(String buyer, long product) {
        long me = uid(buyer);
        // One-time buyer setup, keyed on whether the buyer has an address yet: 500 credited to the
        // wallet, a pay password set with the SMS code the server issued, and an address. A second
        // call for the same buyer skips it, so two buys at 60 take 120 from the one credit of 500.
        if (ServerAccess.first(server, "shopping/address", "userId", me) == null) {
            ServerAccess.creditWallet(server, me, "500");
            post("send/sms/code", "phone", buyer, "type", "update:pay");
            postAs(buyer, "extend/my/index/update/message", "phone", buyer, "payPassword", "123456", "type", "1",
                    "code", ServerAccess.smsCode(server, buyer, "update:pay"));
            postAs(buyer, "base/shopping/address/add", "realName", "李四", "phone", buyer, "province", "浙江省", "city", "杭州市",
                    "district", "西湖区", "address", "文一路1号");
        }
        long address = ServerAccess.first(server, "shopping/address", "userId", me).get("id").getAsLong();
        // The pay call refers to the order by the orderNo from creation, while the caller gets the
        // numeric id back.
        JsonObject o = postAs(buyer, "create/order/commodity", "commodityId", product, "num", 1).getAsJsonObject("data");
        postAs(buyer, "pay/paymentOrder", "payType", "2", "type", "0", "orderNo", o.get("orderNo").getAsString(), "orderType", "0",
                "payPassword", "123456", "shoppingAddressId", address);
        return o.get("id").getAsLong();
    }

    /** Picks a row of the product type dialog. */
    private static void chooseType(String name) {
        // Waits until the type dialog is showing, then scans its adapter for the item whose
        // adapter name matches and clicks that index. The looper is idled so the selection reaches
        // the form before the caller checks it.
        waitUntil("type dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        android.widget.ListAdapter l = ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter();
        int index = 0;
        while (!name.equals(((com.galnonor.farmparadise.interfaces.AdapterItem) l.getItem(index)).getAdapterItemName())) index++;
        ((ShadowAlertDialog) Shadow.extract(ShadowAlertDialog.getLatestAlertDialog())).clickOnItem(index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Selects the tab in the activity's R.id.tl layout, then idles the looper so the pager's page
     * change has run.
     */
    private static void tab(Activity a, int index) {
        ((com.google.android.material.tabs.TabLayout) a.findViewById(R.id.tl)).getTabAt(index).select();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void expectToast(Runnable action, String text) {
        // Resets recorded toasts first, so waitToast can only match a toast raised by this action
        // and not an earlier one with the same text.
        ShadowToast.reset();
        action.run();
        waitToast(text);
    }

    private static <T extends Activity> T open(Intent i, Class<T> cls) {
        // Checks the intent's target class before starting it, so a wrong target fails here with
        // both class names.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /**
     * Writes a zero-filled file of the given byte size in a fresh nanoTime-named folder under the
     * cache directory, so repeated names such as p0.png never overwrite each other. A write
     * failure is rethrown as an AssertionError to fail the test, and the file's Uri is returned
     * for pick.
     */
    private static Uri file(String name, int size) {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + "/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(new byte[size]);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return Uri.fromFile(f);
    }

    /** The merchant area as an approved merchant reaches it: Mine's 我的店铺. */
    private static ServerManagerActivity merchantArea() {
        return openFrom(mainTab(R.id.bottom_menu_mine), R.id.tv_my_shop, ServerManagerActivity.class);
    }

    private static ServerJoinActivity joinForm() {
        // Waits for either outcome of the screen's shop query: the form's next button shown, or a
        // dialog shown for the rejected or approved states. It also requires that the screen did
        // not finish.
        ServerJoinActivity j = start(ServerJoinActivity.class, null);
        waitUntil("the shop answer", () -> !j.isFinishing() && (j.findViewById(R.id.btn_next).getVisibility() == View.VISIBLE
                || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())));
        return j;
    }

    @Test
    public void becomeMerchantFromAnEmptyVillageShopAndResubmitAfterRejection() throws Exception {
        String phone = "13100000001";
        long me = as(phone).getUserId();
        Village v = village("入驻村47");
        GanjiListActivity g = openFrom(mainTab(R.id.bottom_menu_home), R.id.tv_ganji, GanjiListActivity.class);
        // The village just saved is the one the product list screen opened with.
        assertEquals((long) v.getId(), g.getIntent().getLongExtra("villageid", 0));
        waitUntil("join button", () -> g.findViewById(R.id.tv_add).getVisibility() == View.VISIBLE);
        tap(g, R.id.tv_add);
        ServerJoinActivity j = open(nextStarted(g, "join form"), ServerJoinActivity.class);
        waitUntil("the empty form", () -> j.findViewById(R.id.nsv_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, j.findViewById(R.id.btn_next).getVisibility());
        // The screen checks fields in order and shows one toast per check: the empty name first,
        // then an invalid email, then the missing ID photo.
        expectToast(() -> tap(j, R.id.btn_next), "商家名字不能为空");
        type(j, R.id.edt_name, "入驻小店");
        type(j, R.id.edt_user, "赵六");
        type(j, R.id.edt_phone, phone);
        type(j, R.id.edt_email, "shop-at-mail");
        type(j, R.id.edt_address, "村口一号");
        expectToast(() -> tap(j, R.id.btn_next), "请输入合法的商家邮箱");
        type(j, R.id.edt_email, "shop@mail.cn");
        expectToast(() -> tap(j, R.id.btn_next), "请选择身份证人像面照片");
        // After a picture is picked its delete button appears.
        pick(j, j.findViewById(R.id.img_picture), "image/*", file("licence.png", 300));
        assertEquals(View.VISIBLE, j.findViewById(R.id.img_delete).getVisibility());
        expectToast(() -> tap(j, R.id.btn_next), JOINED);
        waitUntil("form closed", j::isFinishing);
        JsonObject shop = ServerAccess.first(server, "shop", "userId", me);
        assertEquals("入驻小店", shop.get("name").getAsString());
        assertEquals("赵六", shop.get("legalPersonName").getAsString());
        assertEquals("shop@mail.cn", shop.get("email").getAsString());
        // Status 0 is the pending state the form shows; the licence has been uploaded, so its
        // stored URL starts with the stub server's base URL.
        assertEquals(0, shop.get("status").getAsInt());
        String licence = shop.get("licenseUrl").getAsString();
        assertTrue(licence, licence.startsWith(server.baseUrl()));

        // pending: the form opens filled for changes
        ServerJoinActivity pending = joinForm();
        waitUntil("the stored shop", () -> "入驻小店".equals(text(root(pending), R.id.edt_name)));
        pending.finish();

        // an admin rejects it: the form says so, keeps the stored licence and resubmits as an update, pending again
        ServerAccess.reviewShop(server, me, 2);
        ServerJoinActivity again = joinForm();
        Dialog d = dialog(R.id.tv_confirm);
        assertEquals("审核被拒绝，请修改信息后重新提交", text(d.getWindow().getDecorView(), R.id.tv_content));
        tap(d.findViewById(R.id.tv_confirm));
        assertEquals(View.VISIBLE, again.findViewById(R.id.nsv_layout).getVisibility());
        // The rejected form comes back filled from the stored shop.
        assertEquals("赵六", text(root(again), R.id.edt_user));
        type(again, R.id.edt_name, "入驻小店二号");
        expectToast(() -> tap(again, R.id.btn_next), JOINED);
        waitUntil("form closed", again::isFinishing);
        // Still one shop row for the user: the resubmission updated the row rather than adding
        // one, kept the first licence URL, and reset the status to 0.
        assertEquals(1, ServerAccess.rows(server, "shop", "userId", me).size());
        shop = ServerAccess.first(server, "shop", "userId", me);
        assertEquals("入驻小店二号", shop.get("name").getAsString());
        assertEquals(licence, shop.get("licenseUrl").getAsString());
        assertEquals(0, shop.get("status").getAsInt());

        // approved: the form only says so and closes
        ServerAccess.reviewShop(server, me, 1);
        ServerJoinActivity done = joinForm();
        Dialog ok = dialog(R.id.tv_confirm);
        assertEquals("您已成功入驻，点击返回", text(ok.getWindow().getDecorView(), R.id.tv_content));
        assertEquals(View.GONE, done.findViewById(R.id.btn_next).getVisibility());
        tap(ok.findViewById(R.id.tv_confirm));
        // Confirming the approved dialog finishes the form at once, with no wait.
        assertTrue(done.isFinishing());
    }

    @Test
    public void addEditAndDeleteProducts() throws Exception {
        String phone = "13100000002";
        long me = as(phone).getUserId();
        postAs(phone, "base/shop/add", "name", "果园小铺", "legalPersonName", "钱七", "telPhone", phone, "email", "g@y.cn", "address", "二号路");
        ServerAccess.approveShop(server, me);
        // The shop id is read from the server so the product's shopId can be compared with it
        // later.
        long shopId = ServerAccess.first(server, "shop", "userId", me).get("id").getAsLong();
        Village v = village("商品村48");
        MainActivity main = mainTab(R.id.bottom_menu_mine);
        ServerManagerActivity sm = openFrom(main, R.id.tv_my_shop, ServerManagerActivity.class);
        // The merchant area's list has four rows; the tests use index 0 for products, 1 for
        // orders, 2 for the income report and 3 for the balance.
        assertEquals(4, rows(root(sm), R.id.f_rv).size());
        tapItem(root(sm), R.id.f_rv, 0, 0);
        ProductManagerActivity pm = open(nextStarted(sm, "product manager"), ProductManagerActivity.class);
        waitUntil("empty list", () -> rows(root(pm), R.id.f_rv).isEmpty());
        tap(((TitleLayout) pm.findViewById(R.id.tl_layout)).getTvRight());
        AddProductActivity add = open(nextStarted(pm, "add product"), AddProductActivity.class);
        expectToast(() -> tap(add, R.id.btn_next), "商品标题不能为空");
        type(add, R.id.edt_name, "山核桃");
        type(add, R.id.edt_single_price, "35.5");
        type(add, R.id.edt_group_price, "30");
        type(add, R.id.edt_group_count, "3");
        // The type check comes after the price and group fields, so those are typed before it
        // fires.
        expectToast(() -> tap(add, R.id.btn_next), "商品类型不能为空");
        tap(add, R.id.ll_product_type);
        chooseType("茶叶干货");
        assertEquals("茶叶干货", text(root(add), R.id.tv_product_type));
        type(add, R.id.edt_count, "80");
        type(add, R.id.edt_specification, "500克");
        expectToast(() -> tap(add, R.id.btn_next), "主图不能为空");
        // Picking from the first grid cell (the add tile) adds three pictures, leaving the tile
        // after them.
        pick(add, item(root(add), R.id.f_rv, 0), "image/*", file("n1.png", 100), file("n2.png", 100), file("n3.png", 100));
        assertEquals(4, rows(root(add), R.id.f_rv).size()); // 3 pictures and the add tile
        expectToast(() -> tap(add, R.id.btn_next), "详情不能为空");
        pick(add, add.findViewById(R.id.fl_no_video), "video/*", file("nut.mp4", 2048));
        assertEquals(View.VISIBLE, add.findViewById(R.id.fl_has_video).getVisibility());
        pick(add, add.findViewById(R.id.img_detail_add), "image/*", file("detail.png", 100));
        expectToast(() -> tap(add, R.id.btn_next), "添加成功");
        waitUntil("add closed", add::isFinishing);
        JsonObject nut = ServerAccess.first(server, "commodity", "name", "山核桃");
        long nutId = nut.get("id").getAsLong();
        assertEquals(me, nut.get("userId").getAsLong());
        assertEquals(shopId, nut.get("shopId").getAsLong());
        assertEquals((long) v.getId(), nut.get("villageId").getAsLong());
        // The chosen type is stored as commodityTypeId 4, and the prices and group size are stored
        // as the strings typed.
        assertEquals(4, nut.get("commodityTypeId").getAsLong());
        assertEquals("35.5", nut.get("oriAmount").getAsString());
        assertEquals("3", nut.get("spellGroupNumber").getAsString());
        // The pictures are stored comma-joined in picking order, and the first one doubles as the
        // icon.
        String[] pics = nut.get("advertisingImg").getAsString().split(",");
        assertEquals(3, pics.length);
        assertEquals(pics[0], nut.get("iconUrl").getAsString());
        // The video and the detail picture give two resource rows, exactly one of them with
        // resType 2.
        assertEquals(2, ServerAccess.rows(server, "commodity/res", "commodityId", nutId).size());
        assertEquals(1, ServerAccess.rows(server, "commodity/res", "commodityId", nutId, "resType", 2).size());
        waitUntil("1 product listed", () -> rows(root(pm), R.id.f_rv).size() == 1);

        // a second product through the same form (no video)
        tap(((TitleLayout) pm.findViewById(R.id.tl_layout)).getTvRight());
        AddProductActivity add2 = open(nextStarted(pm, "add product"), AddProductActivity.class);
        type(add2, R.id.edt_name, "笋干");
        type(add2, R.id.edt_single_price, "20");
        type(add2, R.id.edt_group_price, "18");
        type(add2, R.id.edt_group_count, "2");
        tap(add2, R.id.tv_product_type);
        chooseType("茶叶干货");
        type(add2, R.id.edt_count, "40");
        type(add2, R.id.edt_specification, "250克");
        pick(add2, item(root(add2), R.id.f_rv, 0), "image/*", file("s1.png", 100));
        pick(add2, add2.findViewById(R.id.img_detail_add), "image/*", file("s-detail.png", 100));
        expectToast(() -> tap(add2, R.id.btn_next), "添加成功");
        waitUntil("2 products listed", () -> rows(root(pm), R.id.f_rv).size() == 2);
        // The newer product is listed first: the bamboo shoots at 0, the nuts at 1, with the price
        // shown as "单人价：￥" plus the stored amount.
        assertEquals("笋干", text(item(root(pm), R.id.f_rv, 0), R.id.tv_tag));
        assertEquals("单人价：￥35.5", text(item(root(pm), R.id.f_rv, 1), R.id.tv_price));

        // edit the nuts: the form comes filled (pictures, video, detail, type); a new price and one picture fewer
        tapItem(root(pm), R.id.f_rv, 1, R.id.tv_edit);
        Intent ei = nextStarted(pm, "edit product");
        assertEquals(nutId, ((Commodity) ei.getSerializableExtra("obj")).getId());
        EditProductActivity edit = open(ei, EditProductActivity.class);
        assertEquals("山核桃", text(root(edit), R.id.edt_name));
        assertEquals("35.5", text(root(edit), R.id.edt_single_price));
        waitUntil("type shown", () -> "茶叶干货".equals(text(root(edit), R.id.tv_product_type)));
        waitUntil("video shown", () -> edit.findViewById(R.id.fl_has_video).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.img_detail).getVisibility());
        // The edit grid holds the three stored pictures plus the add tile.
        assertEquals(4, rows(root(edit), R.id.f_rv).size());
        // Deleting cell 2 removes the third picture, so the stored list becomes the first two URLs
        // in their order.
        tapItem(root(edit), R.id.f_rv, 2, R.id.img_delete);
        type(edit, R.id.edt_single_price, "32");
        expectToast(() -> tap(edit, R.id.btn_next), "修改成功");
        waitUntil("edit closed", edit::isFinishing);
        nut = ServerAccess.first(server, "commodity", "id", nutId);
        assertEquals("32", nut.get("oriAmount").getAsString());
        assertEquals(pics[0] + "," + pics[1], nut.get("advertisingImg").getAsString());
        // Saving the edit keeps the same two resource rows rather than adding copies of the video
        // and detail picture.
        assertEquals(2, ServerAccess.rows(server, "commodity/res", "commodityId", nutId).size());
        waitUntil("new price listed", () -> "单人价：￥32".equals(text(item(root(pm), R.id.f_rv, 1), R.id.tv_price)));

        // delete the bamboo shoots after confirming
        tapItem(root(pm), R.id.f_rv, 0, R.id.tv_delete);
        Dialog d = dialog(R.id.tv_confirm);
        assertEquals("您确定要删除笋干吗？", text(d.getWindow().getDecorView(), R.id.tv_content));
        expectToast(() -> tap(d.findViewById(R.id.tv_confirm)), "删除成功");
        // A short settle lets the list refresh started by the deletion begin before the row count
        // is polled.
        settle(500);
        waitUntil("1 product left", () -> rows(root(pm), R.id.f_rv).size() == 1);
        assertEquals(nutId, ((Commodity) rows(root(pm), R.id.f_rv).get(0)).getId());
        // The check is for no row with delFlag 0, so a deleted row may stay stored as long as it
        // is flagged.
        assertTrue(ServerAccess.rows(server, "commodity", "name", "笋干", "delFlag", 0).isEmpty());

        // the village's product list now shows the remaining product, with no join button
        click(main, R.id.bottom_menu_home);
        GanjiListActivity g = openFrom(main, R.id.tv_ganji, GanjiListActivity.class);
        waitUntil("village products", () -> rows(root(g), R.id.f_rv).size() == 1);
        // Unlike the empty village in the joining test, this list shows no join button.
        assertEquals(View.GONE, g.findViewById(R.id.tv_add).getVisibility());
        tapItem(root(g), R.id.f_rv, 0, 0);
        // The product page receives the remaining product's id in the "id" extra.
        assertEquals(nutId, nextStarted(g, "product page").getLongExtra("id", 0));
    }

    @Test
    public void shipPaidOrdersWithTrackingNumbers() {
        String seller = "13100000003", buyer = "13100000004";
        // Two paid orders for the same product from one buyer; the second buy reuses the setup
        // done by the first.
        long pear = approvedShopWithProduct(seller, "雪梨49", "15");
        long o1 = buy(buyer, pear), o2 = buy(buyer, pear);
        as(seller);
        ServerManagerActivity sm = merchantArea();
        tapItem(root(sm), R.id.f_rv, 1, 0);
        OrderManagerActivity om = open(nextStarted(sm, "order manager"), OrderManagerActivity.class);
        ViewPager vp = om.findViewById(R.id.vp);
        // The pager's adapter may be null at first; pageRows returns an empty list until the page
        // and its list exist.
        waitUntil("2 orders to ship", () -> vp.getAdapter() != null && pageRows(om, 0).size() == 2);
        View wait = page(om, 0);
        waitUntil("product names", () -> "雪梨49".equals(text(item(wait, R.id.f_rv, 0), R.id.tv_name)));
        // The newest order is listed first, so o2 is shipped first and o1 second.
        assertEquals(o2, (long) ((Order) pageRows(om, 0).get(0)).getId());
        tab(om, 1);
        // Waits for the shipped page to load before checking that it is empty.
        settle(300);
        assertTrue(pageRows(om, 1).isEmpty());
        tab(om, 0);

        tapItem(wait, R.id.f_rv, 0, R.id.tv_send);
        Dialog d = dialog(R.id.edt_order);
        ((EditText) d.findViewById(R.id.edt_name)).setText("顺丰速运");
        // The empty tracking number is refused with a toast and the dialog stays open for another
        // try.
        expectToast(() -> tap(d.findViewById(R.id.tv_confirm)), "物流单号不能为空");
        assertTrue(d.isShowing());
        ((EditText) d.findViewById(R.id.edt_order)).setText("SF1000049");
        expectToast(() -> tap(d.findViewById(R.id.tv_confirm)), "发货成功");
        assertFalse(d.isShowing());
        waitUntil("1 order to ship", () -> pageRows(om, 0).size() == 1);
        waitUntil("1 shipped", () -> pageRows(om, 1).size() == 1);
        JsonObject t = ServerAccess.first(server, "tracking", "orderId", o2);
        assertEquals("SF1000049", t.get("number").getAsString());
        // After shipping, the tracking row holds the number and the order's receivingStatus is 4.
        assertEquals(4, ServerAccess.first(server, "order", "id", o2).get("receivingStatus").getAsInt());

        // The same row position now holds o1, the only order left to ship.
        tapItem(wait, R.id.f_rv, 0, R.id.tv_send);
        Dialog d2 = dialog(R.id.edt_order);
        // With both fields empty, the company check fires first.
        expectToast(() -> tap(d2.findViewById(R.id.tv_confirm)), "物流公司不能为空");
        ((EditText) d2.findViewById(R.id.edt_name)).setText("中通快递");
        ((EditText) d2.findViewById(R.id.edt_order)).setText("ZT2000049");
        expectToast(() -> tap(d2.findViewById(R.id.tv_confirm)), "发货成功");
        waitUntil("none to ship", () -> pageRows(om, 0).isEmpty());
        waitUntil("2 shipped", () -> pageRows(om, 1).size() == 2);
        View sent = page(om, 1);
        // On the shipped page o2 is at 0 and o1 at 1, so the later tracking number shows on row 1.
        waitUntil("tracking shown", () -> "物流单号：ZT2000049".equals(text(item(sent, R.id.f_rv, 1), R.id.tv_tracking_number)));
        assertEquals("物流公司：顺丰速运", text(item(sent, R.id.f_rv, 0), R.id.tv_tracking));
        assertEquals(o1, (long) ((Order) pageRows(om, 1).get(1)).getId());
    }

    private static Fragment pageFragment(FragmentActivity a, int index) {
        ViewPager vp = a.findViewById(R.id.vp);
        // Asks the pager's adapter for the page object at index and casts it, so the adapter's
        // pages must be Fragments; the page's view is null until it is created.
        return (Fragment) vp.getAdapter().instantiateItem(vp, index);
    }

    private static View page(FragmentActivity a, int index) {
        return pageFragment(a, index).getView();
    }

    private static List<?> pageRows(FragmentActivity a, int index) {
        View v = page(a, index);
        RecyclerView rv = v == null ? null : v.findViewById(R.id.f_rv);
        // Falls back to an empty list while the page view, its list or the list's adapter is
        // missing, so waits can poll before the page is ready.
        return rv == null || rv.getAdapter() == null ? new ArrayList<>() : rows(v, R.id.f_rv);
    }

    @Test
    public void incomeReportAndBalance() {
        String seller = "13100000005", buyer = "13100000006";
        long tea = approvedShopWithProduct(seller, "龙井50", "60");
        long o1 = buy(buyer, tea);
        // Both orders are at 60; only o1 is shipped and confirmed below, so 60 of confirmed income
        // stays apart from the 60 still frozen in o2.
        buy(buyer, tea);
        // the first order is shipped and its receipt confirmed by the buyer: its income leaves the frozen sum
        postAs(seller, "base/tracking/new/add", "orderId", o1, "name", "邮政", "number", "EMS50");
        // The buyer confirms receipt with the pay password set by buy.
        postAs(buyer, "base/tracking/affirm", "orderId", o1, "payPassword", "123456");
        as(seller);
        ServerManagerActivity sm = merchantArea();
        tapItem(root(sm), R.id.f_rv, 2, 0);
        ServerReportActivity rep = open(nextStarted(sm, "report"), ServerReportActivity.class);
        // The report's totals and frozen sum are each 60.
        waitUntil("totals", () -> "60".equals(text(root(rep), R.id.tv_total_in)) && "60".equals(text(root(rep), R.id.tv_freeze)));
        assertEquals("昨日收益", ((com.google.android.material.tabs.TabLayout) rep.findViewById(R.id.tl)).getTabAt(0).getText().toString());
        // yesterday: nothing; today: the frozen line; month: the confirmed line
        waitUntil("yesterday's total", () -> "累计收入：￥0".equals(text(page(rep, 0), R.id.tv_total)));
        assertTrue(pageRows(rep, 0).isEmpty());
        tab(rep, 1);
        waitUntil("today's line", () -> pageRows(rep, 1).size() == 1);
        waitUntil("today's total", () -> "累计收入：￥60".equals(text(page(rep, 1), R.id.tv_total)));
        tab(rep, 2);
        waitUntil("month's line", () -> pageRows(rep, 2).size() == 1);
        waitUntil("month's total", () -> "累计收入：￥60".equals(text(page(rep, 2), R.id.tv_total)));
        assertEquals("+60", text(item(page(rep, 2), R.id.f_rv, 0), R.id.tv_money));
        // A statement line describes the sale as the product name, " ×", then the quantity.
        assertEquals("龙井50 ×1", ((ShopStatement) pageRows(rep, 2).get(0)).getDescription());

        tapItem(root(sm), R.id.f_rv, 3, 0);
        ServerBalanceActivity bal = open(nextStarted(sm, "balance"), ServerBalanceActivity.class);
        // The balance screen shows 60 of balance, 60 of income and 60 frozen.
        waitUntil("balance, income and frozen sum", () -> "60".equals(text(root(bal), R.id.tv_balance))
                && "60".equals(text(root(bal), R.id.tv_total_in)) && "60".equals(text(root(bal), R.id.tv_freeze)));
        // Its back button finishes the screen.
        tap(bal, R.id.title_back);
        assertTrue(bal.isFinishing());
    }

    // ---- rules ----

    /** The merchant area opens from Mine only for an approved shop: none, pending and rejected say why; approved saves it and opens. */
    @Test
    public void merchantAreaOpensOnlyForAnApprovedShop() throws Exception {
        String phone = "13100000007";
        long me = as(phone).getUserId();
        MainActivity m = mainTab(R.id.bottom_menu_mine);
        // With no shop, Mine's merchant entry only shows a toast asking to join first.
        expectToast(() -> click(m, R.id.tv_my_shop), "请先完成商家入驻");
        postAs(phone, "base/shop/add", "name", "待审小店", "legalPersonName", "孙八", "telPhone", phone, "email", "d@s.cn", "address", "三号路");
        expectToast(() -> click(m, R.id.tv_my_shop), "请等待平台审核您的商家入驻申请\n审核成功可以进行下一步操作！");
        ServerAccess.reviewShop(server, me, 2);
        // A rejected shop gets the same waiting toast here; only the join form shows the
        // rejection.
        expectToast(() -> click(m, R.id.tv_my_shop), "请等待平台审核您的商家入驻申请\n审核成功可以进行下一步操作！");
        // While not approved nothing is saved as the shop and no screen is started.
        assertNull(LoginUserManager.getInstance().getShop());
        assertNull(shadowOf(m).peekNextStartedActivity());
        ServerAccess.reviewShop(server, me, 1);
        click(m, R.id.tv_my_shop);
        Intent i = nextStarted(m, "merchant area");
        assertEquals(ServerManagerActivity.class.getName(), i.getComponent().getClassName());
        // Once approved, the click saves the server's shop, so the saved id equals the stored
        // row's id.
        assertEquals(ServerAccess.first(server, "shop", "userId", me).get("id").getAsLong(), LoginUserManager.getInstance().getShop().getId());
        // a resubmitted shop is pending again on the server
        postAs(phone, "base/shop/update", "id", LoginUserManager.getInstance().getShop().getId(), "name", "改名小店");
        assertEquals(0, ServerAccess.first(server, "shop", "userId", me).get("status").getAsInt());
    }

    /** Up to nine product pictures: with nine the add tile goes; removing one brings it back and the grid stays in step. */
    @Test
    public void ninePicturesHideTheAddTileUntilOneIsRemoved() {
        as("13100000011");
        AddProductActivity add = start(AddProductActivity.class, null);
        Uri[] nine = new Uri[9];
        for (int i = 0; i < 9; i++) nine[i] = file("p" + i + ".png", 100);
        pick(add, item(root(add), R.id.f_rv, 0), "image/*", nine);
        // Nine pictures fill all nine cells, so the last cell is a picture (item type 1) and no
        // add tile is left.
        assertEquals(9, rows(root(add), R.id.f_rv).size());
        assertEquals(1, ((PictureBaseEntity) rows(root(add), R.id.f_rv).get(8)).getItemType());
        tapItem(root(add), R.id.f_rv, 4, R.id.img_delete);
        List<?> cells = rows(root(add), R.id.f_rv);
        assertEquals(9, cells.size());
        // Removing one picture leaves eight, and the add tile (item type 2) returns as cell 8,
        // still nine cells in all.
        assertEquals(2, ((PictureBaseEntity) cells.get(8)).getItemType());
        // The grid's child views stay in step with the data: nine children, then eight after one
        // more deletion (seven pictures and the add tile).
        assertEquals(9, list(root(add), R.id.f_rv).getChildCount());
        tapItem(root(add), R.id.f_rv, 0, R.id.img_delete);
        assertEquals(8, list(root(add), R.id.f_rv).getChildCount());
    }

    /** Shipping needs a paid order of one's own; another merchant's order or an unpaid one is refused by the server. */
    @Test
    public void onlyPaidOrdersOfMyShopAreListedAndShipped() {
        String seller = "13100000008", other = "13100000009", buyer = "13100000010";
        long jam = approvedShopWithProduct(seller, "果酱", "9");
        long paid = buy(buyer, jam);
        // The second order is created but never paid.
        long unpaid = postAs(buyer, "create/order/commodity", "commodityId", jam, "num", 1).getAsJsonObject("data").get("id").getAsLong();
        as(seller);
        OrderManagerActivity om = start(OrderManagerActivity.class, null);
        // Only the paid order appears on the to-ship page.
        waitUntil("1 order to ship", () -> pageRows(om, 0).size() == 1);
        assertEquals(paid, (long) ((Order) pageRows(om, 0).get(0)).getId());
        uid(other);
        // Another user posting tracking for this shop's order is told the order does not exist.
        JsonObject env = postAs(other, "base/tracking/new/add", "{\"orderId\":" + paid + ",\"name\":\"x\",\"number\":\"1\"}");
        assertEquals("订单不存在", env.get("msg").getAsString());
        // The order's own seller is refused for the unpaid order.
        env = postAs(seller, "base/tracking/new/add", "{\"orderId\":" + unpaid + ",\"name\":\"x\",\"number\":\"1\"}");
        assertEquals("订单未支付，不能发货", env.get("msg").getAsString());
    }

    private static JsonObject postAs(String phone, String path, String json) {
        // Overload that logs in as the phone through as() and posts a raw JSON body, for requests
        // built as JSON text instead of key-value pairs.
        as(phone);
        return postJson(path, json);
    }
}
