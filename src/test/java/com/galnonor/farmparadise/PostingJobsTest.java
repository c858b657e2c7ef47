/*
 * Publishes quick posts, text-and-image articles and video introductions through the send chooser
 * and its three screens, then checks what the stub server stored. Static helpers imitate the
 * outside apps: pick answers a gallery request with one Uri or a ClipData of several, and capture
 * answers a camera request by registering bytes for its EXTRA_OUTPUT Uri. Both wait for the
 * started-for-result intent, deliver RESULT_OK, then idle the main looper so the activity's result
 * handling runs before the test asserts. Uploaded files are fetched back through their URLs and
 * compared byte for byte. newVillage has to run after loginAs, since it creates and saves the
 * village for whoever is logged in.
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
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.ui.activity.AtWhoActivity;
import com.galnonor.farmparadise.ui.activity.BigImagesActivity;
import com.galnonor.farmparadise.ui.activity.CreateVillageActivity;
import com.galnonor.farmparadise.ui.activity.LoginActivity;
import com.galnonor.farmparadise.ui.activity.MainActivity;
import com.galnonor.farmparadise.ui.activity.MyProductListActivity;
import com.galnonor.farmparadise.ui.activity.SendIssueActivity;
import com.galnonor.farmparadise.ui.activity.SendMainActivity;
import com.galnonor.farmparadise.ui.activity.SendTextImageIssueActivity;
import com.galnonor.farmparadise.ui.activity.SendVideoIssueActivity;
import com.galnonor.farmparadise.ui.activity.VideoActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import stubserver.ServerAccess;

/** A quick dynamic, a text and image article and a video introduction, from the send chooser. */
public class PostingJobsTest extends JobTestSupport {
    /**
     * A small PNG image decoded from Base64 with flags 0 (Base64.DEFAULT); png() writes it to a
     * file for image picks.
     */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    @Before
    public void grant() {
        // Grants the media and camera permissions before each test, so the pickers go straight to
        // their intents instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
    }

    /** A new village in 西溪街道 created by the logged-in user on the server and saved as the app saves it. */
    static Village newVillage(String name) {
        // The village body is built as raw JSON, with the name spliced in unescaped, so names must
        // not contain quotes.
        JsonObject env = postJson("base/village/new/add", "{\"name\":\"" + name + "\",\"province\":\"浙江省\",\"provinceCode\":\"330000\","
                + "\"city\":\"杭州市\",\"cityCode\":\"330100\",\"district\":\"西湖区\",\"districtCode\":\"330106\",\"street\":\"西溪街道\",\"streetCode\":\"330106004\"}");
        // The server wraps the reply in an envelope; the new id sits under data.
        long id = env.getAsJsonObject("data").get("id").getAsLong();
        // Reads the stored village record back and converts it with Gson, so the Village saved
        // locally has the same fields as the server's.
        Village v = new Gson().fromJson(ServerAccess.first(server, "village", "id", id), Village.class);
        LoginUserManager.getInstance().saveVillage(v);
        return v;
    }

