package com.galnonor.farmparadise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnonor.farmparadise.hicamera.HiDataValue;
import com.galnonor.farmparadise.hicamera.MyCamera;
import com.galnonor.farmparadise.hicamera.service.QueryDevStatusService;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.ui.activity.LiveDetailNewActivity;
import com.galnonor.farmparadise.ui.activity.LiveListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.time.Duration;

/** Job 34: the live cameras of my village's region, their states, and one opened live. */
public class LiveCameraJobTest extends JobTestSupport {

    private static String rowText(RecyclerView rv, int position, int id) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? "" : ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    private static void saveVillageIn(String street) {
        Village v = new Village();
        v.setProvinceCode("330000");
        v.setCityCode("330100");
        v.setDistrictCode("330106");
        v.setStreetCode(street);
        LoginUserManager.getInstance().saveVillage(v);
    }

    @Test
    public void regionCamerasConnectAndOneOpensLive() {
        loginAs("13200000001");
        saveVillageIn("330106004");

        Activity list = start(LiveListActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.f_rv);
        waitUntil("the street's two cameras", () -> rv.getAdapter().getItemCount() == 2);
        String online = list.getString(R.string.online);
        waitUntil("both cameras online", () -> online.equals(rowText(rv, 0, R.id.tv_status)) && online.equals(rowText(rv, 1, R.id.tv_status)));
        assertEquals("西溪茶园", rowText(rv, 0, R.id.tv_title));

        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent live = nextStarted(list, "the live screen");
        assertEquals(LiveDetailNewActivity.class.getName(), live.getComponent().getClassName());
        String uid = live.getStringExtra("uid");
        assertEquals("SSAK-100002-AAAAB", uid);

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity detail = start(LiveDetailNewActivity.class, live);
        File thumb = new File(detail.getFilesDir(), "thumb/" + uid);
        MyCamera cam = null;
        for (MyCamera c : HiDataValue.CameraList) if (c.getUid().equals(uid)) cam = c;
        MyCamera opened = cam;
        waitUntil("the first frame's snapshot", () -> thumb.exists() && opened.snapshot != null);
        assertEquals(View.GONE, detail.findViewById(R.id.iv_loading2).getVisibility());
    }

    /** A low-power camera is not connected; its state comes from the status servers, polled 20 s after the list shows. */
    @Test
    public void sleepingLowPowerCameraShowsTheStatusServersState() {
        loginAs("13200000002");
        saveVillageIn("330106009");
        Activity list = start(LiveListActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.f_rv);
        waitUntil("the street's camera", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals(list.getString(R.string.offline), rowText(rv, 0, R.id.tv_status));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        Intent query = shadowOf(list.getApplication()).getNextStartedService();
        assertEquals(QueryDevStatusService.class.getName(), query.getComponent().getClassName());
        Robolectric.buildIntentService(QueryDevStatusService.class, query).create().startCommand(0, 1);
        waitUntil("the sleep state", () -> "休眠".equals(rowText(rv, 0, R.id.tv_status)));
    }
}
