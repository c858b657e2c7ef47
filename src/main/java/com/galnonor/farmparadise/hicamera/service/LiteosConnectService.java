/*
 * Disconnects one camera in the background. onHandleIntent reads the "uid" extra and scans the
 * shared HiDataValue.CameraList for it. On the first match it calls Wol_WakeUpStop and then
 * disconnect(1), and no other camera is touched. IntentService handles intents one at a time on
 * its worker thread, so the two 200 ms sleeps hold up only this service's queue.
 */
package com.galnonor.farmparadise.hicamera.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.galnonor.farmparadise.hicamera.HiDataValue;
import com.galnonor.farmparadise.hicamera.MyCamera;

public class LiteosConnectService extends IntentService {
    public LiteosConnectService() {
        super("LiteosConnectService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or a missing extra leaves uid null, and the call then returns after the
        // first pause without scanning the list.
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
                camera.Wol_WakeUpStop();
                camera.disconnect(1);

                Log.w("tedu",camera.getUid()+"==调用了断开连接==");
                break;
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w("tedu","LiteosConnectService 执行 onDestroy");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.w("tedu","LiteosConnectService 执行 onCreate");
    }
}
