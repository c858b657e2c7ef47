/*
 * Checks the rules behind village jobs by driving village screens under Robolectric and reading
 * the server through ServerAccess: which toast each empty input raises, that following toggles and
 * persists, that a villager cannot delete the admin's post, and that the invite button gates on
 * login, an own village and WeChat. Each test logs in with loginAs and builds server state with
 * the helpers imported from VillageJobsTest. It then starts activities and asserts on toasts, view
 * text and server rows. Toast checks go through toastAfterTap, which clears earlier toasts so a
 * stale message cannot satisfy the wait.
 */
package com.galnonor.farmparadise;

import static com.galnonor.farmparadise.VillageJobsTest.api;
import static com.galnonor.farmparadise.VillageJobsTest.confirm;
import static com.galnonor.farmparadise.VillageJobsTest.data;
import static com.galnonor.farmparadise.VillageJobsTest.installWeChat;
import static com.galnonor.farmparadise.VillageJobsTest.newVillage;
import static com.galnonor.farmparadise.VillageJobsTest.publish;
import static com.galnonor.farmparadise.VillageJobsTest.row;
import static com.galnonor.farmparadise.VillageJobsTest.rv;
import static com.galnonor.farmparadise.VillageJobsTest.saveVillage;
import static com.galnonor.farmparadise.VillageJobsTest.tapRow;
import static com.galnonor.farmparadise.VillageJobsTest.villageIntent;
import static com.galnonor.farmparadise.VillageJobsTest.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.DaGenUser;
import com.galnonor.farmparadise.service.entity.IssueTag;
import com.galnonor.farmparadise.service.entity.PictureBaseEntity;
import com.galnonor.farmparadise.ui.activity.CreateVillage2Activity;
import com.galnonor.farmparadise.ui.activity.CreateVillageActivity;
import com.galnonor.farmparadise.ui.activity.GoVillageDetailActivity;
import com.galnonor.farmparadise.ui.activity.LoginActivity;
import com.galnonor.farmparadise.ui.activity.MainActivity;
import com.galnonor.farmparadise.ui.activity.SearchActivity;
import com.galnonor.farmparadise.ui.activity.VillageManagerFeedActivity;
import com.galnonor.farmparadise.ui.activity.VillageSetBaseInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ServerAccess;

/** Rules the village jobs rest on: the checks on empty input, the join, follow, delete and share gates. */
public class VillageRulesTest extends JobTestSupport {

    /**
     * Clears the recorded toasts before the tap, so waitToast can only match a toast raised by
     * this tap; without the reset, a same-text toast from an earlier step would pass at once.
     */
    private static void toastAfterTap(Activity a, int id, String text) {
        ShadowToast.reset();
        VillageJobsTest.tap(a, id);
        waitToast(text);
    }

    @Test
    public void emptyInputsGiveTheCodesMessages() {
        DaGenUser.DataBean me = loginAs("13900000071");
        // The user gets a saved village before any screen opens, because the screens below are
        // started with a null intent and carry no village id.
        saveVillage(newVillage(me, "空村"));

        // The name screen opens empty, so tapping next with no name must give the empty-name
        // toast.
        Activity name = start(CreateVillage2Activity.class, null);
        toastAfterTap(name, R.id.btn_next, "家乡名字不能为空");

        // Scenery publishing: the first submit only syncs; then synopsis, tag and pictures are checked in that order.
        Activity e = start(VillageSetBaseInfoActivity.class, null);
        toastAfterTap(e, R.id.btn_next, "等待同步数据");
        // The wait polls until the latest dialog stops showing; the later submits assume the sync
        // has finished and would otherwise hit the sync step again.
        waitUntil("synced", () -> !ShadowDialog.getLatestDialog().isShowing());
        toastAfterTap(e, R.id.btn_next, "简介不能为空");
        ((EditText) e.findViewById(R.id.edt_desc)).setText("山清水秀");
        toastAfterTap(e, R.id.btn_next, "标签不能为空");
        // tapRow picks the tag row whose name matches, so the tag check passes and only the
        // missing picture is left.
        tapRow(rv(e, R.id.rv_tags), o -> ((IssueTag) o).getName(), "农家美食");
        toastAfterTap(e, R.id.btn_next, "村景不能为空");
        // A failed picture check leaves the screen open rather than finishing it.
        assertTrue(!e.isFinishing());
        // A picture picked before the first submit stays through its sync, so the next submit publishes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO);
        // A second, fresh activity is used, with media read permissions granted first, so the
        // picture is picked before this screen's first submit.
        Activity p = start(VillageSetBaseInfoActivity.class, null);
        ((EditText) p.findViewById(R.id.edt_desc)).setText("山清水秀");
        tapRow(rv(p, R.id.rv_tags), o -> ((IssueTag) o).getName(), "农家美食");
        // Rows of item type 2 map to "add" and all others to null, so the tap lands only on the
        // add slot of the picture list.
        tapRow(rv(p, R.id.rv_picture), o -> ((PictureBaseEntity) o).getItemType() == 2 ? "add" : null, "add");
        PostingJobsTest.chooseAlbum();
        // Answers the album request the screen started with a PNG uri, as if a picture had been
        // picked.
        shadowOf(p).receiveResult(nextStarted(p, "album"), Activity.RESULT_OK, new Intent().setData(PostingJobsTest.png("scene.png")));
        toastAfterTap(p, R.id.btn_next, "等待同步数据");
        waitUntil("synced", () -> !ShadowDialog.getLatestDialog().isShowing());
        // After the sync, the same submit publishes because the picture picked earlier is still
        // held.
        toastAfterTap(p, R.id.btn_next, "更新成功");

        // An empty search saves no history and keeps the history panel.
        Activity s = start(SearchActivity.class, null);
        // The search field is left empty when the search button is tapped.
        VillageJobsTest.tap(s, R.id.tv_search);
        assertTrue(LoginUserManager.getInstance().getHistory().isEmpty());
        assertEquals(android.view.View.VISIBLE, s.findViewById(R.id.ll_history).getVisibility());
    }

