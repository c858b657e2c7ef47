/*
 * Asks for a status query on one camera by handing it to whoever subscribes to QueryBean on the
 * default EventBus. onHandleIntent reads the "uid" extra, waits 200 ms, finds the first camera in
 * HiDataValue.CameraList with that uid, waits again and posts a QueryBean with that camera and
 * 100. An unknown or null uid posts nothing, and this service does no querying of its own.
 */
package com.galnonor.farmparadise.hicamera.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.galnonor.farmparadise.hicamera.HiDataValue;
import com.galnonor.farmparadise.hicamera.MyCamera;
import com.galnonor.farmparadise.hicamera.bean.QueryBean;

import org.greenrobot.eventbus.EventBus;

public class QueryDevStatusService extends IntentService {
    public QueryDevStatusService() {
        super("QueryDevStatusService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String uid=null;
        if(intent!=null){
            uid=intent.getStringExtra("uid");
        }
        try {
            Thread.sleep(200);
            if(uid==null){
                return;
            }

            for(MyCamera camera: HiDataValue.CameraList){
                if(!camera.getUid().equals(uid)){
                    continue;
                }

                Thread.sleep(200);

                // The post is made on the IntentService worker thread, so where the subscriber
                // runs depends on its EventBus thread mode.
                EventBus.getDefault().post(new QueryBean(camera,100));

                Log.v("tedu",camera.getUid()+" 20S定时查询开始");
                break;
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w("tedu","QueryDevStatusService 执行 onDestroy");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.w("tedu","QueryDevStatusService 执行 onCreate");
    }
}
