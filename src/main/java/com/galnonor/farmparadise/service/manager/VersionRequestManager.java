/*
 * Asks the server for the latest app version, sending type 0 and the installed versionCode, and
 * shows an update dialog when the server's versionCode is higher. The listener gets true on every
 * successful response, whether or not a dialog was shown, and is not called at all when the
 * request fails.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.entity.UpgradeInfoEntity;
import com.galnonor.farmparadise.service.entity.Version;
import com.galnonor.farmparadise.service.entity.VersionEntity;
import com.galnonor.farmparadise.ui.fragment.UpdateDialogFragment;
import com.galnonor.farmparadise.utils.EnvUtils;
import com.google.gson.Gson;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class VersionRequestManager {
    public static VersionRequestManager with() {
        return new VersionRequestManager();
    }

    /**
     * When an update is needed, the context is cast to FragmentActivity to show the dialog, so the
     * caller must pass one in that case.
     */
    public void checkVersion(Context content, OnVersionCheckListener onVersionCheckListener) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("type", 0);
        params.put("versionCode", EnvUtils.getAppVersionCode());
        HttpUtils.with(content).doJsonPost().url(HttpApiConstant.URL_VERSION_GET).setJson(new Gson().toJson(params))
                .enqueue(new CommonHttpCallback<VersionEntity>() {
                    @Override
                    public void serviceSuccessResult(VersionEntity result) {
                        // A missing response, missing data or an empty download path is treated as
                        // "no update", so the dialog is never built without a URL.
                        if (result == null || result.data == null || TextUtils.isEmpty(result.data.path)) {
                            onVersionCheckListener.onVersion(true);
                            return;
                        }
                        Version version = result.data;
                        // An installed code equal to or above the server's code means the app is
                        // up to date, for example 12 against 12.
                        if (EnvUtils.getAppVersionCode() >= version.versionCode) {
                            onVersionCheckListener.onVersion(true);
                        } else {
                            UpgradeInfoEntity model = new UpgradeInfoEntity();
                            model.setApkUrl(version.path);
                            model.setVersionName(version.version);
                            model.setUpgradeNotes(version.description);
                            // Only an isCompulsive of exactly 1 marks the update as forced; any
                            // other value, such as 0 or 2, gives isForce 0.
                            boolean isForce = 1 == version.isCompulsive;
                            model.setIsForce(isForce ? 1 : 0);
                            Bundle bundle = new Bundle();
                            // The dialog reads its upgrade data from the "model" argument.
                            bundle.putParcelable("model", model);

                            UpdateDialogFragment fragment = new UpdateDialogFragment();
                            fragment.setArguments(bundle);
                            fragment.show(((FragmentActivity) content).getSupportFragmentManager(), "UpdateDialogFragment");

                            onVersionCheckListener.onVersion(true);
                        }

                    }

                    @Override
                    public void serviceFailedResult(VersionEntity result) {
                    }
                });

    }

    /**
     * The callback gets a single flag, and this class passes true on every success path.
     */
    public interface OnVersionCheckListener {
        void onVersion(boolean isNewVersion);
    }
}
