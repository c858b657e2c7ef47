/*
 * Keeps the login session and the user's cached data in the private SharedPreferences file
 * "login_user", as plain strings and ints or as Gson JSON. A single lazily made instance reads and
 * writes objects through read and write, and write removes the key when given null. clean drops
 * everything tied to the session but the phone. reLogin clears and opens the login screen, and
 * restartApp reopens the launcher activity, both on a fresh task.
 */
package com.galnonor.farmparadise.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.galnonor.farmparadise.service.entity.DaGenUser;
import com.galnonor.farmparadise.service.entity.Shop;
import com.galnonor.farmparadise.service.entity.UserEntity;
import com.galnonor.farmparadise.service.entity.Village;
import com.galnonor.farmparadise.service.entity.WXToken;
import com.galnonor.farmparadise.service.entity.WXUser;
import com.galnonor.farmparadise.ui.activity.LoginActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valrorex.lawyer.baselibrary.base.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in session and the user's cached data, kept in SharedPreferences as JSON.
 */
public class LoginUserManager {
    /**
     * isLogin needs both TOKEN and USER; clean removes every key here except PHONE.
     */
    private static final String TOKEN = "token", USER = "login_user", LEVEL = "level_type", DETAIL = "user_detail",
            VILLAGE = "village", SHOP = "shop", PHONE = "phone", HISTORY = "search_history",
            WX_TOKEN = "wx_token", WX_USER = "wx_user";
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile LoginUserManager instance;
    private final Gson gson = new Gson();

    private LoginUserManager() {
    }

    /** The current application's store (looked up each time, so it follows the running application). */
    private SharedPreferences sp() {
        return MyApplication.getInstance().getSharedPreferences("login_user", Context.MODE_PRIVATE);
    }

    public static LoginUserManager getInstance() {
        if (instance == null) {
            synchronized (LoginUserManager.class) {
                if (instance == null) {
                    instance = new LoginUserManager();
                }
            }
        }
        return instance;
    }

    /**
     * A missing key gives null; JSON that does not fit the class makes Gson throw.
     */
    private <T> T read(String key, Class<T> clazz) {
        String json = sp().getString(key, null);
        return json == null ? null : gson.fromJson(json, clazz);
    }

    private void write(String key, Object value) {
        // Saving null removes the key, so a later read returns null.
        if (value == null) {
            sp().edit().remove(key).apply();
        } else {
            sp().edit().putString(key, gson.toJson(value)).apply();
        }
    }

    public boolean isLogin() {
        // A token alone is not enough; a user must have been saved as well.
        return !TextUtils.isEmpty(getToken()) && sp().contains(USER);
    }

    public void saveToken(String token) {
        sp().edit().putString(TOKEN, token).apply();
    }

    public String getToken() {
        return sp().getString(TOKEN, null);
    }

    /**
     * The logged-in user; an empty one (userId 0) when nobody is logged in.
     */
    public DaGenUser.DataBean getLoginUser() {
        DaGenUser.DataBean user = read(USER, DaGenUser.DataBean.class);
        // Each call builds a new object from the stored JSON, so changes to it stay unsaved until
        // saveLoginUser.
        return user != null ? user : new DaGenUser.DataBean();
    }

    public void saveLoginUser(DaGenUser.DataBean user, int levelType) {
        write(USER, user);
        // The level type is kept as an int next to the user and removed with it by clean.
        sp().edit().putInt(LEVEL, levelType).apply();
    }

    public UserEntity getUserDetail() {
        return read(DETAIL, UserEntity.class);
    }

    public void saveUserDetail(UserEntity user) {
        write(DETAIL, user);
    }

    public Village getVillage() {
        return read(VILLAGE, Village.class);
    }

    public void saveVillage(Village village) {
        write(VILLAGE, village);
    }

    public Shop getShop() {
        return read(SHOP, Shop.class);
    }

    public void saveShop(Shop shop) {
        write(SHOP, shop);
    }

    public String getPhone() {
        return sp().getString(PHONE, "");
    }

    public void savePhone(String phone) {
        sp().edit().putString(PHONE, phone).apply();
    }

    public void clearPhone() {
        sp().edit().remove(PHONE).apply();
    }

    /**
     * Search terms, newest first.
     */
    public List<String> getHistory() {
        String json = sp().getString(HISTORY, null);
        // The anonymous TypeToken keeps the List<String> type for Gson; a missing key gives an
        // empty list that can be changed.
        List<String> list = json == null ? null : gson.<List<String>>fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        return list != null ? list : new ArrayList<String>();
    }

    public void saveHistory(String keyword) {
        List<String> list = getHistory();
        // Removing before inserting at 0 moves a repeated keyword to the front instead of
        // duplicating it: with [a, b, c], saving b gives [b, a, c].
        list.remove(keyword);
        list.add(0, keyword);
        write(HISTORY, list);
    }

    public void clearHistory() {
        sp().edit().remove(HISTORY).apply();
    }

    public void saveWXToken(WXToken token) {
        write(WX_TOKEN, token);
    }

    public void saveWXUserInfo(WXUser user) {
        write(WX_USER, user);
    }

    /**
     * Logs out: drops the token, the user and everything cached for them, and the search history.
     * The saved phone stays (clearPhone() removes it).
     */
    public void clean() {
        // commit writes at once, unlike the apply used elsewhere, so the keys are gone before
        // reLogin opens the login screen.
        sp().edit().remove(TOKEN).remove(USER).remove(LEVEL).remove(DETAIL).remove(VILLAGE).remove(SHOP)
                .remove(HISTORY).remove(WX_TOKEN).remove(WX_USER).commit();
    }

    /**
     * The session is no longer valid: log out and show the login screen on a fresh task.
     */
    public void reLogin() {
        clean();
        MyApplication app = MyApplication.getInstance();
        // The application context has no task of its own, so NEW_TASK is needed, and CLEAR_TASK
        // drops the old screens so Back does not return to them.
        app.startActivity(new Intent(app, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * Restarts the UI from the launcher activity on a fresh task.
     */
    public void restartApp() {
        MyApplication app = MyApplication.getInstance();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Nothing happens when the package has no launcher intent.
        if (intent != null) {
            app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        }
    }
}
