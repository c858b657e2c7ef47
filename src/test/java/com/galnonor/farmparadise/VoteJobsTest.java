/*
 * Drives the vote screens end to end: listing votes from home and from "mine", voting on entries,
 * opening entry media, sharing, deleting by swipe, creating a vote with new entries, and the
 * refusals of each form. The private helpers first build server state through the API as the
 * logged-in user. at gives times relative to now, entry posts an entry issue and vote posts a vote
 * over given entry ids. Screens are then opened one by one, and results are handed back with
 * receiveResult, because each activity is started on its own rather than through a running back
 * stack. The @Before grants image, video and camera permissions, so the picker paths run with them
 * already held.
 */
package com.galnonor.farmparadise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.service.entity.VoteOpusEntity;
import com.galnonor.farmparadise.ui.activity.BigImagesActivity;
import com.galnonor.farmparadise.ui.activity.EditVoteActivity;
import com.galnonor.farmparadise.ui.activity.MainActivity;
import com.galnonor.farmparadise.ui.activity.VideoActivity;
import com.galnonor.farmparadise.ui.activity.VoteListActivity;
import com.galnonor.farmparadise.ui.activity.VoteOpusActivity;
import com.galnonor.farmparadise.ui.activity.VoteOpusCreateActivity;
import com.galnonor.farmparadise.ui.activity.VoteResultListActivity;
import com.galnonor.farmparadise.ui.adapter.VoteOpusAdapter;
import com.galnonor.farmparadise.ui.view.TitleLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import stubserver.ServerAccess;

/** Browsing, voting in, sharing and deleting village votes, and creating a vote with its entries. */
public class VoteJobsTest extends JobTestSupport {

