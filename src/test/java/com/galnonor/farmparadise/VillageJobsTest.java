/*
 * Drives the app's hometown-village screens under Robolectric against a stub server, checking both
 * what the screens show and what rows the server stores. Each test first seeds data directly
 * through `api()` form posts made with user tokens, then starts or opens activities and finds list
 * rows by the text their items give. The tests tap views and confirm dialogs, then assert on
 * toasts, on the intents the screens start, and on server rows read through `ServerAccess`. Share
 * checks install a fake WeChat package, so share dialogs open and the message sent to that package
 * can be rebuilt and inspected.
 */
package com.galnonor.farmparadise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.City;
import com.galnonor.farmparadise.service.entity.Commodity;
import com.galnonor.farmparadise.service.entity.DaGenUser;
import com.galnonor.farmparadise.service.entity.Hometown;
import com.galnonor.farmparadise.service.entity.IssueListBaseEntity;
import com.galnonor.farmparadise.service.entity.IssueTag;
import com.galnonor.farmparadise.service.entity.PictureBaseEntity;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.ui.activity.BigImagesActivity;
import com.galnonor.farmparadise.ui.activity.ChatFriendActivity;
import com.galnonor.farmparadise.ui.activity.CreateVillageActivity;
import com.galnonor.farmparadise.ui.activity.GoVillageDetailActivity;
import com.galnonor.farmparadise.ui.activity.InviteVillagerActivity;
import com.galnonor.farmparadise.ui.activity.MainActivity;
import com.galnonor.farmparadise.ui.activity.MyFansListActivity;
import com.galnonor.farmparadise.ui.activity.MyFollowActivity;
import com.galnonor.farmparadise.ui.activity.ProductDetailActivity;
import com.galnonor.farmparadise.ui.activity.SearchActivity;
import com.galnonor.farmparadise.ui.activity.UserDetailActivity;
import com.galnonor.farmparadise.ui.activity.VillageManagerFeedActivity;
import com.galnonor.farmparadise.ui.activity.VillageRecordActivity;
import com.galnonor.farmparadise.ui.activity.VillageSceneryListActivity;
import com.galnonor.farmparadise.ui.activity.VillageSetBaseInfoActivity;
import com.galnonor.farmparadise.ui.activity.VillageSettingsActivity;
import com.galnonor.farmparadise.ui.activity.VillagerManagerActivity;
import com.galnonor.farmparadise.ui.fragment.MyFollowVillageFragment;
import com.galnonor.farmparadise.ui.fragment.MyFollowVillagerFragment;
import com.galnonor.farmparadise.ui.fragment.SearchProductListFragment;
import com.galnonor.farmparadise.ui.fragment.SearchUserListFragment;
import com.galnonor.farmparadise.ui.fragment.SearchVillageListFragment;
import com.galnonor.farmparadise.ui.fragment.VillageRecordRecommendListFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.function.Function;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.ServerAccess;

/** Hometown villages, their pages, villagers, follows and search. */
public class VillageJobsTest extends JobTestSupport {
    /**
     * One client is reused for every `api()` call in all tests; each response is closed after its
     * body is read.
     */
    private static final OkHttpClient HTTP = new OkHttpClient();

    // ---- helpers ----

