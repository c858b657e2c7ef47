/*
 * Drives the app's live-camera screens in Robolectric. In the first two tests a logged-in user
 * with a saved village opens the live list, and the tests poll the rows' status text, then follow
 * clicks into the newer live screen. The first test reads the shared HiDataValue.CameraList to
 * find the opened camera and counts it to see repeated searches add entries. The hotspot test
 * fakes the camera's Wi-Fi and runs a local HttpServer that records request paths, passing its
 * port through the "velrevia.port" system property, which is always cleared at the end. The last
 * test plays a stream on the older live screen and opens an advert.
 */
package com.galnonor.farmparadise;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import cn.jzvd.Jzvd;
import com.google.gson.Gson;
import cn.jzvd.JzvdStd;
import com.galnonor.farmparadise.service.entity.Advers;
import com.galnonor.farmparadise.ui.activity.LiveDetailActivity;
import java.util.ArrayList;
import java.util.Collections;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import com.galnonor.farmparadise.hicamera.LiveViewActivity;
import com.galnonor.farmparadise.ui.activity.SettingsActivity2;
import com.sun.net.httpserver.HttpServer;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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

/** The live cameras of my village's region, their states, and one opened live. */
public class LiveCameraJobTest extends JobTestSupport {

    /**
     * Returns "" while the row has no view holder yet, so waitUntil conditions can poll it before
     * the row is laid out instead of failing on a null holder.
     */
    private static String rowText(RecyclerView rv, int position, int id) {
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        return h == null ? "" : ((TextView) h.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Only the street code varies; the province, city and district codes stay fixed, so each test
     * picks its street to get a different camera set (two cameras for one street, one for the
     * other).
     */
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

        // Started with no intent, so the list works from the village saved just above.
        Activity list = start(LiveListActivity.class, null);
        RecyclerView rv = list.findViewById(R.id.f_rv);
        waitUntil("the street's two cameras", () -> rv.getAdapter().getItemCount() == 2);
        String online = list.getString(R.string.online);
        // Both rows must show the string resource's online text, compared against the activity's
        // own resources rather than a literal.
        waitUntil("both cameras online", () -> online.equals(rowText(rv, 0, R.id.tv_status)) && online.equals(rowText(rv, 1, R.id.tv_status)));
        assertEquals("西溪茶园", rowText(rv, 0, R.id.tv_title));

        // Clicking row 1, not row 0, so the expected uid below is the second camera's.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent live = nextStarted(list, "the live screen");
        assertEquals(LiveDetailNewActivity.class.getName(), live.getComponent().getClassName());
        String uid = live.getStringExtra("uid");
        assertEquals("SSAK-100002-AAAAB", uid);

        // Storage is marked mounted before the detail screen starts, so the screen sees that state
        // from its first call.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity detail = start(LiveDetailNewActivity.class, live);
        File thumb = new File(detail.getFilesDir(), "thumb/" + uid);
        MyCamera cam = null;
        // Keeps the last camera whose uid matches; it is copied into the effectively final opened
        // so the lambda below can capture it.
        for (MyCamera c : HiDataValue.CameraList) if (c.getUid().equals(uid)) cam = c;
        MyCamera opened = cam;
        // Both the thumbnail file under the app's files directory and the camera's in-memory
        // snapshot must exist before the loading view is checked.
        waitUntil("the first frame's snapshot", () -> thumb.exists() && opened.snapshot != null);
        assertEquals(View.GONE, detail.findViewById(R.id.iv_loading2).getVisibility());

        // Two searches in a row: the second list comes while the first one's connect walk still runs.
        int cameras = HiDataValue.CameraList.size();
        TextView search = list.findViewById(R.id.et_search);
        // Firing search twice in a row makes the second list arrive while the first one's connect
        // walk is still running.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Each search returns the street's two cameras, so two searches add 2 + 2 = 4 entries to
        // the shared list on top of the count taken before.
        waitUntil("both lists loaded", () -> HiDataValue.CameraList.size() == cameras + 4);
        waitUntil("both cameras online again", () -> rv.getAdapter().getItemCount() == 2
                && online.equals(rowText(rv, 0, R.id.tv_status)) && online.equals(rowText(rv, 1, R.id.tv_status)));
        // A name no camera has empties the list and shows the empty view.
        search.setText("没有这个摄像头");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty layout is checked only after the adapter reaches zero rows, so the list has
        // finished updating.
        waitUntil("no camera", () -> rv.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_layout).getVisibility());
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

        // Advancing the main looper 21 s passes the 20 s delay after which the list starts the
        // status query.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // The started service is only recorded, not run, so the test builds it from that intent
        // and calls startCommand itself.
        Intent query = shadowOf(list.getApplication()).getNextStartedService();
        assertEquals(QueryDevStatusService.class.getName(), query.getComponent().getClassName());
        Robolectric.buildIntentService(QueryDevStatusService.class, query).create().startCommand(0, 1);
        // The row only changes after the service's result reaches the list, so this waits rather
        // than asserting at once.
        waitUntil("the sleep state", () -> "休眠".equals(rowText(rv, 0, R.id.tv_status)));
    }

