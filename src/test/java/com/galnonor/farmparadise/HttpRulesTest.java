/*
 * Checks the rules every request follows, against the stub server the base class starts. A token
 * the server never issued sends the user to LoginActivity and clears the login, with no list
 * callback at all. A refused request shows the server's own message as a toast. Address paging
 * reports noMore once the requested page reaches the total page count. recorder turns each
 * OnListDataRefresh callback into a string, so that the order and count of callbacks compare as
 * one list.
 */
package com.galnonor.farmparadise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.interfaces.OnListDataRefresh;
import com.galnonor.farmparadise.service.LoginUserManager;
import com.galnonor.farmparadise.service.entity.HttpJsonBuilder;
import com.galnonor.farmparadise.service.entity.HttpResult;
import com.galnonor.farmparadise.service.entity.ShoppingAddress;
import com.galnonor.farmparadise.service.manager.ShoppingAddressRequestManager;
import com.galnonor.farmparadise.ui.activity.LoginActivity;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The rules every request rests on: the session token, CommonHttpCallback's codes, and paging to current >= pages. */
public class HttpRulesTest extends JobTestSupport {

    /** The caller's addresses: only the saved token tells the server who asks. */
    @Test
    public void staleTokenBringsBackTheLoginScreen() {
        Application app = RuntimeEnvironment.getApplication();
        loginAs("13000000001");
        // Replaces only the token after a real login, so the request carries a value the server
        // does not know while the rest of the saved login stays.
        LoginUserManager.getInstance().saveToken("stale");
        List<String> events = new ArrayList<>();
        ShoppingAddressRequestManager.with().onRefreshData(app, recorder(events));
        // Watched on the application, since the request was sent with it as context and this test
        // starts no screen.
        waitUntil("the login screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(LoginUserManager.getInstance().isLogin());
        // Neither the success nor the failure callback may run when the session is rejected.
        assertTrue(events.isEmpty());
    }

    /**
     * Both failure callbacks record the same "failed", so a test tells them apart only by
     * position.
     */
    private static OnListDataRefresh<ShoppingAddress> recorder(List<String> events) {
        return new OnListDataRefresh<ShoppingAddress>() {
            public void onRefreshResult(List<ShoppingAddress> data) { events.add("first " + data.size()); }
            public void onMoreData(List<ShoppingAddress> data, int page) { events.add("page " + page + " " + data.size()); }
            public void noMore() { events.add("no more"); }
            public void onRefreshFailed() { events.add("failed"); }
            public void onMoreFailed() { events.add("failed"); }
        };
    }

    @Test
    public void refusalShowsTheServersMessage() {
        // An empty subclass leaves only CommonHttpCallback's default handling, and the server
        // refuses the phone "123".
        HttpUtils.with(RuntimeEnvironment.getApplication()).doPost().url(HttpApiConstant.URL_SEND_CODE)
                .addParam("phone", "123").addParam("type", "login")
                .enqueue(new CommonHttpCallback<HttpResult>() {
                });
        waitToast("手机号格式不正确");
    }

    @Test
    public void pagingStopsWhenTheCurrentPageReachesThePages() {
        loginAs("13000000002");
        // Eleven addresses with ten per page give two pages: the first holds 10 and the second 1.
        for (int i = 0; i < 11; i++) {
            postJson("base/shopping/address/add", "{\"realName\":\"收货人" + i + "\",\"phone\":\"13000000002\",\"province\":\"浙江省\","
                    + "\"city\":\"杭州市\",\"district\":\"西湖区\",\"address\":\"" + i + "号\",\"status\":0}");
        }
        List<String> events = new ArrayList<>();
        OnListDataRefresh<ShoppingAddress> pages = recorder(events);
        Application app = RuntimeEnvironment.getApplication();
        ShoppingAddressRequestManager.with().onRefreshData(app, pages);
        waitUntil("the first page", () -> !events.isEmpty());
        // Gives late answers 200 ms to arrive, so the exact check below also proves nothing such
        // as noMore followed the first page.
        settle(200);
        assertEquals("[first 10]", events.toString());
        // Page 2 of 2 makes current reach pages, so onMoreData is followed by noMore, three events
        // in all.
        ShoppingAddressRequestManager.with().onLoadMore(app, 2, pages);
        waitUntil("the second page", () -> events.size() == 3);
        assertEquals("[first 10, page 2 1, no more]", events.toString());
    }
}
