/*
 * Robolectric tests that drive the app's feed, post detail, comment, share, follow, my-posts and
 * browsing-history screens against a stub server. Each test first creates data through the
 * server's API as the logged-in user, then starts screens with intents, clicks their views and
 * reads their text, and finally checks server rows through ServerAccess. loginAs switches the
 * acting user, so villages, posts and comments belong to whoever logged in last, and the order of
 * logins in each test is part of its set-up. World bundles the common set-up: an author with a
 * village and a two-picture post, and a viewer who joined that village and stays logged in.
 * later() separates two clicks on the same screen so that the second one is not dropped.
 */
package com.galnonor.farmparadise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.galnonor.farmparadise.db.BrowsingHistoryData;
import com.galnonor.farmparadise.db.BrowsingHistoryUtils;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.DaGenUser;
import com.galnonor.farmparadise.service.entity.IssueVo;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.ui.activity.BigImagesActivity;
import com.galnonor.farmparadise.ui.activity.BrowseRecordsActivity;
import com.galnonor.farmparadise.ui.activity.CommentDetailActivity;
import com.galnonor.farmparadise.ui.activity.CommentListActivity;
import com.galnonor.farmparadise.ui.activity.GoVillageDetailActivity;
import com.galnonor.farmparadise.ui.activity.HomeDynamicActivity;
import com.galnonor.farmparadise.ui.activity.ImageIssueDetailActivity;
import com.galnonor.farmparadise.ui.activity.MainActivity;
import com.galnonor.farmparadise.ui.activity.MyVillageRecordActivity;
import com.galnonor.farmparadise.ui.activity.UserDetailActivity;
import com.galnonor.farmparadise.ui.activity.VideoActivity;
import com.galnonor.farmparadise.ui.activity.VideoIssueDetailActivity;
import com.galnonor.farmparadise.ui.activity.VillageRecordDetailActivity;
import com.galnonor.farmparadise.ui.activity.WebActivity;
import com.galnonor.farmparadise.utils.DateUtils;
import com.galnonor.farmparadise.wxapi.WXEntryActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

import stubserver.ServerAccess;

/** The feeds, a post's screens, likes, comments, sharing, following, my posts and browsing history. */
public class FeedJobsTest extends JobTestSupport {

    // ---- data through the server's API, as the send screens would make it ----

    private static Village newVillage(String name) {
        // The given name is also used for the street, with a suffix, so each test's village has
        // distinct address fields.
        JsonObject env = postJson("base/village/new/add", "{\"name\":\"" + name + "\",\"province\":\"浙江省\",\"city\":\"杭州市\","
                + "\"district\":\"西湖区\",\"street\":\"" + name + "街道\"}");
        // The add call answers only with the new id inside its data envelope, so the full village
        // is fetched again on the next line.
        long id = env.getAsJsonObject("data").get("id").getAsLong();
        // The query compares the id as a string under an "eq" filter. Saving the result as the
        // current village is what lets screens that need a village, such as the village feed, find
        // one.
        Village v = new Gson().fromJson(postJson("base/village/get", "{\"query\":{\"id\":{\"eq\":\"" + id + "\"}}}").get("data"), Village.class);
        LoginUserManager.getInstance().saveVillage(v);
        return v;
    }

    /**
     * Adds the current user to the village's hometown list on the server, then mirrors that
     * locally, because the screens read the village from LoginUserManager and not from the server.
     */
    private static void join(Village v) {
        postJson("base/hometown/add", "{\"villageId\":" + v.getId() + "}");
        LoginUserManager.getInstance().saveVillage(v);
    }

    /**
     * Builds one {"url": ...} object per url in the order given, so a picture post's grid shows
     * its images in that order. With no urls the post has an empty resUrls array. The tests pass
     * type 1 for picture posts and 2 for video posts; issueType is always 1.
     */
    private static long newPost(String content, int type, String... urls) {
        JsonArray res = new JsonArray();
        for (String u : urls) {
            JsonObject o = new JsonObject();
            o.addProperty("url", u);
            res.add(o);
        }
        JsonObject body = new JsonObject();
        body.addProperty("content", content);
        body.addProperty("type", type);
        body.addProperty("issueType", 1);
        body.add("resUrls", res);
        // Returns the id the server gave the new post, which later lookups and intents use.
        return postJson("extend/issue/issue", body.toString()).getAsJsonObject("data").get("id").getAsLong();
    }