    @Before
    public void grant() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA);
    }

    /**
     * Formats now plus the offset as "yyyy-MM-dd HH:mm:ss"; -3600000 gives one hour ago, so a vote
     * starting then is already open, and 7200000 gives two hours ahead, so voting has not started.
     */
    private static String at(long offsetMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    /** An entry post (issueType 3) of the logged-in user: type 1 picture or 2 video. */
    private static long entry(Village v, String title, int type, String url) {
        // The body is built by string joining, so title and url must not hold quotes or
        // backslashes; the result is data.id of the created issue, which vote() takes as a content
        // id.
        return postJson("extend/issue/issue", "{\"type\":" + type + ",\"issueType\":3,\"title\":\"" + title + "\",\"content\":\"" + title
                + "\",\"villageId\":" + v.getId() + ",\"resUrls\":[{\"url\":\"" + url + "\"}]}").getAsJsonObject("data").get("id").getAsLong();
    }

    private static String vote(String title, long startOffset, long... entries) {
        // Writes one option object per entry id with a comma before every one but the first; ids 5
        // and 7 give {"contentId":5,"contentType":1},{"contentId":7,"contentType":1}, and no ids
        // give an empty array.
        StringBuilder opts = new StringBuilder();
        for (long e : entries) opts.append(opts.length() == 0 ? "" : ",").append("{\"contentId\":").append(e).append(",\"contentType\":1}");
        // Only the start follows the offset; the end is always 86400000 ms, one day, from now, and
        // a single cover file under the server's files path is attached.
        JsonObject env = postJson("vote/saveVoteApply", "{\"voteTitle\":\"" + title + "\",\"voteDesc\":\"说明\",\"startDate\":\"" + at(startOffset)
                + "\",\"endDate\":\"" + at(86400000L) + "\",\"voteContentReqs\":[" + opts + "],\"cpFileReqs\":[{\"fileName\":\"c.png\",\"fileUrl\":\""
                + server.baseUrl() + "files/c.png\",\"type\":0}]}");
        // The vote id comes back as a string, the form the detail intent's "voteId" extra carries.
        return env.getAsJsonObject("data").get("voteId").getAsString();
    }

    /**
     * The home page sends "from" 0 and the mine page sends 1, as the first test asserts, so 1 here
     * opens the user's own votes.
     */
    private static Intent voteList(int from) {
        return new Intent(RuntimeEnvironment.getApplication(), VoteListActivity.class).putExtra("from", from);
    }

    protected static void tap(View v) {
        // The 600 ms sleep spaces taps apart in clock time before the click; idling the main
        // looper afterwards runs the work the click posted.
        SystemClock.sleep(600);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Drags a row of the list to the left by a third of its width. */
    private static void swipeLeft(RecyclerView rv, View row) {
        // The drag starts at the row's vertical middle and at 90% of its width.
        float y = row.getTop() + row.getHeight() / 2f, x = row.getWidth() * 0.9f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Six moves, 16 ms apart, each width/18 to the left add up to a third of the width; for a
        // 1080 px row that is 60 px a step, from 972 to 612.
        for (int i = 1; i <= 6; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x - i * row.getWidth() / 18f, y, 0));
        }
        // The UP event lands at the same point as the last move, x minus a third of the width, 120
        // ms after the down.
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - row.getWidth() / 3f, y, 0));
        settle(300);
    }

    private static int opusAt(RecyclerView rv, String title) {
        VoteOpusAdapter a = (VoteOpusAdapter) rv.getAdapter();
        // A linear scan by contentTitle; -1 means not listed, which the waits use as "not yet
        // there".
        for (int i = 0; i < a.getItemCount(); i++) if (title.equals(a.getItem(i).contentTitle)) return i;
        return -1;
    }

    private static Intent forResult(Activity a, String what) {
        // Waits for an activity started for a result, then pops it, so the next call sees the one
        // after.
        waitUntil(what, () -> shadowOf(a).peekNextStartedActivityForResult() != null);
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    /** Picks a date and time in the time picker stand-in's two dialogs. */
    private static void pickTime(Calendar c) {
        // The date dialog shows first; its positive button brings up the time dialog, and each
        // idle lets the next dialog appear before it is read.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void browseVoteOpenShareAndDeleteMyVotes() {
        loginAs("13800000202");
        // A second user makes a neighbouring village with an open vote, so the home list has a
        // vote that is not the main user's.
        Village other = PostingJobsTest.newVillage("邻村");
        vote("邻村评选", -3600000L, entry(other, "邻村风景", 1, server.baseUrl() + "files/o.png"));
        long me = loginAs("13800000201").getUserId();
        Village v = PostingJobsTest.newVillage("投票村");
        String picture = server.baseUrl() + "files/rice.png", clip = server.baseUrl() + "files/plant.mp4";
        long img = entry(v, "金秋稻田", 1, picture), vid = entry(v, "插秧视频", 2, clip);
        // first keeps the id of the vote with both entries; "最美农家" is created after it with only
        // the picture.
        String first = vote("最美田园", -3600000L, img, vid);
        vote("最美农家", -3600000L, img);

        MainActivity main = start(MainActivity.class, null);
        waitUntil("the home page", () -> main.findViewById(R.id.tv_vote) != null && main.findViewById(R.id.tv_vote).isShown());
        click(main, R.id.tv_vote);
        Intent fromHome = nextStarted(main, "all votes");
        // The default is 1, so reading 0 shows the home page set the extra; the mine check below
        // uses default 0 for the same reason.
        assertEquals(0, fromHome.getIntExtra("from", 1));
        // The mine tab is tapped only after pending answers arrive, since the hometown answer
        // switches to the home tab.
        awaitAnswers(); // the hometown answer shows the home tab first
        click(main, R.id.bottom_menu_mine);
        waitUntil("my page", () -> main.findViewById(R.id.tv_my_vote) != null);
        click(main, R.id.tv_my_vote);
        Intent fromMine = nextStarted(main, "my votes");
        assertEquals(1, fromMine.getIntExtra("from", 0));
        VoteListActivity mine = start(VoteListActivity.class, fromMine);
        RecyclerView list = mine.findViewById(R.id.list_rl);
        waitUntil("my two votes", () -> list.getAdapter().getItemCount() == 2);
        // The vote created last is shown in row 0.
        assertEquals("最美农家", text(PostingJobsTest.row(list, 0), R.id.tv_name));
        tap(PostingJobsTest.row(list, 0).findViewById(R.id.tv_share));
        // Sharing a vote without WeChat installed only raises the toast.
        waitToast("您还未安装微信客户端");

        PostingJobsTest.row(list, 1).performClick();
        Intent detail = nextStarted(mine, "vote detail");
        assertEquals(first, detail.getStringExtra("voteId"));
        VoteResultListActivity result = start(VoteResultListActivity.class, detail);
        RecyclerView entries = result.findViewById(R.id.list_rl);
        waitUntil("two entries", () -> entries.getAdapter().getItemCount() == 2);
        View rice = PostingJobsTest.row(entries, 0);
        assertEquals("金秋稻田", text(rice, R.id.tv_name));
        assertEquals("0", text(rice, R.id.tv_count));
        tap(rice.findViewById(R.id.tv_vote));
        // The count row is re-read in the wait because the adapter may rebind a new row view after
        // the vote.
        waitUntil("the vote counted", () -> "1".equals(text(PostingJobsTest.row(entries, 0), R.id.tv_count)));
        View voted = PostingJobsTest.row(entries, 0).findViewById(R.id.tv_vote);
        assertEquals("已投票", ((TextView) voted).getText().toString());
        assertFalse(voted.isEnabled());
        // Exactly one ballot row for this user shows that the single tap cast one vote.
        assertEquals(1, ServerAccess.rows(server, "vote/ballot", "userId", me).size());

        tap(PostingJobsTest.row(entries, 0).findViewById(R.id.iv_cover));
        Intent big = nextStarted(result, "big images");
        assertEquals(BigImagesActivity.class.getName(), big.getComponent().getClassName());
        // A picture entry opens big images with a list of urls, while a video entry below passes
        // its url as a single string extra.
        assertEquals(picture, big.getStringArrayListExtra("urls").get(0));
        tap(PostingJobsTest.row(entries, 1).findViewById(R.id.iv_cover));
        Intent video = nextStarted(result, "video");
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(clip, video.getStringExtra("urls"));

        // From the home page every vote is listed, the neighbour's too.
        VoteListActivity all = start(VoteListActivity.class, fromHome);
        RecyclerView allList = all.findViewById(R.id.list_rl);
        // The home list shows every vote, so the wait takes at least three and the assertion looks
        // for titles rather than an exact count.
        waitUntil("all votes", () -> allList.getAdapter().getItemCount() >= 3);
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < allList.getAdapter().getItemCount(); i++) titles.add(text(PostingJobsTest.row(allList, i), R.id.tv_name));
        assertTrue(titles.toString(), titles.contains("邻村评选") && titles.contains("最美田园"));

        // Swiping one of mine open and tapping it deletes it.
        swipeLeft(list, PostingJobsTest.row(list, 0));
        // After the swipe the row's tag reads TRUE; the click that follows deletes the vote, and
        // no detail screen is started.
        assertEquals(Boolean.TRUE, PostingJobsTest.row(list, 0).getTag());
        PostingJobsTest.row(list, 0).performClick();
        waitUntil("one vote left", () -> list.getAdapter().getItemCount() == 1 && "最美田园".equals(text(PostingJobsTest.row(list, 0), R.id.tv_name)));
        // One vote row is left for this user on the server, matching the one left in the list.
        assertEquals(1, ServerAccess.rows(server, "vote", "voteApplyerId", me).size());
        assertNull(shadowOf(mine).getNextStartedActivity());
    }

    @Test
    public void createAVoteWithANewPictureEntryAndVideoEntry() {
        long me = loginAs("13800000211").getUserId();
        PostingJobsTest.newVillage("新投票村");
        // from 1 opens the user's own list, whose create button is checked at the end.
        VoteListActivity votes = start(VoteListActivity.class, voteList(1));
        click(votes, R.id.tv_create_vote);
        // The edit screen is started for a result; its result is handed back to this list after
        // creation so that it reloads.
        Intent editIntent = forResult(votes, "edit vote");
        EditVoteActivity edit = start(EditVoteActivity.class, editIntent);

        click(edit, R.id.tv_add_option);
        Intent opusIntent = forResult(edit, "entries");
        VoteOpusActivity opus = start(VoteOpusActivity.class, opusIntent);
        RecyclerView candidates = opus.findViewById(R.id.list_rl);
        // The candidates list must hold at least two items before the first title is checked.
        waitUntil("the region's cameras", () -> candidates.getAdapter().getItemCount() >= 2);
        assertEquals("茶园实景", ((VoteOpusAdapter) candidates.getAdapter()).getItem(0).contentTitle);

        // a picture entry and a video entry
        String[] titles = {"丰收的喜悦", "清晨的田野"};
        // Round 0 adds a picture entry through img_add and an image pick; round 1 adds a video
        // through video_add and a 4096-byte zero-filled mp4.
        for (int k = 0; k < 2; k++) {
            click(opus, R.id.tv_create_opus);
            Intent createIntent = forResult(opus, "new entry");
            VoteOpusCreateActivity create = start(VoteOpusCreateActivity.class, createIntent);
            PostingJobsTest.type(create, R.id.edt_title, titles[k]);
            click(create, k == 0 ? R.id.img_add : R.id.video_add);
            PostingJobsTest.chooseAlbum();
            if (k == 0) PostingJobsTest.pick(create, "image/*", PostingJobsTest.png("e.png"));
            else PostingJobsTest.pick(create, "video/*", PostingJobsTest.file("field.mp4", new byte[4096]));
            tap(create.findViewById(R.id.btn_next));
            waitUntil("the entry published", create::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
            // The list only lists the new entry after the create screen's OK result is handed back
            // to it.
            shadowOf(opus).receiveResult(createIntent, Activity.RESULT_OK, null);
            // n copies k because the lambda can only capture an effectively final local.
            int n = k;
            waitUntil("the new entry listed", () -> opusAt(candidates, titles[n]) >= 0);
        }
        // The video entry is stored as issueType 3 with type 2, the same types entry() uses for a
        // video entry.
        JsonObject video = ServerAccess.first(server, "issue", "title", titles[1]);
        assertEquals(3, video.get("issueType").getAsInt());
        assertEquals(2, video.get("type").getAsInt());
        // Tapping each new entry's cover marks it as chosen; the right title action then returns
        // the choice.
        for (String t : titles) tap(PostingJobsTest.row(candidates, opusAt(candidates, t)).findViewById(R.id.iv_cover));
        tap(((TitleLayout) opus.findViewById(R.id.title_bar)).getTvRight());
        assertTrue(opus.isFinishing());
        // The entries screen's own result intent is passed to the edit screen so the chosen
        // entries reach it.
        shadowOf(edit).receiveResult(opusIntent, Activity.RESULT_OK, shadowOf(opus).getResultIntent());

        PostingJobsTest.type(edit, R.id.et_vote_title, "最美乡村");
        PostingJobsTest.type(edit, R.id.et_vote_des, "为你喜欢的作品投票");
        // Row 0 of the describe-image list is the slot that starts the picture pick.
        tap(PostingJobsTest.row(edit.findViewById(R.id.rl_describe_img), 0));
        PostingJobsTest.chooseAlbum();
        PostingJobsTest.pick(edit, "image/*", PostingJobsTest.png("cover.png"));
        click(edit, R.id.rel_end_time);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 3);
        pickTime(end);
        // The end time is shown to the minute, without seconds, three days from now.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(end.getTime()), ((TextView) edit.findViewById(R.id.tv_end_time_right)).getText().toString());
        tap(((TitleLayout) edit.findViewById(R.id.title_bar)).getTvRight());
        // Publishing first asks for confirmation in a dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        waitToast("投票创建成功");
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());

        JsonObject created = ServerAccess.first(server, "vote", "voteTitle", "最美乡村");
        assertEquals(me, created.get("voteApplyerId").getAsLong());
        // The cover was uploaded, so its stored url starts with the server's base url.
        assertTrue(created.getAsJsonArray("cpFileResList").get(0).getAsJsonObject().get("fileUrl").getAsString().startsWith(server.baseUrl()));
        long id = created.get("id").getAsLong();
        // Both chosen entries became content rows of the new vote.
        assertEquals(2, ServerAccess.rows(server, "vote/content", "voteId", id).size());

        shadowOf(votes).receiveResult(editIntent, Activity.RESULT_OK, null);
        RecyclerView list = votes.findViewById(R.id.list_rl);
        // The user has made only this one vote, so after the result the list holds exactly one
        // row.
        waitUntil("the new vote listed", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("最美乡村", text(PostingJobsTest.row(list, 0), R.id.tv_name));
    }

    @Test
    public void newVoteIsRefusedUntilEveryPartIsGivenAndEndsAfterItsStart() {
        loginAs("13800000221");
        PostingJobsTest.newVillage("规则村");
        EditVoteActivity edit = start(EditVoteActivity.class, null);
        TextView publish = ((TitleLayout) edit.findViewById(R.id.title_bar)).getTvRight();
        String[] expected = {"请输入投票标题", "请输入投票描述", "请选择描述图片", "请添加选项", "请选择结束时间"};
        // Each publish tap reports the first missing part in a fixed order; after each check the
        // loop fills just that part, so a step's message can only appear once every earlier part
        // is given.
        for (int step = 0; step < expected.length; step++) {
            publish.performClick();
            assertEquals(expected[step], ShadowToast.getTextOfLatestToast());
            if (step == 0) PostingJobsTest.type(edit, R.id.et_vote_title, "标题");
            if (step == 1) PostingJobsTest.type(edit, R.id.et_vote_des, "描述");
            if (step == 2) {
                PostingJobsTest.row(edit.findViewById(R.id.rl_describe_img), 0).performClick();
                PostingJobsTest.chooseAlbum();
                PostingJobsTest.pick(edit, "image/*", PostingJobsTest.png("d.png"));
            }
            if (step == 3) {
                // Instead of choosing on screen, a picture entry with an image url is built and
                // returned under the "Opus" extra.
                VoteOpusEntity.VoteOpus o = new VoteOpusEntity.VoteOpus();
                o.contentType = 1;
                o.villageType = 1;
                o.contentImage = server.baseUrl() + "files/x.png";
                ArrayList<VoteOpusEntity.VoteOpus> chosen = new ArrayList<>();
                chosen.add(o);
                click(edit, R.id.tv_add_option);
                shadowOf(edit).receiveResult(forResult(edit, "entries"), Activity.RESULT_OK, new Intent().putExtra("Opus", chosen));
            }
        }
        click(edit, R.id.rel_end_time);
        // An end time one day back is earlier than the start.
        Calendar before = Calendar.getInstance();
        before.add(Calendar.DAY_OF_MONTH, -1);
        pickTime(before);
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        // The refused end time is not shown, the time dialog stays the latest dialog, and the
        // screen does not finish.
        assertEquals("", ((TextView) edit.findViewById(R.id.tv_end_time_right)).getText().toString());
        assertTrue(ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        assertFalse(edit.isFinishing());
    }

    @Test
    public void votingBeforeTheStartIsRefusedAndCamerasWithoutAPictureCannotBeChosen() {
        loginAs("13800000231");
        Village v = PostingJobsTest.newVillage("未开始村");
        // This vote starts two hours from now, so voting is not open yet.
        String later = vote("明日评选", 7200000L, entry(v, "明日作品", 1, server.baseUrl() + "files/t.png"));
        VoteResultListActivity result = start(VoteResultListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VoteResultListActivity.class).putExtra("voteId", later));
        RecyclerView entries = result.findViewById(R.id.list_rl);
        waitUntil("the entry", () -> entries.getAdapter().getItemCount() == 1);
        tap(PostingJobsTest.row(entries, 0).findViewById(R.id.tv_vote));
        waitToast("投票尚未开始");
        // The refused vote leaves the count at 0.
        assertEquals("0", text(PostingJobsTest.row(entries, 0), R.id.tv_count));

        // Opened with a null intent, the candidates list still includes the new entry.
        VoteOpusActivity opus = start(VoteOpusActivity.class, null);
        RecyclerView candidates = opus.findViewById(R.id.list_rl);
        waitUntil("the candidates", () -> opusAt(candidates, "明日作品") >= 0);
        tap(PostingJobsTest.row(candidates, 0).findViewById(R.id.iv_cover));
        assertEquals("没有画面的直播不能添加", ShadowToast.getTextOfLatestToast());
        // The refusal leaves row 0 unchecked.
        assertFalse(((VoteOpusAdapter) candidates.getAdapter()).getItem(0).isChecked);

        VoteOpusCreateActivity create = start(VoteOpusCreateActivity.class, null);
        // Tapping next with nothing filled asks for the title first; with only a title it asks for
        // a picture or video.
        tap(create.findViewById(R.id.btn_next));
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        PostingJobsTest.type(create, R.id.edt_title, "只有标题");
        tap(create.findViewById(R.id.btn_next));
        assertEquals("请添加图片或视频", ShadowToast.getTextOfLatestToast());
        // Neither refusal stored an issue.
        assertNull(ServerAccess.first(server, "issue", "title", "只有标题"));
    }
}
