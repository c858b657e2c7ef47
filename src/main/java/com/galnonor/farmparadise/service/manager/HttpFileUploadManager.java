/*
 * Sends one file or a list of files to an upload endpoint together with a numeric type, and
 * reports the parsed reply through a small callback interface that matches each call. getInstance
 * lazily creates one shared instance, which holds no other state.
 */
package com.galnonor.farmparadise.service.manager;

import android.content.Context;

import com.galnonor.farmparadise.http.CommonHttpCallback;
import com.galnonor.farmparadise.http.HttpApiConstant;
import com.galnonor.farmparadise.service.entity.UploadOneEntity;
import com.galnonor.farmparadise.service.entity.UploadResultEntity;
import com.valrorex.lawyer.baselibrary.HttpUtils;

import java.io.File;
import java.util.List;

public class HttpFileUploadManager {

    /**
     * Declared volatile so that the double-checked creation in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile HttpFileUploadManager instance;

    public static HttpFileUploadManager getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (HttpFileUploadManager.class) {
                if (instance == null) {
                    instance = new HttpFileUploadManager();
                }
            }
        }
        return instance;
    }

    public interface FileUploadCallback {
        void onSuccess(UploadOneEntity uploadOne);

        void onFailed();
    }

    /**
     * Posts the file under "file" and the type under "type" to URL_UPLOAD; the whole reply entity
     * goes to onSuccess, and a failure reaches onFailed after the base failure handling.
     */
    public void fileUploadSingle(Context context, int type, File file, final FileUploadCallback callback) {
        HttpUtils.with(context)
                .doPost()
                .addParam("file", file)
                .addParam("type", type)
                .url(HttpApiConstant.URL_UPLOAD)
                .enqueue(new CommonHttpCallback<UploadOneEntity>() {
                    @Override
                    public void serviceSuccessResult(UploadOneEntity result) {
                        // Unlike the other handlers in this file, success skips the base
                        // serviceSuccessResult call and goes straight to the callback.
                        callback.onSuccess(result);
                    }

                    @Override
                    public void serviceFailedResult(UploadOneEntity result) {
                        super.serviceFailedResult(result);
                        callback.onFailed();
                    }
                });
    }

    public interface MultiFileUploadCallback {
        void onSuccess(UploadResultEntity entity);

        void onFailed();
    }

    /**
     * Posts the whole list under "files", with the type, to URL_MULTEFILE_UPLOAD and gets back one
     * UploadResultEntity for the batch.
     */
    public void fileUpload(Context context, int type, List<File> files, final MultiFileUploadCallback multiFileUploadCallback) {

        HttpUtils.with(context)
                .doPost()
                .addParam("files", files)
                .addParam("type", type)
                .url(HttpApiConstant.URL_MULTEFILE_UPLOAD)
                .enqueue(new CommonHttpCallback<UploadResultEntity>() {
                    @Override
                    public void serviceSuccessResult(UploadResultEntity result) {
                        super.serviceSuccessResult(result);
                        multiFileUploadCallback.onSuccess(result);
                    }

                    @Override
                    public void serviceFailedResult(UploadResultEntity result) {
                        super.serviceFailedResult(result);
                        multiFileUploadCallback.onFailed();
                    }
                });
    }

}