    static Uri file(String name, byte[] data) {
        // A fresh nanoTime directory per call lets files share a name, such as repeated 0.jpg,
        // without overwriting earlier ones.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), System.nanoTime() + "/" + name);
        f.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(f)) {
            o.write(data);
        } catch (IOException e) {
            // Write failures become AssertionError, so a broken setup fails the test at once.
            throw new AssertionError(e);
        }
        return Uri.fromFile(f);
    }

    /** One file each, named 0.jpg, 1.jpg... in the order given. */
    static Uri[] files(byte[]... data) {
        // For example, three arrays become 0.jpg, 1.jpg and 2.jpg, so the order of the Uris
        // matches the argument order.
        Uri[] uris = new Uri[data.length];
        for (int i = 0; i < data.length; i++) uris[i] = file(i + ".jpg", data[i]);
        return uris;
    }

    static Uri png(String name) {
        return file(name, PNG);
    }

    /** Answers the gallery the picker stand-in opened with the given files. */
    static void pick(Activity a, String type, Uri... uris) {
        // Waits for the activity to start a request for result, then checks that it is a
        // GET_CONTENT of the expected MIME type.
        waitUntil("the gallery", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent gallery = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals(type, gallery.getType());
        Intent data = new Intent();
        // A single Uri goes in the data field. Several Uris go in ClipData: the first becomes the
        // raw-Uri item and the rest are added after it in order.
        if (uris.length == 1) {
            data.setData(uris[0]);
        } else {
            ClipData clip = ClipData.newRawUri("media", uris[0]);
            for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
            data.setClipData(clip);
        }
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, data);
        // Idling the main looper runs the result callback, so the grid counts asserted right after
        // are already updated.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Plays the device camera: the capture is written to EXTRA_OUTPUT and the camera returns RESULT_OK. */
    static void capture(Activity a, String action, byte[] data) {
        waitUntil("the camera", () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(action, camera.getAction());
        // The bytes are registered for the Uri the app put in EXTRA_OUTPUT, so reading that Uri
        // yields exactly these bytes. The result intent is null, as with a camera that writes to
        // EXTRA_OUTPUT.
        shadowOf(a.getContentResolver()).registerInputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new ByteArrayInputStream(data));
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a real width × height PNG, so its decoded size can be checked after upload.
     */
    static byte[] photo(int width, int height) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Fetches the uploaded file from its stored URL, so it can be compared with what was picked or
     * captured.
     */
    static byte[] stored(String url) {
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            return in.readAllBytes();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The album entry of the picker's album-or-camera choice. */
    static void chooseAlbum() {
        choose(0);
    }

    /** An entry of the picker's album-or-camera choice: 0 the album, 1 the camera. */
    static void choose(int entry) {
        // Waits until the album-or-camera alert dialog is showing, then clicks the item at the
        // given index.
        waitUntil("album or camera", () -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(entry);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View row(RecyclerView rv, int position) {
        // Measures and lays out the list at a fixed 1080 × 4000 on every poll, so RecyclerView
        // binds view holders; this waits until the position has one.
        waitUntil("row " + position, () -> {
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
            return rv.findViewHolderForAdapterPosition(position) != null;
        });
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Later checks wait for this record's content to change after each post, so they rely on it
     * returning the user's newest post.
     */
    static JsonObject lastIssueOf(long userId) {
        return ServerAccess.first(server, "issue", "userId", userId);
    }

    /**
     * Clicks the button, checks that the started intent targets the expected class, and starts
     * that activity from the same intent.
     */
    private static <T extends Activity> T open(Activity from, int button, Class<T> cls) {
        click(from, button);
        Intent i = nextStarted(from, cls.getSimpleName());
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    private static void chooseTag(Activity a, int index) {
        RecyclerView tags = a.findViewById(R.id.rv_tags);
        // The tag list is filled asynchronously; waiting for six tags makes the index refer to the
        // final list.
        waitUntil("the tags", () -> tags.getAdapter().getItemCount() == 6);
        row(tags, index).performClick();
    }

    @Test
    public void quickDynamicWithPicturesProductAndMentions() {
        // Two other users join the new village through hometown/add, so the remind picker has
        // exactly two villagers to list.
        long[] friends = new long[2];
        String[] phones = {"13800000102", "13800000103"};
        loginAs("13800000101");
        Village village = newVillage("发布村");
        for (int i = 0; i < 2; i++) {
            friends[i] = loginAs(phones[i]).getUserId();
            postJson("base/hometown/add", "{\"villageId\":" + village.getId() + "}");
        }
        // Logs back in as the poster and saves the village again, so the send screen shows it as
        // the location.
        long me = loginAs("13800000101").getUserId();
        LoginUserManager.getInstance().saveVillage(village);
        // Two products of the poster, so the product picker lists two rows.
        postJson("base/commodity/new/add", "{\"name\":\"西溪龙井\",\"oriAmount\":\"88.00\",\"iconUrl\":\"\"}");
        postJson("base/commodity/new/add", "{\"name\":\"土鸡蛋\",\"oriAmount\":\"30.00\",\"iconUrl\":\"\"}");

        MainActivity home = start(MainActivity.class, null);
        waitUntil("the home page", () -> home.findViewById(R.id.tv_vote) != null && home.findViewById(R.id.tv_vote).isShown());
        RecyclerView feed = home.getSupportFragmentManager().findFragmentById(R.id.act_main_fragment).getView().findViewById(R.id.f_rv);
        SendMainActivity main = open(home, R.id.bottom_menu_send, SendMainActivity.class);
        SendIssueActivity send = open(main, R.id.img_send_1, SendIssueActivity.class);
        assertEquals("杭州市西湖区发布村", ((TextView) send.findViewById(R.id.tv_location)).getText().toString());

        // a product of mine
        MyProductListActivity products = open(send, R.id.fl_link, MyProductListActivity.class);
        RecyclerView productList = products.findViewById(R.id.f_rv);
        waitUntil("my products", () -> productList.getAdapter() != null && productList.getAdapter().getItemCount() == 2);
        // The name is read from the adapter's data at index 1 before clicking, so the check does
        // not depend on the list's sort order.
        String chosen = ((com.galnonor.farmparadise.service.entity.Commodity) ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) productList.getAdapter()).getData().get(1)).getName();
        row(productList, 1).performClick();
        assertTrue(products.isFinishing());
        assertEquals(chosen, ((TextView) send.findViewById(R.id.tv_product_name)).getText().toString());

        // two villagers to remind
        AtWhoActivity atWho = open(send, R.id.ll_at_who, AtWhoActivity.class);
        RecyclerView users = atWho.findViewById(R.id.f_rv);
        waitUntil("the villagers", () -> users.getAdapter().getItemCount() == 2);
        row(users, 0).performClick();
        row(users, 1).performClick();
        ((com.galnonor.farmparadise.ui.view.TitleLayout) atWho.findViewById(R.id.tl_layout)).getTvRight().performClick();
        // After both villagers are selected and confirmed, the label names one of them and the
        // count 2.
        assertEquals("村民0103等2人", ((TextView) send.findViewById(R.id.tv_at_name)).getText().toString());

        // a video through the video choice (no add entry after it), removed again
        RecyclerView grid = send.findViewById(R.id.f_rv);
        row(grid, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_select_video).performClick();
        pick(send, "video/*", file("v.mp4", new byte[64]));
        // A picked video fills the grid alone, with no add entry after it; deleting it brings back
        // the empty grid.
        assertEquals(1, grid.getAdapter().getItemCount());
        row(grid, 0).findViewById(R.id.img_delete).performClick();

        // a photo through the camera choice, then a picture through the add entry
        row(grid, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_camera).performClick();
        byte[] shot = "camera photo".getBytes();
        capture(send, MediaStore.ACTION_IMAGE_CAPTURE, shot);
        // A camera photo gives two items: the photo and the add entry at index 1.
        assertEquals(2, grid.getAdapter().getItemCount());
        row(grid, 1).performClick();
        pick(send, "image/*", png("a.png"));
        // Two photos plus the add entry make three. Clicking index 1, now a photo, opens a preview
        // with the two photo URLs.
        assertEquals(3, grid.getAdapter().getItemCount());
        row(grid, 1).performClick();
        Intent preview = nextStarted(send, "preview");
        assertEquals(BigImagesActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(2, preview.getStringArrayListExtra("urls").size());

        type(send, R.id.edt_content, "新茶上市");
        click(send, R.id.btn_next);
        waitToast("发布成功");
        assertTrue(send.isFinishing());
        assertTrue(main.isFinishing());
        // Publishing closes the send screen and the chooser, and the new post must appear first in
        // the home feed.
        waitUntil("the home feed shows the post", () -> "新茶上市".equals(((TextView) row(feed, 0).findViewById(R.id.tv_title)).getText().toString()));

        JsonObject issue = lastIssueOf(me);
        assertEquals("新茶上市", issue.get("content").getAsString());
        assertEquals(1, issue.get("type").getAsInt());
        assertEquals(1, issue.get("issueType").getAsInt());
        assertEquals(village.getId().longValue(), issue.get("villageId").getAsLong());
        assertEquals(2, issue.getAsJsonArray("resUrls").size());
        // The first uploaded file must be the camera's bytes, so the upload order follows the grid
        // order.
        assertArrayEquals(shot, stored(issue.getAsJsonArray("resUrls").get(0).getAsJsonObject().get("url").getAsString()));
        // The chosen product is stored as a JSON string in description; its name field is
        // compared.
        assertEquals(chosen, com.google.gson.JsonParser.parseString(issue.get("description").getAsString()).getAsJsonObject().get("name").getAsString());
        JsonArray reminds = issue.getAsJsonArray("reminds");
        assertEquals(2, reminds.size());
        // The reminds array is checked in reverse selection order: the second villager first.
        assertEquals(friends[1], reminds.get(0).getAsLong());
        assertEquals(friends[0], reminds.get(1).getAsLong());

        // three pictures, the first deleted: the two left go up in their order
        send = open(open(home, R.id.bottom_menu_send, SendMainActivity.class), R.id.img_send_1, SendIssueActivity.class);
        grid = send.findViewById(R.id.f_rv);
        row(grid, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_picture).performClick();
        byte[][] pictures = {"picture a".getBytes(), "picture b".getBytes(), "picture c".getBytes()};
        pick(send, "image/*", files(pictures));
        row(grid, 0).findViewById(R.id.img_delete).performClick();
        // Forces row 2 to bind; the grid then holds two pictures plus the add entry, making 3.
        row(grid, 2);
        assertEquals(3, grid.getAdapter().getItemCount());
        type(send, R.id.edt_content, "两张新图");
        click(send, R.id.btn_next);
        waitUntil("the picture post", () -> "两张新图".equals(lastIssueOf(me).get("content").getAsString()));
        JsonArray left = lastIssueOf(me).getAsJsonArray("resUrls");
        assertEquals(2, left.size());
        // Pictures b and c must be stored in that order after a is deleted.
        for (int i = 0; i < 2; i++) assertArrayEquals(pictures[i + 1], stored(left.get(i).getAsJsonObject().get("url").getAsString()));

        // a video through the camera choice
        send = open(open(home, R.id.bottom_menu_send, SendMainActivity.class), R.id.img_send_1, SendIssueActivity.class);
        row(send.findViewById(R.id.f_rv), 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_video).performClick();
        byte[] clip = "camera video".getBytes();
        capture(send, MediaStore.ACTION_VIDEO_CAPTURE, clip);
        assertEquals(1, ((RecyclerView) send.findViewById(R.id.f_rv)).getAdapter().getItemCount());
        type(send, R.id.edt_content, "村口录像");
        click(send, R.id.btn_next);
        waitUntil("the video post", () -> "村口录像".equals(lastIssueOf(me).get("content").getAsString()));
        issue = lastIssueOf(me);
        // A video post is stored with type 2, against type 1 for picture posts.
        assertEquals(2, issue.get("type").getAsInt());
        assertArrayEquals(clip, stored(issue.getAsJsonArray("resUrls").get(0).getAsJsonObject().get("url").getAsString()));
    }

    @Test
    public void textImageArticleWithTitleTagAndPictures() throws Exception {
        long me = loginAs("13800000111").getUserId();
        Village village = newVillage("图文村");
        SendMainActivity main = start(SendMainActivity.class, null);
        SendTextImageIssueActivity send = open(main, R.id.img_send_2, SendTextImageIssueActivity.class);
        // Tag index 1 is expected to be stored as its tag name further down.
        chooseTag(send, 1);

        RecyclerView grid = send.findViewById(R.id.f_rv);
        row(grid, 0).findViewById(R.id.img_add).performClick();
        // Entry 1 of the dialog is the camera.
        choose(1);
        byte[] shot = photo(40, 30);
        capture(send, MediaStore.ACTION_IMAGE_CAPTURE, shot);
        assertEquals(2, grid.getAdapter().getItemCount());
        row(grid, 1).findViewById(R.id.img_add).performClick();
        chooseAlbum();
        pick(send, "image/*", png("c.png"));
        assertEquals(3, grid.getAdapter().getItemCount());

        // The spaces around the title are trimmed before it is stored.
        type(send, R.id.edt_title, " 春耕 ");
        click(send, R.id.btn_next);
        waitToast("发布成功");
        assertTrue(main.isFinishing());

        JsonObject issue = lastIssueOf(me);
        assertEquals("春耕", issue.get("title").getAsString());
        assertEquals("农家美食", issue.get("tagName").getAsString());
        assertEquals(1, issue.get("type").getAsInt());
        assertEquals(village.getId().longValue(), issue.get("villageId").getAsLong());
        JsonArray res = issue.getAsJsonArray("resUrls");
        assertEquals(2, res.size());
        java.awt.image.BufferedImage first = javax.imageio.ImageIO.read(new ByteArrayInputStream(stored(res.get(0).getAsJsonObject().get("url").getAsString())));
        // Comparing the decoded pixel area with 40 × 30 shows that the first stored image is the
        // camera photo and not the one-pixel PNG.
        assertEquals("the camera's photo goes first", 40 * 30, first.getWidth() * first.getHeight());
        // The second stored resource carries the title as its description.
        assertEquals("春耕", res.get(1).getAsJsonObject().get("description").getAsString());
    }

    @Test
    public void videoIntroductionIsCompressedUploadedAndPublished() {
        long me = loginAs("13800000121").getUserId();
        newVillage("影像村");
        SendMainActivity main = start(SendMainActivity.class, null);
        SendVideoIssueActivity send = open(main, R.id.img_send_3, SendVideoIssueActivity.class);
        click(send, R.id.fl_no_video);
        chooseAlbum();
        // 200 × 1024 = 204800 bytes; each byte is its index cast to byte, so the content is not
        // all zeros.
        byte[] video = new byte[200 * 1024];
        for (int i = 0; i < video.length; i++) video[i] = (byte) i;
        Uri clip = file("clip.mp4", video);
        pick(send, "video/*", clip);
        click(send, R.id.img_picture);
        Intent play = nextStarted(send, "the video");
        assertEquals(VideoActivity.class.getName(), play.getComponent().getClassName());
        // The preview plays the local file, so it receives the picked file's path.
        assertEquals(clip.getPath(), play.getStringExtra("urls"));
        assertEquals(View.VISIBLE, send.findViewById(R.id.fl_has_video).getVisibility());
        assertEquals(View.GONE, send.findViewById(R.id.fl_no_video).getVisibility());

        type(send, R.id.edt_content, "村口的老槐树");
        chooseTag(send, 0);
        click(send, R.id.btn_next);
        waitToast("发布成功");
        assertTrue(main.isFinishing());
        // A file named clip.mp4 of the same length as the input must exist in the app's external
        // files directory after publishing.
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(""), "clip.mp4").length() == video.length);

        JsonObject issue = lastIssueOf(me);
        assertEquals(2, issue.get("type").getAsInt());
        assertEquals("乡村风光", issue.get("tagName").getAsString());
        // The description typed into the content field is stored as the post's title.
        assertEquals("村口的老槐树", issue.get("title").getAsString());
        String url = issue.getAsJsonArray("resUrls").get(0).getAsJsonObject().get("url").getAsString();
        assertTrue(url, url.endsWith(".mp4"));
    }

    @Test
    public void postingNeedsALoginAndAVillage() {
        // With nobody logged in, the send tab opens the login screen instead of the chooser.
        LoginUserManager.getInstance().clean();
        MainActivity main = start(MainActivity.class, null);
        click(main, R.id.bottom_menu_send);
        assertEquals(LoginActivity.class.getName(), nextStarted(main, "login").getComponent().getClassName());

        // The new user has joined no village, so each screen refuses and points to village
        // creation.
        loginAs("13800000131");
        SendTextImageIssueActivity article = start(SendTextImageIssueActivity.class, null);
        click(article, R.id.btn_next);
        assertEquals(CreateVillageActivity.class.getName(), nextStarted(article, "create village").getComponent().getClassName());
        assertEquals("请先加入村庄", ShadowToast.getTextOfLatestToast());

        SendVideoIssueActivity video = start(SendVideoIssueActivity.class, null);
        click(video, R.id.btn_next);
        assertEquals(CreateVillageActivity.class.getName(), nextStarted(video, "create village").getComponent().getClassName());

        SendIssueActivity quick = start(SendIssueActivity.class, null);
        type(quick, R.id.edt_content, "你好");
        // The quick-post screen shows a toast instead of opening the remind picker, and publishing
        // starts nothing and stores no post.
        click(quick, R.id.ll_at_who);
        assertEquals("请先加入村庄", ShadowToast.getTextOfLatestToast());
        click(quick, R.id.btn_next);
        assertNull(shadowOf(quick).getNextStartedActivity());
        assertNull(lastIssueOf(LoginUserManager.getInstance().getLoginUser().getUserId()));
    }

    @Test
    public void missingPartsAreRefusedInTheCodesOrder() {
        long me = loginAs("13800000141").getUserId();
        newVillage("检查村");
        SendIssueActivity quick = start(SendIssueActivity.class, null);
        // Each screen checks its fields in a fixed order, shown by one toast per missing part.
        click(quick, R.id.btn_next);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        SendTextImageIssueActivity article = start(SendTextImageIssueActivity.class, null);
        click(article, R.id.btn_next);
        assertEquals("图文标题不能为空", ShadowToast.getTextOfLatestToast());
        type(article, R.id.edt_title, "标题");
        click(article, R.id.btn_next);
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
        chooseTag(article, 2);
        click(article, R.id.btn_next);
        assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());

        SendVideoIssueActivity video = start(SendVideoIssueActivity.class, null);
        click(video, R.id.btn_next);
        assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());
        click(video, R.id.fl_no_video);
        chooseAlbum();
        pick(video, "video/*", file("v.mp4", new byte[64]));
        // Content made only of spaces counts as empty.
        type(video, R.id.edt_content, "   ");
        click(video, R.id.btn_next);
        assertEquals("请输入视频描述", ShadowToast.getTextOfLatestToast());
        type(video, R.id.edt_content, "描述");
        click(video, R.id.btn_next);
        assertEquals("请选择标签", ShadowToast.getTextOfLatestToast());
        // Waits out any late upload, so the null check proves that nothing was stored.
        settle(300);
        assertNull(lastIssueOf(me));
    }

    @Test
    public void articleGroupHoldsAtMostNinePicturesAndDeletingReopensIt() {
        loginAs("13800000151");
        newVillage("九图村");
        SendTextImageIssueActivity send = start(SendTextImageIssueActivity.class, null);
        RecyclerView grid = send.findViewById(R.id.f_rv);
        row(grid, 0).findViewById(R.id.img_add).performClick();
        chooseAlbum();
        Uri[] nine = new Uri[9];
        for (int i = 0; i < 9; i++) nine[i] = png("p" + i + ".png");
        pick(send, "image/*", nine);
        // Nine pictures fill the group, and no add tile follows them.
        assertEquals("a full group has no add tile", 9, grid.getAdapter().getItemCount());

        row(grid, 4).findViewById(R.id.img_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting one picture keeps nine items: the eight pictures move up to indexes 0–7, and
        // index 8 becomes an entry with no media, the add tile.
        assertEquals(9, grid.getAdapter().getItemCount());
        List<?> data = ((com.galnonor.farmparadise.ui.adapter.SendTextImageAdapter) grid.getAdapter()).getData();
        assertFalse(((com.galnonor.farmparadise.service.entity.SendTextImageBaseEntity) data.get(7)).getLocalMedia() == null);
        assertNull(((com.galnonor.farmparadise.service.entity.SendTextImageBaseEntity) data.get(8)).getLocalMedia());
    }
}