    /** The camera test screen: on the camera's own hotspot it switches the camera's mode, and opens its live view. */
    @Test
    public void settingsTestScreenSwitchesModeOnTheHotspotAndOpensLiveView() throws Exception {
        List<String> cgi = new CopyOnWriteArrayList<>();
        // Port 0 lets the system choose a free port; the handler records each path and query, then
        // answers 200 with no body (length -1).
        HttpServer camera = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        camera.createContext("/", ex -> {
            cgi.add(ex.getRequestURI().toString());
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        camera.start();
        // Set before the settings screen starts so the screen's camera requests reach this server.
        System.setProperty("velrevia.port", String.valueOf(camera.getAddress().getPort()));
        try {
            // The phone is made to look joined to the camera's hotspot: a Wi-Fi info with the
            // camera's SSID and an active, connected Wi-Fi network.
            WifiInfo wifi = ShadowWifiInfo.newInstance();
            shadowOf(wifi).setSSID("IPCAM-367981");
            Application app = RuntimeEnvironment.getApplication();
            shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

            Activity settings = start(SettingsActivity2.class, null);
            // The exact path and query are matched, trailing "&" included, so a request built any
            // differently fails this wait.
            waitUntil("the mode switch", () -> cgi.contains("/liteos/param.cgi?cmd=setsysmode&-mode=1&"));

            // The live view opens from the fl_clean_cache view, whatever its id suggests.
            click(settings, R.id.fl_clean_cache);
            Intent live = nextStarted(settings, "the live view");
            assertEquals(LiveViewActivity.class.getName(), live.getComponent().getClassName());
            Activity view = start(LiveViewActivity.class, live);
            waitUntil("the first frame", () -> view.findViewById(R.id.pb_live_loading).getVisibility() == View.GONE);
        } finally {
            System.clearProperty("velrevia.port");
            camera.stop(0);
        }
    }

    /** The older live screen plays the stream's address through the Aliyun engine and opens an advert's page. */
    @Test
    public void olderLiveScreenPlaysTheStreamAndOpensAdverts() {
        // The advert is built from JSON as the app receives it, with adverUrl pointing at a page
        // of the stub server, so the click result can be compared with it.
        Advers ad = new Gson().fromJson("{\"adverName\":\"茶园\",\"adverUrl\":\"" + server.baseUrl() + "page/ABOUT_US\"}", Advers.class);
        Intent intent = new Intent().putExtra("address", "rtmp://127.0.0.1:1935/live/tea").putExtra("title", "茶园实景")
                .putExtra("voteNum", 3).putParcelableArrayListExtra("adverts", new ArrayList<>(Collections.singletonList(ad)));
        Activity live = start(LiveDetailActivity.class, intent);
        JzvdStd player = live.findViewById(R.id.jzStd);
        // The display surface becomes available, as the device's renderer reports it.
        player.mediaInterface.onSurfaceTextureAvailable(new SurfaceTexture(false), 640, 360);
        waitUntil("playing", () -> player.state == Jzvd.STATE_PLAYING);
        RecyclerView ads = live.findViewById(R.id.list_rl);
        waitUntil("the advert", () -> ads.findViewHolderForAdapterPosition(0) != null);
        ads.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = nextStarted(live, "the advert's page");
        assertEquals(ad.adverUrl, web.getStringExtra("url"));
        // Releases the player's static state so no video stays playing into later tests.
        Jzvd.releaseAllVideos();
    }
}