    /** POSTs a form as the given user (token header), returning the envelope's data. */
    static JsonObject api(DaGenUser.DataBean user, String path, String... kv) {
        // `kv` holds alternating field names and values, so an odd-length array fails with an
        // index error on the last name.
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        Request.Builder rb = new Request.Builder().url(server.baseUrl() + path).post(b.build());
        // A null user sends no token header; `saveVillage` relies on this to read a village
        // anonymously.
        if (user != null) rb.header("token", user.getToken());
        // try-with-resources closes the response, and an `IOException` becomes an `AssertionError`
        // so the test fails rather than having to declare it.
        try (okhttp3.Response r = HTTP.newCall(rb.build()).execute()) {
            JsonObject env = JsonParser.parseString(r.body().string()).getAsJsonObject();
            // Any envelope code other than "000000" fails the test, and the whole envelope goes
            // into the message so the server's error is visible.
            assertEquals(path + ": " + env, "000000", env.get("code").getAsString());
            // Returns null when `data` is a JSON null, array or primitive. Callers that chain
            // `.get("id")` expect an object here.
            return env.get("data").isJsonObject() ? env.getAsJsonObject("data") : null;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Every village gets the same province, city, district and street fields. The share assertions
     * later expect the title to be built from this city and district, and the description from the
     * synopsis, which is the name plus a fixed suffix.
     */
    static long newVillage(DaGenUser.DataBean owner, String name) {
        return api(owner, "base/village/new/add", "name", name, "province", "四川省", "provinceCode", "510000", "city", "绵阳市",
                "cityCode", "510700", "district", "涪城区", "districtCode", "510703", "street", "城厢街道", "streetCode", "510703001",
                "synopsis", name + "简介").get("id").getAsLong();
    }

    /** Saves the village as the app does after joining it. */
    static Village saveVillage(long id) {
        // Fetched without a token and mapped by Gson onto the app's `Village` entity, then stored
        // in `LoginUserManager` so home and settings screens see this village as the current one.
        Village v = new Gson().fromJson(api(null, "base/village/get", "id", "" + id), Village.class);
        LoginUserManager.getInstance().saveVillage(v);
        return v;
    }

    static RecyclerView rv(Activity a, int id) {
        return a.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> data(RecyclerView rv) {
        // Unchecked cast: every list read this way must use a `BaseQuickAdapter`, otherwise a
        // `ClassCastException` is thrown. The returned list is the adapter's live data, so
        // repeated reads see updates.
        return ((BaseQuickAdapter<T, ?>) rv.getAdapter()).getData();
    }

    /** Waits for a row whose item gives the text, lays the list out and returns that row's view. */
    static <T> View row(RecyclerView rv, Function<T, String> text, String want) {
        // A one-element array, because the wait lambda must write the found index and Java lambdas
        // cannot assign to captured locals.
        int[] pos = {-1};
        waitUntil("row " + want, () -> {
            List<T> l = data(rv);
            // The first matching item wins, so duplicate texts always resolve to the earliest row.
            for (int i = 0; i < l.size(); i++) if (want.equals(text.apply(l.get(i)))) { pos[0] = i; return true; }
            return false;
        });
        // Scrolling and then forcing a fixed 1080x6000 measure and layout makes the RecyclerView
        // bind a view holder at that position. Without a layout pass,
        // `findViewHolderForAdapterPosition` returns null and the assertion below fails.
        rv.scrollToPosition(pos[0]);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos[0]);
        assertNotNull("row shown: " + want, h);
        return h.itemView;
    }

    static void tapRow(RecyclerView rv, Function<Object, String> text, String want) {
        // Idling the main looper afterwards runs whatever the click posted, such as starting an
        // activity or showing a dialog, before the caller checks for it.
        row(rv, text, want).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog(String content) {
        // Matches only the latest dialog, and only while it is showing. An older dialog with the
        // same text underneath a newer one never satisfies the wait.
        waitUntil("dialog " + content, () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) return false;
            TextView t = d.findViewById(R.id.tv_content);
            return t != null && content.equals(t.getText().toString());
        });
        // Re-read after the wait; it is the same dialog the condition accepted unless another was
        // shown in between.
        return ShadowDialog.getLatestDialog();
    }

    static void confirm(String content) {
        // Toasts are cleared before the confirm button is pressed, so a following `waitToast`
        // cannot be satisfied by a toast shown earlier in the test.
        ShadowToast.reset();
        dialog(content).findViewById(R.id.tv_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickPlace(CreateVillageActivity a, String... names) {
        // Fixed order of the four cascading lists. Passing three names stops after the district,
        // as in the county case, and more than four names would overrun this array.
        int[] lists = {R.id.rv_province, R.id.rv_city, R.id.rv_area, R.id.rv_village};
        for (int i = 0; i < names.length; i++) tapRow(rv(a, lists[i]), c -> ((City) c).getName(), names[i]);
    }


    /**
     * Screens that show one village read its id from the long extra `villageid`, which
     * `assertStarted` also checks.
     */
    static Intent villageIntent(Class<?> cls, long villageId) {
        return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("villageid", villageId);
    }

    /** Taps a bound view with the double-tap guard cleared (its static last-tap time outlives each test's clock). */
    protected static void tap(Activity a, int id) {
        try {
            resetTapGuard();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        click(a, id);
    }

    static void waitText(Activity a, int id, String text) {
        // Cast to `TextView`, so `id` must name a text view on `a`; the wait matches the whole
        // text exactly.
        waitUntil(text, () -> text.equals(((TextView) a.findViewById(id)).getText().toString()));
    }

    static void assertStarted(Intent i, Class<?> cls, String key, long value) {
        // `getComponent()` is assumed non-null, so only explicit intents can be checked. A missing
        // extra reads as -1 and fails any other expected value.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        assertEquals(value, i.getLongExtra(key, -1));
    }

    /** The signing certificate the WeChat SDK checks for (from the SDK's own constant). */
    private static final String WX_SIGNATURE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** A WeChat client on the device, so the share dialogs open (DialogUtils asks isWXAppInstalled). */
    static void installWeChat() {
        // A package entry with the signature from `WX_SIGNATURE` is registered in Robolectric's
        // package manager. This lets the app's installed-app check succeed and lets started
        // intents target that package.
        PackageInfo p = new PackageInfo();
        p.packageName = "com.tencent.mm";
        p.signatures = new Signature[]{new Signature(WX_SIGNATURE)};
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    /** Picks WeChat friend (0) or moments (1) in the share dialog, which then closes. */
    static void pickShare(int option) {
        // `getLatestDialog()` is read three times because the condition runs repeatedly. Requiring
        // `tv_share_wx` keeps a confirmation dialog from being mistaken for the share dialog.
        waitUntil("share dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_wx) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        // Only 0 selects the friend option; any other value selects moments.
        d.findViewById(option == 0 ? R.id.tv_share_wx : R.id.tv_share_pyq).performClick();
        // Asserted straight after the click, without idling the looper, so the dialog must dismiss
        // itself inside the click handler.
        assertTrue(!d.isShowing());
    }

    /**
     * As pickShare, then returns the message handed to WeChat. (Bitmap shares stop in the SDK here: Robolectric's legacy
     * Bitmap.compress writes raw pixels, so the 150px thumbnail exceeds the SDK's 64 KB limit.)
     */
    static SendMessageToWX.Req share(int option) {
        pickShare(option);
        org.robolectric.shadows.ShadowApplication in = shadowOf(RuntimeEnvironment.getApplication());
        Intent[] wx = {null};
        waitUntil("WeChat opened", () -> {
            // Drains every activity started since the last read and keeps the last one aimed at
            // the WeChat package. Other started intents, such as navigation, are consumed and
            // lost.
            for (Intent i; (i = in.getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName())) wx[0] = i;
            }
            return wx[0] != null;
        });
        // Rebuilds the request from the intent extras. The scene check ties option 0 to a session
        // share and option 1 to a timeline share.
        SendMessageToWX.Req req = new SendMessageToWX.Req(wx[0].getExtras());
        assertEquals(option == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline, req.scene);
        return req;
    }

    static String shareUrl() {
        // The expected link is whatever the stub server's `content` table stores under
        // `SHARE_URL`, so the tests do not hard-code it.
        return ServerAccess.first(server, "content", "name", "SHARE_URL").get("content").getAsString();
    }

    static String topText(Object o) {
        IssueListBaseEntity e = (IssueListBaseEntity) o;
        // Only items of type 1 carry post text; every other row maps to null, which never equals a
        // non-null `want`.
        return e.getItemType() == 1 ? e.getIssueEntity().getContent() : null;
    }

    static long publish(DaGenUser.DataBean u, long villageId, String text) {
        // Publishes a post in the village as the given user, with the other form values fixed, and
        // returns the new post's id. Tests use the id to check that a deletion removed the row.
        return api(u, "extend/issue/issue", "villageId", "" + villageId, "content", text, "type", "0", "issueType", "1").get("id").getAsLong();
    }

    static RecyclerView list(Fragment f) {
        // Needs the fragment's view to exist; fragments found through `child` are used only after
        // the wait there succeeds.
        return f.getView().findViewById(R.id.f_rv);
    }

    static <T extends Fragment> T child(Fragment parent, Class<T> cls) {
        // Waits until the child fragment manager holds an instance of `cls`, because the pager
        // adds its pages asynchronously; the loop then returns the first such instance.
        waitUntil(cls.getSimpleName(), () -> parent.getChildFragmentManager().getFragments().stream().anyMatch(cls::isInstance));
        for (Fragment f : parent.getChildFragmentManager().getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        return null;
    }

    static Fragment hosted(AppCompatActivity a) {
        // Activities that host one fragment in `act_main_fragment` expose the pager fragment this
        // way, and its child fragments are the tab pages.
        return a.getSupportFragmentManager().findFragmentById(R.id.act_main_fragment);
    }

    static String name(Object o) {
        // Follow, fan and search lists mix users and villages, so one extractor covers both types;
        // any other item gives null and never matches.
        if (o instanceof UserEntity) return ((UserEntity) o).getNickName();
        if (o instanceof Village) return ((Village) o).getName();
        return null;
    }

    /**
     * The first user creates a village by picking a street with no village yet, the second joins
     * the same one, and the third falls back to a district with no streets.
     */
    @Test
    public void createThenJoinHometownVillage() {
        DaGenUser.DataBean first = loginAs("13900000001");
        CreateVillageActivity a = start(CreateVillageActivity.class, null);
        pickPlace(a, "四川省", "绵阳市", "游仙区", "春雷街道");
        confirm("您确定要加入春雷街道吗？");
        waitToast("加入家乡成功");
        Village created = LoginUserManager.getInstance().getVillage();
        assertEquals("春雷街道", created.getName());
        assertTrue(a.isFinishing());
        // The street code comes from the chosen street in the picker, not from `newVillage`'s
        // fixed fields.
        JsonObject row = ServerAccess.first(server, "village", "id", created.getId());
        assertEquals("510704002", row.get("streetCode").getAsString());
        assertEquals("游仙区", row.get("district").getAsString());
        // The creator's hometown row is expected to carry type "0", while the joiner's carries "1"
        // below.
        assertEquals("0", ServerAccess.first(server, "hometown", "userId", first.getUserId()).get("type").getAsString());

        // A second user picking the same street joins that village instead of creating another.
        DaGenUser.DataBean second = loginAs("13900000002");
        CreateVillageActivity b = start(CreateVillageActivity.class, null);
        pickPlace(b, "四川省", "绵阳市", "游仙区", "春雷街道");
        confirm("您确定要加入春雷街道吗？");
        waitToast("加入家乡成功");
        assertEquals(created.getId(), LoginUserManager.getInstance().getVillage().getId());
        JsonObject joined = ServerAccess.first(server, "hometown", "userId", second.getUserId());
        assertEquals(created.getId().longValue(), joined.get("villageId").getAsLong());
        assertEquals("1", joined.get("type").getAsString());

        // A district without streets is offered as the hometown itself.
        loginAs("13900000003");
        CreateVillageActivity c = start(CreateVillageActivity.class, null);
        pickPlace(c, "四川省", "绵阳市", "北川羌族自治县");
        // Two confirmations are needed: first accepting the district as hometown, then the usual
        // join question naming it.
        confirm("无相关街道信息，是否以本区县作为家乡？");
        confirm("您确定要加入北川羌族自治县吗？");
        waitToast("加入家乡成功");
        Village county = LoginUserManager.getInstance().getVillage();
        assertEquals("北川羌族自治县", county.getStreet());
        // The street fields take the district's name and the six-digit code asserted here.
        assertEquals("510726", ServerAccess.first(server, "village", "id", county.getId()).get("streetCode").getAsString());
    }

    @Test
    public void inviteVillagersByQrCodeLinkAndList() {
        // The villager logs in first and the owner last, so the screens started afterwards act as
        // the owner.
        DaGenUser.DataBean villager = loginAs("13900000012");
        DaGenUser.DataBean me = loginAs("13900000011");
        long vid = newVillage(me, "邀请村");
        // The villager joins through the API, so the invite list below shows two people: the owner
        // and this villager.
        api(villager, "base/hometown/add", "villageId", "" + vid);
        saveVillage(vid);

        MainActivity main = start(MainActivity.class, null);
        waitUntil("home", () -> main.findViewById(R.id.img_share) != null);
        installWeChat();
        tap(main, R.id.img_share);
        // The home-screen share is only checked to open and close, with no message inspection.
        pickShare(0);

        Activity settings = openFrom(main, R.id.tv_village_manage, VillageSettingsActivity.class);
        InviteVillagerActivity a = openFrom(settings, R.id.fl_invite_villager, InviteVillagerActivity.class);
        RecyclerView rv = rv(a, R.id.f_rv);
        waitUntil("both villagers", () -> data(rv).size() == 2);
        View row = row(rv, h -> "" + ((Hometown) h).getUserId(), "" + villager.getUserId());
        waitUntil("villager name", () -> "村民0012".equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString()));
        // The chat button on a villager row starts the chat screen with that villager's id in
        // `userid`.
        row.findViewById(R.id.tv_chat).performClick();
        assertStarted(nextStarted(a, "chat"), ChatFriendActivity.class, "userid", villager.getUserId());
        tap(a, R.id.tv_invite);
        // The invite button offers the same share dialog; picking moments is checked only for
        // closing.
        pickShare(1);
        tap(a, R.id.tv_share);
        // The share button sends a link share, whose URL, title and description are verified.
        SendMessageToWX.Req link = share(0);
        assertEquals(shareUrl(), ((WXWebpageObject) link.message.mediaObject).webpageUrl);
        assertEquals("欢迎来绵阳市·涪城区", link.message.title);
        assertEquals("邀请村简介", link.message.description);
    }

    @Test
    public void visitVillageFollowRecordsJoinAndShare() {
        DaGenUser.DataBean admin = loginAs("13900000021");
        long vid = newVillage(admin, "云栖村");
        // The admin's post gives the visitor's feed one row to act on.
        publish(admin, vid, "云栖村的春天");
        DaGenUser.DataBean me = loginAs("13900000022");
        AppCompatActivity a = start(GoVillageDetailActivity.class, villageIntent(GoVillageDetailActivity.class, vid));
        waitText(a, R.id.tv_location, "云栖村 | 四川省·绵阳市");
        assertEquals("云栖村简介", ((TextView) a.findViewById(R.id.tv_desc)).getText().toString());
        RecyclerView feed = rv(a, R.id.f_rv);
        // The post row labels its author by role; the row is re-found on each try because
        // rebinding may replace the view.
        waitUntil("admin label", () -> "管理员".equals(((TextView) row(feed, VillageJobsTest::topText, "云栖村的春天")
                .findViewById(R.id.tv_villager_type)).getText().toString()));

        // Following the author opens their page; the row then offers a chat instead.
        row(feed, VillageJobsTest::topText, "云栖村的春天").findViewById(R.id.tv_follow).performClick();
        // Following from a post row both records the follow and opens the author's page.
        assertStarted(nextStarted(a, "author page"), UserDetailActivity.class, "userid", admin.getUserId());
        waitUntil("chat offered", () -> "聊一聊".equals(((TextView) row(feed, VillageJobsTest::topText, "云栖村的春天")
                .findViewById(R.id.tv_follow)).getText().toString()));
        // A user follow is expected as type "0" with `passivityId` set to the user id; the village
        // follow below is type "1" with the village id.
        JsonObject author = ServerAccess.first(server, "attention", "accordId", me.getUserId());
        assertEquals(admin.getUserId(), author.get("passivityId").getAsLong());
        assertEquals("0", author.get("type").getAsString());
        row(feed, VillageJobsTest::topText, "云栖村的春天").findViewById(R.id.tv_follow).performClick();
        assertStarted(nextStarted(a, "chat"), ChatFriendActivity.class, "userid", admin.getUserId());

        waitText(a, R.id.tv_follow, "关注");
        tap(a, R.id.tv_follow);
        waitText(a, R.id.tv_follow, "已关注");
        JsonObject f = ServerAccess.first(server, "attention", "accordId", me.getUserId());
        assertEquals(vid, f.get("passivityId").getAsLong());
        assertEquals("1", f.get("type").getAsString());

        tap(a, R.id.tv_record);
        Intent rec = nextStarted(a, "records");
        assertStarted(rec, VillageRecordActivity.class, "villageid", vid);
        // The captured intent is started by hand so the records screen can be checked with the
        // same village extra.
        AppCompatActivity r = start(VillageRecordActivity.class, rec);
        TabLayout tabs = r.findViewById(R.id.tl);
        waitUntil("three tabs", () -> tabs.getTabCount() == 3);
        assertEquals("影像介绍", tabs.getTabAt(2).getText().toString());
        // The recommended-posts tab lists the admin's post by its content.
        row(list(child(hosted(r), VillageRecordRecommendListFragment.class)), o -> ((IssueListBaseEntity) o).getIssueEntity().getContent(), "云栖村的春天");

        tap(a, R.id.tv_join);
        confirm("您确定要加入云栖村吗？");
        waitToast("加入家乡成功");
        assertEquals(vid, LoginUserManager.getInstance().getVillage().getId().longValue());
        // A second join attempt is refused with a toast, because the user already has a hometown.
        tap(a, R.id.tv_join);
        waitToast("您已加入家乡，请先退出后再加入");

        installWeChat();
        tap(a, R.id.tv_share);
        SendMessageToWX.Req link = share(1);
        assertEquals(shareUrl(), ((WXWebpageObject) link.message.mediaObject).webpageUrl);
        assertEquals("欢迎来绵阳市·涪城区", link.message.title);
        assertEquals("云栖村简介", link.message.description);
    }

    @Test
    public void sceneryListAndPublish() throws Exception {
        DaGenUser.DataBean admin = loginAs("13900000031");
        long vid = newVillage(admin, "风景村");
        // Two picture URLs are stored as one comma-joined `urlContent` value, which the final
        // assertions split again.
        String u1 = server.baseUrl() + "files/a.png", u2 = server.baseUrl() + "files/b.png";
        api(admin, "base/village/res/add", "villageId", "" + vid, "urlContent", u1 + "," + u2, "status", "0");
        saveVillage(vid);

        Activity list = start(VillageSceneryListActivity.class, villageIntent(VillageSceneryListActivity.class, vid));
        tapRow(rv(list, R.id.f_rv), o -> (String) o, u2);
        Intent big = nextStarted(list, "big images");
        assertEquals(BigImagesActivity.class.getName(), big.getComponent().getClassName());
        // Tapping the second picture opens the viewer at index 1 with the full URL list in order.
        assertEquals(1, big.getIntExtra("index", -1));
        assertEquals(java.util.Arrays.asList(u1, u2), big.getStringArrayListExtra("urls"));
        tap(list, R.id.iv_release);
        Intent edit = nextStarted(list, "publish screen");
        assertEquals(VillageSetBaseInfoActivity.class.getName(), edit.getComponent().getClassName());

        // Granting storage, media and camera permissions up front lets the picture picker proceed
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        Activity settings = openFrom(mainTab(R.id.bottom_menu_home), R.id.tv_village_manage, VillageSettingsActivity.class);
        VillageSetBaseInfoActivity e = openFrom(settings, R.id.fl_baseinfo, VillageSetBaseInfoActivity.class);
        // The first tap on next only shows a wait toast; the stored pictures then load into the
        // grid.
        tap(e, R.id.btn_next);
        waitToast("等待同步数据");
        RecyclerView pics = rv(e, R.id.rv_picture);
        // The grid holds two stored pictures plus one add tile, which is the item of type 2 that
        // `tapRow` looks for below.
        waitUntil("stored pictures and the add tile", () -> data(pics).size() == 3);
        ((EditText) e.findViewById(R.id.edt_desc)).setText("青山绿水");
        tapRow(rv(e, R.id.rv_tags), o -> ((IssueTag) o).getName(), "乡村风光");
        tapRow(pics, o -> ((PictureBaseEntity) o).getItemType() == 2 ? "add" : null, "add");
        waitUntil("album or camera", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The first dialog item starts the album picker; its intent is answered below with a
        // result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = nextStarted(e, "album");
        File png = new File(e.getCacheDir(), "scene.png");
        // A small 40x30 PNG written to the cache directory acts as the picked image; its file URI
        // is returned as the picker's result.
        android.graphics.Bitmap bm = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(png)) {
            bm.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(e).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(png)));
        waitUntil("stored and picked pictures", () -> data(pics).size() == 4);
        ShadowToast.reset();
        tap(e, R.id.btn_next);
        waitToast("更新成功");
        // A successful save finishes both the edit screen and the settings screen that opened it.
        assertTrue(e.isFinishing());
        assertTrue(settings.isFinishing());
        JsonObject v = ServerAccess.first(server, "village", "id", vid);
        assertEquals("青山绿水", v.get("synopsis").getAsString());
        assertEquals("乡村风光", v.get("icons").getAsString());
        String urls = ServerAccess.first(server, "village/res", "villageId", vid).get("urlContent").getAsString();
        String[] stored = urls.split(",");
        assertEquals(urls, 3, stored.length);
        assertEquals(u1, stored[0]);
        assertEquals(u2, stored[1]);
        // The new picture is appended after the existing two and stored under the server's
        // `files/` path, so it was uploaded rather than kept as a local URI.
        assertTrue(urls, stored[2].startsWith(server.baseUrl() + "files/"));
    }

    @Test
    public void adminSeesVillagersAndDeletesAPost() {
        // The villager logs in before the admin, so the admin is the one acting on screen.
        DaGenUser.DataBean villager = loginAs("13900000042");
        DaGenUser.DataBean admin = loginAs("13900000041");
        long vid = newVillage(admin, "管理村");
        api(villager, "base/hometown/add", "villageId", "" + vid);
        publish(admin, vid, "村委通知");
        long bad = publish(villager, vid, "广告帖");
        saveVillage(vid);

        Activity s = openFrom(mainTab(R.id.bottom_menu_home), R.id.tv_village_manage, VillageSettingsActivity.class);
        tap(s, R.id.fl_villager_manager);
        Intent vm = nextStarted(s, "villagers");
        assertEquals(VillagerManagerActivity.class.getName(), vm.getComponent().getClassName());
        Activity m = start(VillagerManagerActivity.class, vm);
        // The count covers the admin and the joined villager.
        waitText(m, R.id.tv_count, "本村村民（2人）");
        row(rv(m, R.id.f_rv), h -> "" + ((Hometown) h).getUserId(), "" + villager.getUserId());

        tap(s, R.id.fl_village_record);
        Intent fi = nextStarted(s, "village feed");
        assertEquals(VillageManagerFeedActivity.class.getName(), fi.getComponent().getClassName());
        Activity f = start(VillageManagerFeedActivity.class, fi);
        RecyclerView rv = rv(f, R.id.f_rv);
        row(rv, VillageJobsTest::topText, "村委通知");
        row(rv, VillageJobsTest::topText, "广告帖").findViewById(R.id.tv_delete).performClick();
        confirm("确认删除吗？");
        waitToast("删除成功");
        // The deleted post's row must be gone from the server, not just from the list.
        assertNull("post deleted on the server", ServerAccess.first(server, "issue", "id", bad));
        waitUntil("post gone", () -> data(rv).stream().noneMatch(o -> "广告帖".equals(topText(o))));
        // The admin's own post must remain after the other post is deleted.
        row(rv, VillageJobsTest::topText, "村委通知");
    }

    @Test
    public void myFollowsAndFans() {
        DaGenUser.DataBean b = loginAs("13900000052");
        long v1 = newVillage(b, "关注村一"), v2 = newVillage(b, "关注村二");
        DaGenUser.DataBean c = loginAs("13900000053");
        DaGenUser.DataBean me = loginAs("13900000051");
        // The user follows two people (type "0") and two villages (type "1"), and both people
        // follow back so they also appear as fans.
        for (String[] f : new String[][]{{"" + b.getUserId(), "0"}, {"" + c.getUserId(), "0"}, {"" + v1, "1"}, {"" + v2, "1"}})
            api(me, "base/attention/new/add", "passivityId", f[0], "type", f[1], "status", "0");
        api(b, "base/attention/new/add", "passivityId", "" + me.getUserId(), "type", "0", "status", "0");
        api(c, "base/attention/new/add", "passivityId", "" + me.getUserId(), "type", "0", "status", "0");

        AppCompatActivity a = start(MyFollowActivity.class, null);
        Fragment host = hosted(a);
        RecyclerView people = list(child(host, MyFollowVillagerFragment.class));
        row(people, VillageJobsTest::name, "村民0053");
        tapRow(people, VillageJobsTest::name, "村民0052");
        assertStarted(nextStarted(a, "user page"), UserDetailActivity.class, "userid", b.getUserId());
        row(people, VillageJobsTest::name, "村民0053").findViewById(R.id.tv_chat).performClick();
        assertStarted(nextStarted(a, "chat"), ChatFriendActivity.class, "userid", c.getUserId());
        ((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(1);
        RecyclerView villages = list(child(host, MyFollowVillageFragment.class));
        row(villages, VillageJobsTest::name, "关注村一");
        tapRow(villages, VillageJobsTest::name, "关注村二");
        assertStarted(nextStarted(a, "village page"), GoVillageDetailActivity.class, "villageid", v2);

        Activity fans = start(MyFansListActivity.class, null);
        RecyclerView rv = rv(fans, R.id.f_rv);
        row(rv, VillageJobsTest::name, "村民0052");
        tapRow(rv, VillageJobsTest::name, "村民0053");
        assertStarted(nextStarted(fans, "fan page"), UserDetailActivity.class, "userid", c.getUserId());
        row(rv, VillageJobsTest::name, "村民0052").findViewById(R.id.tv_chat).performClick();
        assertStarted(nextStarted(fans, "chat"), ChatFriendActivity.class, "userid", b.getUserId());
    }

    @Test
    public void searchVillagesAndUsersWithHistory() {
        DaGenUser.DataBean u = loginAs("13900000061");
        long v1 = newVillage(u, "松风一村");
        newVillage(u, "松风二村");
        // The shop is approved on the server so the commodities added next can be found by a
        // product search.
        api(u, "base/shop/add", "name", "松风山货", "legalPersonName", "王松", "telPhone", "13900000061", "address", "松风一村");
        ServerAccess.approveShop(server, u.getUserId());
        long bamboo = api(u, "base/commodity/new/add", "name", "松风竹笋", "oriAmount", "12.50", "quantity", "10").get("id").getAsLong();
        api(u, "base/commodity/new/add", "name", "松风茶叶", "oriAmount", "30.00", "quantity", "10");
        AppCompatActivity a = openFrom(mainTab(R.id.bottom_menu_home), R.id.tv_search, SearchActivity.class);
        Fragment sf = hosted(a);
        EditText box = a.findViewById(R.id.edt_search);
        box.setText("松风");
        tap(a, R.id.tv_search);
        // The search term is stored in the history as soon as the search runs, with the newest
        // entry first.
        assertEquals("松风", LoginUserManager.getInstance().getHistory().get(0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_search_result).getVisibility());
        RecyclerView villages = list(child(sf, SearchVillageListFragment.class));
        row(villages, VillageJobsTest::name, "松风二村");
        tapRow(villages, VillageJobsTest::name, "松风一村");
        assertStarted(nextStarted(a, "village page"), GoVillageDetailActivity.class, "villageid", v1);
        ((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(1);
        RecyclerView products = list(child(sf, SearchProductListFragment.class));
        row(products, o -> ((Commodity) o).getName(), "松风茶叶");
        tapRow(products, o -> ((Commodity) o).getName(), "松风竹笋");
        assertStarted(nextStarted(a, "product page"), ProductDetailActivity.class, "id", bamboo);

        box.setText("村民006");
        tap(a, R.id.tv_search);
        ((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(2);
        RecyclerView users = list(child(sf, SearchUserListFragment.class));
        tapRow(users, VillageJobsTest::name, "村民0061");
        assertStarted(nextStarted(a, "user page"), UserDetailActivity.class, "userid", u.getUserId());
        assertEquals(java.util.Arrays.asList("村民006", "松风"), LoginUserManager.getInstance().getHistory());

        // Clearing the box shows the history; tapping an entry searches it again.
        box.setText("");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_history).getVisibility());
        tapRow(a.findViewById(R.id.rv_history), o -> (String) o, "松风");
        assertEquals("松风", box.getText().toString());
        ((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(0);
        // Re-searching an existing term moves it to the front instead of adding a duplicate, so
        // the history still has two entries.
        assertEquals(java.util.Arrays.asList("松风", "村民006"), LoginUserManager.getInstance().getHistory());
        // The village list fragment found earlier is reused and shows the results of the repeated
        // search.
        row(villages, VillageJobsTest::name, "松风二村");

        // Clearing the history keeps the login.
        box.setText("");
        // Emptying the box first shows the history panel, whose clean button empties the stored
        // history.
        tap(a, R.id.img_clean);
        assertTrue(LoginUserManager.getInstance().getHistory().isEmpty());
        assertEquals(u.getUserId(), LoginUserManager.getInstance().getLoginUser().getUserId());
    }
}