    /**
     * Looks the post up by id on the first page of listIssue and converts the first record into
     * the IssueVo that detail screens take as their "obj" extra. JsonArray.get(0) throws if no
     * post has that id.
     */
    private static IssueVo issue(long id) {
        JsonObject env = post("extend/issue/index/listIssue", "id", "" + id, "current", "1");
        return new Gson().fromJson(env.getAsJsonObject("data").getAsJsonArray("records").get(0), IssueVo.class);
    }

    /**
     * The i-th advert of type 0. Callers use indexes 0 to 2, so the server needs at least three
     * adverts.
     */
    private static JsonObject advert(int i) {
        return postJson("levelType/listAdverties", "{\"type\":0}").getAsJsonArray("data").get(i).getAsJsonObject();
    }

    private static String img(int i) {
        return advert(i).get("adverImg").getAsString();
    }

    /**
     * Reads the nickname from the server's user row instead of the DataBean, so it matches what
     * the screens show.
     */
    private static String nick(DaGenUser.DataBean u) {
        return row("user", u.getUserId()).get("nickName").getAsString();
    }

    /**
     * The first row of the table whose id column equals the given id; tests read counters such as
     * thumbUpNum or likeNum from it.
     */
    private static JsonObject row(String table, long id) {
        return ServerAccess.first(server, table, "id", id);
    }

    /**
     * Writes a real 8x8 PNG to the cache directory, replacing any earlier one, so the app's upload
     * path has an image file to read; a write failure fails the test.
     */
    private static java.io.File photo() {
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        return f;
    }

    // ---- driving the screens ----

    private static void later() {
        SystemClock.sleep(1000); // past ViewUtils.isDouble's window
    }

    private static void waitText(Activity a, int id, String expected) {
        // The wait message uses the view's resource entry name, so a timeout names the view and
        // the text it expected.
        waitUntil(a.getResources().getResourceEntryName(id) + " = " + expected, () -> expected.equals(text(a, id)));
    }

