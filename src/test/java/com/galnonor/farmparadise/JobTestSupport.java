package com.galnonor.farmparadise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.galnonor.farmparadise.http.HttpManager;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.DaGenUser;
import com.galnonor.farmparadise.ui.activity.MainActivity;
import com.galnonor.farmparadise.utils.ViewUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import stubserver.FarmServer;
import stubserver.ServerAccess;

/** Starts the server replacement once, points the app at it, and drives screens until the server's answers arrive. */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestSupport {
    protected static final FarmServer server = startServer();
    private static final OkHttpClient http = new OkHttpClient();
    /** The screens a test started; closed after it, as the system closes an app's screens. */
    private static final List<ActivityController<?>> started = new ArrayList<>();
    /** Sessions of the phones logged in through as(), kept for the whole run as the server keeps them. */
    private static final Map<String, DaGenUser.DataBean> USERS = new HashMap<>();

    private static FarmServer startServer() {
        FarmServer s = FarmServer.start(0);
        System.setProperty("farmparadise.server", s.baseUrl());
        System.setProperty("hicamera.status.base", s.baseUrl());
        return s;
    }

    /** The app's one-time HTTP setup, which its launch screen runs before any screen sends a request. */
    @Before
    public void httpSetup() throws ReflectiveOperationException {
        HttpManager.instance();
        resetTapGuard();
    }

    /** Forgets the last tap of ViewUtils.isDouble: the static outlives each test's clock, which starts again. */
    protected static void resetTapGuard() throws ReflectiveOperationException {
        Field f = ViewUtils.class.getDeclaredField("lastClick");
        f.setAccessible(true);
        f.setLong(null, 0L);
    }

    /**
     * Lets the answers to this test's requests arrive while its screens still exist, then drops what outlives a
     * test in static state (EventBus subscribers, Glide's engine), so nothing reaches the next test's screens.
     */
    @After
    public void isolateNextTest() throws ReflectiveOperationException {
        awaitAnswers();
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> c = started.get(i);
            for (Runnable step : new Runnable[]{c::pause, c::stop, c::destroy}) {
                try {
                    step.run();
                } catch (RuntimeException alreadyThere) {
                    // the screen was paused, stopped or closed by the test itself
                }
            }
        }
        started.clear();
        shadowOf(Looper.getMainLooper()).idle();
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the app's requests in flight have been answered (5 s at most). */
    protected static void awaitAnswers() {
        Dispatcher d;
        try {
            Field f = HttpUtils.class.getDeclaredField("client");
            f.setAccessible(true);
            d = ((OkHttpClient) f.get(null)).dispatcher();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        long end = System.currentTimeMillis() + 5000;
        // An answer may start the next request, so the calls are counted again after the last settle; a call
        // that ended in settle's last sleep has posted its answer, which must still run, so the looper is checked after.
        do {
            while (System.currentTimeMillis() < end && d.runningCallsCount() + d.queuedCallsCount() > 0) {
                settle(20);
            }
            settle(50);
        } while (System.currentTimeMillis() < end
                && (d.runningCallsCount() + d.queuedCallsCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()));
    }

    /** Runs the main looper (and its clock) until cond holds. */
    protected static void waitUntil(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets pending answers arrive for a while (for checks that nothing more happens). */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> c = intent == null ? Robolectric.buildActivity(cls) : Robolectric.buildActivity(cls, intent);
        started.add(c);
        return c.setup().get();
    }

    /** The next activity the given one started, or fails. */
    protected static Intent nextStarted(Activity a, String what) {
        waitUntil(what, () -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Main as the launcher's flow opens it, after its first answers (they show Home), with a bottom tab tapped. */
    protected static MainActivity mainTab(int tab) {
        MainActivity main = start(MainActivity.class, null);
        awaitAnswers();
        click(main, tab);
        awaitAnswers();
        return main;
    }

    /** Taps an entry of a screen and starts the screen it opens, which must be cls. */
    protected static <T extends Activity> T openFrom(Activity from, int entry, Class<T> cls) {
        while (shadowOf(from).getNextStartedActivity() != null) ; // what earlier taps started
        click(from, entry);
        Intent i = nextStarted(from, cls.getSimpleName());
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    /** Lets 600 ms pass (the app drops taps within 500 ms of the last one), then taps. */
    protected static void tap(View v) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void tap(Activity a, int id) {
        tap(a.findViewById(id));
    }

    /** Taps a row (child 0) or a view in it, found after the pause so that it is the row on screen. */
    protected static void tapItem(View root, int listId, int pos, int child) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        View row = item(root, listId, pos);
        (child == 0 ? row : row.findViewById(child)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the screen's view that opens the picker, then answers the gallery it opened (of this mime type) with these files. */
    protected static void pick(Activity a, View opener, String type, Uri... uris) {
        tap(opener);
        PostingJobsTest.pick(a, type, uris);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    protected static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv;
    }

    protected static List<?> rows(View root, int id) {
        return ((BaseQuickAdapter<?, ?>) ((RecyclerView) root.findViewById(id)).getAdapter()).getData();
    }

    protected static View item(View root, int id, int pos) {
        RecyclerView.ViewHolder h = list(root, id).findViewHolderForAdapterPosition(pos);
        assertNotNull("row " + pos, h);
        return h.itemView;
    }

    /** The showing dialog that holds the given view. */
    protected static Dialog dialog(int viewId) {
        waitUntil("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(viewId) != null);
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertTrue("view " + a.getResources().getResourceEntryName(id) + " is shown", v != null);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** POSTs a form to the server as the app would (no token), returning the envelope. */
    protected static JsonObject post(String path, String... kv) {
        FormBody.Builder b = new FormBody.Builder();
        for (int i = 0; i < kv.length; i += 2) b.add(kv[i], kv[i + 1]);
        try (okhttp3.Response r = http.newCall(new Request.Builder().url(server.baseUrl() + path).post(b.build()).build()).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs a phone in on the server (SMS code and login) and saves the session as LoginActivity does. */
    protected static DaGenUser.DataBean loginAs(String phone) {
        post("send/sms/code", "phone", phone, "type", "login");
        JsonObject env = post("login", "loginType", "0", "loginUserType", "1", "phone", phone,
                "smsCode", ServerAccess.smsCode(server, phone, "login"));
        DaGenUser user = new Gson().fromJson(env, DaGenUser.class);
        LoginUserManager.getInstance().savePhone(phone);
        LoginUserManager.getInstance().saveToken(user.getData().getToken());
        LoginUserManager.getInstance().saveLoginUser(user.getData(), user.getData().getLevelType());
        return user.getData();
    }

    /** POSTs JSON to the server with the saved session's token (as the app sends it), returning the envelope. */
    protected static JsonObject postJson(String path, String json) {
        Request req = new Request.Builder().url(server.baseUrl() + path).header("token", LoginUserManager.getInstance().getToken())
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), json)).build();
        try (okhttp3.Response r = http.newCall(req).execute()) {
            return JsonParser.parseString(r.body().string()).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the phone in on the server once; later calls reuse its session. Saves it as the app's login. */
    protected static DaGenUser.DataBean as(String phone) {
        DaGenUser.DataBean u = USERS.get(phone);
        if (u == null) {
            USERS.put(phone, u = loginAs(phone));
            return u;
        }
        LoginUserManager.getInstance().savePhone(phone);
        LoginUserManager.getInstance().saveToken(u.getToken());
        LoginUserManager.getInstance().saveLoginUser(u, u.getLevelType());
        return u;
    }

    protected static long uid(String phone) {
        if (!USERS.containsKey(phone)) USERS.put(phone, loginAs(phone));
        return USERS.get(phone).getUserId();
    }

    /** POSTs a JSON body with the phone's session, as the app does; fails unless the answer is ok. */
    protected static JsonObject postAs(String phone, String path, Object... kv) {
        uid(phone);
        JsonObject body = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) body.add((String) kv[i], new Gson().toJsonTree(kv[i + 1]));
        Request rq = new Request.Builder().url(server.baseUrl() + path).header("token", USERS.get(phone).getToken())
                .post(okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/json"), body.toString())).build();
        try (okhttp3.Response r = http.newCall(rq).execute()) {
            JsonObject env = JsonParser.parseString(r.body().string()).getAsJsonObject();
            assertEquals(path + ": " + env, "000000", env.get("code").getAsString());
            return env;
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
