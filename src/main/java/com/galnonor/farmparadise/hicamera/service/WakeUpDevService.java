/*
 * Wakes one camera and connects to it. onHandleIntent takes the "uid" extra, finds the first
 * camera in the shared HiDataValue.CameraList with that uid and opens a connection through
 * connect_Ext, choosing the form of the call by getIs_4G. Intents are handled one at a time on the
 * IntentService worker thread: 200 ms pass before the lookup and another 200 ms once the camera is
 * found. A null or unknown uid does nothing.
 */
package com.galnonor.farmparadise.hicamera.service;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.galnonor.farmparadise.hicamera.HiDataValue;
import com.galnonor.farmparadise.hicamera.MyCamera;

/******
 *  唤醒设备服务
 *
 *  直接唤醒摄像机,注意传过来的uid的写法: camera.getUid()
 *
 */
public class WakeUpDevService extends IntentService {
    public WakeUpDevService() {
        super("WakeUpDevService");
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
                //连接4G
                if(camera.getIs_4G()){
                    // A 4G camera gets the three-argument connect_Ext with 1 and no wake-on-LAN
                    // step.
                    camera.connect_Ext("47.52.116.220","39.105.189.23",1);
                }else {
                  // Any other camera is sent the wake call with its MAC address first and is
                  // connected only afterwards, using the two-argument connect_Ext.
                  camera.Wol_WakeUpStart(camera.getmMacAddress());//唤醒休眠设备
                 camera.connect_Ext("47.52.116.220","39.105.189.23");
                 //唤醒后连接摄像机
                }


                Log.v("tedu",camera.getUid()+"==调用唤醒连接==4G: "+camera.getIs_4G());
                break;
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w("tedu","WakeUpDevService 执行 onDestroy");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.w("tedu","WakeUpDevService 执行 onCreate");
    }
}