    /**
     * RecyclerView binds only rows that are on screen, so the row is scrolled into view and layout
     * is allowed to run first. An unbound position returns a null holder, which becomes a named
     * assertion failure instead of a NullPointerException.
     */
    private static View itemView(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        settle(50);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " is laid out", h);
        return h.itemView;
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        // The view found under the id must be a TextView, or the cast throws.
        return ((TextView) itemView(rv, position).findViewById(id)).getText().toString();
    }

    private static RecyclerView list(View root) {
        // The screens that show lists all use the id f_rv, so one lookup serves for each of them.
        return root.findViewById(R.id.f_rv);
    }

    /** Pulls the list up past its end, as a finger does to load the next page. */
    private static void pullUp(SmartRefreshLayout l, RecyclerView rv) {
        // Scrolls to the end first, in steps of 5000 px, at most 50 times, stopping once the list
        // cannot scroll down any further; the load-more gesture only counts at the bottom of the
        // list.
        for (int i = 0; i < 50 && rv.canScrollVertically(1); i++) {
            rv.scrollBy(0, 5000);
            settle(20);
        }
        // The drag starts at y 400 and makes six moves of 80 px each upward, ending at y -80 (480
        // px in all), with event times 10 ms apart from one shared down time.
        long t = SystemClock.uptimeMillis();
        float x = 50, y = 400;
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 6; i++) l.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 80, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, x, y - 480, 0));
        // Runs everything queued on the main looper, so the refresh layout's load callback and the
        // request it starts get going before the caller waits.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Fragment shown(FragmentActivity a) {
        // The fragment currently in MainActivity's container, which is the home tab once it has
        // loaded.
        return a.getSupportFragmentManager().findFragmentById(R.id.act_main_fragment);
    }

    private static Dialog latestDialog(int withView) {
        // Matching on a view inside the dialog means an earlier dialog that is still the latest
        // one, but holds other views, does not satisfy the wait.
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(withView) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** WeChat's certificate, as the SDK checks it before it hands a request to WeChat's app. */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    /** WeChat's app on the phone, so that the SDK's installed-check passes and requests reach it. */
    private static void installWeChat() {
        // The SDK looks for this package name and checks its signature against the certificate, so
        // both must be set before the share button is pressed.
        android.content.pm.PackageInfo p = new android.content.pm.PackageInfo();
        p.packageName = "com.tencent.mm";
        p.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature(WECHAT_CERT)};
        p.applicationInfo = new android.content.pm.ApplicationInfo();
        p.applicationInfo.packageName = p.packageName;
        // Robolectric's package manager now reports the package as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    /** WeChat's app answering a share request: it starts the app's wxapi.WXEntryActivity with a SendMessageToWX response. */
    private static void wechatAnswersShare(int errCode) {
        // The transaction starts with "webpage" followed by the current time.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.transaction = "webpage" + System.currentTimeMillis();
        // The message is addressed to this app's WXEntryActivity, the class that receives WeChat's
        // answers.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=WX_APP_ID_PLACEHOLDER";
        args.token = ConstantsAPI.Token.WX_TOKEN_VALUE_MSG;
        args.bundle = new android.os.Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        // The host context reports WeChat's package name, so the message goes out with WeChat
        // named as its sender, as the app's entry activity would receive it from WeChat.
        android.content.ContextWrapper host = new android.content.ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        };
        assertTrue(MMessageActV2.send(host, args));
        // Robolectric records the started intent instead of launching it, so the test checks its
        // target and starts the activity itself.
        Intent answer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Activity entry = start(WXEntryActivity.class, answer);
        // WXEntryActivity finishes as soon as it has handled the answer.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void homeFeedShowsAdvertsCountdownAndPagesThenVillageFeed() {
        // 21 posts give one more than the first page of 20 rows. Their images cycle through
        // img(1), img(2) and img(0).
        loginAs("13700000001");
        Village v = newVillage("飞德一村");
        for (int i = 1; i <= 21; i++) newPost("首页动态" + i, 1, img(i % 3));
        MainActivity main = start(MainActivity.class, null);
        waitUntil("home tab", () -> shown(main) != null && shown(main).getView() != null);
        Fragment home = shown(main);
        RecyclerView rv = list(home.getView());
        waitUntil("first page of the feed", () -> rv.getAdapter().getItemCount() == 20);
        // The feed is newest first, so post 21 leads and post 20 follows.
        assertEquals("首页动态21", rowText(rv, 0, R.id.tv_title));
        assertEquals("首页动态20", rowText(rv, 1, R.id.tv_title));

        // The festival countdown runs.
        TextView day = home.getView().findViewById(R.id.tv_day);
        waitUntil("countdown", () -> day.getText().toString().endsWith("天"));
        assertTrue(((TextView) home.getView().findViewById(R.id.tv_shutdown)).getText().toString().startsWith("距离"));

        // Pulling up loads the next page without repeating the first.
        pullUp(home.getView().findViewById(R.id.srl_layout), rv);
        waitUntil("second page", () -> rv.getAdapter().getItemCount() > 20);
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < 21; i++) titles.add(rowText(rv, i, R.id.tv_title));
        // 21 distinct titles across both pages, including the oldest, 首页动态1, show that the second
        // page adds the remaining post and does not repeat any of the first page.
        assertEquals(21, titles.size());
        assertTrue(titles.contains("首页动态1"));

        // The advert banner opens its page.
        View banner = home.getView().findViewById(R.id.banner);
        // The banner's first child is a ViewPager2, whose own first child is the RecyclerView that
        // holds the pages; the page at the current item is the one clicked.
        ViewPager2 pager = (ViewPager2) ((ViewGroup) banner).getChildAt(0);
        waitUntil("adverts", () -> pager.getAdapter().getItemCount() > 0);
        settle(100);
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        pages.getLayoutManager().findViewByPosition(pager.getCurrentItem()).performClick();
        Intent web = nextStarted(main, "advert page");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        Set<String> urls = new HashSet<>();
        // The banner may be on any of the three adverts, so the opened url only has to match one
        // of them.
        for (int i = 0; i < 3; i++) urls.add(advert(i).get("adverUrl").getAsString());
        assertTrue(urls.contains(web.getStringExtra("url")));

        // The village feed shows only this village's posts; a video post there opens the video detail.
        click(main, R.id.tv_dynamic);
        Intent dyn = nextStarted(main, "village feed");
        assertEquals(HomeDynamicActivity.class.getName(), dyn.getComponent().getClassName());
        // The video is posted after the village feed's intent is captured but before that screen
        // starts, so it is the newest post there.
        long video = newPost("村里的视频", 2, server.baseUrl() + "files/clip.mp4");
        HomeDynamicActivity feed = start(HomeDynamicActivity.class, dyn);
        RecyclerView frv = list(feed.getWindow().getDecorView());
        // The village has 22 posts at this point, so 10 rows is a first page and not the whole
        // feed.
        waitUntil("village feed", () -> frv.getAdapter().getItemCount() == 10);
        assertEquals("村里的视频", rowText(frv, 0, R.id.tv_title));
        // The two row clicks are a second apart, so the second is not swallowed as a double tap.
        later();
        itemView(frv, 0).performClick();
        Intent open = nextStarted(feed, "video detail");
        assertEquals(VideoIssueDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(video, ((IssueVo) open.getSerializableExtra("obj")).getId().longValue());
        later();
        itemView(frv, 1).performClick();
        open = nextStarted(feed, "record detail");
        assertEquals(VillageRecordDetailActivity.class.getName(), open.getComponent().getClassName());
        // Row 1 is the newest picture post, 首页动态21, made just before the video; the check expects
        // the stub server to hand out consecutive ids, so that post's id is the video's id minus
        // one. Picture posts open VillageRecordDetailActivity with an "id" extra, while video
        // posts open VideoIssueDetailActivity with the IssueVo in "obj".
        assertEquals(issue(video).getId() - 1, open.getLongExtra("id", 0));
    }

    // ---- shared set-up: an author with a village and posts, and a viewer who joined it ----

    private static final class World {
        /**
         * The author owns the village and the picture post; the viewer is the user left logged in.
         */
        DaGenUser.DataBean author, viewer;
        Village village;
        /**
         * Id of the author's two-picture post.
         */
        long pic;
    }

    private static World world(String authorPhone, String viewerPhone, String villageName) {
        World w = new World();
        w.author = loginAs(authorPhone);
        w.village = newVillage(villageName);
        w.pic = newPost(villageName + "的两张图", 1, img(0), img(1));
        // Logging in as the viewer comes before join, because join acts for the current user.
        w.viewer = loginAs(viewerPhone);
        join(w.village);
        return w;
    }

    private static VillageRecordDetailActivity detail(long id, long userId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VillageRecordDetailActivity.class).putExtra("id", id).putExtra("userid", userId);
        VillageRecordDetailActivity d = start(VillageRecordDetailActivity.class, i);
        // A non-empty title is taken as the sign that the post has loaded.
        waitUntil("the post", () -> text(d, R.id.tv_res_title).length() > 0);
        return d;
    }

    private static long comment(long issueId, String text) {
        // The text goes into the JSON body as it is, so it must not contain quotes or backslashes.
        return postJson("base/evaluate/new/add", "{\"targetId\":" + issueId + ",\"weight\":2,\"type\":0,\"content\":\"" + text + "\"}")
                .getAsJsonObject("data").get("id").getAsLong();
    }

    @Test
    public void openPostShowsItsMediaAuthorAndPlaces() {
        World w = world("13700000011", "13700000010", "飞德二村");
        // Logs back in as the author to add a video post, then returns to the viewer, who is the
        // one looking at both posts.
        loginAs("13700000011");
        long video = newPost("一段视频", 2, server.baseUrl() + "files/clip.mp4");
        loginAs("13700000010");

        VillageRecordDetailActivity d = detail(w.pic, w.author.getUserId());
        assertEquals("飞德二村的两张图", text(d, R.id.tv_res_title));
        assertEquals(nick(w.author), text(d, R.id.tv_name));
        // The place line joins the village name with province·city.
        assertEquals("飞德二村 | 浙江省·杭州市", text(d, R.id.tv_content));
        // The follow button shows because the viewer does not follow the author yet.
        assertEquals(View.VISIBLE, d.findViewById(R.id.tv_follow).getVisibility());
        RecyclerView rv = list(d.getWindow().getDecorView());
        // One row for the text and two more, where row 2 holds the picture grid.
        waitUntil("text and two image rows", () -> rv.getAdapter().getItemCount() == 3);
        GridView grid = itemView(rv, 2).findViewById(R.id.grid_view);
        waitUntil("the picture grid", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Tapping the second picture (index 1) opens the viewer at index 1 with both urls in their
        // posted order, so its title reads 2/2.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent big = nextStarted(d, "big pictures");
        assertEquals(BigImagesActivity.class.getName(), big.getComponent().getClassName());
        assertEquals(java.util.Arrays.asList(img(0), img(1)), big.getStringArrayListExtra("urls"));
        assertEquals(1, big.getIntExtra("index", 0));
        BigImagesActivity b = start(BigImagesActivity.class, big);
        assertEquals("2/2", text(b, R.id.tv_title));
        assertEquals(1, ((ViewPager) b.findViewById(R.id.vp)).getCurrentItem());

        // Separates the avatar tap from the earlier picture tap on this screen.
        later();
        click(d, R.id.img_avatar);
        Intent user = nextStarted(d, "author");
        assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
        assertEquals(w.author.getUserId(), user.getLongExtra("userid", 0));
        later();
        click(d, R.id.tv_go_home);
        Intent village = nextStarted(d, "village");
        assertEquals(GoVillageDetailActivity.class.getName(), village.getComponent().getClassName());
        assertEquals(w.village.getId().longValue(), village.getLongExtra("villageid", 0));

        // A video post: player, text and place; VideoActivity plays a url it is given.
        VideoIssueDetailActivity vd = start(VideoIssueDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoIssueDetailActivity.class).putExtra("obj", issue(video)));
        assertEquals("一段视频", text(vd, R.id.tv_content));
        assertEquals("飞德二村 | 浙江省·杭州市", text(vd, R.id.tv_location));
        assertEquals(View.VISIBLE, vd.findViewById(R.id.img_follow).getVisibility());
        // The "urls" extra here is a single string, not a list.
        VideoActivity va = start(VideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("urls", server.baseUrl() + "files/clip.mp4"));
        assertFalse(va.isFinishing());
    }

    @Test
    public void likeAndUnlikeAPostAndAComment() {
        World w = world("13700000021", "13700000020", "飞德三村");
        loginAs("13700000021");
        // The author comments so the viewer has someone else's comment to like.
        long c = comment(w.pic, "作者的评论");
        loginAs("13700000020");

        VillageRecordDetailActivity d = detail(w.pic, w.author.getUserId());
        assertEquals("0", text(d, R.id.tv_like_count));
        click(d, R.id.ll_like);
        // The on-screen count and the server's thumbUpNum are both checked, for the like and for
        // the unlike.
        waitText(d, R.id.tv_like_count, "1");
        assertEquals(1, row("issue", w.pic).get("thumbUpNum").getAsInt());
        // Without the pause the second tap on ll_like would come within the double-tap window and
        // be ignored.
        later();
        click(d, R.id.ll_like);
        waitText(d, R.id.tv_like_count, "0");
        assertEquals(0, row("issue", w.pic).get("thumbUpNum").getAsInt());

        CommentListActivity cl = start(CommentListActivity.class, new Intent().putExtra("id", w.pic));
        RecyclerView rv = list(cl.getWindow().getDecorView());
        waitUntil("the comment", () -> rv.getAdapter().getItemCount() == 1);
        itemView(rv, 0).findViewById(R.id.ll_like).performClick();
        waitUntil("comment liked", () -> "1".equals(rowText(rv, 0, R.id.tv_like_count)));
        assertEquals(1, row("evaluate", c).get("likeNum").getAsInt());
        itemView(rv, 0).findViewById(R.id.ll_like).performClick();
        waitUntil("comment unliked", () -> "0".equals(rowText(rv, 0, R.id.tv_like_count)));
        assertEquals(0, row("evaluate", c).get("likeNum").getAsInt());
    }

    @Test
    public void commentReplyAndSeeAllReplies() {
        World w = world("13700000031", "13700000030", "飞德四村");
        MyApplication.getInstance().initSDK();
        CommentListActivity cl = start(CommentListActivity.class, new Intent().putExtra("id", w.pic));
        RecyclerView rv = list(cl.getWindow().getDecorView());
        // Sending with an empty box only shows the empty-content toast and adds no comment.
        click(cl, R.id.tv_send);
        waitToast("内容不能为空");

        EditText edit = cl.findViewById(R.id.edt_content);
        edit.setText("村里的路修好了");
        click(cl, R.id.tv_send);
        waitUntil("my comment", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("村里的路修好了", rowText(rv, 0, R.id.tv_content));
        // The post's commentNum on the server goes up with the first comment.
        assertEquals(1, row("issue", w.pic).get("commentNum").getAsInt());

        // Replies: the reply button puts the name in front of the text; three replies add a "show all" row.
        for (int i = 1; i <= 3; i++) {
            itemView(rv, 0).findViewById(R.id.tv_reply).performClick();
            assertEquals(nick(w.viewer), edit.getText().toString());
            edit.append("回复" + i);
            click(cl, R.id.tv_send);
            // Each reply adds one row under the comment until there are three; the third also adds
            // the show-all row. Worked: after reply 1 there are 2 rows, after reply 2 there are 3,
            // after reply 3 there are 5 (comment, three replies, show-all).
            int rows = i == 3 ? 5 : 1 + i;
            waitUntil("reply " + i, () -> rv.getAdapter().getItemCount() == rows);
        }
        // A reply row is shown as 回复, the name, a colon, then the text typed after the name.
        assertEquals("回复" + nick(w.viewer) + ":回复1", rowText(rv, 1, R.id.tv_content));
        // The name alone is no reply; a backspace into the name takes the whole name away.
        itemView(rv, 0).findViewById(R.id.tv_reply).performClick();
        // Clears earlier toasts so the wait sees only the one from this send.
        ShadowToast.reset();
        click(cl, R.id.tv_send);
        waitToast("内容不能为空");
        edit.append("好");
        int name = nick(w.viewer).length();
        // Deleting just the last character of the prefilled name removes the whole name, leaving
        // only the text typed after it.
        edit.getText().delete(name - 1, name);
        assertEquals("好", edit.getText().toString());
        edit.setText(null);
        // Row 4 is the show-all row added after the third reply.
        itemView(rv, 4).performClick();
        Intent all = nextStarted(cl, "all replies");
        assertEquals(CommentDetailActivity.class.getName(), all.getComponent().getClassName());

        CommentDetailActivity cd = start(CommentDetailActivity.class, all);
        waitText(cd, R.id.tv_content, "村里的路修好了");
        RecyclerView replies = list(cd.getWindow().getDecorView());
        // The detail screen lists the three replies, without the comment itself, which is shown in
        // tv_content.
        waitUntil("the replies", () -> replies.getAdapter().getItemCount() == 3);
        ((EditText) cd.findViewById(R.id.edt_content)).setText("第四条回复");
        click(cd, R.id.tv_send);
        waitUntil("the new reply", () -> replies.getAdapter().getItemCount() == 4);

        // The emoji button opens the emoji keyboard (it first raises the soft keyboard it sits on).
        click(cd, R.id.img_emoji);
        // The check is that the soft keyboard is up after the emoji button is tapped.
        assertTrue(shadowOf((android.view.inputmethod.InputMethodManager) cd.getSystemService(Activity.INPUT_METHOD_SERVICE)).isSoftInputVisible());

        // One picture from the gallery is uploaded first, then posted as a picture comment.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ((View) edit.getParent()).findViewById(R.id.img_picture).performClick();
        waitUntil("gallery or camera", () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Item 0 of the gallery-or-camera choice is taken as the gallery, which must send an
        // ACTION_GET_CONTENT request for a result.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent gallery = shadowOf(cl).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Hands back a file uri for the generated PNG, as a gallery would.
        shadowOf(cl).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo())));
        // The picture comment adds one top-level row to the five already there.
        waitUntil("the picture comment", () -> rv.getAdapter().getItemCount() == 6);
        // Type 2 is the picture comment; its content is the url the upload returned, under the
        // server's files path.
        JsonObject pic = ServerAccess.first(server, "evaluate", "type", 2);
        assertEquals(w.pic, pic.get("targetId").getAsLong());
        assertTrue(pic.get("content").getAsString().startsWith(server.baseUrl() + "files/"));

    }

    @Test
    public void shareAPostToWeChatIsCounted() {
        World w = world("13700000041", "13700000040", "飞德五村");
        // Without a package for WeChat, the SDK would not send the share request at all.
        installWeChat();
        VillageRecordDetailActivity d = detail(w.pic, w.author.getUserId());
        assertEquals("0", text(d, R.id.tv_forward_count));
        click(d, R.id.tv_forward_count);
        Dialog share = latestDialog(R.id.tv_share_wx);
        share.findViewById(R.id.tv_share_wx).performClick();
        // Polls the started activities until one is addressed to WeChat's package, which shows
        // that the SDK sent the request.
        waitUntil("the request reaches WeChat", () -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return i != null && i.getComponent() != null && "com.tencent.mm".equals(i.getComponent().getPackageName());
        });
        wechatAnswersShare(BaseResp.ErrCode.ERR_OK);
        // Only a successful answer raises the share count, both on screen and in the server's
        // shareNum.
        waitText(d, R.id.tv_forward_count, "1");
        assertEquals(1, row("issue", w.pic).get("shareNum").getAsInt());

        // A share to Moments that the user cancels in WeChat is not counted.
        later();
        // Clears the first share dialog, so the next lookup finds the newly opened one.
        ShadowDialog.reset();
        click(d, R.id.tv_forward_count);
        latestDialog(R.id.tv_share_pyq).findViewById(R.id.tv_share_pyq).performClick();
        wechatAnswersShare(BaseResp.ErrCode.ERR_USER_CANCEL);
        // Nothing is awaited for a cancelled share, so a fixed pause gives any count update time
        // to appear before the checks.
        settle(500);
        assertEquals(1, row("issue", w.pic).get("shareNum").getAsInt());
        assertEquals("1", text(d, R.id.tv_forward_count));
    }

    @Test
    public void viewAUserThenFollowAndUnfollow() {
        World w = world("13700000051", "13700000050", "飞德六村");
        // The page starts with the follow label, zero fans, and a list with the author's one post.
        UserDetailActivity u = start(UserDetailActivity.class, new Intent().putExtra("userid", w.author.getUserId()));
        waitText(u, R.id.tv_name, nick(w.author));
        waitText(u, R.id.tv_follow, "关注");
        waitText(u, R.id.tv_fans_count, "0");
        waitUntil("the user's posts", () -> list(u.getWindow().getDecorView()) != null
                && list(u.getWindow().getDecorView()).getAdapter().getItemCount() == 1);
        // Each tap toggles both the button label and the fan count.
        click(u, R.id.tv_follow);
        waitText(u, R.id.tv_follow, "取消关注");
        waitText(u, R.id.tv_fans_count, "1");
        click(u, R.id.tv_follow);
        waitText(u, R.id.tv_follow, "关注");
        waitText(u, R.id.tv_fans_count, "0");

        // Following from a post's page hides its button.
        VillageRecordDetailActivity d = detail(w.pic, w.author.getUserId());
        // Separates this tap from the earlier taps on the user page.
        later();
        click(d, R.id.tv_follow);
        waitUntil("follow button hidden", () -> d.findViewById(R.id.tv_follow).getVisibility() == View.GONE);
        // The author's attention row on the server has status 0 after following from the post
        // page.
        assertEquals(0, ServerAccess.first(server, "attention", "passivityId", w.author.getUserId()).get("status").getAsInt());
    }

    @Test
    public void myPostsListedAndOneDeleted() {
        // A fresh user with their own village, so the list holds only these two posts.
        loginAs("13700000060");
        newVillage("飞德七村");
        long first = newPost("我的第一条", 1, img(0));
        newPost("我的第二条", 1, img(1));
        MyVillageRecordActivity a = start(MyVillageRecordActivity.class, null);
        waitUntil("my posts", () -> list(a.getWindow().getDecorView()) != null
                && list(a.getWindow().getDecorView()).getAdapter().getItemCount() == 2);
        RecyclerView rv = list(a.getWindow().getDecorView());
        // Newest first, so row 1 is the first post, which is the one deleted.
        assertEquals("我的第二条", rowText(rv, 0, R.id.tv_content));
        itemView(rv, 1).findViewById(R.id.tv_delete_home).performClick();
        latestDialog(R.id.tv_confirm).findViewById(R.id.tv_confirm).performClick();
        waitToast("删除成功");
        waitUntil("one post left", () -> rv.getAdapter().getItemCount() == 1);
        // After the delete, looking up that post's id returns no records.
        assertEquals(0, post("extend/issue/index/listIssue", "id", "" + first).getAsJsonObject("data").getAsJsonArray("records").size());
    }

    @Test
    public void browsingHistoryListsViewedPostsNewestFirst() {
        World w = world("13700000071", "13700000070", "飞德八村");
        // The author makes a video and four older posts; the viewer then opens them all, so six
        // posts end up in the history.
        loginAs("13700000071");
        long video = newPost("历史里的视频", 2, server.baseUrl() + "files/clip.mp4");
        long[] older = new long[4];
        for (int i = 0; i < 4; i++) older[i] = newPost("更早看过的" + i, 1, img(0));
        loginAs("13700000070");
        // A 5 ms sleep between views gives each entry its own browse time, which keeps the
        // newest-first order fixed.
        for (long id : older) { // viewed first, so the history (five a page) has a second page
            start(ImageIssueDetailActivity.class, new Intent().putExtra("obj", issue(id)));
            SystemClock.sleep(5);
        }
        ImageIssueDetailActivity img = start(ImageIssueDetailActivity.class,
                new Intent().putExtra("obj", issue(w.pic)).putExtra("index", 1));
        // Opening the picture post at index 1 shows its second of two images.
        assertEquals("2/2", text(img, R.id.tv_title));
        SystemClock.sleep(5);
        start(VideoIssueDetailActivity.class, new Intent().putExtra("obj", issue(video)));

        BrowseRecordsActivity b = start(BrowseRecordsActivity.class, null);
        waitUntil("history", () -> list(b.getWindow().getDecorView()) != null
                && list(b.getWindow().getDecorView()).getAdapter().getItemCount() >= 2);
        RecyclerView rv = list(b.getWindow().getDecorView());
        // Order is newest first: the video, then the picture post, then the four older posts from
        // older[3] down to older[0].
        assertEquals("历史里的视频", rowText(rv, 0, R.id.tv_content));
        assertEquals("飞德八村的两张图", rowText(rv, 1, R.id.tv_content));
        itemView(rv, 1).performClick();
        Intent open = nextStarted(b, "picture post");
        assertEquals(ImageIssueDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(w.pic, ((IssueVo) open.getSerializableExtra("obj")).getId().longValue());
        itemView(rv, 0).performClick();
        assertEquals(VideoIssueDetailActivity.class.getName(), nextStarted(b, "video post").getComponent().getClassName());

        // the second page shows the browse time too
        pullUp(b.findViewById(R.id.srl_layout), rv);
        // Five rows to a page, so the sixth viewed post, older[0], arrives only with the second
        // page.
        waitUntil("the second page", () -> rv.getAdapter().getItemCount() > 5);
        // The browse time stored for the entry that row 5 shows is compared with the time text
        // formatted by DateUtils.getDate.
        long viewedAt = BrowsingHistoryUtils.getAllData(BrowsingHistoryData.TYPE_FEED, 1, 5).get(0).getTime();
        assertEquals(DateUtils.getDate(viewedAt), rowText(rv, 5, R.id.tv_time));
    }

    // ---- rules these jobs rest on ----

    @Test
    public void loggedOutVisitorSeesThePostButLikesAndCommentsNeedLogin() {
        // world leaves the viewer logged in, so the viewer writes the comment; clean() then logs
        // everyone out.
        World w = world("13700000081", "13700000080", "飞德九村");
        comment(w.pic, "访客看不到的评论");
        LoginUserManager.getInstance().clean();
        VillageRecordDetailActivity d = detail(w.pic, w.author.getUserId());
        RecyclerView rv = list(d.getWindow().getDecorView());
        waitUntil("post rows", () -> rv.getAdapter().getItemCount() == 3);
        settle(300);
        // After the extra wait there are still only the three post rows, so the comment is not
        // shown to a logged-out visitor.
        assertEquals(3, rv.getAdapter().getItemCount());
        click(d, R.id.ll_like);
        // Tapping like while logged out opens the login screen, and the server's like count stays
        // 0.
        assertEquals(com.galnonor.farmparadise.ui.activity.LoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, row("issue", w.pic).get("thumbUpNum").getAsInt());
    }

    @Test
    public void villageFeedNeedsAVillage() {
        // This user never creates or joins a village, so no village is saved for them.
        loginAs("13700000090");
        MainActivity main = start(MainActivity.class, null);
        waitUntil("home tab", () -> shown(main) != null && shown(main).getView() != null);
        settle(300);
        // Without a village, the village feed button opens the create-village screen instead of
        // the feed.
        click(main, R.id.tv_dynamic);
        assertEquals(com.galnonor.farmparadise.ui.activity.CreateVillageActivity.class.getName(),
                nextStarted(main, "create village").getComponent().getClassName());
    }

    @Test
    public void postDetailLoadsTheNextPageOfComments() {
        World w = world("13700000101", "13700000100", "飞德十村");
        // Eleven comments are one more than the first page of ten.
        for (int i = 1; i <= 11; i++) comment(w.pic, "第" + i + "条评论");
        VillageRecordDetailActivity d = detail(w.pic, w.author.getUserId());
        RecyclerView rv = list(d.getWindow().getDecorView());
        // Row 0 is the text, row 1 the pictures, rows 2 to 11 the first ten comments.
        waitUntil("text, pictures and ten comments", () -> rv.getAdapter().getItemCount() == 13);
        pullUp(d.findViewById(R.id.srl_layout), rv);
        waitUntil("the eleventh comment", () -> rv.getAdapter().getItemCount() == 14);
        Set<String> seen = new HashSet<>();
        // Comment rows run from index 3 onward, and eleven distinct texts mean the second page
        // added only the comment that was missing.
        for (int i = 3; i < 14; i++) seen.add(rowText(rv, i, R.id.tv_content));
        assertEquals(11, seen.size());
    }
}