    @Test
    public void followingAVillageTogglesAndIsRemembered() {
        DaGenUser.DataBean owner = loginAs("13900000073");
        long vid = newVillage(owner, "双溪村");
        DaGenUser.DataBean me = loginAs("13900000074");
        // A second user opens the owner's village, so the follow button starts as not followed.
        Activity a = start(GoVillageDetailActivity.class, villageIntent(GoVillageDetailActivity.class, vid));
        waitText(a, R.id.tv_follow, "关注");
        VillageJobsTest.tap(a, R.id.tv_follow);
        waitText(a, R.id.tv_follow, "已关注");
        // A new detail activity is opened, so the followed state it shows has to come from the
        // server and not from the first activity's views.
        Activity again = start(GoVillageDetailActivity.class, villageIntent(GoVillageDetailActivity.class, vid));
        waitText(again, R.id.tv_follow, "已关注");
        VillageJobsTest.tap(again, R.id.tv_follow);
        waitText(again, R.id.tv_follow, "关注");
        // After the unfollow, the server's attention row for this user must read status "1"; the
        // test checks that exact value.
        assertEquals("1", ServerAccess.first(server, "attention", "accordId", me.getUserId()).get("status").getAsString());
    }

    @Test
    public void onlyTheAuthorOrTheVillageAdminDeletesAPost() {
        DaGenUser.DataBean admin = loginAs("13900000075");
        long vid = newVillage(admin, "守规村");
        publish(admin, vid, "村规民约");
        DaGenUser.DataBean villager = loginAs("13900000076");
        // The villager joins the village through the API and saves it, so the manager feed lists
        // the admin's post.
        api(villager, "base/hometown/add", "villageId", "" + vid);
        saveVillage(vid);
        Activity f = start(VillageManagerFeedActivity.class, null);
        RecyclerView rv = rv(f, R.id.f_rv);
        row(rv, VillageJobsTest::topText, "村规民约").findViewById(R.id.tv_delete).performClick();
        ShadowToast.reset();
        // The delete passes through a confirm dialog before the refusal toast appears.
        confirm("确认删除吗？");
        waitToast("只能删除自己发布的内容");
        // The refusal leaves the post both on the server and in the feed's adapter data.
        assertNotNull(ServerAccess.first(server, "issue", "content", "村规民约"));
        assertTrue(data(rv).stream().anyMatch(o -> "村规民约".equals(VillageJobsTest.topText(o))));
    }

    @Test
    public void inviteNeedsLoginAndWeChat() {
        // No user is logged in yet, so the share tap must start LoginActivity.
        Activity main = start(MainActivity.class, null);
        waitUntil("home", () -> main.findViewById(R.id.img_share) != null);
        VillageJobsTest.tap(main, R.id.img_share);
        assertEquals(LoginActivity.class.getName(), nextStarted(main, "login").getComponent().getClassName());

        DaGenUser.DataBean me = loginAs("13900000077");
        // no village yet: invite opens village creation
        VillageJobsTest.tap(main, R.id.img_share);
        assertEquals(CreateVillageActivity.class.getName(), nextStarted(main, "create").getComponent().getClassName());
        saveVillage(newVillage(me, "无微村"));
        // With a village but no WeChat client, the tap only toasts.
        toastAfterTap(main, R.id.img_share, "您还未安装微信客户端");
        installWeChat();
        VillageJobsTest.tap(main, R.id.img_share);
        // Once WeChat is installed, the same tap opens the share choices, and the first one is
        // picked.
        VillageJobsTest.pickShare(0);
    }
}
